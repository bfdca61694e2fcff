/*
 * Runs the access-code step of onboarding: it fills the screen from values kept in AppPreferences,
 * takes the access code (or the choice to go without one) through confirm dialogs, and signs in
 * with the server. Every request goes through sendAuth, which picks one of three login calls from
 * the broadcaster flag, the accessCode field and the avatar URL. Every success lands in
 * handleAuthResponse. That handler stores the response, user type and token, closes this screen
 * and opens the next one by user type and configured role. The fields sendAuth sends are filled in
 * loadSavedData during onCreate, so they are set before any request can start.
 */
package com.dalbetec.e.feature.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lib.app.core.base.util.StringUtil;
import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.schedule.ScheduleActivity;
import com.dalbetec.e.model.rest.auth.Auth;
import com.dalbetec.e.model.rest.auth.AuthFailed;
import com.dalbetec.e.model.rest.auth.AuthSuccess;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import io.github.fentonmartin.aappz.permission.PermissionCallback;

/**
 * Access code step: reads the access code (or none) and authenticates with the server.
 */
public class AccountTravelActivity extends BaseActivity {

    /**
     * Request code sent with the overlay-permission settings intent opened by
     * setRequestPermission.
     */
    private static final int REQUEST_CODE_OVERLAY_PERMISSION = 2084;

    private static final String LOG_BROADCAST = "accountStep: authLogin onBroadcast";
    private static final String LOG_START = "accountStep: authLogin onInitiated";

    EditText accessCodeEdit;
    Button nextButton;
    TextView titleView;
    TextView greetView, bodyView;
    Button otherButton;

    /**
     * User details copied from AppPreferences in loadSavedData and sent with every login request;
     * userName stays null when the stored name is empty.
     */
    String userName;
    String userEmail, userPhone, userId;
    /**
     * accessCode is reset to an empty string on load and is only set from the text field in
     * submitAccessCode, so until then sendAuth takes its no-code branch; role comes from
     * getLoginState.
     */
    String accessCode, role;
    String userAvatarUrl;

    /**
     * One client, created in onCreate and reused by every sendAuth call.
     */
    RetrofitRemoteApi authRemoteService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_step);

        setupView();

        // Shows the policy and terms links, whose taps didTapButton handles through the
        // profile_policy and profile_terms ids.
        findViewById(R.id.terms_layout).setVisibility(View.VISIBLE);

        accessCodeEdit = findViewById(R.id.account_step_code_edit);
        titleView      = findViewById(R.id.account_step_title);
        greetView      = findViewById(R.id.account_step_greet_text);
        bodyView       = findViewById(R.id.account_step_text);
        nextButton     = findViewById(R.id.account_step_next_button);
        otherButton    = findViewById(R.id.account_step_other_button);

        // The client must exist before loadSavedData, because login state "9" makes loadSavedData
        // call sendAuth straight away.
        authRemoteService = new RetrofitRemoteApi();

        loadSavedData();

        logEvent("ACTION", "APP_ACCESS");
    }

    /**
     * Opens the overlay permission settings screen.
     */
    private void setRequestPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_OVERLAY_PERMISSION);
    }

    /**
     * Sets the default access-step texts, then overrides them for broadcasters. It copies the
     * stored user details into fields and, for login state "9", signs in at once without waiting
     * for a tap.
     */
    private void loadSavedData() {
        nextButton.setText(R.string.step_access_next);
        otherButton.setText(R.string.step_access_not_have);
        titleView.setText(R.string.step_access_title);
        bodyView.setText(R.string.step_access_text);
        accessCodeEdit.setVisibility(View.VISIBLE);
        otherButton.setVisibility(View.GONE);

        // The greeting line is only shown when a non-empty name is stored.
        if (!AppPreferences.getUserName().isEmpty()) {
            userName = AppPreferences.getUserName();
            greetView.setVisibility(View.VISIBLE);
            greetView.setText(getString(R.string.step_access_greet) + " " + userName);
        }

        // Broadcasters (isRoleFour) get their own title and text and no code field; the other
        // button is hidden in every case.
        if (AppPreferences.isRoleFour()) {
            // Broadcaster: skip manual code input
            titleView.setText(R.string.step_access_broadcast_title);
            bodyView.setText(R.string.step_access_broadcast_text);
            otherButton.setVisibility(View.GONE);
            accessCodeEdit.setVisibility(View.GONE);
        }

        userId    = AppPreferences.getUserId();
        userPhone = AppPreferences.getUserPhone();
        userEmail = AppPreferences.getUserEmail();

        // A missing photo becomes an empty string, which sendAuth reads as no avatar, so it uses
        // authLoginWithSix rather than authLoginWithSeven.
        if (AppPreferences.getUserPhoto() != null) {
            userAvatarUrl = AppPreferences.getUserPhoto();
        } else {
            userAvatarUrl = "";
        }

        log("accountStep: loadData " + userName + "(" + userEmail + ") | " + userAvatarUrl);

        // Refills only the text field with the last stored code; the accessCode field is not
        // touched by this.
        if (!AppPreferences.getUserAccess().isEmpty()) {
            accessCodeEdit.setText(AppPreferences.getUserAccess());
        }

        // accessCode is cleared after the field is refilled, so the immediate role-9 sign-in below
        // always takes sendAuth's no-code branch.
        role       = getLoginState();
        accessCode = "";

        if (StringUtil.isEqual(role, "9")) {
            sendAuth();
        }
    }

    /**
     * Called only from the policy dialog in didTapButton. Broadcasters sign in with the stored
     * code cleared; others have the trimmed field text stored and checked before sending.
     */
    private void submitAccessCode() {
        log(LOG_START);

        if (AppPreferences.isRoleFour()) {
            // Broadcaster: no access code needed
            log(LOG_BROADCAST);
            AppPreferences.setUserAccess("");
            sendAuth();
        } else {
            // The trimmed code is stored before it is checked, so a rejected value stays in
            // AppPreferences even though the field is cleared.
            accessCode = accessCodeEdit.getText().toString().trim();
            AppPreferences.setUserAccess(accessCode);

            // Codes are read as integers and must be at least 1000: "0999" parses to 999 and is
            // rejected with the field cleared, while "1234" goes on to sendAuth.
            if (Integer.valueOf(accessCode) < 1000) {
                showToast(getString(R.string.step_access_code_min_1000));
                accessCodeEdit.setText("");
            } else if (accessCode.isEmpty()) {
                // No access code -> show "don't have" dialog
                showConfirmDialog(
                        getString(R.string.step_access_dialog_other),
                        getString(R.string.step_access_dialog_other_button),
                        dialog -> {
                            AppPreferences.setUserAccess("");
                            sendAuth();
                            dialog.dismiss();
                        });
            } else {
                // Has access code -> attempt auth
                log("accountStep: authLogin getAccessCode " + accessCode);
                sendAuth();
            }
        }
    }

    /**
     * Shows the auth failure message.
     */
    private void showAuthFailed() {
        showToast(getString(R.string.step_access_process_auth_failed));
    }

    /**
     * Core auth sender.
     * Selects the request by broadcaster role, access code and avatar URL.
     *
     * On success the response is passed to handleAuthResponse().
     */
    private void sendAuth() {
        log("accountStep: sendAuth " + role);
        // Loading is shown here and every callback path clears it, directly on failure or through
        // handleAuthResponse on success.
        showLoading();

        // isRoleFour is checked first, so a broadcaster uses authLogin, which carries no access
        // code, even when accessCode is non-empty.
        if (AppPreferences.isRoleFour() || accessCode.isEmpty()) {
            // Broadcaster or no code -> request without access code
            authRemoteService.authLogin(
                    userId,
                    userName,
                    userPhone,
                    userEmail,
                    role,
                    new RetrofitServerCallback() {
                        // Both failure callbacks show a toast, log, clear loading and call
                        // showAuthFailed; the screen stays open so the user can try again.
                        @Override
                        public void onFailed(String response) {
                            showToast(getString(R.string.step_access_process_auth_failed));
                            log("accountStep: authLogin onFailed " + response);
                            setLoading(false);
                            showAuthFailed();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            showToast(getString(R.string.step_access_process_auth_failed));
                            log("accountStep: authLogin onFailure " + throwable.getMessage());
                            setLoading(false);
                            showAuthFailed();
                        }

                        @Override
                        public void onSuccess(String response) {
                            log("accountStep: authLogin onSuccess broadcast without avatar");
                            handleAuthResponse(response);
                        }
                    });

        } else if (userAvatarUrl != null && !userAvatarUrl.isEmpty()) {
            // Has avatar -> request with avatar URL
            authRemoteService.authLoginWithSeven(
                    userId,
                    userName,
                    userPhone,
                    userEmail,
                    userAvatarUrl,
                    accessCode,
                    role,
                    new RetrofitServerCallback() {
                        @Override
                        public void onFailed(String response) {
                            showToast(getString(R.string.step_access_process_auth_failed));
                            log("accountStep: authLogin onFailed " + response);
                            setLoading(false);
                            showAuthFailed();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            showToast(getString(R.string.step_access_process_auth_failed));
                            log("accountStep: authLogin onFailure " + throwable.getMessage());
                            setLoading(false);
                            showAuthFailed();
                        }

                        @Override
                        public void onSuccess(String response) {
                            log("accountStep: authLogin onSuccess with avatar");
                            handleAuthResponse(response);
                        }
                    });

        } else {
            // No avatar -> request without avatar URL
            authRemoteService.authLoginWithSix(
                    userId,
                    userName,
                    userPhone,
                    userEmail,
                    accessCode,
                    role,
                    new RetrofitServerCallback() {
                        @Override
                        public void onFailed(String response) {
                            showToast(getString(R.string.step_access_process_auth_failed));
                            log("accountStep: authLogin onFailed " + response);
                            setLoading(false);
                            showAuthFailed();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            showToast(getString(R.string.step_access_process_auth_failed));
                            log("accountStep: authLogin onFailure " + throwable.getMessage());
                            setLoading(false);
                            showAuthFailed();
                        }

                        @Override
                        public void onSuccess(String response) {
                            log("accountStep: authLogin onSuccess without avatar");
                            handleAuthResponse(response);
                        }
                    });
        }
    }

    /**
     * Shared success handler.
     * Parses auth response, saves type/token and routes by user type and role.
     */
    private void handleAuthResponse(String response) {
        log("accountStep: authLogin onSuccess " + response);
        // Loading is cleared before parsing, so both the accepted and the rejected path leave the
        // screen usable.
        setLoading(false);
        Gson gson = new Gson();
        // The body is parsed first as Auth only to read the success flag, then parsed again as
        // AuthSuccess or AuthFailed for that branch's fields.
        Auth auth = gson.fromJson(response, Auth.class);

        if (auth.getSuccess()) {
            AuthSuccess message = gson.fromJson(response, AuthSuccess.class);
            log("accountStep: authLogin getType " + message.getMessage().getType());
            log("accountStep: authLogin getToken [hidden]");

            // The raw response, type and token are stored before navigation;
            // AccountValidationActivity later reads the token to load the profile.
            AppPreferences.setAuthResponse(response);
            AppPreferences.setUserType(message.getMessage().getType());
            AppPreferences.setUserToken(message.getMessage().getToken());

            // finish() only marks this screen to close, so the openActivity call below still runs,
            // and back from the next screen does not return here.
            finish();

            // Travel users go to validation, others are routed by role
            if (StringUtil.isEqual(AppPreferences.getUserType(), "travel")) {
                openActivity(AccountValidationActivity.class);
            } else {
                // Routing uses the configured role from AppPreferences, not the role field sent
                // with the request; a value other than 1, 2, 3, 4 or 9 opens no screen, leaving
                // only the finish above.
                switch (AppPreferences.getConfigRole()) {
                    case "1":
                        // Group member -> straight to content
                        openActivity(ContentCategoryActivity.class);
                        break;
                    case "2":
                    case "3":
                    case "9":
                        // Roles 2, 3 and 9 -> group setup
                        openActivity(LeadGroupActivity.class);
                        break;
                    case "4":
                        openActivity(ScheduleActivity.class);
                        break;
                }
            }

        } else {
            // On a rejected login the server's message is shown and the screen stays open.
            showMessage(gson.fromJson(response, AuthFailed.class).getMessage());
        }
    }

    /**
     * "I don't have an access code" flow: confirms, shows the policy dialog, then sends auth.
     */
    private void showNoAccessCodeDialog() {
        // The first dialog confirms going without a code. Its action clears accessCode and the
        // stored code, so sendAuth takes the no-code branch, then opens the policy dialog, whose
        // action sends the request.
        showConfirmDialog(
                getString(R.string.step_access_dialog_other),
                getString(R.string.step_access_dialog_other_button),
                dialog -> {
                    accessCode = "";
                    AppPreferences.setUserAccess("");
                    showConfirmDialog(
                            getString(R.string.step_access_dialog_policy),
                            getString(R.string.step_access_dialog_policy_button),
                            policyDialog -> {
                                sendAuth();
                                policyDialog.dismiss();
                            });
                    dialog.dismiss();
                });
    }

    /**
     * Click handler for the step's buttons, switched on view id.
     */
    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.account_step_next_button:
                checkInternet();
                // An empty field never reaches submitAccessCode; it goes through the no-code
                // dialogs instead.
                if (accessCodeEdit.getText().toString().trim().isEmpty()) {
                    showNoAccessCodeDialog();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    setRequestPermission();
                } else {
                    // With overlay access in place, the remaining permissions go through the
                    // inherited requestPermissions helper. Only onGranted continues, showing the
                    // policy dialog whose confirmation submits the code.
                    requestPermissions(this, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            showConfirmDialog(
                                    getString(R.string.step_access_dialog_policy),
                                    getString(R.string.step_access_dialog_policy_button),
                                    dialog -> {
                                        submitAccessCode();
                                        dialog.dismiss();
                                    });
                        }
                    });
                }
                break;

            case R.id.profile_policy:
                openUrl(getString(R.string.app_policy));
                break;

            case R.id.profile_terms:
                openUrl(getString(R.string.app_terms));
                break;

            // The same no-code flow as an empty field, reached from the other button, which
            // loadSavedData keeps hidden.
            case R.id.account_step_other_button:
                checkInternet();
                showNoAccessCodeDialog();
                break;

            default:
        }
    }
}
