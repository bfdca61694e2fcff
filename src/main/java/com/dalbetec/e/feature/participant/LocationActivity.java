/*
 * Lists the location check-ins stored for the user's unique code, one row per document id, and
 * opens LocationDetailActivity for a tapped row, closing the list. loadDocuments queries the group
 * repository and, on success, fills documentIds and rebuilds the list through setupRecycler; the
 * click handler reads the same array. The list reloads on pull-to-refresh and after the locate
 * menu action, which first sends a "@checking" message to the group channel.
 */
package com.dalbetec.e.feature.participant;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.GroupFirebaseRepository;
import app.common.listener.RecyclerItemClickListener;

import com.applozic.mobicomkit.api.conversation.MessageBuilder;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.participant.adapter.TimestampListAdapter;

import lib.app.core.base.util.DateFormatter;

public class LocationActivity extends BaseActivity {

    TimestampListAdapter adapter;
    /**
     * Replaced wholesale on each successful load; its order is the query's result order, and row
     * positions index into it.
     */
    String[] documentIds;
    GroupFirebaseRepository dataLoader;
    RecyclerView recycler;
    RecyclerItemClickListener clickListener;
    SwipeRefreshLayout refreshLayout;

    /**
     * Completion always stops the spinner. A successful task with a null result leaves the current
     * list untouched. A failed task shows a toast and closes the screen.
     */
    private void loadDocuments() {
        log("loadCheckingTitle: onInitiated");
        dataLoader.readCheckings(AppPreferences.getUniqueCode(), task -> {
            log("loadCheckingTitle: onComplete");
            refreshLayout.setRefreshing(false);
            if (task.isSuccessful()) {
                // The array is sized to the document count, so each document gets one slot; with 3
                // documents, the ids land at 0, 1 and 2.
                int i = 0;
                if (task.getResult() != null) {
                    log("loadCheckingTitle: getDocuments " + task.getResult().getDocuments().size());
                    documentIds = new String[task.getResult().getDocuments().size()];
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        log("loadCheckingTitle: " + document.getId() + " => " + document.getData());
                        documentIds[i] = document.getId();
                        i++;
                    }
                    setupRecycler();
                }
            } else {
                log("loadCheckingTitle: Error getting documents: " + task.getException());
                showToast(getString(R.string.checking_activity_not_available));
                finish();
            }
        });
    }

    /**
     * Creates a fresh layout manager and adapter on every load instead of updating the existing
     * ones.
     */
    private void setupRecycler() {
        log("loadRecycler: onInitiated");
        recycler = findViewById(R.id.main_location_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recycler.setLayoutManager(llm);
        adapter = new TimestampListAdapter(documentIds);
        recycler.setAdapter(adapter);
        // Replaces the previous load's click handler, which would open the details once more.
        if (clickListener != null) recycler.removeOnItemTouchListener(clickListener);
        recycler.addOnItemTouchListener(clickListener = new RecyclerItemClickListener(this.getApplicationContext(), recycler, true,
                new RecyclerItemClickListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        // The document id is passed to the timestamp formatter for this log line,
                        // so ids are expected to be timestamps that the formatter accepts.
                        log("loadRecycler: onItemClick " + DateFormatter.formatTimestamp("yyyy-MM-dd HH:mm:ss.SSS", documentIds[position]));
                        openActivity(LocationDetailActivity.class, documentIds[position]);
                        // The list closes after opening the details, so going back does not return
                        // to it.
                        finish();
                    }

                    @Override
                    public void onLongItemClick(View childView, int position) {
                    }

                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setTitle(R.string.activity_portal_location);
        findViewById(R.id.location_hide_total).setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.main_refresh);
        // The spinner is turned on by hand because the first load is not triggered by a pull.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(
                this::loadDocuments
        );
        // The repository must exist before the first loadDocuments call.
        dataLoader = new GroupFirebaseRepository();
        loadDocuments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_locate) {
            showConfirmDialog(getString(R.string.tracker_activity_location_lead_template),
                    getString(R.string.tracker_activity_button_yes), dialog -> {
                        // Integer.valueOf throws NumberFormatException for a non-numeric channel
                        // id, so the stored id must be numeric.
                        if (!AppPreferences.getDataChannelId().isEmpty()) {
                            // Ask the group members for their location, then reload after a delay
                            new MessageBuilder(getApplicationContext())
                                    .setMessage("@checking " + DateFormatter.getTimestamp())
                                    .setGroupId(Integer.valueOf(AppPreferences.getDataChannelId()))
                                    .send();
                            refreshLayout.setRefreshing(true);
                            // The reload starts after 5000 ms. setRefreshing(false) then runs
                            // right away, so the spinner disappears while the query is still
                            // running, and loadDocuments clears it again when it completes.
                            new Handler().postDelayed(() -> {
                                loadDocuments();
                                refreshLayout.setRefreshing(false);
                            }, 5000);
                        } else {
                            showMessage(R.string.tracker_activity_no_channel_id_template);
                        }
                        // Dismissed in both branches, whether or not a message was sent.
                        dialog.dismiss();
                    });
            return true;
        } else if (id == R.id.action_help) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle("Lokasi Jamaaah")
                    .setMessage("Fitur ini digunakan untuk mengecek lokasi jamaah terakhir dengan cara klik tombol REFRESH untuk memulai akses lokasi jamaah.\n\nBila ada jamaah yang tidak ada, berarti jamaah tidak menggunakan aplikasi Safar-e atau belum memiliki akses internet.")
                    .setNegativeButton(getString(R.string.tracker_activity_text_back_button),
                            null).show();

            return true;
        }
        // Other items, such as the home button, go to the base class.
        return super.onOptionsItemSelected(item);
    }

}
