/*
 * Shows one location query's users as a list, with a role prefix, coordinates, timestamp, battery
 * state and last user_action for each, and opens a tapped user's position in a maps app. onCreate
 * reads the id passed in the intent and starts loadLocations. loadLocations fills eight parallel
 * arrays by document index and then calls setupRecycler to bind them. Swipe-to-refresh and the
 * confirmed locate action run the same load again. The click handler reads those array fields at
 * tap time, so the arrays must keep the same order as the adapter rows.
 */
package com.dalbetec.e.feature.participant;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.participant.adapter.CheckingListAdapter;

public class LocationDetailActivity extends BaseActivity {

    /**
     * Rebuilt on every successful load from the current arrays.
     */
    CheckingListAdapter locationAdapter;
    RecyclerView recyclerView;
    /**
     * Kept so the next setupRecycler can remove it before it adds a new one.
     */
    RecyclerItemClickListener clickListener;
    SwipeRefreshLayout refreshLayout;

    GroupFirebaseRepository locationRepository;
    /**
     * onCreate replaces this with the intent's "CONSTANT_INTENT" extra, which is null when the
     * extra is absent. That value is passed to every readCheckingUsers call.
     */
    String extraId = "";

    /**
     * Parallel arrays indexed by document order: entry i of each array belongs to the same
     * document and to row i of the list. Each successful load replaces all of them with new arrays
     * sized to the result.
     */
    String[] ids,names, latitudes, longitudes, coordinates, timestamps, batteryLevels, userActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setTitle(R.string.checking_activity_button_tracker);

        if (getIntent() != null) {
            log("time location: " + getIntent().getStringExtra("CONSTANT_INTENT"));
            extraId = getIntent().getStringExtra("CONSTANT_INTENT");
        }

        findViewById(R.id.location_hide_total).setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.main_refresh);
        // The spinner is shown before the first read; loadLocations clears it when the read
        // completes.
        refreshLayout.setRefreshing(true);
        // Pull-to-refresh repeats the whole read and rebuilds the list.
        refreshLayout.setOnRefreshListener(this::loadLocations);

        locationRepository = new GroupFirebaseRepository();

        loadLocations();

    }

    /**
     * Back opens LocationActivity explicitly and finishes this screen, instead of returning to
     * whatever screen is below it.
     */
    @Override
    public void onBackPressed() {
        openActivity(LocationActivity.class);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The locate action asks for confirmation first. With a stored channel id it shows the
        // spinner and reloads after 5000 ms; otherwise it only shows a message.
        if (id == R.id.action_locate) {
            showConfirmDialog(getString(R.string.tracker_activity_location_lead_template), getString(R.string.tracker_activity_button_yes), positive -> {
                // called when positive button is clicked
                if (!AppPreferences.getDataChannelId().isEmpty()){
                    refreshLayout.setRefreshing(true);
                         // The Handler uses the main thread's looper, so the delayed reload and
                         // the spinner change run on the UI thread. setRefreshing(false) here runs
                         // right after loadLocations is called, and the read's own callback clears
                         // the spinner again when it finishes.
                         new Handler().postDelayed(() -> {
                             loadLocations();
                             refreshLayout.setRefreshing(false);
                         }, 5000);
                } else {
                    showMessage(R.string.tracker_activity_no_channel_id_template);
                }
                // The dialog is closed in both branches.
                positive.dismiss();
            });
            return true;
        }

        // The help dialog lists the user_action status values that the rows can show, each with a
        // short description.
        if (id == R.id.action_help) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle("Status Jamaaah")
                    .setMessage("Berikut ini penjelasan terkait status:\n" +
                            "1. APP_INSTALLED | Aplikasi telah terinstal\n" +
                            "2. APP_OPENED | Aplikasi telah dibuka\n" +
                            "3. APP_UNINSTALLED | User telah logout\n" +
                            "4. ANNOUNCE_OPENED | Pengumuman dibuka\n" +
                            "5. ANNOUNCE_CLOSED | Pengumuman ditutup\n" +
                            "6. GUIDE_OPENED | Guide telah dibuka\n" +
                            "7. GUIDE_IS_FOLLOWING | Guide sedang diikuti\n" +
                            "8. GUIDE_IS_NOT_FOLLOWING | Guide ditolak\n" +
                            "9. GUIDE_LEAD_START | Panduan ustaz dimulai\n" +
                            "10 GUIDE_LEAD_STOP | panduan ustaz selesai\n" +
                            "11 GUIDE_CLOSED | Guide telah ditutup")
                    .setNegativeButton(getString(R.string.tracker_activity_text_back_button),null)
                    .show();
            return true;
        }
        // Menu items other than the two above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    // set data checking list
    private void loadLocations() {
        // Read from the database Group
        locationRepository.readCheckingUsers(AppPreferences.getUniqueCode(), extraId, task -> {
            // The spinner is cleared here only on success. A successful task with a null result
            // leaves the old arrays and list unchanged.
            if (task.isSuccessful()) {
                refreshLayout.setRefreshing(false);
                if (task.getResult() != null) {
                    int i = 0;
                    // The arrays are sized from the document count before the loop, and i advances
                    // once per document, so every slot is filled.
                    int totalLoc = task.getResult().getDocuments().size();
                    log("loadLocation: getDocuments " + totalLoc);
                    ids = new String[totalLoc];
                    names = new String[totalLoc];
                    latitudes = new String[totalLoc];
                    longitudes = new String[totalLoc];
                    coordinates = new String[totalLoc];
                    timestamps = new String[totalLoc];
                    batteryLevels = new String[totalLoc];
                    userActions = new String[totalLoc];

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        log("loadLocation: " + document.getId() + " => " + document.getData());
                        // The flags are read as text, and Boolean.valueOf ignores case, so a
                        // Boolean true or the string "true" passes. A missing flag becomes "null"
                        // and counts as false. For example, user_mutawif and user_lead both true
                        // give "[Mutawwif] " plus the name, and user_lead alone gives "[Ustaz] ".
                        // user_mutawif alone gets no prefix.
                        if (Boolean.valueOf(String.valueOf(document.get("user_mutawif"))) && Boolean.valueOf(String.valueOf(document.get("user_lead")))) {
                            names[i] = "[Mutawwif] " + document.get("name");
                        } else if (Boolean.valueOf(String.valueOf(document.get("user_lead")))) {
                            names[i] = "[Ustaz] " + document.get("name");
                        } else {
                            names[i] = String.valueOf(document.get("name"));
                        }
                        ids[i] = document.getId();

                        latitudes[i] = String.valueOf(document.get("latitude"));
                        longitudes[i] = String.valueOf(document.get("longitude"));
                        // Only the latitude decides the placeholder. A missing latitude shows "(-,
                        // -)", while a present latitude with a missing longitude shows, for
                        // example, "(1.5, null)".
                        if (latitudes[i].equals("null")) {
                            coordinates[i] = "(-, -)";
                        } else {
                            coordinates[i] = "(" + latitudes[i] + ", " + longitudes[i] + ")";
                        }
                        // Missing timestamp, battery or action fields are stored as the text
                        // "null", as the coordinates are.
                        timestamps[i] = String.valueOf(document.get("timestamp"));
                        batteryLevels[i] = String.valueOf(document.get("state_battery"));
                        userActions[i] = String.valueOf(document.get("user_action"));
                        i++;
                    }
                    setupRecycler();
                }
            } else {
                // On failure the previous list, if there is one, stays on screen and the activity
                // stays open.
                log("loadCheckingTitle: Error getting documents: " + task.getException());
                refreshLayout.setRefreshing(false);
                showMessage(getString(R.string.checking_activity_connect_internet_loss));

            }
        });
    }

    /**
     * Builds a fresh layout manager and adapter over the latest arrays, and swaps the touch
     * listener.
     */
    private void setupRecycler() {
        log("loadRecycler: onInitiated");
        setLoading(false);
        recyclerView = findViewById(R.id.main_location_list);
        LinearLayoutManager locationListLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(locationListLayoutManager);
        locationAdapter = new CheckingListAdapter(names, coordinates, timestamps, batteryLevels, userActions);
        recyclerView.setAdapter(locationAdapter);
        // The click handler reads the latitudes, longitudes and names fields at click time, so
        // after a reload it sees the newest arrays; the previous load's handler is removed first.
        if (clickListener != null) recyclerView.removeOnItemTouchListener(clickListener);
        recyclerView.addOnItemTouchListener(clickListener = new RecyclerItemClickListener(getApplicationContext(), recyclerView, true,
                new RecyclerItemClickListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        log("loadRecycler: onItemClick " + pos);
                        // a missing location is stored as the text "null"
                        if (latitudes[pos] != null && !latitudes[pos].equals("null") && longitudes[pos] != null) {
                            // The query uses the "loc:" form with the name in parentheses as the
                            // pin label, e.g. "loc:1.5,2.5 (Name)".
                            String strUri = "http://maps.google.com/maps?q=loc:" + latitudes[pos] + "," + longitudes[pos] + " (" + names[pos] + ")";
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                            // The first attempt targets the Google Maps app by package. If that
                            // app is missing, the same URI is opened without a package so any app
                            // that handles it can show it. A message appears only when no app can.
                            intent.setPackage("com.google.android.apps.maps");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                try {
                                    Intent untrustedIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));

                                    startActivity(untrustedIntent);
                                } catch (ActivityNotFoundException innerEx) {
                                    showMessage("Please install a maps application");
                                }
                            }
                        } else {
                            // Tapping a row without a stored latitude only writes this log line.
                            log("loadRecycler: onItemClick long lat is null");
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int pos) {
                        // do nothing
                    }
                }
        ));
    }
}
