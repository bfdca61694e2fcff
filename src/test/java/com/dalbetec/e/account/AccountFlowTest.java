/*
 * Walks the sign-up screens under Robolectric, from AccountActivity through the name, phone,
 * travel, lead and group steps to the screen each role ends on, then checks what AppPreferences
 * holds afterwards. Small helpers chain into longer paths: welcome stores the device id and builds
 * the first screen, name and nameAndPhone fill in a step, confirm its dialog and return the next
 * activity through TestSupport.follow, and withValidationCode and supportGroupChooser combine
 * these. The steps share state through AppPreferences and through whichever dialog was shown last,
 * so each tap and confirm has to come in the order the screens appear.
 */
package com.dalbetec.e.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.account.AccountActivity;
import com.dalbetec.e.feature.account.AccountNameActivity;
import com.dalbetec.e.feature.account.AccountPhoneActivity;
import com.dalbetec.e.feature.account.AccountTravelActivity;
import com.dalbetec.e.feature.account.AccountValidationActivity;
import com.dalbetec.e.feature.account.LeadAccountActivity;
import com.dalbetec.e.feature.account.LeadGroupActivity;
import com.dalbetec.e.feature.account.LeadTravelActivity;
import com.dalbetec.e.feature.account.LeadValidationActivity;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.schedule.ScheduleActivity;
import com.dalbetec.e.feature.welcome.SplashActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import common.search.dialog.SearchDialog;
import lib.app.core.base.CoreActivity;
import lib.app.core.base.util.PrefUtils;

/** Sign-up paths from the welcome screen against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    /**
     * Kept so setUp can grant permissions on this application's shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from what TestSupport.setUp leaves behind.
        TestSupport.setUp();
        app = ApplicationProvider.getApplicationContext();
        // Granting these up front makes permission checks for them pass, so no screen stops to ask
        // for one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes Settings.canDrawOverlays report true for any screen that checks it.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * performClick runs the view's click listener at once, on the calling thread.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the confirm button of the most recently shown dialog, so it acts on whatever dialog
     * the previous tap opened; if no dialog was ever shown, getLatestDialog gives null and this
     * throws.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The condition is already true, so the wait ends at its first check; it is called for
        // what waitFor does before that check, not to wait on a state.
        TestSupport.waitFor(() -> true);
    }

    private static AccountActivity welcome(String deviceId) {
        // The device id is stored before the activity is built, so the screen already sees it in
        // onCreate; setup() then runs create, start and resume.
        AppPreferences.setUserId(deviceId);
        return Robolectric.buildActivity(AccountActivity.class).setup().get();
    }

    /** The stand-in's sign-in gives no account; the flow goes on to the name step. */
    private static void signInCancelled(Activity a) {
        // A one-element array lets the lambda hand the found intent back, since a captured local
        // must be effectively final; waitFor keeps polling until nextSignIn finds a sign-in
        // request.
        Intent[] signIn = new Intent[1];
        TestSupport.waitFor(() -> (signIn[0] = nextSignIn(a)) != null);
        // The result goes back against the same intent the activity started, so its
        // onActivityResult sees a cancelled request with no data.
        shadowOf(a).receiveResult(signIn[0], Activity.RESULT_CANCELED, null);
    }

    private static Intent nextSignIn(Activity a) {
        ShadowActivity.IntentForResult started;
        // Each call removes the entry it reads, so any started activities that are not the sign-in
        // are used up and dropped; null means the queue is empty.
        while ((started = shadowOf(a).getNextStartedActivityForResult()) != null)
            if ("com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(started.intent.getAction())) return started.intent;
        return null;
    }

    /** Picks a row of the open search dialog by its name, as a finger would. */
    private static void pick(String name) {
        // Finds the list by position: the first child of the dialog's content view is its root
        // layout, and that layout's third child (index 2) is cast to ListView, so a change in the
        // dialog's layout order breaks this.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        android.widget.ListView list = (android.widget.ListView) root.getChildAt(2);
        // Every row whose text matches is clicked, not only the first; if no row matches, nothing
        // is clicked and the caller gets no error.
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(list.getItemAtPosition(i).toString())) list.performItemClick(null, i, i);
    }

    private static AccountPhoneActivity name(String name) {
        AccountNameActivity n = TestSupport.follow(AccountNameActivity.class);
        // The name goes into the step's text field; tapping next opens the dialog that confirm
        // then accepts.
        type(n, R.id.account_step_text_edit, name);
        tap(n, R.id.account_step_next_button);
        confirm();
        return TestSupport.follow(AccountPhoneActivity.class);
    }

    private static AccountTravelActivity nameAndPhone(String name) {
        AccountPhoneActivity p = name(name);
        // Ten digits, inside the 8 to 13 digit range the limits test shows to be accepted.
        type(p, R.id.account_step_phone_edit, "0812345678");
        tap(p, R.id.account_step_next_button);
        confirm();
        return TestSupport.follow(AccountTravelActivity.class);
    }

    /** A role of the second panel with the travel's validation code, through name and phone, past the travel step's two confirmations. */
    private static void withValidationCode(String deviceId, int roleButton, String name) {
        // The second panel appears after welcome_other_button, and the role button picked there
        // decides which lead path follows.
        AccountActivity start = welcome(deviceId);
        tap(start, R.id.welcome_other_button);
        tap(start, roleButton);
        LeadAccountActivity lead = TestSupport.follow(LeadAccountActivity.class);
        type(lead, R.id.account_step_text_edit, "SAMPLE2024");
        tap(lead, R.id.account_step_next_button);
        // The lead code is entered before sign-in, so this sign-in request comes from the lead
        // screen rather than the welcome screen.
        signInCancelled(lead);
        // The travel screen's next is tapped with its code field left as it is.
        tap(nameAndPhone(name), R.id.account_step_next_button);
        confirm();
        // The second confirm clicks whatever dialog is latest after the first one, so it relies on
        // the first confirm having opened a new dialog.
        confirm();
    }

    @Test
    public void pilgrimWithTravelCodeEndsOnContentWithTokenAndProfile() {
        AccountActivity start = welcome("j2-pilgrim");
        // The user button starts sign-in directly from the welcome screen, with no role or lead
        // code.
        tap(start, R.id.welcome_user_button);
        signInCancelled(start);
        AccountTravelActivity travel = nameAndPhone("Pilgrim J2");
        // 1234 is at least 1000, so it passes the minimum that the limits test shows refusing 999.
        type(travel, R.id.account_step_code_edit, "1234");
        tap(travel, R.id.account_step_next_button);
        confirm();
        AccountValidationActivity validation = TestSupport.follow(AccountValidationActivity.class);
        // The validation text is filled in after the server answers, so the test waits for the
        // group name to appear before going on.
        TestSupport.waitFor(() -> ((TextView) validation.findViewById(R.id.account_step_text)).getText().toString().contains("Rombongan Januari"));
        tap(validation, R.id.account_step_next_button);
        TestSupport.follow(ContentCategoryActivity.class);
        // A non-empty token together with the name and travel from the profile show that sign-up
        // saved the server's answer.
        assertFalse(AppPreferences.getUserToken().isEmpty());
        assertEquals("Pilgrim J2", AppPreferences.getProfileMessage().getName());
        assertEquals("Sample Travel", AppPreferences.getProfileMessage().getNameTravel());
    }

    @Test
    public void leadWithValidationCodeCreatesGroupAndEndsHomeWithItsPasscode() {
        withValidationCode("j2-lead", R.id.welcome_other_lead_button, "Lead J2");
        LeadGroupActivity group = TestSupport.follow(LeadGroupActivity.class);
        // Tapping next before any group is chosen opens the chooser instead of moving on.
        tap(group, R.id.account_step_next_button);
        assertTrue("next without a pick opens the chooser", ShadowDialog.getLatestDialog() instanceof SearchDialog);
        // Dismissed so the chooser does not stay open over the screen for the steps that follow.
        ShadowDialog.getLatestDialog().dismiss();
        // The other button switches the step to typing a new group name instead of choosing one.
        tap(group, R.id.account_step_other_button);
        type(group, R.id.account_step_text_edit, "Rombongan J2");
        tap(group, R.id.account_step_next_button);
        confirm();
        LeadValidationActivity validation = TestSupport.follow(LeadValidationActivity.class);
        TestSupport.waitFor(() -> ((TextView) validation.findViewById(R.id.account_step_text)).getText().toString().contains("berhasil bergabung"));
        tap(validation, R.id.account_step_next_button);
        ContentCategoryActivity home = TestSupport.follow(ContentCategoryActivity.class);
        assertEquals("START_PASSCODE", home.getIntent().getStringExtra(CoreActivity.CONSTANT_INTENT));
        assertEquals("Rombongan J2", AppPreferences.getProfileMessage().getNameGroup());
        // The passcode is read from the raw profile JSON saved under PREF_2_RESPONSE_PROFILE, at
        // message.passcode, and must equal the stored user access.
        String passcode = JsonParser.parseString(PrefUtils.getString("PREF_2_RESPONSE_PROFILE")).getAsJsonObject()
                .getAsJsonObject("message").get("passcode").getAsString();
        assertFalse(passcode.isEmpty());
        assertEquals(passcode, AppPreferences.getUserAccess());
        assertEquals("2", AppPreferences.getProfileMessage().getRole());
    }

    @Test
    public void trialEndsOnPortal() {
        AccountActivity start = welcome("j2-trial");
        tap(start, R.id.welcome_other_button);
        tap(start, R.id.welcome_other_trial_button);
        // The trial button opens a dialog first, and it has to be confirmed before the name step
        // appears.
        confirm();
        nameAndPhone("Trial J2");
        // The group and validation screens are only followed, not touched: the trial path passes
        // through them by itself on its way to the portal.
        TestSupport.follow(LeadGroupActivity.class);
        TestSupport.follow(LeadValidationActivity.class);
        PortalActivity portal = TestSupport.follow(PortalActivity.class);
        assertEquals("START_PASSCODE", portal.getIntent().getStringExtra(CoreActivity.CONSTANT_INTENT));
        assertEquals("TRIAL ONLY", AppPreferences.getProfileMessage().getNameTravel());
    }

    @Test
    public void broadcasterEndsOnSchedulesAndTheNextStartOpensThemAgain() {
        withValidationCode("j2-broadcast", R.id.welcome_other_broadcast_button, "Broadcaster J2");
        TestSupport.follow(ScheduleActivity.class);
        // With the tutorial flag cleared, a fresh SplashActivity is expected to go straight back
        // to the schedule screen.
        AppPreferences.setTutorial(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.follow(ScheduleActivity.class);
    }

    @Test
    public void wrongLeadValidationCodeIsRefused() {
        AccountActivity start = welcome("j2-wrong");
        tap(start, R.id.welcome_other_button);
        tap(start, R.id.welcome_other_mutawwif_button);
        LeadAccountActivity lead = TestSupport.follow(LeadAccountActivity.class);
        type(lead, R.id.account_step_text_edit, "NOPE404");
        tap(lead, R.id.account_step_next_button);
        // A refused code makes the lead screen finish, so the test waits for that before checking
        // the toast.
        TestSupport.waitFor(lead::isFinishing);
        assertEquals(lead.getString(R.string.lead_step_step_other), ShadowToast.getTextOfLatestToast());
        // The validation value stays empty and no sign-in request is found, so a refused code
        // saves nothing and goes no further.
        assertEquals("", AppPreferences.getUserValidation());
        assertNull(nextSignIn(lead));
    }

    @Test
    public void emptyNameIsRefused() {
        // The skip button leads straight to the name step, with no role or sign-in.
        tap(welcome("j2-empty"), R.id.welcome_skip_button);
        AccountNameActivity name = TestSupport.follow(AccountNameActivity.class);
        // Spaces alone count as an empty name, so the input is checked after trimming.
        type(name, R.id.account_step_text_edit, "   ");
        tap(name, R.id.account_step_next_button);
        assertEquals(name.getString(R.string.step_name_empty), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        // No activity was started, so the refusal keeps the user on the name step.
        assertNull(TestSupport.nextStarted());
    }

    /** The support code "asli" from the welcome screen through the travel list, "Sample Travel" picked: the group chooser. */
    private static LeadGroupActivity supportGroupChooser(String deviceId) {
        AccountActivity start = welcome(deviceId);
        tap(start, R.id.welcome_other_button);
        tap(start, R.id.welcome_other_lead_button);
        LeadAccountActivity lead = TestSupport.follow(LeadAccountActivity.class);
        type(lead, R.id.account_step_text_edit, "asli");
        tap(lead, R.id.account_step_next_button);
        LeadTravelActivity travel = TestSupport.follow(LeadTravelActivity.class);
        // Waits until the travel list is saved in preferences, because the chooser opened by the
        // next tap lists from it.
        TestSupport.waitFor(() -> AppPreferences.getLeadTravel() != null);
        // The first next opens the travel chooser, the pick selects a row, and the second next
        // goes on to the confirmation dialog.
        tap(travel, R.id.account_step_next_button);
        pick("Sample Travel");
        tap(travel, R.id.account_step_next_button);
        confirm();
        LeadGroupActivity group = TestSupport.follow(LeadGroupActivity.class);
        return group;
    }

    @Test
    public void supportCodeListsTheTravelsAndJoinsAPickedGroup() {
        LeadGroupActivity group = supportGroupChooser("j2-support");
        // Next with no group chosen opens the group chooser, and an existing group is picked from
        // it.
        tap(group, R.id.account_step_next_button);
        pick("Rombongan Februari");
        tap(group, R.id.account_step_next_button);
        confirm();
        LeadValidationActivity validation = TestSupport.follow(LeadValidationActivity.class);
        TestSupport.waitFor(() -> ((TextView) validation.findViewById(R.id.account_step_text)).getText().toString().contains("berhasil bergabung"));
        tap(validation, R.id.account_step_next_button);
        ContentCategoryActivity home = TestSupport.follow(ContentCategoryActivity.class);
        assertEquals("START_PASSCODE", home.getIntent().getStringExtra(CoreActivity.CONSTANT_INTENT));
        // 5678 is the access code the server holds for the picked group, which replaces any
        // passcode from sign-up.
        assertEquals("5678", AppPreferences.getUserAccess());
        assertEquals("Rombongan Februari", AppPreferences.getProfileMessage().getNameGroup());
        assertEquals("Sample Travel", AppPreferences.getProfileMessage().getNameTravel());
    }

    @Test
    public void supportCodeCreatesAGroupInThePickedTravel() {
        LeadGroupActivity group = supportGroupChooser("j2-support-new");
        // The other button creates a new group, which is placed in the travel picked earlier
        // rather than in a travel of its own.
        tap(group, R.id.account_step_other_button);
        type(group, R.id.account_step_text_edit, "Rombongan Maret");
        tap(group, R.id.account_step_next_button);
        confirm();
        LeadValidationActivity validation = TestSupport.follow(LeadValidationActivity.class);
        TestSupport.waitFor(() -> ((TextView) validation.findViewById(R.id.account_step_text)).getText().toString().contains("berhasil bergabung"));
        assertEquals("Rombongan Maret", AppPreferences.getProfileMessage().getNameGroup());
        assertEquals("Sample Travel", AppPreferences.getProfileMessage().getNameTravel());
    }

    /** A server whose profile carries a travel id shorter than twelve characters; leaving within seven seconds stays left. */
    @Test
    public void shortTravelIdIsShownAndLeavingStopsTheAutoProceed() throws Exception {
        // The answer's uniquecode "GRP7" has four characters, fewer than twelve, and both
        // validation screens are expected to show it after "Travel ID: ..".
        TestSupport.whileAnswering(200, "{\"success\":true,\"message\":{\"type\":\"travel\",\"token\":\"t-short\",\"name\":\"Short J2\",\"uniquecode\":\"GRP7\"}}", () -> {
            AccountValidationActivity pilgrim = Robolectric.buildActivity(AccountValidationActivity.class).setup().get();
            TestSupport.waitFor(() -> ((TextView) pilgrim.findViewById(R.id.account_step_text)).getText().toString().contains("Travel ID: .."));
            // The other button leaves before the automatic step; the looper is then run for 8
            // seconds, past the seven, and nothing may start.
            tap(pilgrim, R.id.account_step_other_button);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
            assertNull(TestSupport.nextStarted());
            // The user access is set before the lead screen is built, so that screen has an access
            // code to work with.
            AppPreferences.setUserAccess("1234");
            LeadValidationActivity lead = Robolectric.buildActivity(LeadValidationActivity.class).setup().get();
            TestSupport.waitFor(() -> ((TextView) lead.findViewById(R.id.account_step_text)).getText().toString().contains("Travel ID: .."));
        });
    }

    @Test
    public void phoneOutside8To13AndTravelCodeUnder1000AreRefused() {
        tap(welcome("j2-limits"), R.id.welcome_skip_button);
        AccountPhoneActivity phone = name("Limits J2");
        // "0812345" has 7 digits and "08123456789012" has 14, one below and one above the accepted
        // range; each gets the invalid-number dialog and starts nothing.
        for (String refused : new String[]{"0812345", "08123456789012"}) {
            type(phone, R.id.account_step_phone_edit, refused);
            tap(phone, R.id.account_step_next_button);
            assertEquals(phone.getString(R.string.step_phone_number_not_valid_dialog), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
            assertNull(TestSupport.nextStarted());
        }
        // Eight digits, the shortest number accepted.
        type(phone, R.id.account_step_phone_edit, "08123456");
        tap(phone, R.id.account_step_next_button);
        confirm();
        AccountTravelActivity travel = TestSupport.follow(AccountTravelActivity.class);
        // 999 is below 1000: after the confirm the screen shows a toast, clears the code field and
        // starts nothing.
        type(travel, R.id.account_step_code_edit, "999");
        tap(travel, R.id.account_step_next_button);
        confirm();
        assertEquals(travel.getString(R.string.step_access_code_min_1000), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) travel.findViewById(R.id.account_step_code_edit)).getText().toString());
        assertNull(TestSupport.nextStarted());
    }
}
