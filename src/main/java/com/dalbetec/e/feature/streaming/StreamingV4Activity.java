/*
 * Runs a live guided session screen in which one device leads and the others follow through a
 * shared guide document in Firebase, with an audio channel, a forum and a participant list.
 * onCreate binds the views and calls checkGuide, which reads the document once and then starts a
 * new session, resumes or offers to take over a running one, subscribes as a follower, or exits.
 * The lead publishes its state through sendGuideType, which ends in saveGuide; followers get each
 * change through listenGuide and redraw it in applyGuideState. isLeadUser recomputes the role from
 * preferences plus the leadFollowing and startStreaming flags, so changing either flag switches
 * publishing on or off.
 */
package com.dalbetec.e.feature.streaming;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.listener.RecyclerItemClickListener;
import lib.app.core.base.util.DateFormatter;
import app.common.util.DelayedTaskRunner;
import lib.app.core.base.util.StringUtil;

import app.group.data.GroupFirebaseRepository;
import app.group.data.RetrofitRemoteApi;

import app.group.core.util.TimeUtils;

import com.applozic.mobicomkit.api.conversation.MessageBuilder;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.JsonSyntaxException;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BroadcastActivity;
import com.dalbetec.e.feature.streaming.adapter.ForumAdapter;
import com.dalbetec.e.feature.streaming.adapter.ParticipantAdapter;
import com.dalbetec.e.model.firestore.GroupGuide;
import com.dalbetec.e.model.rest.StreamingChat;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.streaming.LogEvent;
import com.dalbetec.e.model.rest.streaming.LogGroup;
import com.dalbetec.e.network.firebase.FirebaseCallback;
import com.dalbetec.e.network.rest.RetrofitServerCallback;
import com.dalbetec.e.service.StreamingFloatService;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calls unqualified helpers such as joinAudioChannel, onJoin, onLeave, logEventAll, showMessage
 * and gson that it inherits through BroadcastActivity.
 */
public class StreamingV4Activity extends BroadcastActivity {

    /**
     * Bound to the thread that builds the activity; guideRunnable and audioRepeatRunnable are
     * posted here so exitStreaming and onDestroy can remove them by reference.
     */
    Handler handler = new Handler();
    RetrofitRemoteApi forumApi;
    EditText messageInput;
    ImageView leadAudioButton, leadAudioStreamButton;
    TextView audioStatusText;
    LinearLayout streamingLayout, announceLayout;
    GroupFirebaseRepository guideRepository;
    SwipeRefreshLayout chatRefresh, mainRefresh;
    RecyclerView forumRecycler, participantRecycler;
    ForumAdapter forumAdapter;
    ParticipantAdapter participantAdapter;
    /**
     * loadForumMessages clears and refills this list in place and then notifies forumAdapter,
     * which was built with it.
     */
    List<StreamingChat.Messages> chatMessages = new ArrayList<>();
    /**
     * refreshParticipants clears and refills this list in place and then notifies
     * participantAdapter, which was built with it.
     */
    List<LogEvent.Events> participants = new ArrayList<>();
    /**
     * Value the lead publishes as guideIndex and guideIndexX on a navigation update; followers
     * copy guideIndex into it while the guide is online.
     */
    int scrollPosition = 0;
    /**
     * Set by checkGuide when the intent asks for START_STREAMING; while it is true, isLeadUser is
     * false, so this device only follows.
     */
    boolean startStreaming = false;
    /**
     * True from the moment the take-over dialog opens. startLeadGuide clears it, while choosing No
     * leaves it set, so the device keeps following and never publishes.
     */
    boolean leadFollowing = false;
    /**
     * Gates the single retry in checkGuideFromFirebase; the first success clears it too.
     */
    boolean firstLoad = true;
    /**
     * Local copy of the shared guide document. guideText holds the session id passed to onJoin,
     * onLeave and the forum and log requests, and guideTimestamp is the numeric string that
     * isLeadOnline compares with the clock.
     */
    String leadId = "", guideText = "", guideData = "", guideTimestamp = "";
    /**
     * Indices are ints here but are saved and read as strings. ustazCount starts at 1; at 2 or
     * more, sendGuideToFirebase forces audio on and onBackPressed asks before ending the session
     * for everyone.
     */
    int guideIndex = 0, guideIndexX = 0, guideIndexY = 0, ustazCount = 1;
    /**
     * Flags mirrored to and from the guide document: audio stream on, forum open (guidePlay),
     * audio loop, and whether a session is running.
     */
    boolean guideAudio = false, guidePlay = false, guideAudioLoop = false, guideOnline = false;
    /**
     * Reposts itself every 60000 once the lead starts audio; it is assigned inside didTapButton so
     * the lambda can refer to itself.
     */
    private Runnable audioRepeatRunnable;
    /**
     * Runs 3000 after the last user interaction. The lead republishes its navigation state, and a
     * follower reapplies the last received state.
     */
    private Runnable guideRunnable = () -> {
        log("loadGuide: guideRunnable is running!");
        if (isLeadUser()) {
            log("loadGuide: GuideLead Runnable send list: " + scrollPosition);
            sendGuideType("GUIDE_TYPE_NAVIGATION");
        } else {
            applyGuideState();
        }
    };

    /**
     * Entry point from onCreate. Without a unique code there is no guide to join and the screen
     * exits. Otherwise the intent decides: START_STREAMING sets startStreaming so this device
     * follows, and anything else marks role two or nine users as closed, which isLeadUser
     * requires. Either way, the document is then read once.
     */
    private void checkGuide() {
        if (!AppPreferences.getUniqueCode().isEmpty()) {
            log("checkGuide: getTravelCode " + AppPreferences.getUniqueCode());
            guideRepository = new GroupFirebaseRepository();
            if (StringUtil.isEqual(getStreamType(getIntent()), "START_STREAMING")) {
                log("checkGuide: initGuide START_GUIDE ");
                startStreaming = true;
            } else {
                log("checkGuide: initGuide for Lead ");
                if (AppPreferences.isRoleTwoOrNine()) AppPreferences.setClosed(true);
            }
            checkGuideFromFirebase();
        } else {
            log("checkGuide: NOT for Travel");
            exitStreaming();
        }
    }

    private void setupParticipantList() {
        log("participantData: initParticipant");
        participantAdapter = new ParticipantAdapter(participants);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        participantRecycler.setLayoutManager(layoutManager);
        participantRecycler.setAdapter(participantAdapter);
        // Item taps only log the position.
        participantRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, participantRecycler, true, (view, position) -> {
            log("position: " + position);
        }));
    }

    /**
     * Subscribes to the guide document. Each update copies the document into the guide fields and
     * redraws through applyGuideState. When this device counts as lead, it keeps its own
     * guideData, since it is the one publishing it.
     */
    private void loadGuideFromFirebase() {
        log("loadGuideFirebase: onInitiated");
        guideRepository.listenGuide(AppPreferences.getUniqueCode(), new FirebaseCallback() {

            @Override
            public void onSuccess(DocumentSnapshot document) {
                // listenGuide keeps delivering updates until exitStreaming or onDestroy clears the
                // listeners. Each update reapplies the full state.
                log("loadGuide: onSuccess " + document.toString());
                GroupGuide guide = document.toObject(GroupGuide.class);
                if (guide != null) {
                    // A fraud flag marks the app invalid in preferences and leaves the screen.
                    if (guide.isFraud()) {
                        AppPreferences.setValid(false);
                        showMessage("Sorry, you are unable to open this app! Please contact our support team at support@company.example");
                        exitStreaming();
                    }
                    if (!isLeadUser()) {
                        guideData = guide.getData();
                    }
                    // Indices arrive as strings because sendGuideToFirebase saves them with
                    // String.valueOf; Integer.parseInt throws NumberFormatException if one is null
                    // or not a number.
                    guideIndex = Integer.parseInt(guide.getGuide_index());
                    guideIndexX = Integer.parseInt(guide.getGuide_index_x());
                    guideIndexY = Integer.parseInt(guide.getGuide_index_y());
                    guideText = guide.getGuide_text();
                    guideTimestamp = guide.getGuide_timestamp();
                    guideAudio = guide.isIs_guide_audio();
                    guideAudioLoop = guide.isIs_guide_audio_loop();
                    guideOnline = guide.isIs_guide_online();
                    guidePlay = guide.isIs_guide_play();
                    prepareGuide();
                    applyGuideState();
                }
            }

            @Override
            public void onFailure(Exception e) {
                log("loadGuide: Error getting guide document: " + e);
            }
        });
    }

    /**
     * Makes this device the lead. Its user id becomes leadId, and if no session exists yet, a
     * 15-character timestamp in the pattern yyMMddHHmmssSSS becomes guideText and is joined. It
     * then shows the lead controls, joins audio as publisher and publishes the first navigation
     * state.
     */
    private void startLeadGuide() {
        leadId = AppPreferences.getUserId();
        if (guideText.isEmpty()) {
            guideText = DateFormatter.format("yyMMddHHmmssSSS");
            onJoin(guideText);
        }
        guideOnline = true;
        // Must be cleared before joinAudioChannel(isLeadUser()) and sendGuideType below. Otherwise
        // isLeadUser() is false and sendGuideType returns without publishing.
        leadFollowing = false;
        leadAudioButton.setVisibility(View.VISIBLE);
        announceLayout.setVisibility(View.VISIBLE);
        log("loadGuideLead: audioPlay requested");
        joinAudioChannel(isLeadUser());
        sendGuideType("GUIDE_TYPE_NAVIGATION");
    }

    /**
     * Offers a lead-role user the chance to take over a session whose lead is still fresh. Setting
     * leadFollowing first makes isLeadUser false while the dialog is open. Yes calls
     * startLeadGuide, which clears the flag; No keeps the flag and subscribes as a follower.
     */
    private void showLeadFollowDialog() {
        leadFollowing = true;
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getString(R.string.streaming_v2_activity_lead_follow_title))
                .setMessage(getString(R.string.streaming_v2_activity_lead_follow_text))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.streaming_v2_activity_lead_follow_yes), (dialog, which) -> {
                    announceLayout.setVisibility(View.GONE);
                    startLeadGuide();
                    // A live stream is resumed through the same lead audio button handler, which
                    // publishes audio on and starts the 60000 resend.
                    if (guideAudio) {
                        didTapButton(findViewById(R.id.streaming_lead_audio));
                    }
                })
                .setNegativeButton(getString(R.string.streaming_v2_activity_lead_follow_no), (dialog, which) -> {
                    announceLayout.setVisibility(View.GONE);
                    loadGuideFromFirebase();
                })
                .show();
    }

    /**
     * Asks the lead to start a new session. It needs a data channel id, which Integer.valueOf
     * parses for the group announcement, so the id must be numeric. The announcement is scheduled
     * 5000 after starting and the loading dialog clears at 6000, so the announcement goes out
     * first; the dialog is dismissed in both branches.
     */
    private void showStartDialog() {
        showConfirmDialog(getString(R.string.streaming_v2_activity_start_text), getString(R.string.streaming_v2_activity_dialog_button_yes), dialog -> {
            if (!AppPreferences.getDataChannelId().isEmpty()) {
                setLoadingDialog();
                startLeadGuide();
                DelayedTaskRunner.schedule(6000, () -> setLoading(false));
                DelayedTaskRunner.schedule(5000, () -> {
                    new MessageBuilder(getApplicationContext())
                            .setMessage("@streaming " + getString(R.string.streaming_v2_activity_announce_streaming_template))
                            .setGroupId(Integer.valueOf(AppPreferences.getDataChannelId()))
                            .send();
                });
            } else {
                showMessage(R.string.streaming_v2_activity_no_channel_id_template);
            }
            dialog.dismiss();
        });
    }

    /**
     * Redraws the screen from the guide fields for both roles; guideRunnable and each listener
     * update call it. exitStreaming only posts finish 1000 later, so the rest of this method still
     * runs for an offline guide.
     */
    private void applyGuideState() {
        log("loadGuide: onComplete " + TimeUtils.formatTime(guideTimestamp));
        if (!guideOnline) {
            exitStreaming();
        }
        // isLeadOnline(false) is evaluated only when audio and online are both off. A timestamp newer
        // than 60000 then still reaches the else branch, where the check at the end hides the
        // announcement again.
        if (!guideAudio && !guideOnline && !isLeadOnline(false)) {
            log("loadGuideUser: setVisibility Default");
            announceLayout.setVisibility(View.GONE);
        } else {
            // With audio on, the stream layout is shown and the channel is joined, as publisher
            // only when this device counts as lead. With audio off, the layout is hidden and the
            // channel is left.
            if (guideAudio) {
                streamingLayout.setVisibility(View.VISIBLE);
                audioStatusText.setText(getString(R.string.streaming_v2_activity_audio_stream));
                joinAudioChannel(isLeadUser());
            } else {
                streamingLayout.setVisibility(View.GONE);
                audioStatusText.setText(getString(R.string.streaming_v2_activity_audio_pause));
                leaveAudioChannel();
            }
            log("loadGuideUser: Announce is set");
            announceLayout.setVisibility(View.VISIBLE);
            // When this device counts as lead, setForumVisible also publishes guidePlay, so each
            // redraw sends a chat update.
            setForumVisible(guidePlay);
            // Example: a follower at position 2 that gets guideIndex 5 with the guide online moves
            // scrollPosition to 5; with the guide offline, it stays at 2.
            if (guideIndex != scrollPosition && guideOnline) {
                scrollPosition = guideIndex;
            }
            log("loadGuideUser: setScrollTo " + scrollPosition);
            if (!guideAudio && !guideOnline) {
                log("loadGuideUser: setVisibility Finished");
                announceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends two independent requests for the session in guideText: the event log fills the
     * participant list, and the group log feeds the join and leave counter. Each callback stops
     * the refresh spinner, so the spinner stops at the first answer.
     */
    private void refreshParticipants() {
        chatRefresh.setRefreshing(true);
        logEventAll(guideText, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                chatRefresh.setRefreshing(false);
                log("participantData: onSuccess " + message);
                LogEvent logEvent = gson.fromJson(message, LogEvent.class);
                if (logEvent.getSuccess()) {
                    participants.clear();
                    log("participantData: getEvents " + logEvent.getMessage().getEvents().size());
                    participants.addAll(logEvent.getMessage().getEvents());
                    log("participantData: participantList " + participants.size());
                    Collections.reverse(participants);
                    participantAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                chatRefresh.setRefreshing(false);
                log("participantData: onFailed " + message);
            }

            @Override
            public void onFailure(Throwable throwable) {
                chatRefresh.setRefreshing(false);
                log("participantData: onFailure " + throwable.getMessage());
            }
        });
        logGroupAll(guideText, new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                chatRefresh.setRefreshing(false);
                LogGroup logGroup = gson.fromJson(message, LogGroup.class);
                if (logGroup.getSuccess()) {
                    log("participantData: getMembers " + logGroup.getMessage().getMembers().size());
                    updateMemberCounts(logGroup.getMessage().getMembers());
                }
            }

            @Override
            public void onFailed(String message) {
                chatRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                chatRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Publishing path shared by every sendGuideType call: prepareGuide runs first, then the whole
     * state is written.
     */
    private void sendGuideState() {
        prepareGuide();
        sendGuideToFirebase();
    }

    /**
     * Writes the whole guide state in one saveGuide call, with the indices as strings and the two
     * empty strings and the unnamed false passed as fixed values. A failure only shows a message;
     * nothing is retried.
     */
    private void sendGuideToFirebase() {
        log("sendGuide: sendGuide to Firebase");
        log("sendGuide: Total Ustaz: " + ustazCount);
        // With ustazCount at 2 or more, the saved state always has audio on, even after a pause
        // has set guideAudio to false.
        if (ustazCount >= 2) {
            guideAudio = true;
        }
        guideRepository.saveGuide(AppPreferences.getUniqueCode(),
                "", "",
                guideData, String.valueOf(guideIndex), String.valueOf(guideIndexX), String.valueOf(guideIndexY),
                guideText, leadId,
                guideAudio, guideAudioLoop, false, guideOnline, guidePlay,
                new FirebaseCallback() {

                    @Override
                    public void onSuccess(DocumentSnapshot document) {
                        log("sendGuide: onSuccess");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showMessage(getString(R.string.streaming_v2_on_failed_failure));
                        log("sendGuide: onFailure");
                    }
                });
    }

    /**
     * From API 27 the screen is turned on through setTurnScreenOn; older versions keep it on with
     * a window flag.
     */
    private void setupScreenWake() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
        } else {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system settings page for drawing over other apps when that permission is
            // missing.
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2084);
            }
        }
    }

    /**
     * Restarts the idle countdown: 300000 while the forum is open (guidePlay) and 30000 otherwise.
     * When the countdown runs out, touch is disabled and the forum and participants reload. It
     * cancels DelayedTaskRunner first, the same runner that onPause, onResume and onDestroy use.
     */
    private void startTouchLock() {
        DelayedTaskRunner.cancel();
        DelayedTaskRunner.schedule(guidePlay ? 300000 /* 5 minute */ : 30000, () -> {
            showMessage("The touch screen is temporarily disabled.");
            setScreenTouchDisabled(true);
            loadForumMessages();
            refreshParticipants();
        });
    }

    /**
     * Only releasing the slider changes the microphone volume; the seeking callbacks just log.
     */
    private void setupMicSeekBar() {
        IndicatorSeekBar microphoneSeekBar = findViewById(R.id.streaming_setting_microphone);
        microphoneSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                log("settingGuide: onSeeking " + seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                log("settingGuide: onStartTrackingTouch " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                log("settingGuide: onStopTrackingTouch " + seekBar.getProgress());
                setMicVolume(seekBar.getProgress());
            }
        });
    }

    /**
     * Shows the audio panel with a bounce, or hides it.
     */
    private void setAudioLayoutVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.streaming_audio_layout).setVisibility(View.VISIBLE);
            setViewBounce(findViewById(R.id.streaming_audio_layout));
        } else {
            findViewById(R.id.streaming_audio_layout).setVisibility(View.GONE);
        }
    }

    /**
     * One-time read of the guide document that decides this device's role. If the guide is online,
     * the stored lead resumes, another lead-role user with a fresh lead is offered a take-over,
     * and anyone else subscribes. If it is offline, a lead-role user gets the start dialog and
     * others exit. With no document, only a lead-role user gets the start dialog and nothing else
     * happens.
     */
    private void checkGuideFromFirebase() {
        log("loadGuide: checkGuideFirebase onInitiated");
        // Only closed (lead-role) devices see the loading dialog; both callbacks clear it.
        if (AppPreferences.isClosed()) {
            setLoadingDialog();
        }
        guideRepository.readGuide(AppPreferences.getUniqueCode(), new FirebaseCallback() {


            @Override
            public void onSuccess(DocumentSnapshot document) {
                log("loadGuide: checkGuideFirebase onSuccess " + document.toString());
                setLoading(false);
                firstLoad = false;
                GroupGuide guide = document.toObject(GroupGuide.class);
                if (guide != null) {
                    if (guide.isFraud()) {
                        AppPreferences.setValid(false);
                        showMessage("Sorry, you are unable to open this app! Please contact our support team at support@company.example");
                        exitStreaming();
                    }
                    log("loadGuide: Lead on First Run");
                    guideTimestamp = guide.getGuide_timestamp();
                    guideText = guide.getGuide_text();
                    // A stored session id is joined right away, before the role is decided.
                    if (!guideText.isEmpty()) {
                        onJoin(guideText);
                    }
                    if (!isLeadUser()) {
                        guideData = guide.getData();
                    }
                    log("loadGuide: Lead isOnline " + guideOnline);
                    // isLeadOnline only logs and returns, so calling it here has no side effect.
                    log("loadGuide: Lead isLeadOnline " + isLeadOnline(true));
                    // check guide online
                    if (guide.isIs_guide_online()) {
                        log("loadGuide: Lead on Online");
                        log("loadGuide: Lead ID: " + guide.getLead());
                        // Read before the branch below so that isLeadOnline treats a live audio
                        // stream as fresh.
                        guideAudio = guide.isIs_guide_audio();
                        if (StringUtil.isEqual(AppPreferences.getUserId(), guide.getLead())) {
                            startLeadGuide();
                            if (guideAudio) {
                                didTapButton(findViewById(R.id.streaming_lead_audio));
                            }
                        } else if (isLeadUser() && isLeadOnline(AppPreferences.isClosed())) {
                            showLeadFollowDialog();
                        } else {
                            loadGuideFromFirebase();
                        }
                    } else {
                        log("loadGuide: Lead on Not Online");
                        if (isLeadUser()) {
                            showStartDialog();
                        } else {
                            showMessage(R.string.streaming_v2_activity_not_available);
                            exitStreaming();
                        }
                    }
                } else {
                    log("loadGuide: Lead on Guide null");
                    if (isLeadUser()) {
                        showStartDialog();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                showMessage(getString(R.string.streaming_v2_on_failed_failure));

                log("loadGuide: checkGuideFirebase Error: " + e);
                setLoading(false);
                log("loadGuide: Lead on onFailure");
                // Example: the first failure schedules one more read 2000 later; if that read also
                // fails, firstLoad is already false and nothing further happens.
                if (firstLoad) {
                    new Handler().postDelayed(() -> checkGuideFromFirebase(), 2000);
                    firstLoad = false;
                }
            }
        });
    }

    /**
     * Leaves the screen. A follower with a session logs its leave here (a lead does so through
     * GUIDE_TYPE_END), then the listeners and both runnables are dropped and finish runs 1000
     * later on a new Handler.
     */
    private void exitStreaming() {
        // notifyOnLeave and getting back to parent
        if (!isLeadUser() && !guideText.isEmpty()) {
            onLeave(guideText);
        }
        if (!AppPreferences.getUniqueCode().isEmpty()) {
            if (guideRepository != null) {
                guideRepository.clearRealtimeListeners();
            }
            handler.removeCallbacks(audioRepeatRunnable);
            handler.removeCallbacks(guideRunnable);
        }
        new Handler().postDelayed(this::finish, 1000);
    }

    /**
     * Loads the forum for the session in guideText. The body is parsed twice, first as Validation
     * to read the success flag and then as StreamingChat for the messages, which replace the list
     * in reversed order. JsonSyntaxException is caught only on the second parse, and an empty body
     * changes nothing.
     */
    private void loadForumMessages() {
        chatRefresh.setRefreshing(true);
        forumApi.streamForum(guideText, AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                chatRefresh.setRefreshing(false);
                if (!message.isEmpty()) {
                    log("loadGuide: joinGroup: listForum: onSuccess: response " + message);
                    Validation validation = gson.fromJson(message, Validation.class);
                    if (validation.getSuccess()) {
                        try {
                            StreamingChat streamingChat = gson.fromJson(message, StreamingChat.class);
                            log("loadContentComplete: setContentAll size: " + streamingChat.getMessage().getMessages().size());
                            chatMessages.clear();
                            chatMessages.addAll(streamingChat.getMessage().getMessages());
                            Collections.reverse(chatMessages);
                            forumAdapter.notifyDataSetChanged();
                        } catch (JsonSyntaxException jsonSyntaxException) {
                            log("loadContentComplete: setContentAll JsonSyntaxException " + jsonSyntaxException.getMessage());
                        }
                    } else {
                        log("loadContentComplete: onSuccess NOT finished!");
                    }
                } else {
                    log("loadGuide: joinGroup: listForum: onSuccess Empty");
                }
            }

            @Override
            public void onFailed(String message) {
                chatRefresh.setRefreshing(false);
                if (!message.isEmpty()) {
                    log("loadGuide: joinGroup: listForum: onFailed: response " + message);
                } else {
                    log("loadGuide: joinGroup: listForum: onFailed: response Empty");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                chatRefresh.setRefreshing(false);
                log("loadGuide: joinGroup: listForum: onFailure: " + throwable.getMessage());
            }
        });
    }

    /**
     * Computed on each call and never stored: lead requires the closed flag, not role three, not
     * following another lead, and not opened for START_STREAMING. Example: a closed user who is
     * not role three and chose No in the take-over dialog has leadFollowing true and counts as
     * follower.
     */
    private boolean isLeadUser() {
        return AppPreferences.isClosed() && !AppPreferences.isRoleThree() && !leadFollowing && !startStreaming;
    }

    /**
     * Sets the media stream to 80% of its maximum, truncated: a maximum of 15 gives 12, and 16
     * also gives 12 (12.8 cut down). Flags 0 show no volume UI.
     */
    private void setAnnouncementVolume() {
        log("setAnnouncement: loadAudio");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = (int) (maxVol * 0.8f);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private void setupForumList() {
        // set forum list adapter
        forumAdapter = new ForumAdapter(chatMessages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        forumRecycler.setLayoutManager(layoutManager);
        forumRecycler.setAdapter(forumAdapter);
        forumRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, forumRecycler, true, (view, position) -> {
            log("position: " + position);
        }));
    }

    /**
     * Click handler for the screen's buttons, chosen by view id. Toggle cases read the current
     * visibility of the target panel, so a GONE panel opens and any other state closes it.
     */
    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.streaming_audio_off:
                setSpeakerButtons(false);
                break;
            // streaming_audio_on calls setSpeakerButtons(true), which shows the off button and
            // turns the speaker off; streaming_audio_off does the reverse.
            case R.id.streaming_audio_on:
                setSpeakerButtons(true);
                break;
            case R.id.streaming_audio_lock:
            case R.id.streaming_overlay_on:
                setScreenTouchDisabled(true);
                break;
            case R.id.streaming_overlay_off:
                setScreenTouchDisabled(false);
                break;
            case R.id.streaming_audio_forum:
                setForumVisible((findViewById(R.id.streaming_edit_layout).getVisibility() == View.GONE));
                break;
            case R.id.streaming_audio_participant:
                setParticipantVisible(findViewById(R.id.participant_recycler).getVisibility() == View.GONE);
                break;
            case R.id.streaming_audio_setting:
                setSettingVisible(findViewById(R.id.streaming_setting_layout).getVisibility() == View.GONE);
                break;
            // The lead starts audio: it publishes audio on with the forum flag off, shows the
            // stream controls, and republishes the audio state every 60000 until the pause
            // confirmation or an exit removes the runnable.
            case R.id.streaming_lead_audio:
                guideAudio = true;
                guidePlay = false;
                sendGuideType("GUIDE_TYPE_AUDIO");
                setAudioEnabled(true);
                setAudioLayoutVisible(true);
                audioStatusText.setText(getString(R.string.streaming_v2_activity_audio_stream));
                leadAudioButton.setVisibility(View.GONE);
                leadAudioStreamButton.setVisibility(View.VISIBLE);
                streamingLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(audioRepeatRunnable = () -> {
                    sendGuideType("GUIDE_TYPE_AUDIO");
                    handler.postDelayed(audioRepeatRunnable, 60000);
                }, 60000);
                break;
            case R.id.streaming_lead_audio_stream:
                // Pausing asks first. Only Yes publishes audio off, hides the audio controls and
                // stops the 60000 resend; the No button has no listener and just closes the
                // dialog.
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(getString(R.string.streaming_v2_activity_pause_user_text))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.streaming_v2_activity_pause_yes), (dialog, which) -> {
                            guideAudio = false;
                            sendGuideType("GUIDE_TYPE_AUDIO");
                            setAudioEnabled(false);
                            setAudioLayoutVisible(false);
                            audioStatusText.setText(getString(R.string.streaming_v2_activity_audio_pause));
                            leadAudioButton.setVisibility(View.VISIBLE);
                            leadAudioStreamButton.setVisibility(View.GONE);
                            streamingLayout.setVisibility(View.GONE);
                            setSettingVisible(false);
                            handler.removeCallbacks(audioRepeatRunnable);
                        }).setNegativeButton(getString(R.string.streaming_v2_activity_lead_no_turn_on), null)
                        .show();
                break;
        }
    }

    /**
     * There are three ways out. A lead with a running session confirms, waits 3000 behind a
     * loading dialog and ends the session. A follower in a running session confirms and stores
     * START_STREAMING in preferences. With no session running, the screen exits at once.
     */
    @Override
    public void onBackPressed() {
        if (isLeadUser() && guideOnline) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(getString(R.string.streaming_v2_activity_stop_title))
                    .setMessage(getString(R.string.streaming_v2_activity_stop_user_text))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.streaming_v2_activity_stop_yes), (dialog, which) -> {
                        setLoadingDialog();
                        DelayedTaskRunner.schedule(3000, () -> {
                            setLoading(false);
                            log("isTotalUstaz : " + ustazCount);
                            if (ustazCount >= 2) {
                                // With two or more, Yes ends the session for everyone through
                                // GUIDE_TYPE_END, while No exits without publishing the end, so
                                // the guide stays online for the others.
                                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                        .setTitle(getString(R.string.streaming_v2_activity_stop_title))
                                        .setMessage(getString(R.string.streaming_v2_activity_stop_all_user_text))
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.streaming_v2_activity_stop_all_yes), (dialogInner, whichInner) -> {
                                            sendGuideType("GUIDE_TYPE_END");
                                            exitStreaming();
                                        })
                                        .setNegativeButton(getString(R.string.streaming_v2_activity_stop_all_no), (dialogInner, whichInner) -> exitStreaming())
                                        .show();
                            } else {
                                sendGuideType("GUIDE_TYPE_END");
                                exitStreaming();
                            }
                        });
                    })
                    .setNegativeButton(getString(R.string.streaming_v2_activity_stop_no), null)
                    .show();
        } else {
            if (guideOnline) {
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(getString(R.string.streaming_v2_activity_stop_title))
                        .setMessage(getString(R.string.streaming_v2_activity_stop_user_text))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.streaming_v2_activity_stop_yes), (dialog, which) -> {
                            // Only a preference is saved before leaving; the session is not ended,
                            // since sendGuideType does nothing for a follower.
                            AppPreferences.setOnlineStreamingGuide("START_STREAMING");
                            exitStreaming();
                        })
                        .setNegativeButton(getString(R.string.streaming_v2_activity_stop_no), null)
                        .show();
            } else {
                exitStreaming();
            }
        }
    }

    /**
     * Hides the keyboard and shows the trimmed text in a toast before the request goes out.
     */
    public void onClickSend(View view) {
        hideKeyboard(view);
        showMessage("Mengirim " + messageInput.getText().toString().trim());
        // The session id goes in sendForumMessage's first slot, a fresh timestamp second, the user name
        // third and the trimmed input last. The input is cleared only on a non-empty success
        // response.
        sendForumMessage(guideText, DateFormatter.format("yyMMddHHmmssSSS"), AppPreferences.getUserName(), messageInput.getText().toString().trim());
    }

    /**
     * Views and both adapters are set up before checkGuide, because its Firebase callbacks and
     * dialogs write to them. mainRefresh is disabled, so only the chat refresh layout reacts to a
     * pull.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming_v4);
        setupBaseViews();
        leadAudioButton = findViewById(R.id.streaming_lead_audio);
        leadAudioStreamButton = findViewById(R.id.streaming_lead_audio_stream);
        mainRefresh = findViewById(R.id.main_refresh);
        streamingLayout = findViewById(R.id.streaming_layout_audio);
        announceLayout = findViewById(R.id.streaming_layout_announce);
        streamingLayout = findViewById(R.id.streaming_layout_streaming);
        audioStatusText = findViewById(R.id.streaming_audio_paused_text);
        forumRecycler = findViewById(R.id.forum_recycler);
        participantRecycler = findViewById(R.id.participant_recycler);
        messageInput = findViewById(R.id.streaming_edit_text);

        // Both text callbacks restart the idle countdown, so typing keeps touch enabled.
        messageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                startTouchLock();
            }

            @Override
            public void afterTextChanged(Editable s) {
                startTouchLock();
            }
        });
        chatRefresh = findViewById(R.id.swipe_chat);
        // A pull on the chat layout reloads the forum and the participants together.
        chatRefresh.setOnRefreshListener(() -> {
            loadForumMessages();
            refreshParticipants();
        });
        forumApi = new RetrofitRemoteApi();

        mainRefresh.setEnabled(false);

        setupScreenWake();
        setupMicSeekBar();
        setAnnouncementVolume();
        setupForumList();
        setupParticipantList();

        checkGuide();

        showNotificationForActivity(getString(R.string.streaming_v2_activity_menu_now_title), getString(R.string.streaming_v2_activity_menu_now_guide_text), StreamingV4Activity.class);
    }

    private void prepareGuide() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed without exitStreaming (turned, or closed by the system) stops listening
        // and resending too.
        if (guideRepository != null) {
            guideRepository.clearRealtimeListeners();
        }
        handler.removeCallbacks(audioRepeatRunnable);
        handler.removeCallbacks(guideRunnable);
        // Only followers run the floating service, so only they cancel its pending start and stop
        // it here.
        if (!isLeadUser()) {
            DelayedTaskRunner.cancel();
            stopService(new Intent(this, StreamingFloatService.class));
        }
        cancelNotification();
    }

    @Override
    protected void onPause() {
        if (!isLeadUser()) {
            // Followers get the floating service 1000 after leaving the screen, and onResume
            // cancels that start or stops it again.
            DelayedTaskRunner.schedule(1000, () -> {
                Intent serviceIntent = new Intent(this, StreamingFloatService.class);
                serviceIntent.putExtra("activity_background", true);
                serviceIntent.putExtra("streaming_or_guide", "START_STREAMING");
                startService(serviceIntent);
            });
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so a follower's floating service is already stopped when the
        // screen comes back.
        if (!isLeadUser()) {
            DelayedTaskRunner.cancel();
            stopService(new Intent(this, StreamingFloatService.class));
        }
        super.onResume();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The guide runnable is only scheduled for a session with a unique code; the idle
        // countdown below restarts in every case.
        if (!AppPreferences.getUniqueCode().isEmpty()) {
            // Reset the runnable on each interaction
            handler.removeCallbacks(guideRunnable);
            // Example: taps at 0 and 2000 remove the first post, so guideRunnable runs once, at
            // 5000.
            handler.postDelayed(guideRunnable, 3000);
        }
        startTouchLock();
    }

    /**
     * Decides whether the last guide timestamp is recent enough to count the lead as present; an
     * empty timestamp means no lead.
     */
    private boolean isLeadOnline(boolean lead) {
        if (guideTimestamp.isEmpty()) {
            return false;
        }
        // guideTimestamp must be a numeric string, or Long.parseLong throws; the empty case is
        // caught above. Example: a difference of 90000 gives true with lead (limit 300000) and
        // false without (limit 60000), unless guideAudio is set.
        long timeStampDiff = TimeUtils.currentTimeMillis() - Long.parseLong(guideTimestamp);
        log("loadGuide: isLeadOnline Timestamp is " + timeStampDiff);
        int defaultTime = lead ? 300000 : 60000;
        log("loadGuide: isLeadOnline " + (timeStampDiff < defaultTime));
        return (timeStampDiff < defaultTime || guideAudio);
    }

    /**
     * Opening the forum hides navigation, participants and settings and reloads the messages;
     * closing it brings navigation back and hides the keyboard. Those close calls pass false,
     * which never calls back into setForumVisible, so the panels do not recurse. When this device
     * counts as lead, each call also publishes guidePlay.
     */
    private void setForumVisible(boolean isVisible) {
        if (isLeadUser()) {
            guidePlay = isVisible;
            sendGuideType("GUIDE_TYPE_CHAT");
        }
        if (isVisible) {
            setImageColorFilter(R.id.streaming_audio_forum, R.color.colorRed);
            findViewById(R.id.streaming_navigation_layout).setVisibility(View.GONE);
            findViewById(R.id.streaming_edit_layout).setVisibility(View.VISIBLE);
            setViewBounce(findViewById(R.id.streaming_edit_layout));
            setParticipantVisible(false);
            setSettingVisible(false);
            loadForumMessages();
        } else {
            setImageColorFilter(R.id.streaming_audio_forum, R.color.colorGreen);
            findViewById(R.id.streaming_edit_layout).setVisibility(View.GONE);
            findViewById(R.id.streaming_navigation_layout).setVisibility(View.VISIBLE);
            hideKeyboard(findViewById(R.id.streaming_navigation_layout));
        }
    }

    /**
     * Participants replace the forum list in the same area. Opening them closes the forum and
     * settings (for a lead, closing the forum publishes guidePlay false) and refreshes the list.
     */
    private void setParticipantVisible(boolean visible) {
        if (visible) {
            setImageColorFilter(R.id.streaming_audio_participant, R.color.colorRed);
            forumRecycler.setVisibility(View.GONE);
            participantRecycler.setVisibility(View.VISIBLE);
            setForumVisible(false);
            setSettingVisible(false);
            refreshParticipants();
        } else {
            setImageColorFilter(R.id.streaming_audio_participant, R.color.colorGreen);
            forumRecycler.setVisibility(View.VISIBLE);
            participantRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Opening settings closes the forum and participants; closing it only hides its own layout.
     */
    private void setSettingVisible(boolean isVisible) {
        if (isVisible) {
            setImageColorFilter(R.id.streaming_audio_setting, R.color.colorRed);
            findViewById(R.id.streaming_setting_layout).setVisibility(View.VISIBLE);
            setViewBounce(findViewById(R.id.streaming_setting_layout));
            setForumVisible(false);
            setParticipantVisible(false);
        } else {
            setImageColorFilter(R.id.streaming_audio_setting, R.color.colorGreen);
            findViewById(R.id.streaming_setting_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows only one of the two speaker buttons: true hides streaming_audio_on, shows
     * streaming_audio_off and turns the speaker off, and false does the reverse.
     */
    private void setSpeakerButtons(boolean isAvailable) {
        if (isAvailable) {
            findViewById(R.id.streaming_audio_on).setVisibility(View.GONE);
            findViewById(R.id.streaming_audio_off).setVisibility(View.VISIBLE);
            setSpeakerEnabled(false);
        } else {
            findViewById(R.id.streaming_audio_off).setVisibility(View.GONE);
            findViewById(R.id.streaming_audio_on).setVisibility(View.VISIBLE);
            setSpeakerEnabled(true);
        }
    }

    /**
     * Only the lead publishes; followers return at once. The type only chooses local changes
     * before the full state is saved, and a type not listed stays -1 and still saves.
     */
    private void sendGuideType(String type) {
        if (!isLeadUser()) {
            return;
        }
        // 0 = audio, 1 = navigation, 2 = chat, 3 = end
        int typeInt = -1;
        switch (type) {
            case "GUIDE_TYPE_AUDIO":
                typeInt = 0;
                break;
            case "GUIDE_TYPE_NAVIGATION":
                typeInt = 1;
                break;
            case "GUIDE_TYPE_CHAT":
                typeInt = 2;
                break;
            case "GUIDE_TYPE_END":
                typeInt = 3;
                break;
        }
        switch (typeInt) {
            // Audio and chat change no fields here; their flags were already set by the caller.
            case 0:
            case 2:
                break;
            // The leave is logged while guideText still holds the session id. Saving guideOnline
            // false then makes each follower's applyGuideState call exitStreaming on the next
            // update.
            case 3:
                onLeave(guideText);
                leadId = "";
                guideData = "";
                guideText = "";
                guideIndex = 0;
                guideIndexX = 0;
                guideIndexY = 0;
                guideAudio = false;
                guideAudioLoop = false;
                guideOnline = false;
                guidePlay = false;
                break;
            case 1:
                // Example: scrollPosition 4 gives guideIndex 4 and guideIndexX 4, with guideIndexY
                // unchanged.
                guideIndex = scrollPosition;
                guideIndexX = guideIndex;
                break;
        }
        sendGuideState();
    }

    /**
     * Counts JOIN and LEAVE statuses and ignores any other status. Example: JOIN, JOIN, LEAVE and
     * one other status put 2 and 1 in the label.
     */
    private void updateMemberCounts(List<LogGroup.Members> memberList) {
        int joinCount = 0;
        int leaveCount = 0;
        for (int i = 0; i < memberList.size(); i++) {
            String status = memberList.get(i).getStatus();
            switch (status) {
                case "JOIN":
                    joinCount++;
                    break;
                case "LEAVE":
                    leaveCount++;
                    break;
            }
        }
        ((TextView) findViewById(R.id.streaming_text_streaming)).setText(joinCount + " bergabung | " + leaveCount + " keluar");
    }

    /**
     * Posts one forum entry with the fixed value open. On a non-empty success it reloads the forum
     * after clearing the input; a failure only logs, leaving the typed text in place.
     */
    private void sendForumMessage(String sessionId, String timestamp, String userName, String text) {
        forumApi.streamEventForum(sessionId, timestamp, userName, text, "open", AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                if (!message.isEmpty()) {
                    log("loadGuide: joinGroup: listEventForum: onSuccess: response " + message);
                    messageInput.setText("");
                    loadForumMessages();
                } else {
                    log("loadGuide: joinGroup: listEventForum: onSuccess Empty");
                }
            }

            @Override
            public void onFailed(String message) {
                if (!message.isEmpty()) {
                    log("loadGuide: joinGroup: listEventForum: onFailed: response " + message);
                } else {
                    log("loadGuide: joinGroup: listEventForum: onFailed: response Empty");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("loadGuide: joinGroup: listEventForum: onFailure: " + throwable.getMessage());
            }
        });
    }
}
