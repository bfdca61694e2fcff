/*
 * Checks where SplashActivity sends the user for each stored state: signed in, flagged, on trial,
 * logged out, tutorial pending or outdated config. Also checks which intents the fraud, contact
 * and trial screens' buttons start. Each test builds the splash on preferences set beforehand,
 * then follows the chain of started activities through TestSupport.follow. Buttons are found by id
 * or by visible text, and chooser intents are unwrapped to the intent they offer.
 */
package com.dalbetec.e.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applozic.mobicomkit.ChatServer;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.account.AccountActivity;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.profile.ProfileActivity;
import com.dalbetec.e.feature.welcome.ContactActivity;
import com.dalbetec.e.feature.welcome.FraudActivity;
import com.dalbetec.e.feature.welcome.SplashActivity;
import com.dalbetec.e.feature.welcome.TrialActivity;
import com.dalbetec.e.feature.welcome.TutorialActivity;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.group.data.GroupFirebaseRepository;

import java.util.concurrent.TimeUnit;

import lib.app.core.base.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * setup() runs the splash through create, start and resume, which starts its routing.
     */
    private static void splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /**
     * Depth-first search that returns the first TextView whose text contains the words, or null
     * when none does.
     */
    private static View byText(View v, String words) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), words);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view and returns the intent it started; a chooser gives the intent it offers. */
    private static Intent started(View button) {
        button.performClick();
        Intent i = TestSupport.nextStarted();
        // A chooser carries the real intent in EXTRA_INTENT, so that extra is returned instead.
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    private static Intent started(Activity a, int id) {
        return started(a.findViewById(id));
    }

    @Test
    public void signedInPilgrimGoesHome() {
        TestSupport.signIn("1", "j1-pilgrim", "1234");
        // Clearing the tutorial flag keeps the tutorial screen out of the route.
        AppPreferences.setTutorial(false);
        splash();
        TestSupport.follow(ContentCategoryActivity.class);
    }

    @Test
    public void flaggedInstallLandsOnFraud() {
        TestSupport.signIn("1", "j1-flagged", "1234");
        // Only validity is cleared, so the fraud screen is chosen over home even for a signed-in
        // user.
        AppPreferences.setValid(false);
        splash();
        FraudActivity fraud = TestSupport.follow(FraudActivity.class);
        View root = fraud.getWindow().getDecorView();
        assertEquals("market://details?id=com.dalbetec.e", started(byText(root, "Buka toko aplikasi")).getDataString());
        Intent mail = started(byText(root, "Kirim email"));
        assertTrue(mail.getDataString().startsWith("mailto:support@"));
        // The email subject ends with the device id in parentheses.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" app | (j1-flagged)"));
    }

    @Test
    public void trialLandsOnTrialScreenOnlyOnceExpired() {
        TestSupport.signIn("9", "j1-trial", "4747");
        AppPreferences.setTutorial(false);
        splash();
        TestSupport.follow(PortalActivity.class);
        // The first splash stores a trial value; waiting until it is set before idling means the
        // check below covers the running trial.
        TestSupport.waitFor(() -> PrefUtils.getLong("trial") > 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Drains every started intent and fails on any that opens the trial screen while the trial
        // is still running.
        for (Intent i; (i = TestSupport.nextStarted()) != null; )
            assertNotEquals(TrialActivity.class.getName(), i.getComponent().getClassName());
        // One millisecond before now makes the trial expired, so this second splash goes to the
        // portal and then to the trial screen.
        PrefUtils.putLong("trial", System.currentTimeMillis() - 1);
        splash();
        TestSupport.follow(PortalActivity.class);
        TrialActivity trial = TestSupport.follow(TrialActivity.class);
        TestSupport.waitFor(() -> !AppPreferences.getDataChannelId().isEmpty());
        String code = AppPreferences.getUniqueCode();
        int channel = Integer.parseInt(AppPreferences.getDataChannelId());
        // Membership is checked before logout, so the later false shows that logout removed this
        // device from the group channel.
        assertTrue(ChatServer.isMember(channel, "j1-trial"));
        trial.findViewById(R.id.finish_trial_logout).performClick();
        TestSupport.follow(SplashActivity.class);
        assertEquals("", AppPreferences.getUserToken());
        assertFalse(ChatServer.isMember(channel, "j1-trial"));
        QuerySnapshot[] read = new QuerySnapshot[1];
        new GroupFirebaseRepository().readLocations(code, task -> read[0] = task.getResult());
        TestSupport.waitFor(() -> read[0] != null);
        // The logged-out device's location document must read OFFLINE.
        assertEquals("OFFLINE", read[0].getDocuments().stream().filter(d -> d.getId().equals("j1-trial")).findFirst().get().getString("user_action"));
    }

    @Test
    public void contactButtonsStartTheirIntents() {
        AppPreferences.setUserId("j1-contact");
        Activity welcome = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The contact screen is reached through the account screen's contact text, not by building
        // it directly.
        byText(welcome.getWindow().getDecorView(), "Hubungi kami").performClick();
        ContactActivity contact = TestSupport.follow(ContactActivity.class);
        Intent call = started(contact, R.id.contact_call);
        assertEquals(Intent.ACTION_DIAL + " tel:+62215550100", call.getAction() + " " + call.getDataString());
        assertTrue(started(contact, R.id.contact_web).getDataString().startsWith("https://"));
        assertEquals("https://wa.me/62215550101", started(contact, R.id.contact_whatsapp).getDataString());
        Intent mail = started(contact, R.id.contact_email);
        assertTrue(mail.getDataString().startsWith("mailto:support@"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Feedback | (j1-contact)"));
        Intent report = started(contact, R.id.contact_report);
        assertEquals(Intent.ACTION_SEND, report.getAction());
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).startsWith("User ID: j1-contact\n"));
        // After the report tap, the latest toast is the not-supported message.
        assertEquals("WhatsApp not found (Not Supported!)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailWithAProfileLackingItsTravelIdNamesTheApp() {
        AppPreferences.setUserId("j1-noid");
        // The profile has a name but no travel id; both subjects must still end with the bracketed
        // app part, then Feedback and the user id.
        AppPreferences.setProfileResponse("{\"success\":true,\"message\":{\"name\":\"No Id\"}}");
        Activity trial = Robolectric.buildActivity(TrialActivity.class).setup().get();
        assertTrue(started(trial, R.id.finish_trial_email).getStringExtra(Intent.EXTRA_SUBJECT).endsWith("] Feedback | (j1-noid)"));
        Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertTrue(started(contact, R.id.contact_email).getStringExtra(Intent.EXTRA_SUBJECT).endsWith("] Feedback | (j1-noid)"));
    }

    @Test
    public void tutorialShowsOnceAfterLogout() {
        TestSupport.signIn("1", "j1-guest", "");
        AppPreferences.setTutorial(false);
        // Logs out from the profile through the confirm dialog; afterwards the splash routes to
        // the account screen and the token is empty.
        Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.profile_logout_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestSupport.follow(SplashActivity.class);
        TestSupport.follow(AccountActivity.class);
        assertEquals("", AppPreferences.getUserToken());

        TestSupport.signIn("1", "j1-guest", "");
        splash();
        TutorialActivity tutorial = TestSupport.follow(TutorialActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the root's second child is tapped six times as the next button,
        // paging through to the end.
        for (int i = 0; i < 6; i++) ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        TestSupport.follow(ContentCategoryActivity.class);
        while (TestSupport.nextStarted() != null) ;
        splash();
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
        // Home, not the tutorial, comes first, so the tutorial shows only once after logout.
        assertEquals(ContentCategoryActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The saved config is what the last fetch delivered; it is set here between the fetch and the routing. */
    private static androidx.appcompat.app.AlertDialog splashWithConfig(String json) {
        splash();
        // The first idle lets the splash's config fetch finish; the saved config is then replaced,
        // so the routing run within the next two seconds reads the test's JSON.
        ShadowLooper.idleMainLooper();
        PrefUtils.putString("CONFIG_DATA", json);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersAnUpdateThatLaterSkipsAndAForcedOneThatCannot() {
        androidx.appcompat.app.AlertDialog forced = splashWithConfig("{\"support\":63,\"version\":63,\"latest\":\"v63\",\"changelog\":\"\"}");
        assertTrue(forced.isShowing());
        // With support and version both 63, the negative button is hidden and nothing is started
        // while the dialog shows.
        assertEquals(View.GONE, forced.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(null, TestSupport.nextStarted());

        androidx.appcompat.app.AlertDialog optional = splashWithConfig("{\"support\":60,\"version\":65,\"latest\":\"v65\",\"changelog\":\"Perbaikan\"}");
        // With support 60 and version 65 the negative button stays, and skipping goes on to the
        // account screen because no one is signed in.
        optional.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.follow(AccountActivity.class);
    }
}
