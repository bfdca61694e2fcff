// Stand-in for Applozic's AlChannelCreateAsyncTask (not served): the logged-in user creates a channel on the
// in-memory ChatServer; fails when that user is unknown or the client group id is taken. Result on the main looper.
package com.applozic.mobicomkit.uiwidgets.async;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.people.ChannelInfo;
import com.applozic.mobicomkit.feed.ChannelFeedApiResponse;
import com.applozic.mobicommons.people.channel.Channel;

public class AlChannelCreateAsyncTask {
    private final Context context;
    private final ChannelInfo channelInfo;
    private final TaskListenerInterface listener;

    public AlChannelCreateAsyncTask(Context context, ChannelInfo channelInfo, TaskListenerInterface listener) {
        this.context = context;
        this.channelInfo = channelInfo;
        this.listener = listener;
    }

    public void execute(Void... params) {
        ChatServer.post(() -> {
            Channel channel = ChatServer.createChannel(channelInfo, MobiComUserPreference.getInstance(context).getUserId());
            if (channel != null) listener.onSuccess(channel, context);
            else listener.onFailure(new ChannelFeedApiResponse("error", "Unknown user or client group id taken: " + channelInfo.getClientGroupId()), context);
        });
    }

    public interface TaskListenerInterface {
        void onSuccess(Channel channel, Context context);

        void onFailure(ChannelFeedApiResponse channelFeedApiResponse, Context context);
    }
}
