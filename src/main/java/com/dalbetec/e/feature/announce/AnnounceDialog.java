/*
 * Alerts the user to one pushed announcement carried in the extras ANNOUNCE_MESSAGE and
 * ANNOUNCE_TIME. processIntent drops an announcement whose time matches the last stored one and is
 * under five minutes old. Otherwise it stores the time, starts looping sound and vibration unless
 * the message mentions location or checking, and acts on the first tag it finds. "@all", "@guide"
 * and "@streaming" raise a non-cancelable dialog whose buttons lead to processAnnounce, while
 * "@location" and "@checking" go to it directly. processAnnounce stops the sound, opens
 * ContentCategoryActivity with a start code and finishes. stopSound also clears the delayed volume
 * steps queued on the handler.
 */
package com.dalbetec.e.feature.announce;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;

import androidx.fragment.app.FragmentTransaction;

import app.group.core.util.TimeUtils;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.announce.dialog.AnnouncementDialogFragment;
import com.dalbetec.e.feature.content.ContentCategoryActivity;

import lib.app.core.base.util.PrefUtils;
import lib.app.core.base.util.StringUtil;

public class AnnounceDialog extends BaseActivity {

    MediaPlayer player;
    Vibrator vibrator;
    /**
     * Holds the delayed volume steps posted by loadAudio, so stopSound can remove them all at
     * once.
     */
    Handler handler;

    /**
     * maxVolume is read from the music stream in loadAudio. currentVolume keeps the last level
     * that setVolume applied.
     */
    int maxVolume, currentVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside does not close the screen, so only processIntent or the dialog buttons
        // end it.
        setFinishOnTouchOutside(false);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        handler = new Handler();

        if (getIntent() != null){
            log("setAnnouncement: getIntent is available");
            processIntent();
        } else {
            log("setAnnouncement: getIntent is null");
            finish();
        }
        acquireWakeLock(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every way out, so the looping sound, the vibration and any pending volume steps
        // stop however the screen finished.
        stopSound();
    }

    private void processIntent() {
        log("setAnnouncement: AnnounceDialog is processing..");
        String message = getIntent().getStringExtra("ANNOUNCE_MESSAGE");
        log("setAnnouncement: AnnounceDialog is " + message);
        String time = getIntent().getStringExtra("ANNOUNCE_TIME");
        log("setAnnouncement: AnnounceDialog at " + time);

        // Users who pass either role check always get "DATA_EMPTY". Others get a value only for
        // the two exact message texts, and any other text leaves the stored value unchanged.
        if (AppPreferences.isRoleTwoOrNine() || AppPreferences.isRoleThree()) {
            AppPreferences.setOnlineStreamingGuide("DATA_EMPTY");
        } else if (message.equals("@guide Ustaz akan segera memulai Panduan Umroh. Ikuti untuk bergabung bersama.")) {
            AppPreferences.setOnlineStreamingGuide("START_GUIDE");
        } else if (message.equals("@streaming Ustaz akan segera memulai Siaran. Ikuti untuk bergabung bersama.")) {
            AppPreferences.setOnlineStreamingGuide("START_STREAMING");
        }

        log("setAnnouncement: checkLastAnnounce isTextMatch " + StringUtil.isEqual(getLastAnnounce(), time));
        log("setAnnouncement: checkLastAnnounce isAnnounceTime " + isRecentAnnounce(time));
        // Both conditions must hold. For example, if "1000" is stored and the same time arrives
        // less than 300000 ms later, the announcement is dropped. The same time arriving later
        // than that is shown again.
        if (StringUtil.isEqual(getLastAnnounce(), time) && isRecentAnnounce(time)) {
            log("setAnnouncement: checkLastAnnounce ABORT");
            openActivity(ContentCategoryActivity.class);
            finish();
        } else {
            log("setAnnouncement: setLastAnnounce " + time);
            // The time is saved before dispatch. processAnnounce clears it again for "@all",
            // "@guide" and "@end", so only announcements not answered that way stay blocked from
            // repeating.
            saveLastAnnounce(time);
            if (!StringUtil.containsText(message, "@location") && !StringUtil.containsText(message, "@checking")) {
                playSound();
            }
            // The first matching tag wins, checked in this order. A message with both "@all" and
            // "@location" is shown as "@all", yet it plays no sound because the check above sees
            // "@location".
            if (StringUtil.containsText(message, "@all")) {
                showAnnouncement("@all", message);
            } else if (StringUtil.containsText(message, "@guide")) {
                showAnnouncement("@guide", message);
            } else if (StringUtil.containsText(message, "@location")) {
                showAnnouncement("@location", message);
            } else if (StringUtil.containsText(message, "@checking")) {
                showAnnouncement("@checking", message);
                // This is stored after processAnnounce has already called finish. finish does not
                // end this method, so the write still happens.
                AppPreferences.setMessageCheck(message);
            } else if (StringUtil.containsText(message, "@streaming")) {
                showAnnouncement("@streaming", message);
            } else {
                // No known tag: nothing to show, so the screen ends and onDestroy stops the sound.
                finish();
            }
        }
    }

    private String getLastAnnounce(){
        return PrefUtils.getString("LAST_ANNOUNCE");
    }

    /**
     * An empty time counts as not recent. Otherwise the time is taken as milliseconds and compared
     * with now: a gap of 299999 gives true, and 300000 gives false.
     */
    private boolean isRecentAnnounce(String announceTime) {
        if (announceTime.isEmpty()) {
            log("setAnnouncement: isAnnounceTime is empty!");
        } else {
            long timeDiff = TimeUtils.currentTimeMillis() - Long.parseLong(announceTime);
            log("setAnnouncement: isAnnounceTime is " + timeDiff);
            log("setAnnouncement: isAnnounceTime " + (timeDiff < 300000));
            return timeDiff < 300000;
        }
        return false;
    }

    private void saveLastAnnounce(String time) {
        PrefUtils.putString("LAST_ANNOUNCE", time);
    }

    /**
     * Starts the vibration, the volume ramp and a looping sound. All three keep going until
     * stopSound.
     */
    private void playSound() {
        log("setAnnouncement: loadSound");
        setVibration(true);
        loadAudio();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player = MediaPlayer.create(getApplicationContext(), R.raw.notification_sound);
        player.setLooping(true);
        player.start();
    }

    private void setVolume(AudioManager audioManager, float volume) {
        // The level is truncated toward zero. With maxVolume 15, a step of 0.6 gives 9, and 0.75
        // gives 11.25, which becomes 11.
        currentVolume = (int) (maxVolume * volume);
        log("setAnnouncement: loadAudio " + volume + " | MAX:" + maxVolume + " | FINAL:" + currentVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    /**
     * The music stream starts at half volume and rises to 60% at 3 s, 75% at 12 s, 90% at 32 s and
     * full at 60 s. Each step is posted on handler so stopSound can cancel the rest.
     */
    private void loadAudio() {
        log("setAnnouncement: loadAudio");
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolume(am, 0.5f);
        handler.postDelayed(() -> setVolume(am, 0.6f), 3000);
        handler.postDelayed(() -> setVolume(am, 0.75f), 12000);
        handler.postDelayed(() -> setVolume(am, 0.9f), 32000);
        handler.postDelayed(() -> {
            setVolume(am, 1);
        }, 60000);
    }

    private void setVibration(boolean state) {
        if (state) {
            // The pattern waits 0 ms, vibrates 1000 ms and pauses 1500 ms. Repeat index 0 loops it
            // until cancel is called.
            long[] pattern = {0, 1000, 1500};
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(pattern, 0);
            }
        } else {
            vibrator.cancel();
        }
    }

    private void showAnnouncement(String code, String message) {
        log("setAnnouncement: setDialog is " + code);
        switch (code) {
            case "@all":
                showAnnouncementDialog(getString(R.string.app_name), message.replace("@all ", ""), "@all");
                break;
            case "@guide":
                showAnnouncementDialog(getString(R.string.announce_dialog_title), getString(R.string.announce_dialog_template), "@guide");
                break;
            case "@location":
                processAnnounce("@location");
                break;
            case "@checking":
                processAnnounce("@checking");
                break;
            case "@streaming":
                showAnnouncementDialog(getString(R.string.announce_dialog_streaming_title), getString(R.string.announce_dialog_streaming_template), "@streaming");
                break;
        }
    }

    private void processAnnounce(String code) {
        log("setAnnouncement: onProcess " + code);
        cancelNotification();
        stopSound();
        switch (code) {
            case "@all":
                openActivity(ContentCategoryActivity.class, "START_ANNOUNCE");
                saveLastAnnounce("");
                break;
            case "@guide":
                openActivity(ContentCategoryActivity.class, "START_GUIDE");
                saveLastAnnounce("");
                break;
            case "@location":
                openActivity(ContentCategoryActivity.class, "START_LOCATION");
                break;
            case "@checking":
                openActivity(ContentCategoryActivity.class, "START_CHECKING");
                break;
            case "@streaming":
                openActivity(ContentCategoryActivity.class, "START_STREAMING");
                break;
            case "@end":
                openActivity(ContentCategoryActivity.class, "START_END");
                saveLastAnnounce("");
                break;
        }
        finish();
    }

    /**
     * The fragment is added by tag with no container. Because it is non-cancelable, only its
     * listener buttons close it.
     */
    private void showFragment(String title, String text, AnnouncementDialogFragment.AnnouncementDialogListener listener) {
        AnnouncementDialogFragment fragment = AnnouncementDialogFragment.newInstance(title, text);
        fragment.setListener(listener);
        fragment.setCancelable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragment, "DIALOG");
        transaction.commit();
    }

    private void showAnnouncementDialog(String title, String message, String code) {
        showFragment(title, message, new AnnouncementDialogFragment.AnnouncementDialogListener() {
            @Override
            public void onNow() {
                processAnnounce(code);
            }
            @Override
            public void onLater() {
                processAnnounce("@end");
            }
        });
        showNotification(title, message);
    }

    /**
     * The player is reset only while playing, but it is always released and set to null, so a
     * second call skips it. Passing null removes every pending volume step.
     */
    private void stopSound() {
        log("setAnnouncement: stopSound");
        setVibration(false);
        if (player != null) {
            if (player.isPlaying()) {
                player.reset();
            }
            player.release();
            player = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public static void acquireWakeLock(Context appContext) {
        final PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        @SuppressWarnings("deprecation")
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "safar-e:wake");
        wl.acquire(10 * 60 * 1000L /*10 minutes*/);
        wl.release();
    }

}
