/*
 * Logs the user in again, loads their travels and lets them pick one, then opens LeadGroupActivity
 * with the picked travel's list position as intent data. Steps run in a fixed chain: authLogin
 * calls handleLogin, which stores the new token and only then calls loadTravels, which sends that
 * token and rebuilds the dialog items. The raw travel response is also saved with setLeadTravel,
 * and LeadGroupActivity reads that stored list and indexes it with the position passed here, so
 * the two must stay in the same order.
 */
package com.dalbetec.e.feature.account;

import android.os.Bundle;
import android.view.View;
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
import com.dalbetec.e.model.rest.auth.Auth;
import com.dalbetec.e.model.rest.auth.AuthFailed;
import com.dalbetec.e.model.rest.auth.AuthSuccess;
import com.dalbetec.e.model.rest.auth.AuthTravel;
import com.dalbetec.e.model.rest.lead.LeadDialog;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import lib.app.core.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LeadTravelActivity extends BaseActivity {

    RetrofitRemoteApi client;
    TextView titleView, textView;
    EditText travelInput;
    Button nextButton, otherButton;
    /**
     * Id of the last item picked in the dialog, which is the travel's position in travels as a
     * string; stays empty until a pick is made.
     */
    String selectedId = "";

    /**
     * Parallel to travels: item i carries id i and the name of travels.get(i).
     */
    List<LeadDialog> dialogItems = new ArrayList<>();
    List<AuthTravel.Message> travels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_step);
        setupView();
        client = new RetrofitRemoteApi();
        // Views are bound before login starts so the callbacks can update them.
        bindViews();
        authLogin();
    }

    /**
     * Login runs first; the travels load once it has stored a fresh token.
     */
    private void authLogin() {
        // Loading stays on until handleLogin or a failure callback clears it; loadTravels turns it
        // on again for the second request.
        showLoading();
        // On success, handleLogin stores a new token and then loads the travels.
        client.authLogin(AppPreferences.getUserId(),
                AppPreferences.getUserName(),
                AppPreferences.getUserPhone(),
                AppPreferences.getUserEmail(),
                getLoginState(),
                new RetrofitServerCallback() {
                    @Override
                    public void onFailed(String message) {
                        // A login failure shows a toast but leaves the screen open, unlike the
                        // failures in loadTravels.
                        log("accountStep: authLogin onFailed " + message);
                        showToast(getString(R.string.lead_step_travel_on_failed_failure));
                        setLoading(false);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        log("accountStep: authLogin onFailure " + throwable.getLocalizedMessage());
                        showToast(getString(R.string.lead_step_travel_on_failed_failure));
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess(String response) {
                        log("accountStep: authLogin onSuccess broadcast without avatar");
                        handleLogin(response);
                    }
                });
    }

    private void loadTravels() {
        log("accountStep: leadGetTravel");
        showLoading();

        client.getLeadTravel(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String message) {
                log("accountStep: leadGetTravel onFailed " + message);
                setLoading(false);
                showToast(getString(R.string.lead_step_travel_on_failed_failure));
                finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("accountStep: leadGetTravel onFailure " + throwable.getMessage());
                setLoading(false);
                showToast(getString(R.string.lead_step_travel_on_failed_failure));
                finish();
            }

            @Override
            public void onSuccess(String response) {
                log("accountStep: leadGetTravel onSuccess " + response);
                setLoading(false);
                Gson gson = new Gson();
                if (gson.fromJson(response, Validation.class).getSuccess()) {
                    log("accountStep: leadGetTravel onValidation Success");
                    // The raw JSON is stored before parsing so that LeadGroupActivity can read the
                    // same travel list in the same order.
                    AppPreferences.setLeadTravel(response);
                    AuthTravel authTravel = gson.fromJson(response, AuthTravel.class);
                    travels.clear();
                    // Replaced, not appended.
                    travels.addAll(authTravel.getMessage());
                    buildDialogItems();
                } else {
                    log("accountStep: leadGetTravel onValidation Failed");
                    showToast(getString(R.string.lead_step_travel_load_data_not_success));
                    finish();
                }
            }
        });
    }

    private void bindViews() {
        travelInput = findViewById(R.id.account_step_text_edit);
        titleView = findViewById(R.id.account_step_title);
        textView = findViewById(R.id.account_step_text);
        nextButton = findViewById(R.id.account_step_next_button);
        otherButton = findViewById(R.id.account_step_other_button);
        travelInput.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.lead_step_travel_choose);
        otherButton.setText(R.string.lead_step_travel_create);
        // The other button is hidden here; didTapButton's only action for it is to finish.
        otherButton.setVisibility(View.GONE);
        textView.setText(R.string.lead_step_travel_text);
        titleView.setText(R.string.lead_step_travel_title);
        // Non-focusable but clickable: a tap on the input opens the dialog instead of the
        // keyboard.
        travelInput.setFocusable(false);
        travelInput.setClickable(true);
        travelInput.setText(R.string.lead_step_travel_choose_travel);
        travelInput.setOnClickListener(v -> {
            if (StringUtil.isEqual(nextButton.getText().toString(), getString(R.string.lead_step_travel_choose))) {
                showChooseDialog();
            } else if (StringUtil.isEqual(nextButton.getText().toString(), getString(R.string.lead_step_travel_save))) {
                travelInput.requestFocus();
            }
        });
    }

    private void showChooseDialog() {
        log("accountStep: stepChoose");
        SearchDialog dialog = new SearchDialog(this);
        dialog.setTitle(getString(R.string.lead_step_travel_step_choose_title));
        dialog.setSearchHint(getString(R.string.lead_step_travel_step_choose_box_hint));
        dialog.setItems(dialogItems);
        dialog.setCancelable(true);
        dialog.setOnCloseClickListener(v -> dialog.dismiss());
        dialog.showDialog("id", "name", selectedItem -> {
            log("accountStep: selectedItem " + selectedItem.getId() + ": " + selectedItem.getName());
            showToast("Anda memilih " + selectedItem.getName());
            travelInput.setText(selectedItem.getName());
            // This id is the travel's list position from buildDialogItems, which LeadGroupActivity
            // parses back with Integer.parseInt.
            selectedId = selectedItem.getId();
            dialog.dismiss();
        });
    }

    /**
     * Example: travels named "A" and "B" produce items (0,"A") and (1,"B").
     */
    private void buildDialogItems() {
        log("accountStep: stepData " + travels.size() + " items");
        // Rebuilt from scratch on every load
        dialogItems.clear();
        for (int i = 0; i < travels.size(); i++) {
            dialogItems.add(new LeadDialog(i, travels.get(i).getName()));
        }
    }

    /**
     * Empty or placeholder text means no travel was picked, so the dialog opens again; otherwise a
     * confirmed prompt opens LeadGroupActivity with selectedId.
     */
    private void onNextClicked() {
        String input = travelInput.getText().toString().trim();
        if (input.isEmpty() || StringUtil.isEqual(input, getString(R.string.lead_step_travel_choose_travel))) {
            showChooseDialog();
        } else {
            log("accountStep: stepNext " + input);
            showConfirmDialog(getString(R.string.lead_step_travel_step_next_diaog) + " " + input + "?", getString(R.string.lead_step_travel_step_next_diaog_button), dialog -> {
                openActivity(LeadGroupActivity.class, selectedId);
                dialog.dismiss();
            });
        }
    }

    /**
     * The next button hides the keyboard before handling the tap; the other button just closes the
     * screen.
     */
    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.account_step_next_button:
                hideKeyboard();
                onNextClicked();
                break;
            case R.id.account_step_other_button:
                finish();
                break;
        }
    }

    /**
     * Parses the response as Auth to check success, then as AuthSuccess for its type and token;
     * the token is stored before loadTravels because that request reads it from AppPreferences.
     */
    private void handleLogin(String response) {
        log("accountStep: authLogin onSuccess " + response);
        setLoading(false);
        Gson gson = new Gson();
        if (gson.fromJson(response, Auth.class).getSuccess()) {
            AuthSuccess authSuccess = gson.fromJson(response, AuthSuccess.class);
            log("accountStep: authLogin getType " + authSuccess.getMessage().getType());
            log("accountStep: authLogin getToken " + authSuccess.getMessage().getToken());
            AppPreferences.setAuthResponse(response);
            AppPreferences.setUserType(authSuccess.getMessage().getType());
            AppPreferences.setUserToken(authSuccess.getMessage().getToken());
            // The travel load, now with the fresh token.
            loadTravels();
        } else {
            AuthFailed authFailed = gson.fromJson(response, AuthFailed.class);
            // A failed login does not close the screen, and no travels are loaded.
            showErrorDialog(authFailed.getMessage());
        }
    }
}
