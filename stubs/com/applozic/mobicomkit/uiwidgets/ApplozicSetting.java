// Stand-in for Applozic's ApplozicSetting (not served): the activity callbacks change nothing here.
package com.applozic.mobicomkit.uiwidgets;

import android.content.Context;

import java.util.Map;

public class ApplozicSetting {
    private static final ApplozicSetting instance = new ApplozicSetting();

    public static ApplozicSetting getInstance(Context context) {
        return instance;
    }

    /**
     * The callbacks are dropped, unlike Applozic, which stores them.
     */
    public ApplozicSetting setActivityCallbacks(Map<RequestCode, String> activityCallbacks) {
        return this;
    }

    public enum RequestCode {
        USER_LOOUT
    }
}
