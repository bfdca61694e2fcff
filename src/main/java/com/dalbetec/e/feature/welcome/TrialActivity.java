/*
 * Screen shown at the end of a trial, with contact actions and a logout. When a profile message
 * and a non-empty unique code exist, logout posts an OFFLINE status, leaves the stored group
 * channel and logs out of the Applozic chat SDK. Only Applozic's success then clears the session
 * and restarts from SplashActivity. In every other case the session is cleared at once. The
 * support email rules match the contact screen's.
 */
package com.dalbetec.e.feature.welcome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.group.data.GroupFirebaseRepository;
import app.group.data.GroupLeavePresenter;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.listners.AlLogoutHandler;
import com.google.firebase.firestore.DocumentSnapshot;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.network.firebase.FirebaseCallback;

import app.common.util.DelayedTaskRunner;
import lib.app.core.base.util.StringUtil;

public class TrialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial);
        setTitle(R.string.finish_trial_title);
        enableBackButton(true);
    }

    /**
     * Click handler dispatched on the view id; any id not listed does nothing.
     */
    public void sendContact(View view) {
        switch (view.getId()) {
            case R.id.finish_trial_logout:
                logout();
                break;
            case R.id.finish_trial_call:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:+62215550100"));
                startActivity(callIntent);
                break;
            case R.id.finish_trial_web:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://lumora.example/"));
                startActivity(browserIntent);
                break;
            case R.id.finish_trial_whatsapp:
                Uri uri = Uri.parse("https://wa.me/62215550101");
                Intent wa = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(wa);
                break;
            case R.id.finish_trial_email:
                sendSupportEmail();
                break;
        }
    }

    public void logout() {
        setLoading(false);
        if (AppPreferences.getProfileMessage() != null) {
            // Null and empty unique codes are handled alike: no group or chat session is closed,
            // and the local session is cleared at once.
            if (AppPreferences.getUniqueCode() == null) {
                logoutAndRestart();
            } else if (AppPreferences.getUniqueCode().isEmpty()) {
                logoutAndRestart();
            } else {
                sendUserData("OFFLINE");
                // The status write and the group leave are not awaited; only the Applozic result
                // decides whether the restart happens.
                new GroupLeavePresenter().leaveGroup(getApplicationContext(), AppPreferences.getDataChannelId());
                Applozic.logoutUser(getApplicationContext(), new AlLogoutHandler() {
                    @Override
                    public void onSuccess(Context context) {
                        log("onSuccess onSuccess");
                        Applozic.disconnectPublish(getApplicationContext());
                        logoutAndRestart();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        log("onSuccess onFailure");
                        // On failure the session is kept and the user stays on this screen with an
                        // error dialog, so logout can be tried again.
                        showErrorDialog(getString(R.string.finish_trial_failed_logout));
                    }
                });
            }
        } else {
            logoutAndRestart();
        }
    }

    /**
     * Clears the stored session and sets the tutorial flag, so the next start to a home screen
     * goes through the tutorial. The restart waits two seconds while the toast is showing, then
     * reopens SplashActivity and closes this screen.
     */
    public void logoutAndRestart() {
        AppPreferences.clearSession();
        AppPreferences.setTutorial(true);
        showToast(getString(R.string.finish_trial_success_logout));
        DelayedTaskRunner.schedule(2000L, () -> {
            setLoading(false);
            openActivity(SplashActivity.class);
            finish();
        });
    }

    public void sendSupportEmail() {
        if (StringUtil.isEqual(getLoginState(), "9")) {
            sendEmail("support@lumora.example", "[" + AppPreferences.getUniqueCode() + "] TRIAL" +
                    " | " + AppPreferences.getUserName() + " " + AppPreferences.getLastName() + "(" + AppPreferences.getUserId() + ")");
        } else if (AppPreferences.getUniqueCode() != null && !AppPreferences.getUniqueCode().isEmpty()) {
            sendEmail("support@lumora.example", "[" + AppPreferences.getUniqueCode() + "] Feedback | (" + AppPreferences.getUserId() + ")");
        } else {
            sendEmail("support@lumora.example", "[" + getString(R.string.app_name) + "] Feedback | (" + AppPreferences.getUserId() + ")");
        }
    }

    /**
     * Writes the user's status with a fixed battery level of 100 and the two role flags. It does
     * nothing without a profile message or with an empty unique code. Success and failure are only
     * logged.
     */
    public void sendUserData(String action) {
        if (AppPreferences.getProfileMessage() != null && !AppPreferences.getUniqueCode().isEmpty()) {
            log("sendUserData | onInitiated");
            log("sendUserData | Last Action " + action);
            log("sendUserData | Battery Level 100");
            new GroupFirebaseRepository().saveUserStatus(AppPreferences.getUserId(), AppPreferences.getUserName(), AppPreferences.getUniqueCode(), action, 100,
                    AppPreferences.isRoleTwoOrNine(), AppPreferences.isRoleThree(), new FirebaseCallback() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            log("sendUserData | onSuccess " + action);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            log("sendUserData | onFailure");
                        }
                    });
        }
    }
}
