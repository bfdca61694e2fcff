// Stand-in for Applozic's ApplozicClient settings (not served): the settings change nothing here.
package com.applozic.mobicomkit;

import android.content.Context;

public class ApplozicClient {
    private static final ApplozicClient instance = new ApplozicClient();

    public static ApplozicClient getInstance(Context context) {
        return instance;
    }

    /**
     * The flag is dropped, unlike Applozic, which stores it in its settings.
     */
    public ApplozicClient setContextBasedChat(boolean enable) {
        return this;
    }

    public ApplozicClient setHandleDial(boolean enable) {
        return this;
    }
}
