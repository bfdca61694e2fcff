// Stand-in for Applozic's ApplozicChannelAddMemberTask (not served): adds a user to a channel on the in-memory
// ChatServer; fails when the channel or user is unknown. Result on the main looper.
package com.applozic.mobicomkit.uiwidgets.async;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;

public class ApplozicChannelAddMemberTask {
    private final Context context;
    private final Integer channelKey;
    private final String userId;
    private final ChannelAddMemberListener listener;

    public ApplozicChannelAddMemberTask(Context context, Integer channelKey, String userId, ChannelAddMemberListener listener) {
        this.context = context;
        this.channelKey = channelKey;
        this.userId = userId;
        this.listener = listener;
    }

    public void execute(Void... params) {
        ChatServer.post(() -> {
            if (ChatServer.addMember(channelKey, userId)) listener.onSuccess("success", context);
            else listener.onFailure("error", new Exception("Unknown channel " + channelKey + " or user " + userId), context);
        });
    }

    public interface ChannelAddMemberListener {
        void onSuccess(String response, Context context);

        void onFailure(String response, Exception e, Context context);
    }
}
