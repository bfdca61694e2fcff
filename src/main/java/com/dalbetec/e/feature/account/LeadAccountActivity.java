/*
 * Takes a lead's security code and decides how onboarding goes on. A fixed keyword skips the
 * server and Google sign-in, storing a fixed support profile and opening LeadTravelActivity. Any
 * other non-empty code is checked with validateAuth, and a valid one is stored before the Google
 * account picker opens. onActivityResult saves the picked account's name, email and photo and
 * moves to AccountNameActivity, even when sign-in fails. An empty or rejected code shows a toast,
 * clears the stored code and closes the screen after two seconds.
 */
package com.dalbetec.e.feature.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lib.app.core.base.util.StringUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

public class LeadAccountActivity extends BaseActivity {

    /**
     * Request code for the Google sign-in intent; onActivityResult only acts on results carrying
     * it.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Built in onCreate before any tap can lead to startGoogleSignIn, which needs it.
     */
    private GoogleSignInClient signInClient;

    EditText leadCodeEdit;
    Button nextButton;
    Button otherButton;
    TextView titleView;
    TextView greetView, bodyView;

    private void bindViews() {
        leadCodeEdit = findViewById(R.id.account_step_text_edit);
        titleView    = findViewById(R.id.account_step_title);
        greetView    = findViewById(R.id.account_step_greet_text);
        bodyView     = findViewById(R.id.account_step_text);
        nextButton   = findViewById(R.id.account_step_next_button);
        otherButton  = findViewById(R.id.account_step_other_button);

        greetView.setVisibility(View.GONE);
        leadCodeEdit.setVisibility(View.VISIBLE);
        // setFilters replaces any filters already on the field with AllCaps, so typed letters come
        // in upper case.
        leadCodeEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        nextButton.setText(R.string.lead_step_security_title);
        otherButton.setText(R.string.lead_step_back);
        // Prefills the code saved by the last onNextClicked; finishAfterDelay clears it on
        // failure.
        leadCodeEdit.setText(AppPreferences.getUserValidation());

        // Title chosen by role: the broadcaster check wins over the role-three check, and every
        // other role gets the lead title.
        if (AppPreferences.isRoleFour()) {
            titleView.setText(getString(R.string.lead_step_security_broadcast_title));
        } else if (AppPreferences.isRoleThree()) {
            titleView.setText(getString(R.string.lead_step_security_assist_title));
        } else {
            titleView.setText(getString(R.string.lead_step_security_lead_title));
        }

        bodyView.setText(R.string.lead_step_security_text);
    }

    /**
     * Opens the Google account picker.
     */
    private void startGoogleSignIn() {
        log("accountStep: GoogleSignIn onInitiated");
        startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Set user info to default support values and proceed to LeadTravelActivity.
     */
    private void saveSupportAndProceed() {
        // Stores fixed support details with an empty photo and clears the phone, then opens
        // LeadTravelActivity with no server check or sign-in.
        AppPreferences.saveUserInfo("Sample Travel", "support@sampletravel.example", "");
        AppPreferences.setUserPhone("");
        openActivity(LeadTravelActivity.class);
    }

    private void onNextClicked() {
        // The code is stored before any check, so it is kept while the server validates it and is
        // only cleared by finishAfterDelay.
        String leadCode = leadCodeEdit.getText().toString().trim();
        AppPreferences.setUserValidation(leadCode);
        log("accountStep: stepNext " + leadCode);

        // Input is lowercased before it is compared with a fixed keyword, so the upper-case text
        // from the AllCaps filter still matches; a match bypasses validateAuth.
        if (StringUtil.isEqual(leadCode.toLowerCase(), "asli")) {
            saveSupportAndProceed();
        } else if (!leadCode.isEmpty()) {
            submitLeadCode(leadCode);
        } else {
            finishAfterDelay();
        }
    }

    private void finishAfterDelay() {
        showToast(getString(R.string.lead_step_step_other));
        AppPreferences.setUserValidation("");
        // The no-argument Handler binds to the calling thread's looper, the main thread here, and
        // the 2000 ms delay leaves time for the toast before the screen closes.
        new Handler().postDelayed(() -> finish(), 2000);
    }

    /**
     * Next runs onNextClicked; the other button closes the screen.
     */
    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.account_step_next_button:
                checkInternet();
                onNextClicked();
                break;
            case R.id.account_step_other_button:
                checkInternet();
                finish();
                break;
            default:
        }
    }

    /**
     * Handle GoogleSignIn result.
     * Save user info then navigate to AccountNameActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log("accountStep: GoogleSignIn onActivityResult");

        // Results with any other request code are ignored here.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails; that path still opens
                // AccountNameActivity below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    log("accountStep: GoogleSignIn " + account.getEmail());
                    try {
                        // getPhotoUrl() is null for accounts without a photo, so toString()
                        // throws; the catch saves the same name and email with an empty photo.
                        AppPreferences.saveUserInfo(
                                account.getGivenName() + " " + account.getFamilyName(),
                                account.getEmail(),
                                account.getPhotoUrl().toString());
                    } catch (NullPointerException npe) {
                        AppPreferences.saveUserInfo(
                                account.getGivenName() + " " + account.getFamilyName(),
                                account.getEmail(), "");
                    }
                } else {
                    log("accountStep: GoogleSignIn Exception account is null");
                }
                // Reached with or without an account, so a null account opens the name step
                // without saving anything; this screen is not finished, so back returns here.
                openNameStep();

            } catch (ApiException e) {
                log("accountStep: GoogleSignIn ApiException " + e.getMessage());
                // Proceed anyway
                openActivity(AccountNameActivity.class);
            }
        }
    }

    private void openNameStep() {
        openActivity(AccountNameActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_step);
        setupView();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, gso);

        bindViews();
        logEvent("ACTION", "APP_SECURITY");
    }

    /**
     * Validates the code with the inherited apiService and gson; only a response whose success
     * flag is true stores the response and opens the Google picker.
     */
    private void submitLeadCode(String leadCode) {
        log("accountStep: stepNext onInitiated");
        setLoading(true);

        apiService.validateAuth(leadCode, new RetrofitServerCallback() {
            @Override
            public void onFailed(String response) {
                log("accountStep: stepNext onFailed " + response);
                setLoading(false);
                // Server and network failures leave the screen open with a toast so the code can
                // be sent again.
                showToast(getString(R.string.lead_step_step_next_on_failead));
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("accountStep: stepNext onFailure " + throwable.getLocalizedMessage());
                setLoading(false);
                showToast(getString(R.string.lead_step_step_next_on_failure));
            }

            @Override
            public void onSuccess(String response) {
                log("accountStep: stepNext onSuccess " + response);
                setLoading(false);
                // A false success flag is handled like an empty code: toast, cleared code and
                // delayed finish.
                Validation data = gson.fromJson(response, Validation.class);
                if (data.getSuccess()) {
                    AppPreferences.setLeadValidationResponse(response);
                    // Open Google account picker
                    startGoogleSignIn();
                } else {
                    finishAfterDelay();
                }
            }
        });
    }
}
