/*
 * Collects the user's display name as one onboarding step. It shows the shared step layout with
 * the name field and prefills any stored name. After a confirm dialog it saves the name through
 * AppPreferences.setUserName and opens AccountPhoneActivity. For role "2" or "9" the secondary
 * button closes the screen; for other roles it skips to the phone step without saving a name.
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

import lib.app.core.base.util.StringUtil;

public class AccountNameActivity extends BaseActivity {
    EditText nameEdit;
    TextView bodyText;
    Button nextButton, otherButton;
    TextView titleText;

    private void bindViews() {
        // Find your views
        nameEdit = findViewById(R.id.account_step_text_edit);
        titleText = findViewById(R.id.account_step_title);
        bodyText = findViewById(R.id.account_step_text);
        nextButton = findViewById(R.id.account_step_next_button);
        otherButton = findViewById(R.id.account_step_other_button);

        // Manage visibility
        nameEdit.setVisibility(View.VISIBLE);

        // Step-specific details
        nextButton.setText(R.string.step_name_next);
        titleText.setText(R.string.step_name_title);
        bodyText.setText(R.string.step_name_text);
        // The secondary button starts hidden; its label is still chosen by role, with "back"
        // wording for role 2 or 9 and "skip" otherwise.
        otherButton.setVisibility(View.GONE);
        if (AppPreferences.isRoleTwoOrNine()) {
            otherButton.setText(R.string.step_name_back);
        } else {
            otherButton.setText(R.string.step_name_skip);
        }

        // Setup existing input
        if (!AppPreferences.getUserName().isEmpty()) {
            nameEdit.setText(AppPreferences.getUserName());
        }
    }

    private void submitName() {
        // Input is trimmed and then passed through StringUtil.normalize; only an empty result is
        // rejected, so "   " gives the empty-name error.
        final String nameInput     = StringUtil.normalize(nameEdit.getText().toString().trim());
        if (nameInput.isEmpty()) {
            showErrorDialog(getString(R.string.step_name_empty));
        } else {
            log("accountStep: stepNext " + nameInput);
            showConfirmDialog(getString(R.string.step_name_dialog_step_next)
                    + " " + nameInput + "?", getString(R.string.step_name_dialog_button_step_next), dialogInterface -> {
                // The name is saved only when the confirm button runs this callback, right before
                // the phone step opens.
                AppPreferences.setUserName(nameInput);
                openPhoneStep();
                dialogInterface.dismiss();
            });
        }
    }

    // Open next step
    private void openPhoneStep() {
        openActivity(AccountPhoneActivity.class);
    }

    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.account_step_next_button:
                checkInternet();
                submitName();
                break;
            case R.id.account_step_other_button:
                checkInternet();
                // Role 2 or 9 returns to the previous screen; other roles move on without saving
                // the typed name.
                if (AppPreferences.isRoleTwoOrNine()) {
                    finish();
                } else {
                    openPhoneStep();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_step);

        setupView();

        // The layout must be set first, because bindViews looks up the step views by id.
        bindViews();

        sendContentLog("ACTION", "APP_NAME");
    }
}
