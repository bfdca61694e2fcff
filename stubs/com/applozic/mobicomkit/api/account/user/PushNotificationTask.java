// Stand-in for Applozic's PushNotificationTask (not served): the registration succeeds.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;

public class PushNotificationTask {
    private final TaskListener listener;

    public PushNotificationTask(String pushNotificationId, TaskListener listener, Context context) {
        this.listener = listener;
    }

    /**
     * Always succeeds and ignores the push id, unlike Applozic, which sends the token to its
     * server.
     */
    public void execute(Void... params) {
        ChatServer.post(() -> listener.onSuccess(new RegistrationResponse("PUSH_REGISTERED", null)));
    }

    public interface TaskListener {
        void onSuccess(RegistrationResponse registrationResponse);

        void onFailure(RegistrationResponse registrationResponse, Exception exception);
    }
}
