// Stand-in for Applozic's AlGroupInformationAsyncTask (not served): looks a channel up by client group id on
// the in-memory ChatServer; fails when there is none. Result on the main looper.
package com.applozic.mobicomkit.uiwidgets.async;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicommons.people.channel.Channel;

public class AlGroupInformationAsyncTask {
    private final Context context;
    private final String clientGroupId;
    private final GroupMemberListener listener;

    public AlGroupInformationAsyncTask(Context context, String clientGroupId, GroupMemberListener listener) {
        this.context = context;
        this.clientGroupId = clientGroupId;
        this.listener = listener;
    }

    public void execute(Void... params) {
        ChatServer.post(() -> {
            Channel channel = ChatServer.findChannel(clientGroupId);
            if (channel != null) listener.onSuccess(channel, context);
            else listener.onFailure(null, new Exception("Channel not found: " + clientGroupId), context);
        });
    }

    public interface GroupMemberListener {
        void onSuccess(Channel channel, Context context);

        void onFailure(Channel channel, Exception e, Context context);
    }
}
