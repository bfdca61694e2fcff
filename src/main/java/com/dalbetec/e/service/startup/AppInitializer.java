/*
 * Keeps the application context and, when start is called, registers one high-importance
 * notification channel whose id and name are both the app-name string.
 */
package com.dalbetec.e.service.startup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dalbetec.e.R;

import io.agora.rtm.RtmMessage;

import java.util.Collections;
import java.util.List;

/**
 * Started by the Application: sets up the notification channel the screens post to (named after
 * the app).
 */
public class AppInitializer {

    private final Context context;

    public AppInitializer(Context context) {
        // Prefers the application context so that a passed Activity is not held, and falls back to
        // the given context if that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start() {
        // Notification channels exist only from API 26, so older versions need nothing here.
        // Creating a channel whose id already exists does not add a second one, so start can
        // safely run more than once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.app_name);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(name, name, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** The peer's RTM messages: none, as nothing here receives any. */
    public List<RtmMessage> getMessages(String peerId) {
        return Collections.emptyList();
    }
}
