/*
 * Shows a guide as horizontally snapping pages and keeps it in step with a shared guide document
 * held by GroupFirebaseRepository. When AppPreferences.isClosed() is true, the device mainly
 * publishes state (page index, announcement text, audio, online and play flags) through
 * sendGuideType, syncGuide and sendGuide. Other devices read the document once in
 * checkGuideFirebase or listen to it in loadGuideFirebase, copy its fields into this activity's
 * fields and redraw through updateGuideView. The guide fields are shared by every path, so any
 * write or snapshot changes what the next send or redraw uses. guideRepository is created in
 * initGuide before any read, listen or save, and stopGuide removes listeners and posted callbacks
 * before finishing.
 */
package com.dalbetec.e.feature.content;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.GroupFirebaseRepository;

import core.ext.app.util.AudioPlayer;
import app.common.listener.RecyclerItemClickListener;
import app.group.core.util.TimeUtils;

import core.gesture.detector.GestureHandler;

import com.applozic.mobicomkit.api.conversation.MessageBuilder;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BroadcastActivity;
import com.dalbetec.e.feature.content.adapter.GuideAdapter;
import com.dalbetec.e.model.firestore.GroupGuide;
import com.dalbetec.e.model.rest.content.ContentTitle;
import com.dalbetec.e.network.firebase.FirebaseCallback;
import com.dalbetec.e.service.StreamingFloatService;

import framework.app.base.common.recycler.GuideSnapHelper;
import app.common.util.DelayedTaskRunner;
import lib.app.core.base.util.PrefUtils;
import lib.app.core.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentV2Activity extends BroadcastActivity {

    /**
     * Main-thread handler that runs the debounced guideRunnable and the repeating audioRunnable;
     * stopGuide removes both from it.
     */
    Handler handler = new Handler();

    GroupFirebaseRepository guideRepository;
    RecyclerView guideRecycler;
    GuideAdapter guideAdapter;
    RecyclerItemClickListener guideTouchListener;
    TextView contentTitle;
    TextView announceText;
    TextView nextButtonText;
    TextView previousButtonText;
    TextView audioPausedText;

    ImageView leadAudioIcon;
    ImageView leadAudioStreamIcon;

    NestedScrollView guideScroll;

    SwipeRefreshLayout refreshLayout;

    EditText guideEditText;
    LinearLayout announceLayout;
    LinearLayout announceLeadLayout;
    LinearLayout audioLayout;
    LinearLayout navigationLayout;
    LinearLayout streamingLayout;

    private Runnable audioRunnable;
    /**
     * Page currently shown; onScrolled, scrollToPage, the previous and next buttons, and remote
     * snapshots (through guideIndex) all write it, and onDestroy saves it.
     */
    int guidePosition = 0;   //This is for Lead Guide
    /**
     * Page of the last title update; a change of page stops AudioPlayer in updatePageTitles.
     */
    int currentPage = 0;   // This is used to change Page Title
    int scrollPosition = 0;   // This is used as reference only

    /**
     * Set to true when a remote guide is found online and recent, or when loadGuideFirebase starts
     * following, and set to false by startLeadGuide; sendGuideType, guideRunnable, showStartDialog
     * and the announce editor all branch on it.
     */
    boolean isGuideActive = false;
    /**
     * Allows exactly one delayed retry of checkGuideFirebase after a failed read; both outcomes
     * clear it, and the START_GUIDE path clears it up front.
     */
    boolean isFirstLoad = true;
    /**
     * True once the recycler has been rebuilt for the current remote guideData; a snapshot with
     * different data resets it so the pages are rebuilt once.
     */
    boolean isLoaded = false;
    /**
     * Passed to the item touch listener; loadRecycler sets it to false once isOnline is true, and
     * nothing in this class sets it back to true.
     */
    boolean isScrollEnabled = true;

    /**
     * Pages parsed from guideData; it is cleared and refilled in place, and GuideAdapter receives
     * this same list.
     */
    List<ContentTitle.Guide> guides = new ArrayList<>();
    /**
     * Debounced tick posted 3 s after start-up and after each user interaction. On a closed device
     * that is not following a remote guide it publishes the current page; on any other device it
     * redraws from the last received state.
     */
    private Runnable guideRunnable = () -> {
        log("loadGuide: guideRunnable is running!");
        // Force lead to send guide list if closed
        if (AppPreferences.isClosed() && !isGuideActive) {
            log("loadGuide: GuideLead Runnable send list: " + guidePosition);
            sendGuideType("GUIDE_TYPE_NAVIGATION");
        } else {
            updateGuideView();
        }
    };

    /**
     * JSON for ContentTitle; it comes from the intent, from AppPreferences.getLastGuide() or from
     * the remote document, and an empty value means no pages are parsed.
     */
    String guideData = "";
    String guideText = "";
    /**
     * Remote update time, parsed as epoch milliseconds by isGuideRecent; an empty value means the
     * guide is not recent.
     */
    String guideTimestamp = "";

    /**
     * Page index taken from or sent to the remote document; GUIDE_TYPE_NAVIGATION copies
     * guidePosition into it before sending.
     */
    int guideIndex = 0;
    /**
     * guideIndexX and guideIndexY are only parsed from snapshots and written back by sendGuide;
     * this class reads them nowhere else.
     */
    int guideIndexX = 0;
    int guideIndexY = 0;

    boolean isAudio = false;
    boolean isPlay = false;
    boolean isLoop = false;
    boolean isOnline = false;

    /**
     * Redraws the bottom area from the received state: either navigation buttons, or an
     * announcement with audio streaming joined or left. The first branch and the tail check give
     * the same result when neither audio nor online is set. For example, isAudio=false,
     * isOnline=false and a timestamp 30 s old enter the else branch: streaming is hidden and the
     * audio channel is left, then the final block swaps back to navigation.
     */
    private void updateGuideView() {
        log("loadGuide: onComplete " + TimeUtils.formatTime(guideTimestamp));
        // Navigation stays only when there is no audio, the guide is not online, and the last
        // update is missing or older than one minute. isGuideRecent(false) is reached only when
        // isAudio is false.
        if (!isAudio && !isOnline && !isGuideRecent(false)) {
            log("loadGuideUser: setVisibility Default");
            announceLayout.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.VISIBLE);

        } else {
            log("loadGuideUser: Navigation is set");
            navigationLayout.setVisibility(View.GONE);
            if (isAudio) {
                streamingLayout.setVisibility(View.VISIBLE);
                announceText.setText(getString(R.string.guide_content_activity_status_lead_audio));
                joinAudioChannel(isLeadOnly());
            } else {
                streamingLayout.setVisibility(View.GONE);
                announceText.setText(getString(R.string.guide_content_activity_status_lead_online_panduan));
                leaveAudioChannel();
            }

            log("loadGuideUser: Announce is set");
            announceLayout.setVisibility(View.VISIBLE);
            // On a closed device the announcement also gets the edit hint, which matches the text
            // set in didTapButton after a send.
            if (!guideText.isEmpty() && AppPreferences.isClosed()) {
                announceText.setText(guideText + " " + getString(R.string.guide_content_activity_announce_lead_edit));
            } else if (!guideText.isEmpty()) {
                announceText.setText(guideText);
            } else if (!isAudio) {
                announceText.setText(getString(R.string.guide_content_activity_status_lead_online_panduan));
            }
            log("loadGuideUser: Announce " + announceText.getText().toString());

            // Sync the position screen to lead and User
            if (guideIndex != guidePosition && isOnline) {
                guidePosition = guideIndex;
                scrollToPage(guidePosition);
            }
            log("loadGuideUser: setScrollTo " + guidePosition);
            if (!isAudio && !isOnline) {
                log("loadGuideUser: setVisibility Finished");
                announceLayout.setVisibility(View.GONE);
                navigationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logs the full state and then saves it; every publish from sendGuideType passes through here.
     */
    private void syncGuide() {
        logGuideState();
        sendGuide();
    }

    /**
     * Writes the current field values to the document keyed by AppPreferences.getUniqueCode(); the
     * result is only logged, so a failed save is neither retried nor reported to the user.
     */
    private void sendGuide() {
        log("sendGuide: sendGuide to Firebase");
        guideRepository.saveGuide(
                AppPreferences.getUniqueCode(),
                "",
                "",
                guideData,
                String.valueOf(guideIndex),
                String.valueOf(guideIndexX),
                String.valueOf(guideIndexY),
                guideText,
                AppPreferences.getUserId(),
                isAudio,
                isLoop,
                false,
                isOnline,
                isPlay,
                new FirebaseCallback() {
                    @Override
                    public void onFailure(Exception exception) {
                        log("sendGuide: onFailure");
                    }

                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        log("sendGuide: onSuccess");
                    }
                }
        );
    }

    /**
     * Sets the music stream to 80% of its maximum, truncated: a maximum of 15 gives (int) 12.0 =
     * 12. The flags argument 0 shows no volume UI.
     */
    private void setAnnouncementVolume() {
        log("setAnnouncement: loadAudio");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float percent = 0.8f;
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = (int) (maxVolume * percent);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Besides logging, hides the rotate button while online, so the landscape switch cannot be
     * used during a live guide.
     */
    private void logGuideState() {
        log("checkGuide: onInitiated");
        log("checkGuide: ==========================================================");
        log("checkGuide: guideData   | " + guideData);
        log("checkGuide: guideIndex  | " + guideIndex);
        log("checkGuide: guideIndexX | " + guideIndexX);
        log("checkGuide: guideIndexY | " + guideIndexY);
        log("checkGuide: guideText   | " + guideText);
        log("checkGuide: isAudio     | " + isAudio);
        log("checkGuide: isLoop      | " + isLoop);
        log("checkGuide: isOnline    | " + isOnline);
        log("checkGuide: isPlay      | " + isPlay);
        log("checkGuide: ==========================================================");
        if (isOnline) findViewById(R.id.font_rotate).setVisibility(View.GONE);
    }

    /**
     * True only for a closed device whose role-three flag is false; the lifecycle methods skip the
     * floating service and the dialogs branch on this result.
     */
    private boolean isLeadOnly() {
        log("loadGuide: getIsLead L is " + AppPreferences.isClosed());
        log("loadGuide: getIsLead W is " + AppPreferences.isRoleThree());
        log("loadGuide: getIsLead LW is " + (AppPreferences.isClosed() && !AppPreferences.isRoleThree()));
        return AppPreferences.isClosed() && !AppPreferences.isRoleThree();
    }

    /**
     * Age check of the last remote update, with a 1 min window for followers and 5 min when lead
     * is true. For example, an update 90,000 ms old is stale for lead=false (90,000 is not below
     * 60,000) but recent for lead=true (below 300,000). While isAudio is true the result is true
     * whatever the age, as long as a timestamp exists.
     */
    private boolean isGuideRecent(boolean lead) {
        if (guideTimestamp.isEmpty()) return false;
        long timestamp = TimeUtils.currentTimeMillis() - Long.parseLong(guideTimestamp);
        log("loadGuide: isLeadOnline Timestamp is " + timestamp);
        int maxTime = 1 * 60 * 1000;
        if (lead) maxTime = 5 * 60 * 1000;
        log("loadGuide: isLeadOnline " + (timestamp < maxTime));
        return timestamp < maxTime || isAudio;
    }

    /*
     * Called to allow in-place manipulation of the touch event
     * before propagating to all child views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture handler sees each event first; when it reports the event as handled, the
        // normal dispatch to views is skipped.
        return gestureHandler.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    GestureHandler.GestureListener gestureListener;
    GestureHandler gestureHandler;

    /**
     * The views must be bound before initGuide, because loadRecycler, scrollToPage and
     * updatePageTitles write to them straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_v2);
        setupBaseViews();

        guideEditText = findViewById(R.id.guide_edit_text);
        announceText = findViewById(R.id.guide_text_announce);
        leadAudioIcon = findViewById(R.id.guide_lead_audio);
        leadAudioStreamIcon = findViewById(R.id.guide_lead_audio_stream);
        contentTitle = findViewById(R.id.content_title);
        refreshLayout = findViewById(R.id.main_refresh);
        audioLayout = findViewById(R.id.guide_layout_audio);
        announceLayout = findViewById(R.id.guide_layout_announce);
        announceLeadLayout = findViewById(R.id.guide_layout_announce_lead);
        guideScroll = findViewById(R.id.main_guide_scroll);
        navigationLayout = findViewById(R.id.guide_layout_navigation);
        streamingLayout = findViewById(R.id.guide_layout_streaming);
        audioPausedText = findViewById(R.id.guide_audio_paused_text);
        nextButtonText = findViewById(R.id.guide_text_button_next);
        previousButtonText = findViewById(R.id.guide_text_button_previous);

        // The refresh layout is kept only as a container; pull-to-refresh is turned off.
        refreshLayout.setEnabled(false);

        gestureHandler = new GestureHandler(this);
        // Registered in onResume and removed in onPause, so gestures are only handled while the
        // activity is in the foreground.
        gestureListener = new GestureHandler.GestureListener() {
            @Override
            public void onGestureStart(View view) {
            }
            @Override
            public void onGestureEnd(View view) {
            }
        };
        logGuideState();
        setAnnouncementVolume();
        initGuide();
    }

    /**
     * On a non-lead device, cancels any floating-service start still pending from onPause and
     * stops a running one. The page is then saved, and stopGuide tears down listeners and audio.
     */
    @Override
    protected void onDestroy() {
        if (!isLeadOnly()) {
            DelayedTaskRunner.cancel();
            stopService(new Intent(this, StreamingFloatService.class));
        }
        saveLastView(guidePosition);
        stopGuide();
        super.onDestroy();
    }

    /**
     * After 1 s, a non-lead device in a group session starts StreamingFloatService with background
     * and START_GUIDE extras, so the guide continues outside the activity; onResume and onDestroy
     * undo this.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isLeadOnly()) {
            if (!AppPreferences.getUniqueCode().isEmpty()) {
                DelayedTaskRunner.schedule(1000, () -> {
                    Intent intent = new Intent(ContentV2Activity.this, StreamingFloatService.class);
                    intent.putExtra("activity_background", true);
                    intent.putExtra("streaming_or_guide", "START_GUIDE");
                    startService(intent);
                });
            }
        }

        gestureHandler.removeListener(gestureListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isLeadOnly()) {
            stopService(new Intent(this, StreamingFloatService.class));
        }
        gestureHandler.addListener(gestureListener);
    }

    /**
     * Debounce: each interaction pushes guideRunnable back to 3 s after the latest touch. Taps at
     * 0 s and 2 s make it run once, at about 5 s.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every time user interacts with UI, Reset the runnable
        if (!AppPreferences.getUniqueCode().isEmpty()) {
            handler.removeCallbacks(guideRunnable);
            handler.postDelayed(guideRunnable, 3000);
        }
    }

    /**
     * Back closes the open announce editor first. A closed device publishing online must confirm;
     * it then sends GUIDE_TYPE_END, clearing the shared state, before stopping. An online follower
     * confirms and leaves with START_GUIDE saved. In every other case it just stops.
     */
    @Override
    public void onBackPressed() {
        AudioPlayer.stop();
        if (announceLeadLayout.getVisibility() == View.VISIBLE) {
            audioLayout.setVisibility(View.VISIBLE);
            announceLeadLayout.setVisibility(View.GONE);
            navigationLayout.setVisibility(View.VISIBLE);
            hideKeyboard(guideEditText);
        } else if (AppPreferences.isClosed() && !isGuideActive && isOnline) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(getString(R.string.guide_content_activity_stop_title))
                    .setMessage(getString(R.string.guide_content_activity_stop_text))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.guide_content_activity_stop_yes), (dialog, which) -> {
                        sendGuideType("GUIDE_TYPE_END");
                        stopGuide();
                    })
                    .setNegativeButton(getString(R.string.guide_content_activity_start_no), null)
                    .show();
        } else if (isOnline) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(getString(R.string.guide_content_activity_stop_title))
                    .setMessage(getString(R.string.guide_content_activity_user_stop_text))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.guide_content_activity_stop_yes), (dialog, which) -> {
                        stopGuide();
                        AppPreferences.setOnlineStreamingGuide("START_GUIDE");
                    })
                    .setNegativeButton(getString(R.string.guide_content_activity_start_no), null)
                    .show();
        } else {
            stopGuide();
        }
    }

    /**
     * Stores the passed position under GUIDE_LAST_VIEW; onDestroy passes guidePosition, so the
     * logged field and the stored value match.
     */
    private void saveLastView(int guidePosition) {
        log("loadRecycler: setGuideLastView to " + this.guidePosition);
        PrefUtils.putInt("GUIDE_LAST_VIEW", guidePosition);
    }

    /**
     * Single place that moves to a page. It resets the vertical scroll, scrolls the recycler, then
     * updates guidePosition, scrollPosition and the titles.
     */
    private void scrollToPage(int position) {
        log("loadRecycler: scrollToPosition to " + position);
        try {
            log("loadRecycler: layoutGuide scrollTo 0,0");
            guideScroll.scrollTo(0, 0);

            log("loadRecycler: recyclerView scrollToPosition " + position);
            guideRecycler.scrollToPosition(position);
            audioPausedText.setVisibility(View.GONE);

            // Assigned before updatePageTitles, so the new position is kept even if the title
            // lookup below throws.
            guidePosition = position;
            scrollPosition = guidePosition;
            updatePageTitles(guidePosition);
        } catch (IndexOutOfBoundsException error) {
            // Failed to Scroll the Position
        }
    }

    /**
     * Titles the current page and its neighbours, with first and last labels at the edges. For 3
     * pages at position 0, previous shows the first-page label and next shows page 1's title; at
     * position 2, next shows the end label.
     */
    private void updatePageTitles(int position) {
        int itemCount = guides.size();
        if (position != currentPage) {
            currentPage = position;
            AudioPlayer.stop();
        }
        // Set current page title
        contentTitle.setText(guides.get(position).getTitle());
        // Set previous page title
        int previousPos = position - 1;
        if (previousPos >= 0) {
            previousButtonText.setText(guides.get(previousPos).getTitle());
        } else {
            previousButtonText.setText(getString(R.string.guide_content_activity_page_first));
        }
        // Set next page title
        int nextPos = position + 1;
        if (nextPos < itemCount) {
            nextButtonText.setText(guides.get(nextPos).getTitle());
        } else {
            nextButtonText.setText(getString(R.string.guide_content_activity_page_end));
        }
    }

    /**
     * loadRecycler(true) always runs first so that local pages appear at once. With a group code,
     * START_GUIDE in CONSTANT_INTENT follows the live document. Any other CONSTANT_INTENT value,
     * or a non-closed device opened with an EXTRA_INTENT_1 payload, keeps the local content.
     * Everything else checks the remote guide once.
     */
    private void initGuide() {
        loadRecycler(true);
        if (!AppPreferences.getUniqueCode().isEmpty()) {
            log("checkGuide: getTravelCode " + AppPreferences.getUniqueCode());
            // Must exist before checkGuideFirebase, loadGuideFirebase or sendGuide run, since all
            // three call it without a null check.
            guideRepository = new GroupFirebaseRepository();
            if (getIntent().getStringExtra("CONSTANT_INTENT") != null) {
                if (StringUtil.isEqual(getIntent().getStringExtra("CONSTANT_INTENT"), "START_GUIDE")) {
                    log("checkGuide: initGuide START_GUIDE ");
                    // The live listener path clears isFirstLoad and isLoaded, so no retry applies
                    // and the first snapshot rebuilds the pages.
                    isFirstLoad = false;
                    isLoaded = false;
                    loadGuideFirebase();
                } else {
                    loadRecycler(true);
                }
            } else {
                if (getIntent().getStringExtra("EXTRA_INTENT_1") != null && !AppPreferences.isClosed() && getIntent().getStringExtra("CONSTANT_INTENT") == null) {
                    loadRecycler(true);
                } else {
                    log("checkGuide: initGuide for Lead ");
                    checkGuideFirebase();
                }
            }
            handler.postDelayed(guideRunnable, 3000);
        } else {
            log("checkGuide: NOT for Travel");
            loadRecycler(true);
        }
    }

    /**
     * Intent data wins over the last saved guide. Without EXTRA_INTENT_1 the saved guide opens at
     * page 0, and EXTRA_INTENT_NUMBER defaults to 0 when absent.
     */
    private void loadIntentExtras() {
        log("loadRecycler loadContentAll: onInitiated");
        // Retrieves Extra from Intent
        if (getIntent().getStringExtra("EXTRA_INTENT_1") != null) {
            guideData = getIntent().getStringExtra("EXTRA_INTENT_1");
            guidePosition = getIntent().getIntExtra("EXTRA_INTENT_NUMBER", 0);
            log("loadRecycler loadContentAll: getIntent getIntent " + guideData);
            log("loadRecycler loadContentAll: getIntent getPosition " + guidePosition);
        } else {
            log("loadRecycler loadContentAll: getIntent UNAVAILABLE");
            guideData = AppPreferences.getLastGuide();
            guidePosition = 0;
        }
    }

    /**
     * Rebuilds the pager from guideData. With load=true, guideData and guidePosition are first
     * reset from the intent or the saved guide; the Firebase callbacks pass false so that remote
     * data is kept. The method can run several times on the same RecyclerView, so listeners are
     * cleared before new ones are added.
     */
    private void loadRecycler(boolean load) {
        log("loadRecycler: onInitiated " + guideData);
        if (load) loadIntentExtras();
        if (!guideData.isEmpty()) {

            Gson gson = new Gson();
            ContentTitle contentTitles = gson.fromJson(guideData, ContentTitle.class);
            // Replaced in place, since the adapter built below and earlier title lookups use this
            // same list object.
            guides.clear();
            guides.addAll(contentTitles.getGuide());

            log("loadRecycler loadContentAll: guideData getGuide " + guides.size());
            log("loadRecycler: loadContentAll guideData finished!");
        } else {
            log("loadRecycler loadContentAll: guideData UNAVAILABLE");
        }

        guideRecycler = findViewById(R.id.main_guide_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        guideRecycler.setLayoutManager(layoutManager);
        // Child views cannot take focus, so focusable content in a page does not pull the pager
        // away from the snapped page.
        guideRecycler.setDescendantFocusability(RecyclerView.FOCUS_BLOCK_DESCENDANTS);

        SnapHelper guideSnapHelper = new GuideSnapHelper();
        // SnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has a fling listener. loadRecycler runs repeatedly against the same view, so the
        // previous snap listener is cleared first, and so are the scroll listeners of the last run.
        guideRecycler.clearOnScrollListeners();
        guideRecycler.setOnFlingListener(null);
        guideSnapHelper.attachToRecyclerView(guideRecycler);

        if (isOnline) {
            isScrollEnabled = false;
        }

        // Set Adapter
        guideAdapter = new GuideAdapter(this, guides);
        guideRecycler.setAdapter(guideAdapter);

        // Removes the previous listener before adding a new one, so the listeners do not pile up;
        // the new listener is stored for the next rebuild.
        guideRecycler.removeOnItemTouchListener(guideTouchListener);
        guideRecycler.addOnItemTouchListener(guideTouchListener = new RecyclerItemClickListener(getApplicationContext(), guideRecycler, isScrollEnabled, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        // Turns the horizontal offset into a page number by integer division by the first child's
        // width. An offset of 2160 with width 1080 gives page 2, and 1600 gives page 1.
        guideRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                log("loadRecycler: onScrolled to " + dx + ", " + dy);
                int offset = recyclerView.computeHorizontalScrollOffset();
                int width = recyclerView.getChildAt(0).getMeasuredWidth();
                log("loadRecycler: onScrolled offset:" + offset + ", width:" + width);
                scrollPosition = offset / width; // current view
                log("loadRecycler: onScrolled position to " + scrollPosition);
                // Reacts only to a change of page, so the scroll caused by scrollToPage does not
                // call it again once the pages agree.
                if (scrollPosition != guidePosition) {
                    guidePosition = scrollPosition;
                    scrollToPage(guidePosition);
                }
            }
        });
        // Shows the page chosen by loadIntentExtras or kept from before, and sets the titles for
        // the new list.
        scrollToPage(guidePosition);
    }

    /**
     * One-time read that decides how this device joins. A closed device that has not started just
     * shows local pages. A live and recent remote guide offers following to lead-only devices and
     * joining to others. When there is no live guide, lead-only devices are asked to start one and
     * others only set isLoop.
     */
    private void checkGuideFirebase() {
        log("loadGuide: checkGuideFirebase onInitiated");
        if (AppPreferences.isClosed() && !AppPreferences.isStarted()) {
            loadRecycler(true);
        } else {
            if (AppPreferences.isClosed()) {
                showLoading();
            }
            guideRepository.readGuide(AppPreferences.getUniqueCode(), new FirebaseCallback() {
                @Override
                public void onFailure(Exception exception) {
                    log("loadGuide: checkGuideFirebase Error: " + exception);
                    showLoading(false);
                    log("loadGuide: Lead on onFailure");
                    // Only the first failure is retried, 2 s later; a second failure falls back to
                    // local content via loadRecycler(true).
                    if (isFirstLoad) {
                        new Handler().postDelayed(() -> checkGuideFirebase(), 2000);
                        isFirstLoad = false;
                    } else {
                        loadRecycler(true);
                    }
                }

                @Override
                public void onSuccess(DocumentSnapshot documentSnapshot) {
                    log("loadGuide: checkGuideFirebase onSuccess " + documentSnapshot.toString());
                    showLoading(false);
                    isFirstLoad = false;
                    GroupGuide guide = documentSnapshot.toObject(GroupGuide.class);
                    if (guide != null) {
                        // A flagged document invalidates the app, shows an error and closes the
                        // screen through stopGuide's 1 s delayed finish; the rest of this callback
                        // still runs meanwhile.
                        if (guide.isFraud()) {
                            AppPreferences.setValid(false);
                            showErrorDialog("Sorry, you are unable to open this app! Please contact our support team at support@app.example");
                            stopGuide();
                        }
                        log("loadGuide: Lead on First Run");
                        guideTimestamp = guide.getGuide_timestamp();
                        if (!StringUtil.isEqual(guideData, guide.getData())) {
                            isLoaded = false;
                        }
                        // A closed device keeps its own guideData; only other devices adopt the
                        // remote data.
                        if (!AppPreferences.isClosed()) {
                            guideData = guide.getData();
                        }
                        if (!isLoaded && isGuideActive) {
                            log("loadGuide: isLoaded loadRecycler on checkGuideFirebase");
                            loadRecycler(false);
                            isLoaded = true;
                        } else {
                            log("loadGuide: isLoaded NOT loadRecycler on checkGuideFirebase");
                        }
                        log("loadGuide: Lead isOnline " + isOnline);
                        log("loadGuide: Lead isLeadOnline " + isGuideRecent(true));
                        // A closed device gets the 5 min window and others the 1 min window.
                        // isGuideActive is set before the dialogs, so showStartDialog reached from
                        // showFollowDialog goes straight to startLeadGuide.
                        if (guide.isIs_guide_online() && isGuideRecent(AppPreferences.isClosed())) {
                            log("loadGuide: Lead on Online");
                            isGuideActive = true;
                            if (isLeadOnly()) {
                                showFollowDialog();
                            } else {
                                showStartGuideDialog();
                            }
                        } else {
                            log("loadGuide: Lead on Not Online");
                            isGuideActive = false;
                            if (isLeadOnly()) {
                                showStartDialog();
                            } else {
                                isLoop = true;
                            }
                        }
                    } else {
                        log("loadGuide: Lead on Guide null");
                        isGuideActive = false;
                        if (isLeadOnly()) {
                            showStartDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows the document in real time. Each snapshot may rebuild the pages once per new data,
     * then overwrites every guide field and redraws. The Integer.parseInt calls expect the index
     * fields stored as decimal strings, as sendGuide writes them with String.valueOf.
     */
    private void loadGuideFirebase() {
        log("loadGuideFirebase: onInitiated");
        isGuideActive = true;
        isLoaded = false;
        guideRepository.listenGuide(AppPreferences.getUniqueCode(), new FirebaseCallback() {
            @Override
            public void onFailure(Exception exception) {
                // A failed listen turns a saved START_GUIDE into DATA_EMPTY; any other saved value
                // is left as it is.
                if (AppPreferences.getOnlineStreamingGuide().equals("START_GUIDE")) {
                    AppPreferences.setOnlineStreamingGuide("DATA_EMPTY");
                }
                log("loadGuide: Error getting guide document: " + exception);
            }

            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                log("loadGuide: onSuccess " + documentSnapshot.toString());
                GroupGuide guide = documentSnapshot.toObject(GroupGuide.class);
                if (guide != null) {
                    if (guide.isFraud()) {
                        AppPreferences.setValid(false);
                        showErrorDialog("Sorry, you are unable to open this app! Please contact our support team at support@app.example");
                        stopGuide();
                    }
                    if (!StringUtil.isEqual(guideData, guide.getData())) {
                        isLoaded = false;
                    }
                    if (!AppPreferences.isClosed()) {
                        guideData = guide.getData();
                    }
                    if (!isLoaded && isGuideActive) {
                        log("loadGuide: isLoaded loadRecycler on loadGuideFirebase");
                        loadRecycler(false);
                        isLoaded = true;
                    } else {
                        log("loadGuide: isLoaded NOT loadRecycler on loadGuideFirebase");
                    }
                    guideIndex = Integer.parseInt(guide.getGuide_index());
                    guideIndexX = Integer.parseInt(guide.getGuide_index_x());
                    guideIndexY = Integer.parseInt(guide.getGuide_index_y());
                    guideText = guide.getGuide_text();
                    guideTimestamp = guide.getGuide_timestamp();
                    isAudio = guide.isIs_guide_audio();
                    isLoop = guide.isIs_guide_audio_loop();
                    isOnline = guide.isIs_guide_online();
                    isPlay = guide.isIs_guide_play();
                    logGuideState();
                    updateGuideView();
                }
            }
        });
    }

    /**
     * With a group code, removes realtime listeners and both posted runnables and leaves audio, so
     * nothing publishes or redraws afterwards. The finish is always delayed by 1 s, which leaves
     * time for a preceding GUIDE_TYPE_END save to be sent.
     */
    private void stopGuide() {
        if (!AppPreferences.getUniqueCode().isEmpty()) {
            if (guideRepository != null) {
                guideRepository.clearRealtimeListeners();
            }
            handler.removeCallbacks(audioRunnable);
            handler.removeCallbacks(guideRunnable);
            leaveAudioChannel();
        }
        new Handler().postDelayed(this::finish, 1000);
    }

    /**
     * Makes this device the publisher. isOnline=true with isGuideActive=false is the exact state
     * in which guideRunnable sends the page and sendGuideType passes its guard.
     */
    private void startLeadGuide() {
        isOnline = true;
        isGuideActive = false;
        findViewById(R.id.font_rotate).setVisibility(View.GONE);
        leadAudioIcon.setVisibility(View.VISIBLE);
        announceText.setText(getString(R.string.guide_content_activity_announce_lead_add) + " " + getString(R.string.guide_content_activity_announce_lead_edit));
        log("loadGuideLead: audioPlay requested");
        showNotificationForActivity(getString(R.string.guide_content_activity_menu_now_title), getString(R.string.guide_content_activity_menu_now_guide_text), ContentV2Activity.class);
        joinAudioChannel(isLeadOnly());
    }

    /**
     * Yes leads to publishing: since isGuideActive is already true, showStartDialog skips its own
     * dialog. No follows the live document instead.
     */
    private void showFollowDialog() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getString(R.string.guide_content_activity_follow_title))
                .setMessage(getString(R.string.guide_content_activity_follow_text))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.guide_content_activity_follow_yes), (dialog, which) -> {
                    announceLayout.setVisibility(View.GONE);
                    showStartDialog();
                })
                .setNegativeButton(getString(R.string.guide_content_activity_follow_no), (dialog, which) -> {
                    announceLayout.setVisibility(View.GONE);
                    loadGuideFirebase();
                })
                .show();
    }
    private void showStartGuideDialog() {
        log("loadGuide: onInitiated");
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getString(R.string.guide_content_activity_user_start_title))
                .setMessage(getString(R.string.guide_content_activity_user_start_text))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.guide_content_activity_start_yes), (dialog, which) -> loadGuideFirebase())
                .setNegativeButton(getString(R.string.guide_content_activity_start_no), ((dialog, which) -> isLoop = true))
                .show();
    }

    /**
     * When a guide is not already active, asks before starting. Starting posts an announcement
     * message to the group whose id is parsed from AppPreferences.getDataChannelId() and then
     * publishes; without a channel id the screen closes. Declining clears the started flag.
     */
    private void showStartDialog() {
        if (!isGuideActive) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(getString(R.string.guide_content_activity_start_title))
                    .setMessage(getString(R.string.guide_content_activity_start_text))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.guide_content_activity_start_yes), (dialog, which) -> {
                        guideAdapter.notifyDataSetChanged();
                        if (!AppPreferences.getDataChannelId().isEmpty()) {
                            MessageBuilder builder = new MessageBuilder(getApplicationContext());
                            builder.setMessage("@guide " + getString(R.string.guide_content_activity_announce_guide_template))
                                    .setGroupId(Integer.valueOf(AppPreferences.getDataChannelId()))
                                    .send();
                            startLeadGuide();
                        } else {
                            showMessage(R.string.guide_content_activity_no_channel_id_template);
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.guide_content_activity_start_no), (dialog, which) -> {
                        announceLayout.setVisibility(View.GONE);
                        AppPreferences.setStarted(false);
                    }).show();
        } else {
            startLeadGuide();
        }
    }

    /**
     * Publishes only when online and either closed or following. NAVIGATION updates guideIndex
     * from the current page, END resets every field to empty, zero or false, and any other type
     * such as TEXT or AUDIO sends the fields unchanged.
     */
    private void sendGuideType(String type) {
        // Do not sync if there is no one following
        if (isOnline && (AppPreferences.isClosed() || isGuideActive)) {
            switch (type) {
                case "GUIDE_TYPE_NAVIGATION":
                    guideIndex = guidePosition;
                    break;
                case "GUIDE_TYPE_END":
                    guideData = "";
                    guideText = "";
                    guideIndex = 0;
                    guideIndexX = 0;
                    guideIndexY = 0;
                    isAudio = false;
                    isLoop = false;
                    isOnline = false;
                    isPlay = false;
                    break;
            }
            syncGuide();
        }
    }

    /**
     * Click handler named by the layout's buttons; the previous and next cases clear isPlay before
     * moving a page, but do not publish by themselves, because the next guideRunnable tick does
     * that.
     */
    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.font_less:
                guideAdapter.setTextSize(guideAdapter.getTextSize() - 1);
                break;
            case R.id.font_more:
                guideAdapter.setTextSize(guideAdapter.getTextSize() + 1);
                break;
            case R.id.font_rotate:
                if (!guideData.isEmpty()) {
                    startActivityWithExtras(ContentLandscapeActivity.class, guideData, guidePosition);
                    finish();
                }
                break;
            case R.id.guide_button_previous:
                // The bounds keep the target inside the list. With 5 pages, previous works from
                // positions 1 to 4 and next from 0 to 3.
                if (guidePosition > 0 && guidePosition < guides.size()) {
                    isPlay = false;
                    scrollToPage(guidePosition - 1);
                }
                break;
            case R.id.guide_button_next:
                if (guidePosition >= 0 && guidePosition < guides.size() - 1) {
                    isPlay = false;
                    scrollToPage(guidePosition + 1);
                }
                break;
            case R.id.guide_send_button:
                // An empty or blank entry is not sent, but the editor still closes and navigation
                // comes back.
                guideText = guideEditText.getText().toString().trim();
                if (!guideText.isEmpty()) {
                    guideEditText.setText("");
                    announceText.setText(guideText + " " + getString(R.string.guide_content_activity_announce_lead_edit));
                    sendGuideType("GUIDE_TYPE_TEXT");
                }
                audioLayout.setVisibility(View.VISIBLE);
                announceLeadLayout.setVisibility(View.GONE);
                navigationLayout.setVisibility(View.VISIBLE);
                hideKeyboard(view);
                break;
            // The announce editor opens only on a closed device that is publishing rather than
            // following.
            case R.id.guide_layout_announce:
                if (AppPreferences.isClosed() && !isGuideActive) {
                    audioLayout.setVisibility(View.GONE);
                    announceLeadLayout.setVisibility(View.VISIBLE);
                    navigationLayout.setVisibility(View.GONE);
                    guideEditText.requestFocus();
                }
                break;
            // Publishes audio on with play off, then re-sends the audio state every 60 s. The
            // runnable reposts itself, so it runs until the stream-off dialog or stopGuide removes
            // it from handler.
            case R.id.guide_lead_audio:
                isAudio = true; // Set to Audio
                isPlay = false; // Mute if currently playing
                sendGuideType("GUIDE_TYPE_AUDIO");
                audioPausedText.setText(getString(R.string.guide_content_activity_audio_stream));
                leadAudioIcon.setVisibility(View.GONE);
                leadAudioStreamIcon.setVisibility(View.VISIBLE);
                streamingLayout.setVisibility(View.VISIBLE);
                // Add loop to keep guide audio sync
                audioRunnable = () -> {
                    sendGuideType("GUIDE_TYPE_AUDIO");
                    handler.postDelayed(audioRunnable, 1 * 60 * 1000);
                };
                handler.postDelayed(audioRunnable, 1 * 60 * 1000);
                break;
            case R.id.guide_lead_audio_stream:
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(getString(R.string.guide_content_activity_user_off_siaran_text))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.guide_content_activity_start_yes_off), (dialog, which) -> {
                            // Publishes audio off and stops the repeating re-send started by the
                            // audio button.
                            isAudio = false;
                            sendGuideType("GUIDE_TYPE_AUDIO");
                            audioPausedText.setText(getString(R.string.guide_content_activity_audio_pause));
                            leadAudioIcon.setVisibility(View.VISIBLE);
                            leadAudioStreamIcon.setVisibility(View.GONE);
                            streamingLayout.setVisibility(View.GONE);
                            handler.removeCallbacks(audioRunnable);
                        })
                        .setNegativeButton(getString(R.string.guide_content_activity_no_turn_on), null)
                        .show();
                break;
        }
    }
}
