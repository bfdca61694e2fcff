/*
 * Form screen that submits a new consultation with a title and a message, then closes on success.
 * bindViews wires the send button to sendData, which checks both fields before calling the API.
 */
package com.dalbetec.e.feature.consult;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.group.data.RetrofitRemoteApi;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

public class ConsultCreateActivity extends BaseActivity {

    EditText titleEdit;
    EditText messageEdit;
    Button sendButton;

    /**
     * Created in onCreate before bindViews, so it is set before any send tap.
     */
    RetrofitRemoteApi consultApi;

    private void bindViews() {
        sendButton = findViewById(R.id.create_consult_send_button);
        titleEdit = findViewById(R.id.create_consult_title_edit);
        messageEdit = findViewById(R.id.create_consult_message_edit);
        sendButton.setOnClickListener(view -> sendData(titleEdit, messageEdit));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_create);
        setTitle(R.string.create_consult_activity_title);
        consultApi = new RetrofitRemoteApi();
        bindViews();
        logEvent("ACTION", "CONSULT_CREATE_OPEN");
    }

    private void sendData(EditText titleEdit, EditText messageEdit) {
        log("sendData: onInitial");
        // Logged before the fields are checked, so rejected attempts are counted too.
        logEvent("ACTION", "CONSULT_CREATE_SENT");
        String title = titleEdit.getText().toString();
        String text = messageEdit.getText().toString();
        // Both fields must be non-empty. Text made only of spaces is not empty, so it passes.
        if (!title.isEmpty() && !text.isEmpty()) {
            setLoading(false);
            // Passes a fixed "0" as the third argument and the user token as the fourth.
            consultApi.submitConsultation(title, text, "0", AppPreferences.getUserToken(), new RetrofitServerCallback() {
                @Override
                public void onSuccess(String message) {
                    log("sendData: onSuccess" + message);
                    setLoading(false);
                    showToast(getString(R.string.create_consult_activity_toast));
                    // Any onSuccess body closes the screen; the body is only logged and is not
                    // checked for a success flag.
                    finish();
                }

                @Override
                public void onFailed(String message) {
                    log("sendData: onFailed" + message);
                    // On onFailed and onFailure the screen and the typed text stay, and the user
                    // gets no message beyond the log.
                    setLoading(false);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    log("sendData: onFailure" + throwable.getMessage());
                    setLoading(false);
                }
            });

        } else showErrorDialog(getString(R.string.create_consult_activity_dialog_filed));
    }
}
