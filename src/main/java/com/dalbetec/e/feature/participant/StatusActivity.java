/*
 * Lists every location document read for the stored unique code and counts how many users are
 * online and offline. Each row shows a role-prefixed name, coordinates, timestamp, battery state
 * and last user_action. loadStatus fills eight parallel arrays by document index, sets both counts
 * and then calls setupRecycler. Swipe-to-refresh and the locate menu action call loadStatus again.
 * The locate action first posts an "@location" message to the stored chat group and then reloads
 * after a delay; tapping a row with a stored latitude opens that position in a maps app.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.GroupFirebaseRepository;
import app.common.listener.RecyclerItemClickListener;

import com.applozic.mobicomkit.api.conversation.MessageBuilder;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.participant.adapter.TrackerListAdapter;

public class StatusActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;
    TextView onlineText;
    TextView offlineText;
    TrackerListAdapter statusAdapter;
    RecyclerView recyclerView;
    /**
     * Held so the next setupRecycler can remove it before it adds another.
     */
    RecyclerItemClickListener clickListener;

    GroupFirebaseRepository locationRepository;

    /**
     * Entry i of each array belongs to the same document and to row i of the list. Each successful
     * load replaces all of them with new arrays sized to the result.
     */
    String[] ids,names, latitudes, longitudes, coordinates, timestamps, batteryLevels, userActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setTitle(R.string.participant_activity_title);

        refreshLayout = findViewById(R.id.main_refresh);
        onlineText = findViewById(R.id.location_total_list_one);
        offlineText = findViewById(R.id.location_total_list_two);
        // The spinner shows until the first read's callback runs.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this::loadStatus);

        locationRepository = new GroupFirebaseRepository();
        loadStatus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // After confirmation, with a stored channel id, the "@location" text is sent to that group
        // through the chat library. The spinner is then shown and the list reloads after 5000 ms.
        if (id == R.id.action_locate) {
            showConfirmDialog(getString(R.string.tracker_activity_location_lead_template), getString(R.string.tracker_activity_button_yes), positive -> {
                // called when positive button is clicked
                if (!AppPreferences.getDataChannelId().isEmpty()){
                    new MessageBuilder(getApplicationContext())
                            .setMessage("@location")
                            .setGroupId(Integer.valueOf(AppPreferences.getDataChannelId()))
                            .send();
                    refreshLayout.setRefreshing(true);
                    // The Handler runs on the main thread's looper. The spinner is cleared right
                    // after loadStatus is called, and loadStatus's callback clears it again when
                    // the read finishes.
                    new Handler().postDelayed(() -> {
                        loadStatus();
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

        // The help text explains that the list is not real time and asks the user to refresh for
        // newer data.
        if (id == R.id.action_help) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle("Status Jamaaah")
                    .setMessage("Fitur ini digunakan untuk mengecek status dan lokasi jamaah yang dikirimkan secara otomatis.\n\n" +
                            "Data dalam daftar ini tidak secara real-time, mohon untuk melakukan REfRESH untuk data terbaru dan lebih akurat.")
                    .setNegativeButton(getString(R.string.tracker_activity_text_back_button),null)
                    .show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // load participant statuses and count who is online
    private void loadStatus() {
        log("loadLocation: onInitiated");
        // Reads by the unique code alone, unlike the detail screen's query, which also takes the
        // passed-in id.
        locationRepository.readLocations(AppPreferences.getUniqueCode(), task -> {
            log("loadLocation: onComplete");
            // The spinner is cleared first, whatever the outcome.
            refreshLayout.setRefreshing(false);
            if (task.isSuccessful()) {
                // A successful task with a null result leaves the counts, arrays and list
                // unchanged.
                if (task.getResult() != null) {
                    int i = 0;
                    int online = 0;
                    // The arrays are sized from the document count, and i advances once per
                    // document, so every slot is filled.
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
                        // Same role prefixes as the detail screen. Flags are compared as text
                        // ignoring case, and a missing flag reads as "null", which counts as
                        // false. For example, user_mutawif and user_lead both "true" give
                        // "[Mutawwif] " plus the name, and user_lead alone gives "[Ustaz] ".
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
                        // Only the latitude decides the "(-, -)" placeholder; a present latitude
                        // with a missing longitude shows "null" in the longitude's place.
                        if (latitudes[i].equals("null")){
                            coordinates[i] = "(-, -)";
                        } else {
                            coordinates[i] = "(" + latitudes[i] + ", " + longitudes[i] + ")";
                        }
                        timestamps[i] = String.valueOf(document.get("timestamp"));
                        batteryLevels[i] = String.valueOf(document.get("state_battery"));
                        userActions[i] = String.valueOf(document.get("user_action"));
                        // Only the exact values "ONLINE" and "NEW ONLINE" count as online. A missing
                        // user_action is the text "null" and counts as offline.
                        if (userActions[i].equals("ONLINE") || userActions[i].equals("NEW ONLINE")) {
                            online++;
                        }
                        i++;
                    }
                    // The labels are set once all documents are counted, so an empty result shows
                    // zero.
                    onlineText.setText(getString(R.string.tracker_activity_text_online)  + " " + online + " " + getString(R.string.tracker_activity_text_jamaah));
                    // Offline is the total minus the online count, so any document that is not
                    // online counts as offline. For example, 5 documents of which 2 are ONLINE or
                    // NEW ONLINE give online 2 and offline 3.
                    offlineText.setText(getString(R.string.tracker_activity_text_offline) + " " + (userActions.length-online) + " " + getString(R.string.tracker_activity_text_jamaah));
                    setupRecycler();
                }
            } else {
                // On failure a message is shown and the screen is closed, unlike the detail
                // screen, which stays open.
                log("loadLocation: Error getting documents: " + task.getException());
                showMessage(getString(R.string.tracker_activity_not_available));
                finish();

            }
        });
    }

    /**
     * Builds a new layout manager and adapter over the latest arrays on every load.
     */
    private void setupRecycler() {
        log("loadRecycler: onInitiated");
        recyclerView = findViewById(R.id.main_location_list);
        LinearLayoutManager locationListLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(locationListLayoutManager);
        statusAdapter = new TrackerListAdapter(names, coordinates, timestamps, batteryLevels, userActions);
        recyclerView.setAdapter(statusAdapter);
        // Replaces the previous load's click handler, which would open the map once more.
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
                            // The Google Maps app is tried first. If it is missing, the URI is
                            // opened without a package so any handling app can show it, and a
                            // message appears only when none can.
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
                        }
                        else {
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
