// Stand-in for Applozic's ApplozicConversation (not served): lists a channel's messages from the in-memory
// ChatServer, newest last, on the main looper; a failure hands over no list, only the error, as Applozic does.
package com.applozic.mobicomkit.api.conversation;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.exception.ApplozicException;
import com.applozic.mobicomkit.listners.MessageListHandler;

import java.util.List;

public class ApplozicConversation {

    /** startTime is the caller's "now": every stored message is older, so all are returned. */
    public static void getMessageListForChannel(Context context, Integer channelKey, Long startTime, MessageListHandler handler) {
        ChatServer.post(() -> {
            List<Message> messages = ChatServer.getMessages(channelKey);
            if (messages == null)
                handler.onResult(null, new ApplozicException("Channel not found: " + channelKey));
            else handler.onResult(messages, null);
        });
    }
}
