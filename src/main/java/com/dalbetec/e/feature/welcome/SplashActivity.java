/*
 * Launch screen that decides where the app goes next. After a two-second delay it sends invalid
 * preferences to FraudActivity and role zero to WebActivity. Everyone else goes through a version
 * check against a config saved from Firebase Remote Config, then on to a screen picked from the
 * token and the login state. The remote fetch starts in onCreate and stores its JSON only when it
 * succeeds. The check therefore uses the fresh value only if the fetch finished before the delay
 * ran, and the previously saved value otherwise.
 */
package com.dalbetec.e.feature.welcome;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.extra.app.util.BuildInfo;
import common.app.core.util.UuidGenerator;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.account.AccountActivity;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.profile.WebActivity;
import com.dalbetec.e.feature.schedule.ScheduleActivity;
import com.dalbetec.e.model.firestore.Config;

import lib.app.core.base.util.PrefUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Assigned in initRemoteConfig and read again inside the fetch callback.
     */
    FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashcreen);

        new Handler().postDelayed(() -> {
            // If the activity was already closing during the delay, navigation is skipped so no
            // second screen opens.
            if (isFinishing()) return;
            if (AppPreferences.isValid()) {
                if (AppPreferences.isRoleZero()) {
                    openActivity(WebActivity.class);
                    finish();
                } else {
                    checkAppVersion();
                }
            } else {
                openActivity(FraudActivity.class);
                finish();
            }
        }, 2000L);

        initRemoteConfig();
        // Only an empty id is replaced, so an id already stored is left as it is.
        if (AppPreferences.getUserId().isEmpty())
            AppPreferences.setUserId(UuidGenerator.generate());
        showVersionText();
        log("getUUID: getDeviceId " + AppPreferences.getUserId());
        logEvent("ACTION", "APP_OPEN");
    }

    private void showVersionText() {
        TextView appVersion = findViewById(R.id.activity_splash_version_text);
        if (!BuildInfo.isRelease())
            appVersion.setText(getString(R.string.app_name) + " | v1.4.1");
        else
            appVersion.setText(getString(R.string.app_name) + " | v1.4.1 (release)");
    }

    // 62 is the installed version code, compared with the remote minimum and latest versions
    private void checkAppVersion() {
        // With no saved config there is no version data, so navigation continues without any
        // prompt.
        if (getSavedConfig() == null) openNextScreen();
        else {
            log("setRemoteConfig: getSupport 62 < " + getSavedConfig().getSupport());
            log("setRemoteConfig: getVersion 62 < " + getSavedConfig().getVersion());
            // The remote strings hold escaped newlines as two characters; the replace calls turn
            // them into real line breaks for the dialog.
            String latest = getSavedConfig().getLatest().replace("\\n", "\n");
            String changelog = getSavedConfig().getChangelog().replace("\\n", "\n");

            // Support acts as a minimum and forces the dialog. Example: support 65 and version 70
            // give a forced dialog. Support 60 and version 70 give an optional one. Support 60 and
            // version 62 go straight on, since 62 is not less than 62.
            if (62 < getSavedConfig().getSupport()) {
                showUpdateDialog(true, latest, changelog);
            } else {
                if (62 < getSavedConfig().getVersion()) {
                    showUpdateDialog(false, latest, changelog);
                } else {
                    openNextScreen();
                }
            }
        }
    }

    /**
     * Returns null when nothing has been saved yet, that is, when the stored string is empty.
     */
    public Config getSavedConfig() {
        Gson gson = new Gson();
        String json = PrefUtils.getString("CONFIG_DATA");
        if (!json.isEmpty()) {
            return gson.fromJson(json, Config.class);
        } else return null;
    }

    private void showUpdateDialog(boolean force, String latest, String changelog) {
        // Records that an update prompt was shown before the user answers it.
        AppPreferences.setUpdated(true);
        log("setRemoteConfig: loadUpdate Initiated");

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.splash_text_update));
        dialog.setPositiveButton(getString(R.string.splash_text_update_now), (dialogInterface, i) -> {
            try {
                // If openStore throws ActivityNotFoundException, a message is shown instead and
                // the splash is not finished.
                openStore(R.string.app_id);
                finish();
            } catch (ActivityNotFoundException anfe) {
                showMessage(R.string.splash_text_update_more);
            }
        });

        // The message falls back in three steps: latest text with changelog, generic text with
        // changelog, or generic text alone. Latest text without a changelog is dropped.
        if (!latest.isEmpty() && !changelog.isEmpty())
            dialog.setMessage(latest + "\n---------------\nChangelog:\n" + changelog);
        else if (!changelog.isEmpty())
            dialog.setMessage(getString(R.string.splash_text_update_more) + "\n---------------\nChangelog:\n" + changelog);
        else
            dialog.setMessage(getString(R.string.splash_text_update_more));

        // An optional prompt continues on Later or on cancel. A forced prompt cannot be cancelled
        // and has only the update button, so the user stays on the splash until they leave for the
        // store.
        if (!force) {
            dialog.setNegativeButton(getString(R.string.splash_text_update_later), (dialog1, which) -> openNextScreen());
            dialog.setOnCancelListener(dialogInterface -> openNextScreen());
        } else dialog.setCancelable(false);

        log("setRemoteConfig: loadUpdate is Created");
        Dialog updateDialog = dialog.create();
        log("setRemoteConfig: loadUpdate is Show");
        updateDialog.show();
    }

    /**
     * No token means the account screen. Type "1" goes to content. Types "2", "3" and "9" need an
     * access code for the portal, else account. Type "4" goes to schedules. Any other type opens
     * nothing, but the splash still finishes.
     */
    private void openNextScreen() {
        log("splashFinished hasToken: " + !AppPreferences.getUserToken().isEmpty());
        if (AppPreferences.getUserToken().isEmpty()) {
            openActivity(AccountActivity.class);
        } else {
            switch (getLoginState()) {
                case "1":
                    openHome(ContentCategoryActivity.class);
                    break;
                case "2":
                case "3":
                case "9":
                    if (!AppPreferences.getUserAccess().isEmpty()) {
                        openHome(PortalActivity.class);
                    } else {
                        openActivity(AccountActivity.class);
                    }
                    break;
                case "4":
                    openHome(ScheduleActivity.class);
            }
        }
        finish();
    }

    // Set again by logout: the next start to a home screen goes through the tutorial once.
    private void openHome(Class<?> home) {
        if (AppPreferences.isTutorial()) {
            AppPreferences.setTutorial(false);
            // The tutorial replaces the requested home. TutorialActivity's onDone then picks its
            // destination from the role flags, not from this argument.
            home = TutorialActivity.class;
        }
        openActivity(home);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish of this screen, including those in the navigation paths, uses the fade
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void initRemoteConfig() {
        log("setRemoteConfig: Initiated");
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Within one hour of the last fetch, fetchAndActivate serves cached values instead of
        // contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults give getString("android") a value before any fetch completes.
        remoteConfig.setDefaultsAsync(R.xml.config);
        log("setRemoteConfig: getDefault " + remoteConfig.getString("android"));

        log("setRemoteConfig: fetchAndActivate");
        remoteConfig.fetchAndActivate()
                .addOnFailureListener(SplashActivity.this, e -> {
                    log("setRemoteConfig: onFailure " + e.getLocalizedMessage());
                    log("setRemoteConfig: END is NOT Successful");
                })
                .addOnCompleteListener(SplashActivity.this, task -> {
                    log("setRemoteConfig: onComplete " + task.isSuccessful());
                    if (task.isSuccessful()) {
                        log("setRemoteConfig: getConfig " + remoteConfig.getString("android"));
                        saveConfig(remoteConfig.getString("android"));
                        log("setRemoteConfig: END is Successful");
                    } else {
                        log("setRemoteConfig: END is NOT Successful");
                    }
                });
    }

    public void saveConfig(String json) {
        log("setRemoteConfig: setDataConfig " + json);
        PrefUtils.putString("CONFIG_DATA", json);
    }
}
