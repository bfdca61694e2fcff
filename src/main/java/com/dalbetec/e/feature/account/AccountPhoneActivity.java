/*
 * Collects the user's phone number as the step after the name, reusing the shared step layout. It
 * shows a greeting with the stored name and the phone field, prefills any stored phone, and checks
 * only the trimmed length before a confirm dialog. On confirm the number is saved through
 * AppPreferences.setUserPhone and AccountTravelActivity opens. The secondary button closes the
 * screen for role "2" or "9" and otherwise skips to the travel step.
 */
package com.dalbetec.e.feature.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;

public class AccountPhoneActivity extends BaseActivity {
    EditText phoneEdit;
    TextView bodyText, greetText;
    Button nextButton, otherButton;
    TextView titleText;

    private void bindViews() {
        // Find your views
        phoneEdit = findViewById(R.id.account_step_phone_edit);
        titleText = findViewById(R.id.account_step_title);
        greetText = findViewById(R.id.account_step_greet_text);
        bodyText = findViewById(R.id.account_step_text);
        nextButton = findViewById(R.id.account_step_next_button);
        otherButton = findViewById(R.id.account_step_other_button);

        // Manage visibility
        greetText.setVisibility(View.VISIBLE);
        // The greeting appends the name saved by the name step, e.g. the greeting text plus " Ana
        // Lee"; if that step was skipped, whatever name is stored is shown.
        greetText.setText(getString(R.string.step_phone_greet) + " " + AppPreferences.getUserName());
        phoneEdit.setVisibility(View.VISIBLE);

        // Step-specific details
        nextButton.setText(R.string.step_phone_next);
        titleText.setText(R.string.step_phone_title);
        bodyText.setText(R.string.step_phone_text);
        // Hidden as in the name step; the label still follows the role, with "back" for role 2 or
        // 9 and "skip" otherwise.
        otherButton.setVisibility(View.GONE);
        if (AppPreferences.isRoleTwoOrNine()) {
            otherButton.setText(R.string.step_phone_back);
        } else {
            otherButton.setText(R.string.step_phone_skip);
        }

        // Setup existing input
        if (!AppPreferences.getUserPhone().isEmpty()) {
            phoneEdit.setText(AppPreferences.getUserPhone());
        }
    }

    private void submitPhone() {
        // Only emptiness and the trimmed length are checked, not the characters: 8 to 13
        // characters inclusive pass, so a 7-character "1234567" fails, "1234567890123" (13)
        // passes, and 14 characters fail.
        final String phoneInput = phoneEdit.getText().toString().trim();
        if (phoneInput.isEmpty()) {
            showErrorDialog(getString(R.string.step_phone_empty_phone_dialog));
        } else if (phoneInput.length() < 8) {
            showErrorDialog(getString(R.string.step_phone_number_not_valid_dialog));
        } else if (phoneInput.length() > 13) {
            showErrorDialog(getString(R.string.step_phone_number_not_valid_dialog));
        } else {
            log("accountStep: stepNext " + phoneInput);
            // The number is saved only inside the confirm callback, and the travel step opens
            // after it.
            showConfirmDialog(getString(R.string.step_phone_dialog) + " " + phoneInput + "?", getString(R.string.step_phone_dialog_button), dialogInterface -> {
                AppPreferences.setUserPhone(phoneInput);
                openTravelStep();
                dialogInterface.dismiss();
            });
        }
    }

    // Open next step
    private void openTravelStep() {
        openActivity(AccountTravelActivity.class);
    }

    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.account_step_next_button:
                checkInternet();
                submitPhone();
                break;
            case R.id.account_step_other_button:
                checkInternet();
                // Role 2 or 9 returns to the previous screen; other roles skip ahead without
                // saving the typed phone.
                if (AppPreferences.isRoleTwoOrNine()) {
                    finish();
                } else {
                    openTravelStep();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_step);

        setupView();

        // bindViews needs the layout set above, because it looks up the step views by id.
        bindViews();

        sendContentLog("ACTION", "APP_PHONE");
    }
}
