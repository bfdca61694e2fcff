// Stand-in for Applozic's ApplozicUIListener (not served): incoming messages of the logged-in user's channels.
package com.applozic.mobicomkit.listners;

import com.applozic.mobicomkit.api.conversation.Message;

public interface ApplozicUIListener {
    /**
     * Only this callback exists here; Applozic's interface declares many more.
     */
    void onMessageReceived(Message message);
}
