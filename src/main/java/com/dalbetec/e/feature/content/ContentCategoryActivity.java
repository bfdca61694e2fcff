/*
 * Main content screen that lists content entries under a description naming the user's group and
 * travel, with an optional announcement banner. It needs a stored profile. If none exists,
 * loadProfile fetches and stores one before startConfiguration runs, and an unsuccessful profile
 * answer clears the session and closes the screen. Content comes from completeContent and is
 * cached in AppPreferences. Each onResume replays that cache through showContent, and only an
 * empty cache or a pull to refresh triggers a network load. showContent refills the shared
 * contents list and rebinds it through setupList, whose tap handler opens ContentItemActivity with
 * the tapped entry's JSON and blocks further taps until the next resume.
 */
package com.dalbetec.e.feature.content;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.listener.RecyclerItemClickListener;
import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.e.feature.content.adapter.ContentListAdapter;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.content.ContentComplete;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import java.util.ArrayList;
import java.util.List;

public class ContentCategoryActivity extends StartupActivity {
    RecyclerView contentRecycler;
    ImageView announcementCloseButton;
    ContentListAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    RetrofitRemoteApi api;
    TextView descriptionText;
    /**
     * Refilled in place by showContent; the adapter and the tap handler both read this same list
     * object, so their positions match.
     */
    List<ContentComplete.Message> contents = new ArrayList<>();
    /**
     * Kept so that setupList can remove the previous handler before adding a new one.
     */
    RecyclerItemClickListener clickListener;

    // Blocks further item clicks until the activity is resumed again
    private boolean clickLocked = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);

        descriptionText = findViewById(R.id.content_description_grub_and_travel_text);
        announcementCloseButton = findViewById(R.id.content_close_announcement_grub_and_travel);

        // The single | evaluates both role checks; if either holds, the daily tab is hidden and
        // the portal tab is shown.
        if (AppPreferences.isRoleTwoOrNine() | AppPreferences.isRoleThree()) {
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        }

        // The banner shows only when it has not been closed and a unique code is stored; an empty
        // code hides it even if it was never closed.
        if (AppPreferences.isAnnouncementClosed()) {
            findViewById(R.id.content_announcement_grub_and_travel).setVisibility(View.GONE);
        } else {
            if (AppPreferences.getUniqueCode().isEmpty()) {
                findViewById(R.id.content_announcement_grub_and_travel).setVisibility(View.GONE);
            } else {
                findViewById(R.id.content_announcement_grub_and_travel).setVisibility(View.VISIBLE);
            }
        }

        if (AppPreferences.getProfileMessage() != null) {
            // Example: group A and travel B append A, a double quote, a line break, then (B) to
            // the description resource text.
            descriptionText.setText(getString(R.string.content_category_activity_description_first) + AppPreferences.getProfileMessage().getNameGroup() + "\"\n(" + AppPreferences.getProfileMessage().getNameTravel() + ")");
        }

        // The closed flag is stored, so later launches hide the banner at once through the check
        // above.
        announcementCloseButton.setOnClickListener(view -> {
            AppPreferences.setAnnouncementClosed(true);
            findViewById(R.id.content_announcement_grub_and_travel).setVisibility(View.GONE);
        });

        findViewById(R.id.menu_nav_guide).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));

        contentRecycler = findViewById(R.id.content_recyclerview);

        refreshLayout = findViewById(R.id.swipe_container);
        // A pull always fetches from the network, whereas onResume prefers the cached body.
        refreshLayout.setOnRefreshListener(this::loadContent);

        api = new RetrofitRemoteApi();

        // A crash log passed in the launching intent is reported as a FORCE_CLOSE error event.
        if (getIntent().getStringExtra("CONSTANT_INTENT_CRASH_LOG") != null) {
            logErrorEvent("ERROR", "FORCE_CLOSE", getIntent().getStringExtra("CONSTANT_INTENT_CRASH_LOG"));
        }

        // When no profile is stored, loadProfile fetches one and calls startConfiguration only
        // after a validated response.
        if (AppPreferences.getProfileMessage() != null) {
            startConfiguration();
        } else {
            loadProfile();
        }

        logEvent("ACTION", "CONTENT_OPENED");
    }

    private void loadContent() {
        log("loadContentComplete: onInitiated");
        // Both indicators are turned on here, and each callback turns them off again.
        showLoading();
        refreshLayout.setRefreshing(true);
        api.completeContent(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String error) {
                // A failure shows a message and then falls back to the cached body if there is
                // one, so a pull without network still shows the last good list.
                showMessage(getString(R.string.content_category_activity_on_failed_failure));
                log("loadContentComplete: onFailed " + error);
                refreshLayout.setRefreshing(false);
                setLoading(false);
                if (!AppPreferences.getContentCompleteResponse().isEmpty()) {
                    showContent(AppPreferences.getContentCompleteResponse());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showMessage(getString(R.string.content_category_activity_on_failed_failure));
                log("loadContentComplete: onFailure " + t.getMessage());
                refreshLayout.setRefreshing(false);
                setLoading(false);
                if (!AppPreferences.getContentCompleteResponse().isEmpty()) {
                    showContent(AppPreferences.getContentCompleteResponse());
                }
            }

            @Override
            public void onSuccess(String success) {
                log("loadContentComplete: onSuccess " + success);
                refreshLayout.setRefreshing(false);
                setLoading(false);
                // showContent caches the body once it has parsed as a successful answer.
                // The next onResume replays it instead of fetching.
                showContent(success);
            }
        });
    }

    /**
     * The body is parsed first as Validation for the success flag, then as ContentComplete. An
     * unsuccessful flag, an empty body or one that is not JSON leaves the list untouched.
     */
    private void showContent(String response) {
        log("loadContentComplete: setContentAll " + response);
        Gson gson = new Gson();
        Validation validation;
        try {
            // A body that is not JSON throws here; it becomes null so that the check below treats
            // it like an unsuccessful answer.
            validation = gson.fromJson(response, Validation.class);
        } catch (JsonSyntaxException e) {
            validation = null;
        }
        if (validation != null && validation.getSuccess()) {
            try {
                ContentComplete contentComplete = gson.fromJson(response, ContentComplete.class);
                log("loadContentComplete: setContentAll size: " + contentComplete.getMessage().size());
                // clear and addAll keep the same list object that the adapter and the tap handler
                // read, rather than replacing it.
                contents.clear();
                contents.addAll(contentComplete.getMessage());
                // Caching happens only after the parse has succeeded; when the body came from the
                // cache in onResume, the same string is simply stored again.
                AppPreferences.setContentCompleteResponse(response);
                setupList();
                // The first entry becomes the default last guide. For example, with three entries,
                // entry 0 is stored until a tap overwrites it. An empty list leaves the previous
                // value in place.
                if (!contentComplete.getMessage().isEmpty()) {
                    AppPreferences.setLastGuide(contents.get(0).toJson());
                }
                log("loadContentComplete: setContentAll finished!");
            } catch (JsonSyntaxException e) {
                log("loadContentComplete: setContentAll JsonSyntaxException " + e.getMessage());
            }
        } else {
            showMessage(getString(R.string.content_category_activity_on_failed_failure));
            log("loadContentComplete: onSuccess NOT finished!");
        }
    }

    private void loadProfile() {
        log("loadUser: onInitiated");
        // The profile is checked again here, so a call made while a profile is stored only logs
        // its fields instead of fetching.
        if (AppPreferences.getProfileMessage() == null) {
            api.getProfile(AppPreferences.getUserToken(), new RetrofitServerCallback() {
                @Override
                public void onFailed(String error) {
                    // Network and server failures only show a message; startConfiguration does not
                    // run on this path.
                    showMessage(getString(R.string.content_category_activity_on_failed_failure));
                    log("loadUser: onFailed " + error);
                }

                @Override
                public void onFailure(Throwable t) {
                    showMessage(getString(R.string.content_category_activity_on_failed_failure));
                    log("loadUser: onFailure " + t.getMessage());
                }

                @Override
                public void onSuccess(String success) {
                    log("loadUser: onSuccess " + success);
                    Gson gson = new Gson();
                    Validation validation = gson.fromJson(success, Validation.class);
                    // A validated profile is stored before startConfiguration, because the logging and
                    // that call read it back from AppPreferences.
                    if (validation.getSuccess()) {
                        log("loadUser: onValidation Success");
                        AppPreferences.setProfileResponse(success);
                        log("loadUser: getName " + AppPreferences.getProfileMessage().getName());
                        log("loadUser: getDeviceId " + AppPreferences.getProfileMessage().getDeviceId());
                        log("loadUser: getIdTravel " + AppPreferences.getProfileMessage().getIdTravel());
                        log("loadUser: getCodeTravel " + AppPreferences.getUniqueCode());
                        log("loadUser: getRole " + AppPreferences.getProfileMessage().getRole());
                        startConfiguration();
                    } else {
                        // An unsuccessful profile answer ends the session: stored session data is
                        // cleared and this screen closes.
                        showMessage(getString(R.string.content_category_activity_on_failed_failure));
                        log("loadUser: onValidation Failed");
                        AppPreferences.clearSession();
                        finish();
                    }
                }
            });
        } else {
            log("loadUser: onLoaded");
            // A NullPointerException from these reads is caught and reported as a message instead
            // of ending the screen.
            try {
                log("loadUser: getName " + AppPreferences.getProfileMessage().getName());
                log("loadUser: getDeviceId " + AppPreferences.getProfileMessage().getDeviceId());
                log("loadUser: getIdTravel " + AppPreferences.getProfileMessage().getIdTravel());
                log("loadUser: getCodeTravel " + AppPreferences.getUniqueCode());
                log("loadUser: getRole " + AppPreferences.getProfileMessage().getRole());
            } catch (NullPointerException e) {
                showMessage(getString(R.string.content_category_activity_on_failed_failure));
                log("loadUser: onException " + e.getMessage());
            }
        }
    }

    /**
     * Binds a new adapter over contents and puts the item click handler in place of the last one.
     */
    private void setupList() {
        // Called after every successful parse, so the adapter and the layout manager are rebuilt
        // each time.
        adapter = new ContentListAdapter(contents);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        contentRecycler.setLayoutManager(layoutManager);
        contentRecycler.setAdapter(adapter);

        // Removing the previous handler first keeps a single active handler, so a tap opens one
        // screen however often the list has been rebuilt.
        contentRecycler.removeOnItemTouchListener(clickListener);
        contentRecycler.addOnItemTouchListener(clickListener = new RecyclerItemClickListener(this, contentRecycler, true, (view, position) -> {
            // For example, a quick double tap opens ContentItemActivity only once.
            if (clickLocked) {
                return;
            }
            clickLocked = true;
            log("loadContentComplete: setContentAll onItemClick " + position + " " + contents.get(position).toJson());
            // The tapped entry replaces the default last guide that showContent set.
            AppPreferences.setLastGuide(contents.get(position).toJson());
            openActivity(ContentItemActivity.class, contents.get(position).toJson());
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same profile check that guards registration in onResume.
        if (AppPreferences.getProfileMessage() != null) {
            try {
                unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException ignored) {
                //Intentionally blank
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming reopens the list to taps after the last click locked it.
        clickLocked = false;
        if (AppPreferences.getProfileMessage() != null) {
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        // A stored body is replayed without a network call, and only an empty cache leads to a
        // fetch, so each return to this screen redraws the cached list.
        if (!AppPreferences.getContentCompleteResponse().isEmpty()) {
            showContent(AppPreferences.getContentCompleteResponse());
        } else {
            loadContent();
        }
    }
}
