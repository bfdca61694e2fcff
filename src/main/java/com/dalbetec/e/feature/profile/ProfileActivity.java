/*
 * Shows the signed-in user's profile with a menu of actions, and runs logout. onCreate binds views
 * and adjusts the menu by the role flags in AppPreferences. When started with service extras it
 * may also forward to streaming or the guide. It then fills the screen through loadProfile and
 * showVersion. Every value shown comes from AppPreferences, and the activity keeps no state beyond
 * its view references. Taps arrive in didTapButton, and logout runs startLogout, then
 * finishLogout, which clears the session and returns to SplashActivity after a delay.
 */
package com.dalbetec.e.feature.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.ext.app.util.AudioPlayer;
import common.extra.app.util.BuildInfo;
import core.ext.app.util.ProfileImageLoader;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.listners.AlLogoutHandler;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.dalbetec.e.R;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.feature.account.AccountTravelActivity;
import com.dalbetec.e.feature.announce.AnnounceActivity;
import com.dalbetec.e.feature.consult.ConsultChooseActivity;
import com.dalbetec.e.feature.content.ContentV2Activity;
import com.dalbetec.e.feature.streaming.StreamingV4Activity;
import com.dalbetec.e.feature.welcome.ContactActivity;
import com.dalbetec.e.feature.welcome.SplashActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.util.DelayedTaskRunner;

import java.io.File;

import app.group.data.GroupLeavePresenter;

/**
 * @Class ProfileActivity
 * @Desc Profile screen showing the user's account data and menu actions
 */
public class ProfileActivity extends StartupActivity {

    /**
     * View references bound in onCreate; loadProfile writes to them, so it must run after they are
     * bound.
     */
    CircleImageView photoImage;
    TextView nameText, emailText, travelNameText, travelGroupText, userIdText, travelIdText, menuTitleText, accessCodeText;
    Button loginButton;

    /**
     * Opens a WhatsApp chat to a fixed number with the text prefilled, and limits the intent to
     * the com.whatsapp package. The text is appended to the query string as given. If no activity
     * resolves the intent, or building or starting it throws, a message is shown and the same text
     * goes to shareText instead.
     */
    private void sendWhatsApp(String text) {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            String url = "https://api.whatsapp.com/send?phone=++6280000000000&text=" + text;
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            // resolveActivity returns null when no installed activity in that package can handle
            // the link, which selects the share fallback.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent);
            } else {
                showMessage("WhatsApp not found (Not Supported!)");
                shareText(getString(R.string.app_name), text);

            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("WhatsApp not found (Error or Not Supported!)");
            shareText(getString(R.string.app_name), text);
        }
    }

    private void showVersion() {
        TextView tv = findViewById(R.id.profile_version_text);
        // Both branches print the same version string; a release build only adds the (release)
        // suffix.
        if (!BuildInfo.isRelease()) {
            tv.setText(getString(R.string.app_name) + " | v1.4.1");
        } else {
            tv.setText(getString(R.string.app_name) + " | v1.4.1 (release)");
        }
    }

    private void openGuide() {
        openActivity(ContentV2Activity.class, "START_GUIDE");
    }

    private void shareApp() {
        shareText("Bagikan Safar-e", "Download dan gunakan aplikasi Safar-e:\n" +
                "https://play.google.com/store/apps/details?id=com.dalbetec.e (Google Play Store)\n");
    }

    /**
     * Fills the profile views from AppPreferences. A non-empty unique code shows the travel ID,
     * user ID and access code rows. Travel and group names appear only when the stored profile
     * message has them non-empty. An empty code hides the travel rows and shows the login entry
     * instead. The name, email, access code and photo rows are then handled one by one, each
     * hidden or left unset when its value is empty.
     */
    private void loadProfile() {
        if (!AppPreferences.getUniqueCode().isEmpty()) {

            findViewById(R.id.profile_travel_id_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.profile_user_id_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.profile_code_layout).setVisibility(View.VISIBLE);
            travelIdText.setText(AppPreferences.getUniqueCode());
            userIdText.setText(AppPreferences.getUserId());

            // Config steps 5 and up hide the error entry. At 4 or below it stays visible, and
            // tapping it offers runConfigStep(1).
            if (AppPreferences.getConfigStep() > 4) {
                findViewById(R.id.profile_error_text).setVisibility(View.GONE);
            }

            // The profile message may be absent even when a code is set, so both names are guarded
            // by this null check.
            if (AppPreferences.getProfileMessage() != null) {
                if (!AppPreferences.getProfileMessage().getNameTravel().isEmpty()) {
                    findViewById(R.id.profile_travel_name_layout).setVisibility(View.VISIBLE);
                    travelNameText.setText(AppPreferences.getProfileMessage().getNameTravel());
                }

                if (!AppPreferences.getProfileMessage().getNameGroup().isEmpty()) {
                    findViewById(R.id.profile_travel_group_layout).setVisibility(View.VISIBLE);
                    travelGroupText.setText(AppPreferences.getProfileMessage().getNameGroup());

                }
            }
        } else {
            findViewById(R.id.profile_travel_name_layout).setVisibility(View.GONE);
            findViewById(R.id.profile_travel_group_layout).setVisibility(View.GONE);
            findViewById(R.id.profile_code_layout).setVisibility(View.GONE);
            findViewById(R.id.profile_travel_id_layout).setVisibility(View.GONE);
            findViewById(R.id.profile_travel_only_layout).setVisibility(View.GONE);
            findViewById(R.id.profile_login_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.profile_error_text).setVisibility(View.GONE);

        }

        // Writes the stored name, email and photo back unchanged, so whatever saveUserInfo does on
        // save runs every time the profile loads.
        AppPreferences.saveUserInfo(AppPreferences.getUserName(),
                AppPreferences.getUserEmail(),
                AppPreferences.getUserPhoto());

        if (!AppPreferences.getUserName().isEmpty()) {
            // For role four the broadcast label is appended after a space, for example the name
            // followed by that string.
            if (AppPreferences.isRoleFour()) {
                nameText.setText(AppPreferences.getUserName() + " " + getString(R.string.profile_activity_text_broadcast));
            } else {
                nameText.setText(AppPreferences.getUserName());
            }
        } else {
            findViewById(R.id.profile_name_layout).setVisibility(View.GONE);
        }

        if (!AppPreferences.getUserEmail().isEmpty()) {
            emailText.setText(AppPreferences.getUserEmail());
        } else {
            findViewById(R.id.profile_email_layout).setVisibility(View.GONE);
        }

        if (!AppPreferences.getUserAccess().isEmpty()) {

            // Login state chooses a suffix for the access code: 9 appends the trial string, 3
            // assist, 2 lead, and 1 shows the code alone. Any other state leaves accessCodeText
            // unchanged.
            switch (getLoginState()) {
                case "9":
                    accessCodeText.setText(AppPreferences.getUserAccess() + " "+getString(R.string.profile_activity_role_trial));
                    break;
                case "3":
                    accessCodeText.setText(AppPreferences.getUserAccess() + " "+getString(R.string.profile_activity_role_assist));
                    break;
                case "2":
                    accessCodeText.setText(AppPreferences.getUserAccess() + " "+getString(R.string.profile_activity_role_lead));
                    break;
                case "1":
                    accessCodeText.setText(AppPreferences.getUserAccess());
                    break;
                default:
                    break;
            }

        } else {
            findViewById(R.id.profile_code_layout).setVisibility(View.GONE);

        }

        // The photo is loaded only for a non-empty value; otherwise photoImage is left as
        // inflated.
        if (!AppPreferences.getUserPhoto().isEmpty()) {
            ProfileImageLoader.load(this, AppPreferences.getUserPhoto(), photoImage);
        }

    }

    /**
     * Click handler for the profile menu, dispatched by view id; ids not listed do nothing. Rating
     * and update both open the store page for R.string.app_id.
     */
    public void didTapButton(View view) {

        switch (view.getId()) {

            case R.id.profile_test_mode_text:
                openActivity(SettingActivity.class);
                break;

            case R.id.profile_rating_text:
                openStore(R.string.app_id);
                break;

            case R.id.profile_policy:
                openUrl(getString(R.string.app_policy));
                break;

            case R.id.profile_terms:
                openUrl(getString(R.string.app_terms));
                break;

            case R.id.profile_update_text:
                openStore(R.string.app_id);
                break;

            case R.id.profile_share_text:
                shareApp();
                break;

            case R.id.profile_guide_text:
                openGuide();
                break;

            case R.id.profile_login_layout:
                openActivity(AccountTravelActivity.class);
                break;

            case R.id.profile_logout_text:
                // Logout runs only after the user confirms, and the dialog is dismissed before
                // startLogout is called.
                showConfirmDialog(getString(R.string.profile_activity_dialog_confirm_logout), getString(R.string.profile_activity_dialog_confirm_logout_button), dialog -> {
                    dialog.dismiss();
                    startLogout();
                });
                break;

            case R.id.profile_error_text:
                // Confirming restarts configuration from step 1; unlike the logout lambda, this
                // one does not dismiss the dialog itself.
                showConfirmDialog(getString(R.string.profile_activity_dialog_error_confirm), getString(R.string.profile_activity_dialog_error_confirm_button), dialog -> runConfigStep(1));
                break;

            case R.id.profile_streaming_text:
                openActivity(StreamingV4Activity.class, "START_STREAMING");
                break;

            case R.id.profile_announcement_text:
                // Announcements need a data channel id; when it is empty, only a message is shown.
                if (!AppPreferences.getDataChannelId().isEmpty()) {
                    openActivity(AnnounceActivity.class);
                } else {
                    showMessage(getString(R.string.profile_activity_unable_announcement));
                }
                break;

            case R.id.profile_chat_group_text:
                openGroupChat();
                break;

            case R.id.profile_consultation_text:
                // Roles two and nine go straight to ConversationActivity; every other user goes
                // through ConsultChooseActivity.
                if (AppPreferences.isRoleTwoOrNine()) {
                    openActivity(ConversationActivity.class);
                } else {
                    openActivity(ConsultChooseActivity.class);
                }
                break;

            case R.id.profile_hotspot_text:
                openActivity(HotspotActivity.class);
                break;

            case R.id.profile_logs_text:
                // Builds a plain-text diagnostic report and sends it through sendWhatsApp. The
                // report holds the user and travel IDs, the device maker and model, the carrier
                // name, the Android release and API level, and the access code. With a stored
                // profile message it also adds name, travel and group, plus the message's own IDs
                // in parentheses after the stored ones.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (AppPreferences.getProfileMessage() != null) {
                    sendWhatsApp("Nama: " + AppPreferences.getProfileMessage().getName() + "\n"
                            + "Travel: " + AppPreferences.getProfileMessage().getNameTravel() + "\n"
                            + "Group: " + AppPreferences.getProfileMessage().getNameGroup() + "\n"
                            + "User ID: " + AppPreferences.getUserId() + " (" + AppPreferences.getProfileMessage().getId() + ")\n"
                            + "Travel ID: " + AppPreferences.getUniqueCode() + " (" + AppPreferences.getProfileMessage().getIdTravel() + ")\n"
                            + "Smartphone: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                            + "Provider: " + tm.getNetworkOperatorName() + "\n"
                            + "OS: Android "
                            + Build.VERSION.RELEASE + " (API "
                            + Build.VERSION.SDK_INT + ")\n"
                            + "Kode Akses: " + AppPreferences.getUserAccess() + "\n");
                } else {
                    sendWhatsApp("User ID: "
                            + AppPreferences.getUserId() + "\n"
                            + "Travel ID: " + AppPreferences.getUniqueCode() + "\n"
                            + "Smartphone: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                            + "Provider: " + tm.getNetworkOperatorName() + "\n"
                            + "OS: Android "
                            + Build.VERSION.RELEASE + " (API "
                            + Build.VERSION.SDK_INT + ")\n"
                            + "Kode Akses: " + AppPreferences.getUserAccess() + "\n");
                }
                break;

            case R.id.profile_contact_text:
                openActivity(ContactActivity.class);
                break;
        }

    }

    /**
     * Views used by the role checks are bound first. The menu is then adjusted and the service
     * extras checked, and only after that are the profile fields bound and filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_v2);
        menuTitleText = findViewById(R.id.menu_nav_siaran_title_text);
        loginButton = findViewById(R.id.profile_login_layout);

        // Role four gets a schedule title and a logout label on the login entry, and loses the
        // consult, daily, guide and portal nav items.
        if (AppPreferences.isRoleFour()) {
            menuTitleText.setText(getString(R.string.profile_activity_schedule));
            loginButton.setText(R.string.profile_activity_button_logout);
            findViewById(R.id.menu_nav_consult).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_guide).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.GONE);
        }

        // Either role hides the daily item and shows the portal item. A user who is also role four
        // therefore gets back the portal item hidden above.
        if (AppPreferences.isRoleTwoOrNine() | AppPreferences.isRoleThree()) {
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        }

        // From Service
        if ((getIntent().getStringExtra("START_STREAMING_SERVICE") != null)) {
            // The service passes the marker string as its own value; STREAMING_GUIDE_SERVICE then
            // chooses between streaming and the guide. After opening the target, this activity
            // still goes on to finish onCreate.
            if (getIntent().getStringExtra("START_STREAMING_SERVICE").equals("START_STREAMING_SERVICE")) {
                if (getIntent().getStringExtra("STREAMING_GUIDE_SERVICE").equals("START_STREAMING")) {
                    openActivity(StreamingV4Activity.class, "START_STREAMING", "START_STREAMING_SERVICE");
                } else if (getIntent().getStringExtra("STREAMING_GUIDE_SERVICE").equals("START_GUIDE")) {
                    openActivity(ContentV2Activity.class, "START_GUIDE");
                }
            }
        }

        // Marks the profile nav item as the selected one.
        findViewById(R.id.menu_nav_profile).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        photoImage = findViewById(R.id.profile_photo_circle);
        nameText = findViewById(R.id.profile_name_value_text);
        emailText = findViewById(R.id.profile_email_value_text);
        travelNameText = findViewById(R.id.profile_travel_name_value_text);
        travelGroupText = findViewById(R.id.profile_travel_group_value_text);
        travelIdText = findViewById(R.id.profile_travel_id_value_text);
        userIdText = findViewById(R.id.profile_user_id_value_text);
        accessCodeText = findViewById(R.id.profile_code_value_text);

        loadProfile();
        showVersion();

        // log
        logEvent("ACTION", "PROFILE_OPENED");

    }

    /**
     * Logs out in one of two ways. With no stored profile message, or with a null or empty unique
     * code, finishLogout runs at once. Otherwise the user is sent as OFFLINE, leaves the group for
     * the data channel, and is logged out of Applozic. Local cleanup then waits for that call to
     * succeed; on failure only an error dialog is shown, and the session is left as it was.
     */
    public void startLogout() {

        setLoading(false);
        if (AppPreferences.getProfileMessage() != null) {
            // Null and empty are checked separately, so a null code never reaches isEmpty.
            if (AppPreferences.getUniqueCode() == null) {
                finishLogout();
            } else if (AppPreferences.getUniqueCode().isEmpty()) {
                finishLogout();
            } else {
                sendUserData("OFFLINE");
                new GroupLeavePresenter().leaveGroup(getApplicationContext(), AppPreferences.getDataChannelId());
                Applozic.logoutUser(getApplicationContext(), new AlLogoutHandler() {
                    @Override
                    public void onSuccess(Context context) {
                        log("onSuccess onSuccess");
                        // Disconnects the Applozic publish connection before the local session is
                        // cleared.
                        Applozic.disconnectPublish(getApplicationContext());
                        finishLogout();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        log("onSuccess onFailure");
                        showErrorDialog(getString(R.string.profile_activity_failed_logout));
                    }
                });
            }
        } else {
            finishLogout();
        }

    }

    /**
     * Clears the stored session, sets the tutorial flag, shows a success message, and deletes the
     * cached guide audio and image folders under external storage. After 2000 ms it calls
     * setLoading(false), opens SplashActivity and finishes this activity.
     */
    public void finishLogout() {

        // clear session
        AppPreferences.clearSession();

        // set flow
        AppPreferences.setTutorial(true);
        showMessage(getString(R.string.profile_activity_success_logout));

        // delete cache
        AudioPlayer.delete(new File(Environment.getExternalStorageDirectory().getPath() + "/Safar-e/audio/guide"));
        AudioPlayer.delete(new File(Environment.getExternalStorageDirectory().getPath() + "/Safar-e/image/guide"));

        DelayedTaskRunner.schedule(2000L, () -> {
            setLoading(false);
            openActivity(SplashActivity.class);
            finish();
        });

    }
}
