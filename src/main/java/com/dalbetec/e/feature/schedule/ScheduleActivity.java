/*
 * Shows the group's broadcast schedule as a list, and sets up the menu, the announcement banner
 * and the add button from the stored role and preferences. onResume and each swipe-to-refresh call
 * loadSchedule, which fetches all schedules and caches a successful body in AppPreferences. It
 * then passes the body to setScheduleAll, which refills the shared messages list and calls
 * setDataSchedule to rebuild the adapter and the row tap listener. A row tap opens
 * ScheduleDetailActivity with the row position and whether the current user created that row.
 * Users outside roles two, nine and three are sent on to StreamingV4Activity from onCreate.
 */
package com.dalbetec.e.feature.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.RetrofitRemoteApi;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.e.feature.schedule.adapter.ScheduleAdapter;
import com.dalbetec.e.feature.streaming.StreamingV4Activity;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.schedule.Schedule;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import app.common.listener.RecyclerItemClickListener;
import lib.app.core.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends StartupActivity {

    ScheduleAdapter scheduleAdapter;
    RetrofitRemoteApi scheduleApi;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created on the first load, refilled by setScheduleAll and read by row taps, so a tap
     * position indexes into the last loaded list.
     */
    List<Schedule.Message> messages;
    FloatingActionButton addButton;
    RecyclerView recyclerView;
    RecyclerItemClickListener itemClickListener;
    ImageView closeAnnouncementButton;
    TextView menuTitleText, titleText, descriptionText;

    /**
     * Set by the first row tap and cleared in onResume, which runs again when the opened screen
     * closes.
     */
    private boolean itemClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        titleText = findViewById(R.id.schedule_title_text);
        menuTitleText = findViewById(R.id.menu_nav_siaran_title_text);
        descriptionText = findViewById(R.id.schedule_description_grub_and_travel_text);
        closeAnnouncementButton = findViewById(R.id.schedule_close_announcement_grub_and_travel);
        // The banner shows only when it was never closed and a unique code is stored; either a
        // closed flag or an empty code hides it.
        if (AppPreferences.isAnnouncementClosed()) {
            findViewById(R.id.schedule_announcement_grub_and_travel).setVisibility(View.GONE);
        } else if (AppPreferences.getUniqueCode().isEmpty()) {
            findViewById(R.id.schedule_announcement_grub_and_travel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.schedule_announcement_grub_and_travel).setVisibility(View.VISIBLE);
        }

        // Without a stored profile message the description keeps its layout text; otherwise it
        // names the group, then the travel in parentheses on a new line.
        if (AppPreferences.getProfileMessage() != null) {
            descriptionText.setText("Anda berada pada \"" + AppPreferences.getProfileMessage().getNameGroup() + "\"\n("+ AppPreferences.getProfileMessage().getNameTravel() + ")");
        }
        closeAnnouncementButton.setOnClickListener(v -> {
            // Storing the closed flag makes the first branch above hide the banner on later
            // onCreate calls.
            AppPreferences.setAnnouncementClosed(true);
            findViewById(R.id.schedule_announcement_grub_and_travel).setVisibility(View.GONE);
        });
        // Role four gets the broadcast schedule title in both title views and loses five menu
        // entries, including the schedule tab.
        if (AppPreferences.isRoleFour()) {
            titleText.setText(getString(R.string.schedule_public_activity_broadcast_schedule));
            menuTitleText.setText(getString(R.string.schedule_public_activity_broadcast_schedule));
            findViewById(R.id.menu_nav_consult).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_guide).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.GONE);
            findViewById(R.id.menu_tab_schedule).setVisibility(View.GONE);
        }
        // The single | evaluates both role checks and gives the same result as ||. Anyone outside
        // roles two, nine and three is sent to StreamingV4Activity with the START_STREAMING
        // argument, and the rest of onCreate still runs.
        if (AppPreferences.isRoleTwoOrNine() | AppPreferences.isRoleThree()) {
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        } else {
            openActivity(StreamingV4Activity.class, "START_STREAMING");
        }
        findViewById(R.id.menu_nav_schedule).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        // The schedule tab is hidden here for every role, not only for role four.
        findViewById(R.id.menu_tab_schedule).setVisibility(View.GONE);
        addButton = findViewById(R.id.schedule_add_schedule_button);
        addButton.setOnClickListener(v -> {
            openActivity(ScheduleCreateActivity.class);
        });
        // Only roles two and nine may create schedules, so only they see the add button.
        if (AppPreferences.isRoleTwoOrNine()) {
            addButton.show();
        } else {
            addButton.hide();
        }
        // scheduleApi and swipeRefresh must both exist before onResume runs loadSchedule, which
        // uses them.
        scheduleApi = new RetrofitRemoteApi();
        initSwipeRefresh();
        logEvent("ACTION", "SCHEDULE_OPENED");
    }

    @Override
    protected void onResume() {
        super.onResume();
        itemClicked = false;
        loadSchedule();
    }

    private void initSwipeRefresh() {
        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this::loadSchedule);
    }

    /**
     * Parses the body twice: first as Validation for its success flag, then as Schedule for the
     * rows. A JsonSyntaxException in the second parse is only logged and leaves messages and the
     * shown list as they were. A false flag shows the failure toast instead.
     */
    private void setScheduleAll(String scheduleAll) {
        log("loadSchedule: setScheduleAll");
        Gson gson = new Gson();
        Validation validation = gson.fromJson(scheduleAll, Validation.class);
        if (validation.getSuccess()) {
            try {
                Schedule schedule = gson.fromJson(scheduleAll, Schedule.class);
                // This replaces the contents of the list the shown rows were built from, so
                // nothing from an earlier load remains.
                messages.clear();
                messages.addAll(schedule.getMessage());
                setDataSchedule();
            } catch (JsonSyntaxException e) {
                log("loadSchedule: setScheduleAll JsonSyntaxException" + e.getMessage());
            }
        } else {
            showToast(getString(R.string.schedule_public_activity_on_failed_failure));
            log("loadSchedule: onSuccess NOT finished!");
        }
    }

    private void loadSchedule() {
        log("loadSchedule: onInitiated");
        // The spinner is turned off again in each of the three callbacks below.
        swipeRefresh.setRefreshing(true);
        // The first load starts from an empty list. Later loads keep the shown list until
        // their answer replaces it, so a tap meanwhile still finds its row.
        if (messages == null) messages = new ArrayList<>();
        scheduleApi.scheduleAll("group", AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String result) {
                showToast(getString(R.string.schedule_public_activity_on_failed_failure));
                log("loadSchedule: onFailed " + result);
                swipeRefresh.setRefreshing(false);
                setLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                showToast(getString(R.string.schedule_public_activity_on_failed_failure));
                log("loadSchedule: onFailure " + t.getMessage());
                swipeRefresh.setRefreshing(false);
                setLoading(false);
            }

            @Override
            public void onSuccess(String result) {
                log("loadSchedule: onSuccess " + result);
                swipeRefresh.setRefreshing(false);
                setLoading(false);
                // Only a body with the success flag is cached, so the detail screen reads the
                // same list the rows show.
                if (new Gson().fromJson(result, Validation.class).getSuccess()) AppPreferences.setScheduleResponse(result);
                // A body with a false flag still reaches setScheduleAll, which then shows the
                // failure toast.
                setScheduleAll(result);
            }
        });
    }

    /**
     * Each call builds a new adapter and layout manager, and replaces the item touch listener of
     * the previous load.
     */
    private void setDataSchedule() {
        recyclerView = findViewById(R.id.schedule_recycler);
        // The empty view shows exactly when the loaded list has zero messages.
        if (messages.size() > 0) {
            findViewById(R.id.recycler_empty).setVisibility(View.GONE);
        } else {
            findViewById(R.id.recycler_empty).setVisibility(View.VISIBLE);
        }
        // Row taps read positions from messages, the same list handed to this adapter.
        scheduleAdapter = new ScheduleAdapter(messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(scheduleAdapter);
        // Without removing the previous load's listener, listeners would stack up and one tap
        // would run onItemClick once per load.
        if (itemClickListener != null) recyclerView.removeOnItemTouchListener(itemClickListener);
        recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(ScheduleActivity.this, recyclerView, true, new RecyclerItemClickListener.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // This flag lets only the first tap open a screen until onResume clears it.
                if (!itemClicked) {
                    itemClicked = true;
                    // owned compares the current user id with the row's creator. For a tap on row
                    // 2, the detail screen gets "2" and "true" when they match, or "2" and "false"
                    // otherwise.
                    final boolean owned = StringUtil.isEqual(AppPreferences.getUserId(), messages.get(position).getCreatedBy());
                    log("setDataSchedule: onItemClick " + position);
                    openActivity(ScheduleDetailActivity.class, String.valueOf(position), String.valueOf(owned));
                }
            }

            // Long presses do nothing.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }
}
