// Stand-in for Applozic's ApplozicSetting (not served): the activity callbacks are recorded.
package com.applozic.mobicomkit.uiwidgets;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;

import java.util.Map;

public class ApplozicSetting {
    private static final ApplozicSetting instance = new ApplozicSetting();

    public static ApplozicSetting getInstance(Context context) {
        return instance;
    }

    public ApplozicSetting setActivityCallbacks(Map<RequestCode, String> activityCallbacks) {
        ChatServer.record("activityCallbacks " + activityCallbacks);
        return this;
    }

    public enum RequestCode {
        USER_LOOUT
    }
}
