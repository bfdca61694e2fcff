/*
 * Contact screen that turns a tapped view into an outgoing action: a phone dialer, a browser page,
 * a WhatsApp chat, a support email or a device report. sendContact is the click entry point and
 * dispatches on the view id. The email and report paths build their text from values held in
 * AppPreferences. The report path tries the WhatsApp app first and falls back to a generic text
 * share when that app cannot be reached.
 */
package com.dalbetec.e.feature.welcome;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;

import lib.app.core.base.util.StringUtil;

public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setTitle(R.string.contact_title);
    }

    /**
     * Picks one of three subject lines. Login state "9" is checked first and adds the user's first
     * and last names. Otherwise a non-empty unique code becomes the bracketed prefix, and a null
     * or empty code falls back to the app name. Each subject ends with the user id in parentheses.
     */
    private void sendSupportEmail() {
        if (StringUtil.isEqual(getLoginState(), "9")) {
            sendEmail("support@lumora.example", "[" + AppPreferences.getUniqueCode() + "] TRIAL" +
                    " | " + AppPreferences.getUserName() + " " + AppPreferences.getLastName() + "(" + AppPreferences.getUserId() + ")");
        } else if (AppPreferences.getUniqueCode() != null && !AppPreferences.getUniqueCode().isEmpty()) {
            sendEmail("support@lumora.example", "[" + AppPreferences.getUniqueCode() + "] Feedback | (" + AppPreferences.getUserId() + ")");
        } else {
            sendEmail("support@lumora.example", "[" + getString(R.string.app_name) + "] Feedback | (" + AppPreferences.getUserId() + ")");
        }
    }

    /**
     * Click handler bound to several views; any id not listed does nothing. ACTION_DIAL only fills
     * the number into the dialer, so no call permission is needed.
     */
    public void sendContact(View view) {
        switch (view.getId()) {
            case R.id.contact_call:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:+62215550100"));
                startActivity(callIntent);
                break;
            case R.id.contact_web:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://lumora.example/"));
                startActivity(browserIntent);
                break;
            case R.id.contact_whatsapp:
                Uri uri = Uri.parse("https://wa.me/62215550101");
                Intent wa = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(wa);
                break;
            case R.id.contact_email:
                sendSupportEmail();
                break;
            case R.id.contact_report:
                sendDeviceReport();
                break;
        }
    }

    /**
     * Builds a multi-line plain-text report. With a stored profile message it adds name, travel
     * and group, and puts the profile's own ids in brackets next to the local ones. Without a
     * profile message it sends only the local ids, device, carrier, OS and access code. The
     * carrier name comes from TelephonyManager.
     */
    private void sendDeviceReport() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (AppPreferences.getProfileMessage() != null) {
            sendWhatsAppMessage("Nama: " + AppPreferences.getProfileMessage().getName() + "\n" +
                    "Travel: " + AppPreferences.getProfileMessage().getNameTravel() + "\n" +
                    "Group: " + AppPreferences.getProfileMessage().getNameGroup() + "\n" +
                    "User ID: " +AppPreferences.getUserId()+ " ("+ AppPreferences.getProfileMessage().getId()+")" + "\n" +
                    "Travel ID: " + AppPreferences.getUniqueCode()+ " ("+ AppPreferences.getProfileMessage().getIdTravel()+")" + "\n" +
                    "Smartphone: " + Build.MANUFACTURER + " " + Build.MODEL + "\n" +
                    "Provider: " + telephonyManager.getNetworkOperatorName() + "\n" +
                    "OS: Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")" + "\n" +
                    "Kode Akses: " + AppPreferences.getUserAccess() +"\n");
        } else {
            sendWhatsAppMessage( "User ID: " +AppPreferences.getUserId() + "\n" +
                    "Travel ID: " + AppPreferences.getUniqueCode() + "\n" +
                    "Smartphone: " + Build.MANUFACTURER + " " + Build.MODEL + "\n" +
                    "Provider: " + telephonyManager.getNetworkOperatorName() + "\n" +
                    "OS: Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")" + "\n" +
                    "Kode Akses: " + AppPreferences.getUserAccess() +"\n");
        }
    }

    /**
     * The package is set to WhatsApp, so resolveActivity returns null when that app is absent and
     * the text goes to shareText instead. The same fallback runs if building or starting the
     * intent throws.
     */
    private void sendWhatsAppMessage(String message) {
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // Uri.encode keeps the newlines and spaces of the report intact inside the text query
            // parameter.
            String url = "https://api.whatsapp.com/send?phone=" + "++" + "62215550102" + "&text=" + Uri.encode(message);
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(packageManager) != null) {
                this.startActivity(intent);
            } else {
                showToast("WhatsApp not found (Not Supported!)");
                shareText(getString(R.string.app_name), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("WhatsApp not found (Error or Not Supported!)");
            shareText(getString(R.string.app_name), message);
        }
    }

}
