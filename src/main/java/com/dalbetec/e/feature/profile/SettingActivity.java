/*
 * Info screen listing the user's account values and device details. It also has buttons for the
 * app's permission settings, a speed test, profile editing and a test announcement. Travel and
 * group names are computed in the constructor, before onCreate, from the stored profile message.
 * onCreate binds the views and fills them from those fields, AppPreferences, Build and
 * TelephonyManager, and onClick dispatches the buttons by view id.
 */
package com.dalbetec.e.feature.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.dalbetec.e.R;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.feature.announce.AnnounceDialog;

import lib.app.core.base.util.DateFormatter;

/**
 * @Class SettingActivity
 * @Desc This class is used for showing more information app setting of this app
 */
public class SettingActivity extends StartupActivity {

    TextView modelText, osText, providerText, connectionText, nameText, emailText, travelText, groupText, travelIdText, userIdText, accessCodeText, manufacturerText;

    String travelName, groupName;

    /**
     * Runs when the activity is instantiated, so the profile message is read before any view
     * exists. An empty travel or group name becomes a single space.
     */
    public SettingActivity() {
        travelName = !AppPreferences.getProfileMessage().getNameTravel().isEmpty() ? AppPreferences.getProfileMessage().getNameTravel() : " ";
        groupName = !AppPreferences.getProfileMessage().getNameGroup().isEmpty() ? AppPreferences.getProfileMessage().getNameGroup() : " ";
    }

    /**
     * Maps TelephonyManager.getNetworkType to a generation label through grouped fall-through
     * cases: EDGE gives 2G, HSPAP gives 3G, and LTE gives 4G. Any type not listed, such as
     * NETWORK_TYPE_UNKNOWN, keeps the Unknown default.
     */
    public String getNetworkGeneration(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE));
        String networkType = "Unknown";
        switch (telephonyManager.getNetworkType()) {

            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = "2G";
                break;

            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = "3G";
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = "4G";
                break;
        }
        return networkType;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Click handler for the four setting buttons, dispatched by view id; other ids are ignored.
     */
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.activity_setting_permission_button:
                // Opens the system app details page for package com.dalbetec.e, where permissions can
                // be changed.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.dalbetec.e")));
                break;

            case R.id.activity_setting_speed_test_button:
                openActivity(SpeedTestActivity.class);
                break;

            case R.id.activity_setting_update_profile_button:
                openActivity(ProfileEditActivity.class);
                break;

            case R.id.activity_setting_test_mode_button:
                // Opens AnnounceDialog with a fixed test message and the current time.
                // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK clears the
                // existing task first, so pressing back does not return to this screen.
                Intent intent = new Intent();
                intent.setClass(this, AnnounceDialog.class);
                intent.putExtra("ANNOUNCE_MESSAGE", "@all TES MODE");
                intent.putExtra("ANNOUNCE_TIME", DateFormatter.currentTime());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        nameText = findViewById(R.id.activity_setting_name);
        emailText = findViewById(R.id.activity_setting_email);
        travelText = findViewById(R.id.activity_setting_travel);
        groupText = findViewById(R.id.activity_setting_group);
        travelIdText = findViewById(R.id.activity_setting_travel_id);
        userIdText = findViewById(R.id.activity_setting_user_id);
        accessCodeText = findViewById(R.id.activity_setting_code_access);
        manufacturerText = findViewById(R.id.activity_setting_smartphone);
        modelText = findViewById(R.id.activity_setting_model);
        osText = findViewById(R.id.activity_setting_os);
        providerText = findViewById(R.id.activity_setting_provider);
        connectionText = findViewById(R.id.activity_setting_detail_connection);

        // Carrier name and network generation are read once, at creation, and are not refreshed
        // while the screen stays open.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        nameText.setText(AppPreferences.getUserName());
        emailText.setText(AppPreferences.getUserEmail());
        travelText.setText(travelName);
        groupText.setText(groupName);
        travelIdText.setText(AppPreferences.getUniqueCode());
        userIdText.setText(AppPreferences.getUserId());
        accessCodeText.setText(AppPreferences.getUserAccess());
        manufacturerText.setText(Build.MANUFACTURER);
        modelText.setText(Build.MODEL);
        // Shown, for example, as Android 11 (API 30).
        osText.setText("Android "
                + Build.VERSION.RELEASE + " (API "
                + Build.VERSION.SDK_INT + ")");
        providerText.setText(tm.getNetworkOperatorName());
        connectionText.setText(getNetworkGeneration(this));
    }
}
