// Stand-in for Applozic's MessageListHandler (not served).
package com.applozic.mobicomkit.listners;

import com.applozic.mobicomkit.api.conversation.Message;
import com.applozic.mobicomkit.exception.ApplozicException;

import java.util.List;

public interface MessageListHandler {
    void onResult(List<Message> messageList, ApplozicException e);
}
