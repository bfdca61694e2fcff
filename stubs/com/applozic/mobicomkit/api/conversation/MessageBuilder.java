// Stand-in for Applozic's MessageBuilder (not served): send() stores the message in its channel on the
// in-memory ChatServer, sent by the logged-in user.
package com.applozic.mobicomkit.api.conversation;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;

public class MessageBuilder {
    private final Context context;
    private String message;
    private Integer groupId;

    public MessageBuilder(Context context) {
        this.context = context;
    }

    public MessageBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageBuilder setGroupId(Integer groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Stored at once and silently dropped for an unknown channel; Applozic sends through its
     * server.
     */
    public void send() {
        ChatServer.addMessage(groupId, MobiComUserPreference.getInstance(context).getUserId(), message);
    }
}
