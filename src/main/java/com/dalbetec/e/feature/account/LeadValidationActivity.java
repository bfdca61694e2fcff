/*
 * Runs the account validation step: onCreate binds the views and calls startAuth, which needs a
 * stored access code and granted permissions before sendAuth posts the stored user details. A
 * successful login response is saved to AppPreferences, and when the stored user type equals
 * "travel", loadUser fetches the profile with the saved token. The profile then either sends
 * config role "9" on to PortalActivity or fills the body text and sets joined, which makes the
 * next button move on instead of retrying. Failures other than a rejected login go through
 * showError, which rewrites the title and body and disables the next button.
 */
package com.dalbetec.e.feature.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.auth.Auth;
import com.dalbetec.e.model.rest.auth.AuthFailed;
import com.dalbetec.e.model.rest.auth.AuthSuccess;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import lib.app.core.base.util.StringUtil;

public class LeadValidationActivity extends BaseActivity {

    /**
     * Set only after loadUser shows the joined summary. While it is false, the next button runs
     * startAuth again instead of leaving.
     */
    boolean joined = false;

    /**
     * These user fields are refilled from AppPreferences by loadAccountData before each login
     * request, so they always carry the stored values of that moment.
     */
    String userName;
    String userId;
    String userPhone;
    String userEmail;
    String avatar;
    String role;
    /**
     * Read in startAuth and sent by sendAuth, so startAuth must run before any login request.
     */
    String accessCode;

    TextView titleView, bodyView;
    Button nextButton, otherButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.activity_account_step);

        // bindViews must come before startAuth, because startAuth can call showError at once when
        // no access code is stored, and showError writes to titleView and bodyView.
        setupView();
        bindViews();
        startAuth();
        sendContentLog("ACTION", "APP_VALIDATION");
    }

    /**
     * Chooses what to do by the tapped view's id. Ids other than the two step buttons do nothing
     * beyond the internet check.
     */
    public void didTapButton(View v) {
        checkInternet();
        switch (v.getId()) {
            case R.id.account_step_next_button:
                if (joined) {
                    // Once joined, the stored lead responses are cleared, the content screen opens
                    // with "START_PASSCODE", and this screen finishes so Back does not return to
                    // it.
                    AppPreferences.clearLeadResponses();
                    openActivity(ContentCategoryActivity.class, "START_PASSCODE");
                    finish();
                } else {
                    startAuth();
                }
                break;
            case R.id.account_step_other_button:
                // The other button stays usable after an error, because showError disables only
                // the next button.
                openActivity(LeadGroupActivity.class);
                finish();
                break;
        }
    }

    private void startAuth() {
        log("accountStep: authLogin onInitiated");
        accessCode = AppPreferences.getUserAccess();
        // An empty stored code never reaches the network. The user sees the access error instead.
        if (!accessCode.isEmpty()) {
            log("accountStep: authLogin getAccessCode");
            // sendAuth runs only from onGranted, so the login request goes out only after
            // permissions are granted.
            requestPermissions(this, new io.github.fentonmartin.aappz.permission.PermissionCallback() {
                @Override
                public void onGranted() {
                    sendAuth();
                }
            });
        } else showError(getString(R.string.lead_step_validation_access_set_error));
    }

    /**
     * A null photo becomes "", so avatar is never null after this.
     */
    private void loadAccountData() {
        log("accountStep: sendAuth " + role);
        userName = AppPreferences.getUserName();
        userId = AppPreferences.getUserId();
        userPhone = AppPreferences.getUserPhone();
        userEmail = AppPreferences.getUserEmail();
        // role is read here from getLoginState, so each request carries the login state of that
        // moment.
        role = getLoginState();
        if (AppPreferences.getUserPhoto() != null) {
            avatar = AppPreferences.getUserPhoto();
        } else {
            avatar = "";
        }
        log("accountStep: loadData " + userName + "(" + userEmail + ") | " + avatar);
    }

    private void sendAuth() {
        setLoading(false);
        loadAccountData();
        // Only emptiness decides here. An empty avatar picks the call that leaves it out;
        // otherwise it is sent right after userEmail.
        if  (avatar == null || avatar.isEmpty()) {
            apiService.authLoginWithSix(userId, userName, userPhone, userEmail, accessCode, role, new RetrofitServerCallback() {
                @Override
                public void onSuccess(String response) {
                    log("accountStep: authLogin onSuccess without avatar");
                    handleAuthResponse(response);
                }
                @Override
                public void onFailed(String message) {
                    log("accountStep: authLogin onFailed " + message);
                    // onFailed gets a server message and onFailure a Throwable. Each is only
                    // logged, and the user sees the matching fixed string resource.
                    showError(getString(R.string.lead_step_validation_send_auth_on_failed));
                }
                @Override
                public void onFailure(Throwable t) {
                    log("accountStep: authLogin onFailure " + t.getMessage());
                    showError(getString(R.string.lead_step_validation_send_auth_on_failure));
                }
            });
        } else {
            apiService.authLoginWithSeven(userId, userName, userPhone, userEmail, avatar, accessCode, role, new RetrofitServerCallback() {
                @Override
                public void onSuccess(String response) {
                    log("accountStep: authLogin onSuccess with avatar");
                    handleAuthResponse(response);
                }
                @Override
                public void onFailed(String message) {
                    log("accountStep: authLogin onFailed " + message);
                    showError(getString(R.string.lead_step_validation_send_auth_on_failed));
                }
                @Override
                public void onFailure(Throwable t) {
                    log("accountStep: authLogin onFailure " + t.getMessage());
                    showError(getString(R.string.lead_step_validation_send_auth_on_failure));
                }
            });
        }
    }

    /**
     * The body is parsed twice: first as Auth to read the success flag, then as AuthSuccess or
     * AuthFailed to read the message that matches that flag.
     */
    private void handleAuthResponse(String response) {
        log("accountStep: authLogin onSuccess");
        setLoading(false);
        Gson gson = new Gson();
        if (gson.fromJson(response, Auth.class).getSuccess()) {
            AuthSuccess auth = gson.fromJson(response, AuthSuccess.class);
            log("accountStep: authLogin getType " + auth.getMessage().getType());
            log("accountStep: authLogin getToken");
            // The response, the type and the token are stored before the type check, so a user
            // whose type is not "travel" still has them saved.
            AppPreferences.setAuthResponse(response);
            AppPreferences.setUserType(auth.getMessage().getType());
            // loadUser reads this token back from AppPreferences, so it must be stored before
            // loadUser runs.
            AppPreferences.setUserToken(auth.getMessage().getToken());
            // Only a type equal to "travel" goes on to loadUser. Any other type, for example "x",
            // ends in showError with the process auth error text.
            if (StringUtil.isEqual(AppPreferences.getUserType(), "travel")) {
                loadUser();
            } else {
                showError(getString(R.string.lead_step_validation_process_auth_set_error));
            }
        } else {
            AuthFailed auth = gson.fromJson(response, AuthFailed.class);
            // A rejected login shows the server's message in a dialog. The screen text and the
            // next button stay as they were.
            showErrorDialog(auth.getMessage());
        }
    }

    private void loadUser() {
        log("accountStep: loadUser onInitiated");
        setLoading(false);
        // The profile is requested with the token that handleAuthResponse just stored.
        new RetrofitRemoteApi().getProfile(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                log("accountStep: loadUser onSuccess");
                setLoading(false);
                Gson gson = new Gson();
                Validation message = gson.fromJson(response, Validation.class);
                if (message.getSuccess()) {
                    log("accountStep: loadUser onValidation Success");
                    // The raw response is stored first. The checks below read the profile back
                    // through AppPreferences.getProfileMessage, not from this local response.
                    AppPreferences.setProfileResponse(response);
                    if (AppPreferences.getProfileMessage() != null){
                        log("accountStep: loadUser getName " + AppPreferences.getProfileMessage().getName());
                        log("accountStep: loadUser getDeviceId " + AppPreferences.getProfileMessage().getDeviceId());
                        log("accountStep: loadUser getIdTravel " + AppPreferences.getProfileMessage().getIdTravel());
                        log("accountStep: loadUser getIdGroup " + AppPreferences.getProfileMessage().getIdGroup());
                        log("accountStep: loadUser getRole " + AppPreferences.getProfileMessage().getRole());
                        log("accountStep: loadUser getPasscode");
                        log("accountStep: loadUser getUniqueCode " + AppPreferences.getProfileMessage().getUniquecode());
                        log("accountStep: setLayout onInitiated " + AppPreferences.getProfileMessage().getUniquecode());
                        titleView.setText(R.string.step_validation_title);
                        // A profile with an empty unique code counts as a failure, even though the
                        // request succeeded.
                        if (AppPreferences.getProfileMessage().getUniquecode().isEmpty()) {
                            showError("[ERR: EMPTY] Mohon ulangi kembali.");
                        } else {
                            // With config role "9", the user goes straight to PortalActivity and
                            // this screen finishes. joined is not set on this path.
                            if (StringUtil.isEqual(AppPreferences.getConfigRole(), "9")) {
                                openActivity(PortalActivity.class, "START_PASSCODE");
                                finish();
                            } else {
                                joined = true;
                                // Only the unique code from index 12 on is shown. For example, a
                                // 16-character code shows its last 4 characters, and a
                                // code of 12 characters or fewer shows nothing.
                                bodyView.setText("Selamat, " + AppPreferences.getProfileMessage().getName() + " telah berhasil bergabung!" +
                                        "\nTravel: " + AppPreferences.getProfileMessage().getNameTravel() +
                                        "\nGroup: " + AppPreferences.getProfileMessage().getNameGroup() +
                                        "\nTravel ID: .." + AppPreferences.getProfileMessage().getUniquecode().substring(Math.min(12, AppPreferences.getProfileMessage().getUniquecode().length())) +
                                        "\nPastikan data diatas sesuai!");
                            }
                        }
                    } else showError("[ERR: FAILED] Tidak berhasil mendapatkan data, mohon ulangi kembali.");
                } else {
                    log("accountStep: loadUser onValidation Failed");
                    // The server answered but reported no success. This is shown as an invalid
                    // session and not as a network error.
                    showError("[ERR: EXPIRED] Sesi anda tidak valid, mohon ulangi kembali");
                }
            }
            @Override
            public void onFailed(String message) {
                log("accountStep: loadUser onFailed " + message);
                showError("[ERR: FAILED] Koneksi tidak stabil, mohon ulangi kembali");
            }
            @Override
            public void onFailure(Throwable t) {
                log("accountStep: loadUser onFailure " + t.getMessage());
                showError("[ERR: FAILURE] Koneksi tidak stabil, mohon ulangi kembali");
            }
        });
    }

    /**
     * Sets the loading state: the loading title, an empty visible body, and both button labels.
     * Every later status change rewrites these same views.
     */
    private void bindViews() {
        titleView = findViewById(R.id.account_step_title);
        bodyView = findViewById(R.id.account_step_text);
        nextButton = findViewById(R.id.account_step_next_button);
        otherButton = findViewById(R.id.account_step_other_button);

        titleView.setText(getString(R.string.step_validation_load));
        bodyView.setVisibility(View.VISIBLE);
        bodyView.setText("");
        nextButton.setText(R.string.lead_step_validation_next);
        otherButton.setText(R.string.lead_step_validation_back);
    }

    /**
     * Shows the failure title with the given message under the fixed failure text. Nothing in this
     * class turns the next button back on, so after an error only the other button leads on.
     */
    private void showError(String message) {
        log("accountStep: setError " + message);
        setLoading(false);
        titleView.setText(getString(R.string.step_validation_failed));
        bodyView.setText(getString(R.string.step_validation_failed_text) + "\n\n" + message);
        setButtonEnabled(nextButton, false);
    }

}
