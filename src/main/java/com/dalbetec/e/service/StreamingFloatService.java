/*
 * Service that draws a small launcher-icon button over other apps. Each start command may update
 * which live screen to go back to (streaming_or_guide), and when activity_background is true it
 * adds the overlay once. A tap opens the role's home activity with extras that lead back to that
 * screen and then stops the service, and onDestroy removes the button.
 */
package com.dalbetec.e.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.profile.ProfileActivity;

/**
 * Floating button shown while a follower has left a live broadcast or guide; a tap returns there.
 */
public class StreamingFloatService extends Service {

    private WindowManager windowManager;
    private ImageView floatView;
    /**
     * Used when no streaming_or_guide extra has arrived; a later extra replaces it, so the last
     * value sent wins.
     */
    private String streamingOrGuide = "START_STREAMING";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("streaming_or_guide") != null) {
            streamingOrGuide = intent.getStringExtra("streaming_or_guide");
        }
        // The floatView == null check keeps repeated starts from stacking a second button; a
        // failed add also leaves it null, so a later start tries again.
        if (intent != null && intent.getBooleanExtra("activity_background", false) && floatView == null) {
            showFloatView();
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated, so the button
        // does not come back by itself.
        return START_NOT_STICKY;
    }

    private void showFloatView() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = new ImageView(this);
        floatView.setImageResource(R.drawable.ic_launcher_small);
        floatView.setOnClickListener(v -> openLiveScreen());
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is only for
        // older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key input go to the app underneath instead of to the button.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // With TOP|START gravity, y shifts the button 200 pixels down from the top edge.
        params.y = 200;
        try {
            windowManager.addView(floatView, params);
        } catch (RuntimeException e) {
            // No overlay permission: the service keeps running without the button.
            floatView = null;
        }
    }

    /**
     * The home screen of the role (portal for leads and mutawwif, profile otherwise) reads these
     * extras and reopens the live screen.
     */
    private void openLiveScreen() {
        Class<?> home = AppPreferences.isRoleTwoOrNine() || AppPreferences.isRoleThree() ? PortalActivity.class : ProfileActivity.class;
        Intent intent = new Intent(this, home);
        // Needed because the activity is started from a Service context, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("START_STREAMING_SERVICE", "START_STREAMING_SERVICE");
        intent.putExtra("STREAMING_GUIDE_SERVICE", streamingOrGuide);
        startActivity(intent);
        // Stopping here triggers onDestroy, which removes the overlay.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Skips removal when no view was added, for example when it was never shown or when
        // addView failed.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }
}
