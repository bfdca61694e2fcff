package com.dalbetec.e.service.startup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dalbetec.e.R;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Started by the Application: sets up the notification channel the screens post to (named after
 * the app) and holds the RTM messages received per peer.
 */
public class AppInitializer {

    private final Context context;
    private final Map<String, List<RtmMessage>> messages = new HashMap<>();

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.app_name);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(name, name, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** The peer's messages, oldest first; the list is kept, so received messages are added to it. */
    public List<RtmMessage> getMessages(String peerId) {
        List<RtmMessage> list = messages.get(peerId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(peerId, list);
        }
        return list;
    }
}
