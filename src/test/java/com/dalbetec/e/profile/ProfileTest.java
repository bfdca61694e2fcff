/*
 * Drives the profile-area screens with Robolectric. It covers editing the profile and reading it
 * back from the server, logging out, turning the hotspot on and off with its switch, and the
 * switch refusing to turn on without the write-settings right. It also covers the web screen's
 * close path and the speed test. Screens are reached by clicking and then following the started
 * activity with TestSupport.follow, and confirmation dialogs are answered with confirm.
 */
package com.dalbetec.e.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.account.AccountActivity;
import com.dalbetec.e.feature.profile.HotspotActivity;
import com.dalbetec.e.feature.profile.ProfileActivity;
import com.dalbetec.e.feature.profile.ProfileEditActivity;
import com.dalbetec.e.feature.profile.SettingActivity;
import com.dalbetec.e.feature.profile.SpeedTestActivity;
import com.dalbetec.e.feature.profile.WebActivity;
import com.dalbetec.e.feature.welcome.SplashActivity;
import com.dalbetec.e.network.rest.ApiUtils;
import com.dalbetec.e.service.HotspotReceiver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wifi.hotspot.WifiApManager;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    private static ProfileActivity profile() {
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the confirm button of the most recently shown dialog. Call it only after the click
     * that opens that dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void editedProfileIsSavedOnServerAndShown() throws Exception {
        TestSupport.signIn("1", "j1-editor", "1234");
        // The settings screen is reached from the profile's test-mode item.
        profile().findViewById(R.id.profile_test_mode_text).performClick();
        TestSupport.follow(SettingActivity.class).findViewById(R.id.activity_setting_update_profile_button).performClick();
        ProfileEditActivity edit = TestSupport.follow(ProfileEditActivity.class);
        ((TextView) edit.findViewById(R.id.activity_edit_profile_name_text_input)).setText("Hasan Basri");
        ((TextView) edit.findViewById(R.id.activity_edit_profile_phone_text_input)).setText("081298765432");
        ((TextView) edit.findViewById(R.id.activity_edit_profile_email_text_input)).setText("hasan@mail.example");
        edit.findViewById(R.id.activity_edit_profile_update_button).performClick();
        // Saving is asynchronous, and the stored user name changes only once the server has
        // answered.
        TestSupport.waitFor(() -> "Hasan Basri".equals(AppPreferences.getUserName()));
        // The profile is fetched again straight from the API with the stored token, to prove the
        // edit reached the server and not just local storage.
        JsonObject saved = JsonParser.parseString(ApiUtils.getBase().profile("Bearer " + AppPreferences.getUserToken())
                .execute().body().string()).getAsJsonObject().getAsJsonObject("message");
        assertEquals("081298765432", saved.get("phone").getAsString());
        assertEquals("Hasan Basri", saved.get("name").getAsString());
        // A fresh profile screen shows the new name and email, and a fresh edit screen is
        // prefilled with the new phone.
        ProfileActivity shown = profile();
        assertEquals("Hasan Basri", text(shown, R.id.profile_name_value_text));
        assertEquals("hasan@mail.example", text(shown, R.id.profile_email_value_text));
        assertEquals("081298765432", text(Robolectric.buildActivity(ProfileEditActivity.class).setup().get(), R.id.activity_edit_profile_phone_text_input));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToSplash() {
        TestSupport.signIn("1", "j1-leaver", "1234");
        profile().findViewById(R.id.profile_logout_text).performClick();
        confirm();
        TestSupport.follow(SplashActivity.class);
        // Logout leaves an empty token rather than null, clears the stored profile and turns the
        // tutorial flag back on.
        assertEquals("", AppPreferences.getUserToken());
        assertNull(AppPreferences.getProfileMessage());
        assertTrue(AppPreferences.isTutorial());
    }

    @Test
    public void hotspotSwitchTurnsTheReceiverOnAndOff() {
        profile().findViewById(R.id.profile_hotspot_text).performClick();
        HotspotActivity hotspot = TestSupport.follow(HotspotActivity.class);
        // The receiver's enabled state in the package manager follows the switch.
        ComponentName receiver = new ComponentName(hotspot, HotspotReceiver.class);
        // The first click enables the receiver and turns the access point on; the second click
        // turns both off.
        hotspot.findViewById(R.id.wifi_donate_switch).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, hotspot.getPackageManager().getComponentEnabledSetting(receiver));
        assertTrue(WifiApManager.isApOn());
        hotspot.findViewById(R.id.wifi_donate_switch).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, hotspot.getPackageManager().getComponentEnabledSetting(receiver));
        assertFalse(WifiApManager.isApOn());
    }

    /** Without the settings right the switch asks for it and stays off; set-up with Wi-Fi that stays off returns. */
    @Test
    public void hotspotWithoutTheSettingsRightOrWifiStaysOff() {
        HotspotActivity hotspot = Robolectric.buildActivity(HotspotActivity.class).setup().get();
        // Setting the write-settings app op to errored takes away the right to change system
        // settings.
        shadowOf(hotspot.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), hotspot.getPackageName(), AppOpsManager.MODE_ERRORED);
        Switch toggle = hotspot.findViewById(R.id.wifi_donate_switch);
        toggle.performClick();
        // Instead of turning on, the switch sends the user to the system screen that grants that
        // right.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, TestSupport.nextStarted().getAction());
        assertFalse(toggle.isChecked());
        assertFalse(WifiApManager.isApOn());
        // A newly built screen also shows the switch off, so the off state holds when the screen
        // is rebuilt.
        assertFalse(Robolectric.buildActivity(HotspotActivity.class).setup().get().<Switch>findViewById(R.id.wifi_donate_switch).isChecked());

        // Location is granted so set-up goes ahead, but Wi-Fi is made unchangeable, so it must
        // still be disabled after the click.
        shadowOf(hotspot.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = hotspot.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setWifiModifiable(false);
        hotspot.findViewById(R.id.wifi_set_up).performClick();
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void webScreenLoadsItsUrlAndCloseSignsOut() {
        Robolectric.buildActivity(AccountActivity.class).setup().get().findViewById(R.id.welcome_other_dai_button).performClick();
        WebActivity web = TestSupport.follow(WebActivity.class);
        assertEquals("https://portal.example", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // Closing asks for confirmation. Once confirmed, the app returns to the account screen
        // with the role-zero flag cleared.
        web.findViewById(R.id.web_activity_image_close).performClick();
        confirm();
        TestSupport.follow(AccountActivity.class);
        assertFalse(AppPreferences.isRoleZero());
    }

    @Test
    public void speedTestFromSettingsShowsARate() {
        TestSupport.signIn("1", "j1-speed", "1234");
        profile().findViewById(R.id.profile_test_mode_text).performClick();
        TestSupport.follow(SettingActivity.class).findViewById(R.id.activity_setting_speed_test_button).performClick();
        SpeedTestActivity speed = TestSupport.follow(SpeedTestActivity.class);
        // The rate appears only once the measurement finishes, so the test polls the whole
        // window's text.
        TestSupport.waitFor(() -> TestSupport.text(speed.getWindow().getDecorView()).contains("KB/s"));
        // The text must show a byte count of at least 1 with no leading zero, then a rate with two
        // decimals. For example, "Data: 2048 byte" followed by "Kecepatan: 12.34 KB/s".
        assertTrue(TestSupport.text(speed.getWindow().getDecorView()).matches("(?s).*Data: [1-9]\\d* byte\nKecepatan: \\d+\\.\\d\\d KB/s\n.*"));
    }
}
