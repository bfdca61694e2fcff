/*
 * Runs the welcome screen where the user picks how to enter the app: each button stores a role
 * code through AppPreferences.setConfigRole and then opens the next screen. The plain user path
 * launches Google sign-in, and onActivityResult saves the account's name, email and photo URL. It
 * then continues to AccountNameActivity whether sign-in succeeded, failed or returned no account.
 * The other role buttons sit on a second panel that is swapped in over the user panel, and
 * onBackPressed swaps it back instead of leaving. googleSignInClient is built in onCreate and must
 * exist before the sign-in button is tapped.
 */
package com.dalbetec.e.feature.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.profile.WebActivity;

public class AccountActivity extends BaseActivity {

    private GoogleSignInClient googleSignInClient;

    // Google Login
    private void startGoogleSignIn() {
        log("accountStep: GoogleSignIn onInitiated");
        // 9001 is the request code that onActivityResult checks to recognise this result, so the
        // two values must stay equal.
        startActivityForResult(googleSignInClient.getSignInIntent(), 9001);
    }
    private void showTrialDialog() {
        // Role "9" is stored only when the user confirms; finish() then removes the welcome
        // screen, so back from the name step does not return here.
        showConfirmDialog(getString(R.string.account_step_trial_dialog_confirm), getString(R.string.account_step_trial_dialog_confirm_button), dialogInterface -> {
            dialogInterface.dismiss();
            AppPreferences.setConfigRole("9");
            openActivity(AccountNameActivity.class);
            finish();
        });
    }

    public void didTapButton(View view) {
        checkInternet();
        switch (view.getId()) {
            // Role "1" is stored before sign-in starts, so it is already in place when every
            // sign-in outcome leads on to the name step.
            case R.id.welcome_user_button:
                AppPreferences.setConfigRole("1");
                startGoogleSignIn();
                break;
            // Same role as the sign-in path, but goes straight to the name step with no Google
            // account data saved.
            case R.id.welcome_skip_button:
                AppPreferences.setConfigRole("1");
                openActivity(AccountNameActivity.class);
                break;
            case R.id.welcome_other_button:
                findViewById(R.id.welcome_user).setVisibility(View.GONE);
                findViewById(R.id.welcome_other).setVisibility(View.VISIBLE);
                break;
            case R.id.welcome_other_mutawwif_button:
                AppPreferences.setConfigRole("3");
                openActivity(LeadAccountActivity.class);
                break;
            case R.id.welcome_other_lead_button:
                AppPreferences.setConfigRole("2");
                openActivity(LeadAccountActivity.class);
                break;
            case R.id.welcome_other_trial_button:
                showTrialDialog();
                break;
            // This path and the broadcast path finish the welcome screen after opening the next
            // one, unlike the "2" and "3" paths, so back does not return here.
            case R.id.welcome_other_dai_button:
                AppPreferences.setConfigRole("0");
                switchActivity(WebActivity.class);
                finish();
                break;
            case R.id.welcome_other_broadcast_button:
                AppPreferences.setConfigRole("4");
                openActivity(LeadAccountActivity.class);
                finish();
                break;
            case R.id.profile_terms:
                openUrl(getString(R.string.app_terms));
                break;
            case R.id.profile_policy:
                openUrl(getString(R.string.app_policy));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log("accountStep: GoogleSignIn onActivityResult");
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent()
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount account = null;
            try {
                // getResult throws ApiException when sign-in fails or is cancelled; that branch
                // logs the message and still continues to the name step.
                account = task.getResult(ApiException.class);
                if (account != null) {
                    log("accountStep: GoogleSignIn " + account.getEmail());
                    try {
                        // getPhotoUrl() is null for an account without a photo, so toString()
                        // throws NullPointerException and the catch saves "" as the photo. Given
                        // and family names are joined with a space, e.g. "Ana" and "Lee" give "Ana
                        // Lee".
                        AppPreferences.saveUserInfo(account.getGivenName() + " " + account.getFamilyName(), account.getEmail(), account.getPhotoUrl().toString());
                    } catch (NullPointerException e) {
                        AppPreferences.saveUserInfo(account.getGivenName() + " " + account.getFamilyName(), account.getEmail(), "");
                    }
                    openActivity(AccountNameActivity.class);
                } else {
                    log("accountStep: GoogleSignIn Exception account is null");
                    openActivity(AccountNameActivity.class);
                }
            } catch (ApiException e) {
                log("accountStep: GoogleSignIn ApiException " + e.getMessage());
                openActivity(AccountNameActivity.class);
            }
        }
    }

    @Override
    public void onBackPressed() {
        checkInternet();
        // A visible welcome_other means the second panel is open; back returns to the user panel
        // instead of closing the screen.
        if (this.findViewById(R.id.welcome_other).getVisibility() == View.VISIBLE) {
            this.findViewById(R.id.welcome_other).setVisibility(View.GONE);
            this.findViewById(R.id.welcome_user).setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        setupView();

        // Google init
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The options above ask for an ID token for the web client id resource and for the email
        // that onActivityResult later saves.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

}
