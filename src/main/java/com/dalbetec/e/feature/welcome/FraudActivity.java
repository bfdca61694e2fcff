/*
 * Screen shown when the stored preferences fail validation. It offers two ways out: the store page
 * for this app, or a support email. The email subject carries the unique code, or the app name
 * when that code is empty, and ends with the user id.
 */
package com.dalbetec.e.feature.welcome;

import android.os.Bundle;
import android.view.View;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;

public class FraudActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fraud);
        setFullScreen();
    }

    public void openFraud(View view) {
        openStore(R.string.app_id);
    }

    public void sendFraud(View view) {
        if (!AppPreferences.getUniqueCode().isEmpty())
            sendEmail("support@lumora.example", "[" + AppPreferences.getUniqueCode() + "] Unable to open Lumora app | (" + AppPreferences.getUserId() + ")");
        else
            sendEmail("support@lumora.example", "[" + getString(R.string.app_name) + "] Unable to open Lumora app | (" + AppPreferences.getUserId() + ")");
    }

}
