/*
 * Lets the user pick an existing group for a travel, or create a new one, then stores that group's
 * passcode with setUserAccess and opens LeadValidationActivity. onCreate takes one of three paths:
 * a login state of "9" creates a group at once through sendTrialAuth, a screen with neither a
 * stored lead validation nor intent data closes, and any other case sets up the chooser and loads
 * the groups. loadGroups fills groups and dialogItems in the same order, so a dialog item's id is
 * the position that selectedIndex later passes to finishSelection. The buttons' current label text
 * is the only mode state: didTapButton and the input's click listener compare labels to decide
 * between choosing and creating.
 */
package com.dalbetec.e.feature.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import common.search.dialog.SearchDialog;
import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.auth.AuthGroup;
import com.dalbetec.e.model.rest.lead.CreateGroup;
import com.dalbetec.e.model.rest.lead.LeadDialog;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import lib.app.core.base.util.StringUtil;
import lib.app.core.base.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class LeadGroupActivity extends BaseActivity {

    /**
     * Set to a fixed value by sendTrialAuth or derived in sendLead; sendLead sends a request only
     * when this is non-empty.
     */
    String travelId = "";
    RetrofitRemoteApi client;
    /**
     * Filled by finishSelection from the chosen group's id; a non-empty value is what lets it open
     * the validation screen.
     */
    String groupId = "";
    /**
     * Kept parallel to groups: item i is built from groups.get(i) with id i.
     */
    List<LeadDialog> dialogItems = new ArrayList<>();
    List<AuthGroup> groups = new ArrayList<>();
    /**
     * When true, the other button closes the screen instead of switching between choose and create
     * modes.
     */
    boolean hasCancelled = false;
    TextView titleView, textView;
    EditText groupInput;
    Button nextButton, otherButton;
    /**
     * Position in groups written by the search dialog's callback and read by finishSelection.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_step);
        setupView();
        groupInput = findViewById(R.id.account_step_text_edit);
        titleView = findViewById(R.id.account_step_title);
        textView = findViewById(R.id.account_step_text);
        nextButton = findViewById(R.id.account_step_next_button);
        otherButton = findViewById(R.id.account_step_other_button);
        // Created before the branch because the trial path uses it straight away.
        client = new RetrofitRemoteApi();

        if (StringUtil.isEqual(getLoginState(), "9")){
            sendTrialAuth();
        } else if (AppPreferences.getLeadValidation() == null && getIntentData(getIntent()).isEmpty()) {
            finish();
        } else {
            // Sets the "choose" labels that didTapButton and the input listener compare against,
            // so it has to run before any tap is handled.
            setupChooser();
            titleView.setText(R.string.lead_step_group_title);
            groupInput.setVisibility(View.VISIBLE);
            loadGroups();
        }
        logEvent("ACTION", "APP_GROUP");
    }

    /**
     * Creates a group with a generated name and no user input, using the same request and response
     * handling as sendLead.
     */
    private void sendTrialAuth(){
        showLoading();
        travelId = "47";
        // Group name is "Z" followed by the current timestamp
        String sendCode = "Z" + DateFormatter.format("yyMMddHHmm");
        log("accountStep: stepSend stepAuthTrial " + travelId + " " + sendCode);
        client.sendLeadGroup(sendCode, travelId, AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String message) {
                log("accountStep: stepSend onFailed " + message);
                setLoading(false);
                showToast(getString(R.string.lead_step_group_step_auth_trial_on_failed_failure));
                finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("accountStep: stepSend onFailure " + throwable.getMessage());
                setLoading(false);
                showToast(getString(R.string.lead_step_group_step_auth_trial_on_failed_failure));
                finish();
            }

            @Override
            public void onSuccess(String response) {
                log("accountStep: stepSend onSuccess " + response);
                setLoading(false);
                Gson gson = new Gson();
                // The response is parsed twice: first as Validation to read the success flag, then
                // as CreateGroup to read the new group's id, travel id and passcode.
                if (gson.fromJson(response, Validation.class).getSuccess()) {
                    log("accountStep: stepSend onValidation Success");
                    CreateGroup createGroup = gson.fromJson(response, CreateGroup.class);
                    log("accountStep: getIdGroup " + createGroup.getMessage().getId());
                    log("accountStep: getIdTravel " + createGroup.getMessage().getIdTravel());

                    // The new group's passcode becomes the user access value; on success there is
                    // no finish() call, unlike the failure branches.
                    AppPreferences.setUserAccess(createGroup.getMessage().getPasscode());

                    openActivity(LeadValidationActivity.class);
                } else {
                    log("accountStep: stepSend onValidation Failed");
                    showToast(getString(R.string.lead_step_group_step_auth_trial_not_success));
                    finish();
                }
            }
        });
    }

    /**
     * The input is made non-focusable but clickable, so a tap opens the search dialog instead of
     * the keyboard.
     */
    private void setupChooser() {
        groupInput.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.lead_step_group_choose);
        otherButton.setText(R.string.lead_step_group_create);
        titleView.setText(R.string.lead_step_group_title);
        textView.setText(R.string.lead_step_group_text);
        groupInput.setFocusable(false);
        groupInput.setClickable(true);
        groupInput.setText(R.string.lead_step_group_choose_group);
        // The listener checks nextButton's label: in choose mode a tap opens the dialog, in save
        // mode it only moves focus to the input for typing.
        groupInput.setOnClickListener(v -> {
            if (StringUtil.isEqual(nextButton.getText().toString(), getString(R.string.lead_step_group_choose))) {
                showChooseDialog();
            } else if (StringUtil.isEqual(nextButton.getText().toString(), getString(R.string.lead_step_group_save))) {
                groupInput.requestFocus();
            }
        });
    }

    /**
     * Puts the labels and input back into choose mode; the click listener from setupChooser stays
     * attached and follows the restored labels.
     */
    private void cancelCreate() {
        log("accountStep: stepCancel");
        groupInput.setFocusable(false);
        groupInput.setClickable(true);
        nextButton.setText(R.string.lead_step_group_choose);
        otherButton.setText(R.string.lead_step_group_create);
        textView.setText(R.string.lead_step_group_text);
        // Restoring the placeholder makes onNextClicked treat the screen as having no choice yet
        // and open the dialog.
        groupInput.setText(R.string.lead_step_group_choose_group);
    }

    /**
     * Builds a new SearchDialog over dialogItems on each call, telling it to use the "id" and
     * "name" fields of each item.
     */
    private void showChooseDialog() {
        log("accountStep: stepChoose");
        SearchDialog dialog = new SearchDialog(this);
        dialog.setTitle(getString(R.string.lead_step_group_step_choose_title));
        dialog.setSearchHint(getString(R.string.lead_step_group_step_choose_box_hint));
        dialog.setItems(dialogItems);
        dialog.setCancelable(true);
        dialog.setOnCloseClickListener(v -> dialog.dismiss());
        dialog.showDialog("id", "name", selectedItem -> {
            log("accountStep: selectedItem " + selectedItem.getId() + ": " + selectedItem.getName());
            showToast(getString(R.string.lead_step_group_step_choose_toast) + " " + selectedItem.getName());
            // A dialog item's id is the group's list position set in loadGroups, so parsing it back
            // gives an index into groups.
            selectedIndex = Integer.parseInt(selectedItem.getId());
            groupInput.setText(selectedItem.getName());
            dialog.dismiss();
        });
    }

    /**
     * Changing the button labels to save and cancel is what switches the screen into create mode,
     * since every handler dispatches on those labels.
     */
    private void enterCreateMode() {
        log("accountStep: stepCreate");
        groupInput.setFocusable(true);
        groupInput.setFocusableInTouchMode(true);
        groupInput.setClickable(true);
        nextButton.setText(R.string.lead_step_group_save);
        otherButton.setText(R.string.lead_step_group_cancel);
        textView.setText(R.string.lead_step_group_new_text);
        showToast(getString(R.string.lead_step_group_step_create));
        // Shows the soft keyboard for the now-editable input so the user can type a group name.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(groupInput, 0);
        groupInput.requestFocus();
        // The placeholder text is cleared, so onSaveClicked sees an empty string until the user
        // types something.
        groupInput.setText("");
    }

    /**
     * Reads the group at selectedIndex, stores its passcode and opens the validation screen when
     * groupId is non-empty; both branches finish this screen.
     */
    private void finishSelection() {
        log("accountStep: stepFinish");
        groupId = String.valueOf(groups.get(selectedIndex).getId());
        AppPreferences.setUserAccess(groups.get(selectedIndex).getPasscode());
        if (!groupId.isEmpty()) {
            openActivity(LeadValidationActivity.class);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Text that is empty or still the placeholder means nothing was chosen, so the dialog is shown
     * again instead of a confirmation.
     */
    private void onNextClicked() {
        String text = groupInput.getText().toString().trim();
        if (text.isEmpty() || StringUtil.isEqual(text, getString(R.string.lead_step_group_choose_group))) {
            showChooseDialog();
        } else {
            log("accountStep: stepNext " + text);
            // finishSelection runs only if the user accepts the confirmation, e.g. after choosing
            // a group named "A" the prompt ends in " A?".
            showConfirmDialog(getString(R.string.lead_step_group_step_next_dialog) + " " + text + "?", getString(R.string.lead_step_group_step_next_dialog_button), dialog -> {
                finishSelection();
                dialog.dismiss();
            });
        }
    }

    /**
     * The trimmed typed text becomes the new group name; blank input shows a toast, and the
     * request is sent only after the user confirms.
     */
    private void onSaveClicked() {
        log("accountStep: stepSave");
        String text = groupInput.getText().toString().trim();
        if (text.isEmpty()) {
            showToast(getString(R.string.lead_step_group_step_save));
        } else {
            showConfirmDialog(getString(R.string.lead_step_group_step_save_dialog) + " " + text + "?", getString(R.string.lead_step_group_step_save_dialog_button), dialog -> {
                sendLead(text);
                dialog.dismiss();
            });
        }
    }

    /**
     * Hides the keyboard first, then dispatches on the tapped button's id and its current label:
     * next labelled choose confirms a pick, next labelled save submits a new name, and other
     * toggles create mode.
     */
    public void didTapButton(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.account_step_next_button:
                if (StringUtil.isEqual(nextButton.getText().toString(), getString(R.string.lead_step_group_choose))) {
                    onNextClicked();
                } else if (StringUtil.isEqual(nextButton.getText().toString(), getString(R.string.lead_step_group_save))) {
                    onSaveClicked();
                }
                break;
            case R.id.account_step_other_button:
                if (hasCancelled) {
                    finish();
                } else {
                    if (StringUtil.isEqual(otherButton.getText().toString(), getString(R.string.lead_step_group_create))) {
                        enterCreateMode();
                    } else if (StringUtil.isEqual(otherButton.getText().toString(), getString(R.string.lead_step_group_cancel))) {
                        cancelCreate();
                    }
                }
                break;
        }
    }

    /**
     * Fills groups from the stored lead validation if there is one, otherwise from the stored
     * travel list at the position given by the intent data; groups is cleared first but
     * dialogItems is only appended to.
     */
    private void loadGroups() {
        if (AppPreferences.getLeadValidation() != null) {
            log("accountStep: stepSend getId " + AppPreferences.getLeadValidation().getTravel().getId());
            log("accountStep: stepSend getName " + AppPreferences.getLeadValidation().getTravel().getId());
            log("accountStep: stepSend getPasscode " + AppPreferences.getLeadValidation().getTravel().getPasscode());
            groups.clear();
            groups.addAll(AppPreferences.getLeadValidation().getGroup());
            log("accountStep: stepData " + groups.size() + " groups");
            for (int i = 0; i < groups.size(); i++) {
                // Example: groups named "A", "B", "C" give items (0,"A"), (1,"B"), (2,"C").
                dialogItems.add(new LeadDialog(i, groups.get(i).getName()));
            }
        } else {
            // Intent data is the travel's list position passed by LeadTravelActivity.
            if (!getIntentData(getIntent()).isEmpty()) {
                groups.clear();
                if (AppPreferences.getLeadTravel() != null)
                    groups.addAll(AppPreferences.getLeadTravel().getMessage().get(Integer.parseInt(getIntentData(getIntent()))).getGroup());
                log("accountStep: stepData " + groups.size() + " groups");
                for (int i = 0; i < groups.size(); i++) {
                    dialogItems.add(new LeadDialog(i, groups.get(i).getName()));
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Resolves the travel id, then sends the typed name as a new group for that travel; success
     * stores the passcode and opens the validation screen.
     */
    private void sendLead(String name) {
        log("accountStep: stepSend");
        // The travel id comes from the stored validation, else from the travel picked on
        // LeadTravelActivity, whose list position is the intent data.
        if (AppPreferences.getLeadValidation() != null) {
            travelId = String.valueOf(AppPreferences.getLeadValidation().getTravel().getId());
        } else if (AppPreferences.getLeadTravel() != null && !getIntentData(getIntent()).isEmpty()) {
            travelId = String.valueOf(AppPreferences.getLeadTravel().getMessage().get(Integer.parseInt(getIntentData(getIntent()))).getId());
        } else {
            log("accountStep: stepSend onValidation is null");
            showToast(getString(R.string.lead_step_group_step_send_response_lead_validation_null));
            finish();
        }
        // With neither source and no earlier value, travelId stays empty and no request is sent.
        if (!travelId.isEmpty()) {
            client.sendLeadGroup(name, travelId, AppPreferences.getUserToken(), new RetrofitServerCallback() {
                @Override
                public void onFailed(String message) {
                    log("accountStep: stepSend onFailed " + message);
                    setLoading(false);
                    showToast(getString(R.string.lead_step_group_send_on_failed_failure));
                    finish();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    log("accountStep: stepSend onFailure " + throwable.getMessage());
                    setLoading(false);
                    showToast(getString(R.string.lead_step_group_send_on_failed_failure));
                    finish();
                }

                @Override
                public void onSuccess(String response) {
                    log("accountStep: stepSend onSuccess " + response);
                    setLoading(false);
                    Gson gson = new Gson();
                    // Same success test and two-step parse as sendTrialAuth, so the stored access
                    // value comes from the created group.
                    if (gson.fromJson(response, Validation.class).getSuccess()) {
                        log("accountStep: stepSend onValidation Success");
                        CreateGroup createGroup = gson.fromJson(response, CreateGroup.class);
                        log("accountStep: getIdGroup " + createGroup.getMessage().getId());
                        log("accountStep: getIdTravel " + createGroup.getMessage().getIdTravel());

                        AppPreferences.setUserAccess(createGroup.getMessage().getPasscode());

                        openActivity(LeadValidationActivity.class);
                    } else {
                        log("accountStep: stepSend onValidation Failed");
                        // A rejected response reuses the message shown when no travel source is
                        // found.
                        showToast(getString(R.string.lead_step_group_step_send_response_lead_validation_null));
                        finish();
                    }
                }
            });
        }
    }
}
