// Stand-in for Applozic's ApplozicClient settings (not served): each setting is recorded.
package com.applozic.mobicomkit;

import android.content.Context;

public class ApplozicClient {
    private static final ApplozicClient instance = new ApplozicClient();

    public static ApplozicClient getInstance(Context context) {
        return instance;
    }

    public ApplozicClient setContextBasedChat(boolean enable) {
        ChatServer.record("contextBasedChat " + enable);
        return this;
    }

    public ApplozicClient setHandleDial(boolean enable) {
        ChatServer.record("handleDial " + enable);
        return this;
    }
}
