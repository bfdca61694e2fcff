// Stand-in for Applozic's UserLoginTask (not served): registers the user with the in-memory ChatServer and
// logs them in; the result arrives on the main looper after execute().
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;

public class UserLoginTask {
    private final User user;
    private final TaskListener listener;
    private final Context context;

    public UserLoginTask(User user, TaskListener listener, Context context) {
        this.user = user;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Any non-empty user id logs in with no password check, unlike Applozic, whose server may
     * refuse it.
     */
    public void execute(Void... params) {
        ChatServer.post(() -> {
            String userId = user.getUserId();
            if (userId == null || userId.isEmpty()) {
                listener.onFailure(new RegistrationResponse("INVALID_USERID", null), new IllegalArgumentException("Empty userId"));
                return;
            }
            RegistrationResponse response = new RegistrationResponse(ChatServer.hasUser(userId) ? "UPDATED" : "REGISTERED", user.getRoleType());
            ChatServer.register(user);
            MobiComUserPreference.getInstance(context).setUserId(userId);
            listener.onSuccess(response, context);
        });
    }

    public interface TaskListener {
        void onSuccess(RegistrationResponse registrationResponse, Context context);

        void onFailure(RegistrationResponse registrationResponse, Exception exception);
    }
}
