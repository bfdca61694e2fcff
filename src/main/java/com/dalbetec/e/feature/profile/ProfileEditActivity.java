/*
 * Edit form for the user's name, phone and email. onCreate prefills the three inputs from
 * AppPreferences and wires the update button. The button requires all fields to be non-empty and
 * the phone to be longer than 10 characters before submitProfile sends them with the stored user
 * token. Local preferences change only in the success callback, so a failed request leaves the
 * stored profile as it was.
 */
package com.dalbetec.e.feature.profile;

import android.os.Bundle;
import android.widget.Button;

import app.group.data.RetrofitRemoteApi;

import com.google.android.material.textfield.TextInputEditText;
import com.dalbetec.e.R;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

public class ProfileEditActivity extends BaseActivity {

    /**
     * The inputs are read again inside the success callback, so the values saved locally are those
     * present when the response arrives.
     */
    TextInputEditText nameInput, phoneInput, emailInput;

    Button updateButton;

    /**
     * Both failure callbacks show the same connection warning and only log the detail.
     */
    private void submitProfile() {
        new RetrofitRemoteApi().updateProfile(
                nameInput.getText().toString(),
                phoneInput.getText().toString(),
                emailInput.getText().toString(),
                AppPreferences.getUserToken(),
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String response) {
                        log("updateProfile: onSuccess: " + response);
                        AppPreferences.setUserPhone(phoneInput.getText().toString());
                        // The current photo is passed through unchanged, since this form has no
                        // photo field.
                        AppPreferences.saveUserInfo(nameInput.getText().toString(),
                                emailInput.getText().toString(),
                                AppPreferences.getUserPhoto());
                        showWarning("Update Berhasil!");                    }

                    @Override
                    public void onFailed(String response) {
                        log("updateProfile: onFailed: " + response);
                        showWarning("Anda tidak terhubung ke server, silahkan periksa koneksi.");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        log("updateProfile: onFailure: " + e.getMessage());
                        showWarning("Anda tidak terhubung ke server, silahkan periksa koneksi.");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_edit);
        setToolbarTitle("Edit Profile");

        nameInput = findViewById(R.id.activity_edit_profile_name_text_input);
        phoneInput = findViewById(R.id.activity_edit_profile_phone_text_input);
        emailInput = findViewById(R.id.activity_edit_profile_email_text_input);
        updateButton = findViewById(R.id.activity_edit_profile_update_button);

        nameInput.setText(AppPreferences.getUserName());
        phoneInput.setText(AppPreferences.getUserPhone());
        emailInput.setText(AppPreferences.getUserEmail());

        updateButton.setOnClickListener(v -> {

            if (nameInput.getText().toString().isEmpty()
                    || phoneInput.getText().toString().isEmpty()
                    || emailInput.getText().toString().isEmpty()) {
                showWarning("Tidak boleh ada data yang belum di isi!");
            } else {
                // Only the length is checked: an 11-character entry passes, while a 10-character
                // one is rejected.
                if (phoneInput.getText().toString().length() > 10) {
                    submitProfile();
                } else {
                    showWarning("Mohon maaf nomor telepon anda tidak sesuai!");
                }
            }
        });
    }
}
