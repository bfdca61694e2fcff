/*
 * Base for the live screens, built on the base activity's apiService. Session status changes go
 * out as two backend requests whose results are only logged, while the participant lists are
 * fetched with the caller's own callback. One AudioSession is created in onCreate and left in
 * onDestroy, so the audio methods assume onCreate has run. A touch lock, kept in touchDisabled, is
 * checked on every dispatched event.
 */
package com.dalbetec.app.base;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dalbetec.e.R;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import io.agora.rtc.AudioSession;

/**
 * Base of the live screens (broadcast and guide): session join/leave, the session's audio and the
 * participant lists.
 */
public class BroadcastActivity extends BaseActivity {

    /**
     * Created in onCreate, so the join, volume, speaker and mute calls must come after it.
     */
    private AudioSession audioSession;
    private boolean touchDisabled = false;

    /**
     * Shared by the join and leave reports. Outcomes are only logged, so a failed report is
     * neither retried nor shown.
     */
    private final RetrofitServerCallback logCallback = new RetrofitServerCallback() {
        @Override
        public void onSuccess(String result) {
            log("broadcast: onSuccess " + result);
        }

        @Override
        public void onFailed(String result) {
            log("broadcast: onFailed " + result);
        }

        @Override
        public void onFailure(Throwable t) {
            log("broadcast: onFailure " + t.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioSession = new AudioSession(this);
    }

    public void setupBaseViews() {
        // Starts each screen with touches enabled and the overlay hidden.
        setScreenTouchDisabled(false);
    }

    public String getStreamType(Intent intent) {
        String type = intent.getStringExtra("CONSTANT_INTENT");
        // A missing extra becomes an empty string, so callers can compare it without a null check.
        return type != null ? type : "";
    }

    public void onJoin(String sessionId) {
        sendSessionStatus(sessionId, "JOIN");
    }

    public void onLeave(String sessionId) {
        sendSessionStatus(sessionId, "LEAVE");
    }

    private void sendSessionStatus(String sessionId, String status) {
        // The status is reported twice for the same session, once for the group and once as an
        // event keyed by the user id with the user name as note.
        apiService.streamGroup(sessionId, status, AppPreferences.getUserToken(), logCallback);
        apiService.streamEventModify(sessionId, AppPreferences.getUserId(), status, AppPreferences.getUserName(), AppPreferences.getUserToken(), logCallback);
    }

    public void logEventAll(String sessionId, RetrofitServerCallback callback) {
        apiService.streamEvent(sessionId, AppPreferences.getUserToken(), callback);
    }

    public void logGroupAll(String sessionId, RetrofitServerCallback callback) {
        apiService.streamGroupList(sessionId, AppPreferences.getUserToken(), callback);
    }

    /**
     * Joins the group's audio channel; a lead speaks, a follower listens. Repeated calls with the
     * same role keep the session.
     */
    public void joinAudioChannel(boolean lead) {
        // Joins again only when no channel is held or the role changes, for example a listener
        // becoming lead, and passes the stored unique code, user id and role.
        if (audioSession.getChannel() == null || audioSession.isBroadcaster() != lead) {
            audioSession.join(AppPreferences.getUniqueCode(), AppPreferences.getUserId(), lead);
        }
    }

    /**
     * Leaves the session's audio channel.
     */
    public void leaveAudioChannel() {
        audioSession.leave();
    }

    public void setMicVolume(int volume) {
        audioSession.setRecordingVolume(volume);
    }

    public void setSpeakerEnabled(boolean enabled) {
        audioSession.setSpeakerOn(enabled);
    }

    public void setAudioEnabled(boolean enabled) {
        // Mute is the inverse of enabled, so true unmutes the local microphone.
        audioSession.muteLocalAudio(!enabled);
    }

    /**
     * While disabled, only the streaming_overlay_off view takes touches.
     */
    public void setScreenTouchDisabled(boolean disabled) {
        // The flag, not the overlay's visibility, drives dispatchTouchEvent, so the lock holds
        // even on a layout without the overlay.
        touchDisabled = disabled;
        View overlayOff = findViewById(R.id.streaming_overlay_off);
        if (overlayOff != null) {
            overlayOff.setVisibility(disabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchDisabled) {
            View overlayOff = findViewById(R.id.streaming_overlay_off);
            Rect area = new Rect();
            // Events outside the overlay's on-screen rectangle are consumed here before any view
            // sees them. With no overlay, or one not visible on screen, every touch is dropped.
            if (overlayOff == null || !overlayOff.getGlobalVisibleRect(area) || !area.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * colorRes is a color resource id resolved through ContextCompat, not a color value.
     */
    public void setImageColorFilter(int viewId, int colorRes) {
        ((ImageView) findViewById(viewId)).setColorFilter(ContextCompat.getColor(this, colorRes));
    }

    @Override
    protected void onDestroy() {
        // Leaves the audio channel before the base class tears down, so a screen closed
        // mid-session does not stay connected.
        leaveAudioChannel();
        super.onDestroy();
    }
}
