/*
 * Base activity that gives every screen shared helpers: SweetAlert dialogs, notifications,
 * Firebase and server content logging, a trial-expiry check and redirection by login role at
 * start. All dialogs share the single dialog field, so each new dialog replaces that reference,
 * and setLoadingDialog dismisses whatever the field holds. onCreate must run before the logging
 * helpers, because it creates analytics and apiService. Trial expiry, battery state and the
 * announcement live in the static PrefUtils store, and the login role comes from AppPreferences.
 */
package com.dalbetec.app.base;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.group.data.RetrofitRemoteApi;
import common.extra.app.util.BuildInfo;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.welcome.ContactActivity;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import io.github.fentonmartin.aappz.permission.PermissionCallback;
import io.github.fentonmartin.aappz.permission.PermissionHelper;

import lib.app.core.base.CoreActivity;
import lib.app.core.base.util.DateFormatter;
import lib.app.core.base.util.PrefUtils;
import lib.app.core.base.util.StringUtil;

import java.util.ArrayList;

/**
 * Main Base Activity
 */
public class BaseActivity extends CoreActivity {

    /**
     * Stays null until onCreate, so in release builds logScreen and logSelectContent must not be
     * called before it.
     */
    private FirebaseAnalytics analytics;
    /**
     * Created in onCreate and public so subclasses can make their own server calls with it.
     */
    public RetrofitRemoteApi apiService;
    public Gson gson = new Gson();

    /**
     * Holds the most recent dialog only; every show helper overwrites it, and setLoadingDialog
     * dismisses it first.
     */
    private SweetAlertDialog dialog;

    /**
     * Checked and requested as one set by requestPermissions; the fast path there needs all five
     * granted.
     */
    private final String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Expiry is now plus 259,200,000, which is 3 × 86,400,000 milliseconds in a day. For example,
     * 1,000,000,000,000 becomes 1,000,259,200,000, which overwrites any stored value.
     */
    private void initTrial() {
        long timestamp = DateFormatter.getTimestamp();
        log("setTrial: getTimestamp LONG " + timestamp);
        log("setTrial: getTimestamp " + DateFormatter.format("yyyy-MM-dd HH:mm:ss.SSS", timestamp));

        // Trial lasts three days
        long expired = timestamp + 259200000L;
        log("setTrial: getExpired LONG " + expired);
        log("setTrial: getExpired " + DateFormatter.format("yyyy-MM-dd HH:mm:ss.SSS", expired));

        PrefUtils.putLong("trial", expired);
    }

    /**
     * Fixed id 24434 means each call replaces the notification already shown, including one from
     * showNotificationForActivity. The channel id is the app name string.
     */
    public void showNotification(String title, String message) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true);

        NotificationManagerCompat.from(this).notify(24434, mBuilder.build());
    }

    /**
     * Returns true when a trial login has passed its trial expiry time
     */
    public boolean isTrialExpired() {
        // Only role "9" can expire; every other role returns false at the end.
        if (StringUtil.isEqual(getLoginState(), "9")) {

            // A profile whose travel name is anything other than "TRIAL ONLY" never expires. With
            // no profile message, the check falls through to the stored trial time.
            if (AppPreferences.getProfileMessage() != null) {
                if (!StringUtil.isEqual(AppPreferences.getProfileMessage().getNameTravel(), "TRIAL ONLY")) {
                    return false;
                }
            }

            /*
              Apabila trial 0 / bermasalah, coba untuk init ulang
             */
            if (PrefUtils.getLong("trial") == 0) {
                // A zero value starts a fresh window from now, so this call then returns false.
                initTrial();
            }

            // Strictly after: with 1,000,259,200,000 stored, a timestamp equal to it gives false
            // and one millisecond later gives true.
            return DateFormatter.getTimestamp() > PrefUtils.getLong("trial");
        }
        return false;
    }

    public void showWarning(String message) {
        // Dismisses the held loading or other dialog before the warning replaces it in the field.
        setLoading(false);
        dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(message);
        dialog.setOnShowListener(dialog -> {
            SweetAlertDialog pDialog = (SweetAlertDialog) dialog;
            TextView textView = pDialog.findViewById(R.id.title_text);

            // setTextAlignment exists only from API 17, so older devices keep the default
            // alignment but still get wrapping.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textView.setSingleLine(false);
        });
        dialog.show();
    }

    public void showLoading() {
        setLoading(true);
    }

    /**
     * Unlike the other overloads, this shows the caller's message instead of the default loading
     * text.
     */
    public void showLoading(String message) {
        setLoadingDialog(true, message);
    }

    /**
     * Passing false hides the loading dialog; all these overloads end in setLoadingDialog.
     */
    public void showLoading(boolean loading) {
        setLoading(loading);
    }

    public void setLoadingDialog() {
        setLoading(true);
    }

    /**
     * Start Contact Activity
     *
     * @param view Widget View
     */
    public void onContactClick(View view) {
        openActivity(ContactActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // Both fields must exist before logScreen below and before any subclass calls the logging
        // helpers.
        analytics = FirebaseAnalytics.getInstance(this);
        apiService = new RetrofitRemoteApi();
        logScreen();

        /*
         * Auto Flow Send Direct ke Home
         */
        if (!BuildInfo.isDebug()) {
            // Release builds only: roles "2", "3" and "9" go to PortalActivity and role "1" to
            // ContentCategoryActivity. Any other role stays on this screen.
            switch (getLoginState()) {
                case "2":
                case "3":
                case "9":
                    switchActivity(PortalActivity.class);
                    break;
                case "1":
                    switchActivity(ContentCategoryActivity.class);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears whatever dialog is held; setLoadingDialog catches the errors raised when the
        // window is already gone.
        setLoading(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the screen again each time the activity returns to the foreground, not only on
        // creation.
        logScreen();
    }

    public void startActivityWithExtras(Class activity, String data, int position) {
        // Uses the application context; the string goes under "EXTRA_INTENT_1" and the number
        // under "EXTRA_INTENT_NUMBER".
        Intent intent = new Intent(getApplicationContext(), activity);
        intent.putExtra("EXTRA_INTENT_1", data);
        intent.putExtra("EXTRA_INTENT_NUMBER", position);
        startActivity(intent);
    }

    /**
     * Start Progress Dialog
     *
     * @param loading Progress Dialog show status
     */
    public void setLoading(boolean loading) {
        setLoadingDialog(loading, this.getString(R.string.base_activity_dialog_loading));
    }

    public void showErrorDialog(String message) {
        // Same flow as showWarning, but with the error dialog type.
        setLoading(false);
        dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(message);
        dialog.setOnShowListener(dialog -> {
            SweetAlertDialog pDialog = (SweetAlertDialog) dialog;
            TextView textView = pDialog.findViewById(R.id.title_text);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textView.setSingleLine(false);
        });
        dialog.show();
    }

    /**
     * Cancel notifikasi
     */
    public void cancelNotification() {
        // Removes whichever notification either notification helper posted last, since both use id
        // 24434.
        NotificationManagerCompat.from(this).cancel(24434);
    }

    public void setLoadingDialog(boolean loading, String message) {
        try {
            // Any held dialog is closed first, whether it is a progress, warning, error or confirm
            // dialog.
            if (dialog != null)
                dialog.dismiss();

            // A new progress dialog is built on every call. With loading false it is dismissed
            // without being shown and the field is set to null.
            dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

            if (loading) {
                dialog.getProgressHelper().setBarColor(Color.parseColor("#008700"));
                dialog.setTitleText(message);
                // Not cancelable, so the back key cannot hide the progress dialog; only another
                // call here can.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                dialog.dismiss();
                dialog = null;
            }
        } catch (IllegalArgumentException e) {
            // Activity is no longer attached; the dialog is ignored
        } catch (WindowManager.BadTokenException e) {
            // Activity is no longer attached; the dialog is ignored
        }

    }

    public void setBatteryState(int batteryState) {
        PrefUtils.putInt("DATA_STATE_BATTERY", batteryState);
    }

    public int getBatteryState() {
        // Returns 100 when no battery state has been stored yet.
        return PrefUtils.getInt("DATA_STATE_BATTERY", 100);
    }
    /*
    Helper Zone
     */

    public void checkInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only mobile and Wi-Fi count. Either one in CONNECTED state passes; any other network
        // type, or none, shows the error dialog.
        if (!(mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                && !(wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {

            showErrorDialog("Tidak dapat terhubung ke internet, mohon periksa kembali koneksi anda!");
        } else {
            log("Connect: Good Connection");
        }
    }

    /**
     * Log Content Selected/View
     *
     * @param type      Content Type
     * @param contentId Content ID
     */
    public void logSelectContent(String type, String contentId) {
        // Debug-only log line; in debug builds the method then returns before any analytics event
        // is sent.
        log("FirebaseZ | firebaseLog: " + contentId);

        if (BuildInfo.isDebug()) {
            return;
        }

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
        // The content id doubles as the item name in the analytics event.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, contentId);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Send log Content Selected/View
     *
     * @param type      Content Type
     * @param contentId Content ID
     */
    public void sendContentLog(String type, String contentId) {
        if (AppPreferences.getUserToken().isEmpty()) {
            return;
        }
        // Passes contentId as the name too; sendLog repeats the token check.
        sendLog(type, contentId, contentId);
    }

    public void setAppAnnouncement(String announcement) {
        log("setAppAnnouncement: announcement:" + announcement);
        PrefUtils.putString("APP_ANNOUNCEMENT", announcement);
    }

    @Override
    public void log(String message) {
        if (BuildInfo.isDebug()) {
            Log.d("LogZ ", message);
        }
    }

    public String getLoginState() {
        // Values acted on here are "1", "2", "3" and "9".
        return AppPreferences.getConfigRole();
    }

    public void logScreen() {
        log("FirebaseZ | firebaseScreen: " + getClass().getSimpleName());

        if (BuildInfo.isDebug()) {
            return;
        }
        // Uses the runtime class name, so each subclass reports its own screen name.
        analytics.setCurrentScreen(this, getClass().getSimpleName(), null);
    }

    /**
     * Show confirm dialog
     *
     * @param title           String Dialog message
     * @param message         String Button title
     * @param confirmListener Callback event
     */
    public void showConfirmDialog(String title, String message, SweetAlertDialog.OnSweetClickListener confirmListener) {
        // Unlike showWarning, nothing is dismissed first. The field is just repointed, so a later
        // setLoadingDialog closes this dialog.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        // title becomes the dialog text and message becomes the confirm button label.
        dialog.setTitleText(title);
        dialog.setConfirmText(message);
        dialog.setCancelText("Kembali");
        dialog.setConfirmClickListener(confirmListener);
        dialog.setOnShowListener(d -> {
            SweetAlertDialog pDialog = (SweetAlertDialog) d;
            TextView textView = pDialog.findViewById(R.id.title_text);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textView.setSingleLine(false);
        });
        dialog.show();
    }

    /**
     * Request the location, phone, audio and storage permissions
     *
     * @param context  Context
     * @param callback Permission Callback
     */
    public void requestPermissions(Context context, PermissionCallback callback) {

        // If all permissions are already held, the callback runs at once and no dialog appears.
        if (PermissionHelper.hasPermissions(context, permissions)) {
            callback.onGranted();
            return;
        }

        // Pressing the cancel button calls neither callback method; only confirm starts the
        // request.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Safar-e membutuhkan:\nLokasi: GPS jamaah\nPhone: State telepon\nAudio: Panduan dan siaran\nStorage: Simpan data materi untuk akses offline\n\nIzinkan permission.");
        dialog.setConfirmText(getString(R.string.base_activity_request_permission_button));
        dialog.setCancelText("Kembali");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                PermissionHelper.request(context, permissions, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        callback.onGranted();
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        super.onDenied(context, deniedPermissions);
                        // Denial shows a message but does not reach the caller's callback.
                        showMessage(getString(R.string.base_activity_no_permission_template));
                    }
                });
                // Closes the dialog in the field, which is this explanation dialog unless another
                // helper replaced it meanwhile.
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(d -> {
            SweetAlertDialog pDialog = (SweetAlertDialog) d;
            TextView textView = pDialog.findViewById(R.id.title_text);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            textView.setSingleLine(false);
        });
        dialog.show();
    }

    /**
     * Show notification and open the target activity when clicked
     *
     * @param title   Notification title
     * @param message Notification message
     * @param target  Activity opened on click
     */
    public void showNotificationForActivity(String title, String message, Class target) {

        Intent intent = new Intent(this, target);

        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent with request code 0.
        // FLAG_IMMUTABLE stops the receiver from changing it.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true).setContentIntent(pIntent);

        // Same id as showNotification, so either call replaces the other's notification.
        NotificationManagerCompat.from(this).notify(24434, mBuilder.build());
    }

    /**
     * Send Content log
     *
     * @param type      Content Type
     * @param contentId Content ID
     * @param name      Content Name
     */
    public void sendLog(String type, String contentId, String name) {
        // An empty token skips both the analytics event and the server call.
        if (AppPreferences.getUserToken().isEmpty()) {
            return;
        }
        logSelectContent(type, contentId);
        // Fire-and-forget: every callback only writes a debug log, so failures are neither retried
        // nor shown to the user.
        apiService.sendLog(
                AppPreferences.getUserId(),
                contentId,
                name,
                type,
                DateFormatter.currentDateTime(),
                "0",
                AppPreferences.getUserToken(),
                new RetrofitServerCallback() {
                    @Override
                    public void onSuccess(String result) {
                        log("sendLog: onSuccess " + result);
                    }

                    @Override
                    public void onFailed(String message) {
                        log("sendLog: onFailed " + message);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        log("sendLog: onFailure " + t.getMessage());
                    }
                });
    }

}
