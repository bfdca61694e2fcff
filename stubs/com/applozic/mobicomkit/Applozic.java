// Stand-in for Applozic's com.applozic.mobicomkit.Applozic (not served): logout forgets the logged-in user; a UI
// listener gets the logged-in user's incoming channel messages.
package com.applozic.mobicomkit;

import android.content.Context;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.listners.AlLogoutHandler;
import com.applozic.mobicomkit.listners.ApplozicUIListener;

public class Applozic {
    private static final Applozic instance = new Applozic();

    /**
     * The application key is ignored, unlike Applozic, which stores it for its server calls.
     */
    public static Applozic init(Context context, String applicationKey) {
        return instance;
    }

    public static Applozic getInstance(Context context) {
        return instance;
    }

    /** No push service exists here, so no device token was ever registered. */
    public String getDeviceRegistrationId() {
        return null;
    }

    /** Replaces the logged-in user's listener; ChatServer hands it the messages others send to that user's channels. */
    public void registerUIListener(ApplozicUIListener listener) {
        ChatServer.listen(MobiComUserPreference.getInstance(null).getUserId(), listener);
    }

    public static void logoutUser(Context context, AlLogoutHandler handler) {
        ChatServer.post(() -> {
            MobiComUserPreference.getInstance(context).setUserId(null);
            handler.onSuccess(context);
        });
    }

    /**
     * Does nothing here, unlike Applozic, which closes its live message connection.
     */
    public static void disconnectPublish(Context context) {
    }
}
