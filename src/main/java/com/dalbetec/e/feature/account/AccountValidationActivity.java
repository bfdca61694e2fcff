/*
 * Confirms a travel user's sign-in. It loads the profile with the stored token, saves it, and
 * shows the name, travel, group and part of the unique code for the user to check. onCreate binds
 * the views first because the network callbacks write into them, then starts the request. A good
 * profile schedules a move to the content screen after 7 seconds, which the next button can take
 * earlier. Every failure goes through showError, which clears loading and disables next, leaving
 * only back.
 */
package com.dalbetec.e.feature.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.util.DelayedTaskRunner;
import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

public class AccountValidationActivity extends BaseActivity {

    TextView titleView;
    TextView bodyView;
    Button nextButton;
    Button backButton;

    /**
     * Load user profile from the server.
     */
    private void loadUser() {
        log("accountStep: loadUser onInitiated");
        showLoading();

        // A new client is built per call; the token is the one AccountTravelActivity stored after
        // a successful login.
        RetrofitRemoteApi validationService = new RetrofitRemoteApi();

        validationService.getProfile(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            // Neither failure callback clears loading itself; showError does that.
            @Override
            public void onFailed(String response) {
                log("accountStep: loadUser onFailed " + response);
                showError(getString(R.string.step_validation_failed_connection));
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("accountStep: loadUser onFailure " + throwable.getMessage());
                showError(getString(R.string.step_validation_failure));
            }

            @Override
            public void onSuccess(String response) {
                log("accountStep: loadUser onSuccess " + response);
                setLoading(false);
                // Only the success flag is read from this parse; the profile fields are read back
                // through AppPreferences.getProfileMessage after the raw response is stored.
                Validation data = new Gson().fromJson(response, Validation.class);
                if (data.getSuccess()) {
                    log("accountStep: loadUser onValidation Success");
                    AppPreferences.setProfileResponse(response);
                    // A stored response that yields no profile message shows the data-empty error.
                    if (AppPreferences.getProfileMessage() != null) {
                        log("accountStep: loadUser getName " + AppPreferences.getProfileMessage().getName());
                        log("accountStep: loadUser getDeviceId " + AppPreferences.getProfileMessage().getDeviceId());
                        log("accountStep: loadUser getIdTravel " + AppPreferences.getProfileMessage().getIdTravel());
                        log("accountStep: loadUser getIdGroup " + AppPreferences.getProfileMessage().getIdGroup());
                        log("accountStep: loadUser getRole " + AppPreferences.getProfileMessage().getRole());
                        log("accountStep: loadUser getPasscode [hidden]");
                        log("accountStep: loadUser getUniqueCode " + AppPreferences.getProfileMessage().getUniquecode());
                        log("accountStep: setLayout onInitiated " + AppPreferences.getProfileMessage().getUniquecode());
                        titleView.setText(R.string.step_validation_title);

                        // An empty unique code is treated as a failed load, so no auto-advance is
                        // scheduled.
                        if (AppPreferences.getProfileMessage().getUniquecode().isEmpty()) {
                            showError("[ERR: EMPTY] Mohon ulangi kembali.");
                        } else {
                            // Only the unique code from index 12 on is shown after the ".."
                            // prefix: a 16-character code shows its last 4 characters, while a
                            // code of 12 or fewer characters gives substring(length), an empty
                            // tail.
                            bodyView.setText("Selamat "
                                    + AppPreferences.getProfileMessage().getName()
                                    + " telah bergabung di:\nTravel: "
                                    + AppPreferences.getProfileMessage().getNameTravel()
                                    + "\nGroup: "
                                    + AppPreferences.getProfileMessage().getNameGroup()
                                    + "\nTravel ID: .."
                                    + AppPreferences.getProfileMessage().getUniquecode().substring(Math.min(12, AppPreferences.getProfileMessage().getUniquecode().length()))
                                    + "\n\nPastikan data diatas sudah sesuai!\n\n");

                            // Auto-proceed to content screen after 7 seconds, unless the user
                            // has left the screen.
                            DelayedTaskRunner.schedule(7000L, () -> {
                                if (!isFinishing()) proceedToContent();
                            });
                        }

                    } else {
                        showError(getString(R.string.step_validation_failed_data_empty));
                    }
                } else {
                    log("accountStep: loadUser onValidation Failed");
                    // A false success flag is shown as the expired-validation error.
                    showError(getString(R.string.step_validation_error_expired));
                }
            }
        });
    }

    /**
     * Navigate to ContentCategoryActivity.
     */
    private void proceedToContent() {
        // DelayedTaskRunner.cancel is called first; if a scheduled run still fires, finish() below
        // makes its isFinishing() check fail, so content is not opened twice.
        DelayedTaskRunner.cancel();
        openActivity(ContentCategoryActivity.class);
        finish();
    }

    /**
     * Puts the shared account-step layout into its loading state: loading title, empty visible
     * body, and validation texts on the two buttons, which act as next and back.
     */
    private void bindViews() {
        titleView    = findViewById(R.id.account_step_title);
        bodyView     = findViewById(R.id.account_step_text);
        nextButton   = findViewById(R.id.account_step_next_button);
        backButton   = findViewById(R.id.account_step_other_button);

        titleView.setText(R.string.step_validation_load);
        bodyView.setVisibility(View.VISIBLE);
        bodyView.setText("");
        nextButton.setText(R.string.step_validation_next);
        backButton.setText(R.string.step_validation_back);
    }

    /**
     * Next skips the 7-second wait; the other button closes this screen without opening another.
     */
    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.account_step_next_button:
                checkInternet();
                proceedToContent();
                break;
            case R.id.account_step_other_button:
                checkInternet();
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_step);
        setupView();
        bindViews();
        loadUser();
        logEvent("ACTION", "APP_VALIDATION");
    }

    /**
     * Shared failure display: it clears loading and replaces title and body with the failure text
     * plus the given detail. It disables next so the user can only go back.
     */
    private void showError(String body) {
        log("accountStep: setError " + body);
        setLoading(false);
        titleView.setText(getString(R.string.step_validation_failed));
        bodyView.setText(getString(R.string.step_validation_failed_text) + "\n\n" + body);
        setButtonEnabled(nextButton, false);
    }
}
