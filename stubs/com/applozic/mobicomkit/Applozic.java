// Stand-in for Applozic's com.applozic.mobicomkit.Applozic (not served): logout forgets the logged-in user.
package com.applozic.mobicomkit;

import android.content.Context;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.listners.AlLogoutHandler;

public class Applozic {
    private static final Applozic instance = new Applozic();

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

    public static void logoutUser(Context context, AlLogoutHandler handler) {
        ChatServer.post(() -> {
            MobiComUserPreference.getInstance(context).setUserId(null);
            handler.onSuccess(context);
        });
    }

    public static void disconnectPublish(Context context) {
    }
}
