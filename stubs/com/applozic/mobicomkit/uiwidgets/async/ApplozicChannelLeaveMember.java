// Stand-in for Applozic's ApplozicChannelLeaveMember (not served): removes a user from a channel on the
// in-memory ChatServer; fails when the channel is unknown or the user is not in it. Result on the main looper.
package com.applozic.mobicomkit.uiwidgets.async;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;

public class ApplozicChannelLeaveMember {
    private final Context context;
    private final Integer channelKey;
    private final String userId;
    private final ChannelLeaveMemberListener listener;

    public ApplozicChannelLeaveMember(Context context, Integer channelKey, String userId, ChannelLeaveMemberListener listener) {
        this.context = context;
        this.channelKey = channelKey;
        this.userId = userId;
        this.listener = listener;
    }

    public void execute(Void... params) {
        ChatServer.post(() -> {
            if (ChatServer.removeMember(channelKey, userId)) listener.onSuccess("success", context);
            else listener.onFailure("error", new Exception("User " + userId + " is not in channel " + channelKey), context);
        });
    }

    public interface ChannelLeaveMemberListener {
        void onSuccess(String response, Context context);

        void onFailure(String response, Exception e, Context context);
    }
}
