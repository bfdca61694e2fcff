package com.dalbetec.e.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.account.AccountActivity;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.profile.ProfileActivity;
import com.dalbetec.e.feature.welcome.FraudActivity;
import com.dalbetec.e.feature.welcome.SplashActivity;
import com.dalbetec.e.feature.welcome.TrialActivity;
import com.dalbetec.e.feature.welcome.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import lib.app.core.base.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    private static void splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void signedInPilgrimGoesHome() {
        TestSupport.signIn("1", "j1-pilgrim", "1234");
        AppPreferences.setTutorial(false);
        splash();
        TestSupport.follow(ContentCategoryActivity.class);
    }

    @Test
    public void flaggedInstallLandsOnFraud() {
        TestSupport.signIn("1", "j1-flagged", "1234");
        AppPreferences.setValid(false);
        splash();
        TestSupport.follow(FraudActivity.class);
    }

    @Test
    public void trialLandsOnTrialScreenOnlyOnceExpired() {
        TestSupport.signIn("9", "j1-trial", "4747");
        AppPreferences.setTutorial(false);
        splash();
        TestSupport.follow(PortalActivity.class);
        TestSupport.waitFor(() -> PrefUtils.getLong("trial") > 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (Intent i; (i = TestSupport.nextStarted()) != null; )
            assertNotEquals(TrialActivity.class.getName(), i.getComponent().getClassName());
        PrefUtils.putLong("trial", System.currentTimeMillis() - 1);
        splash();
        TestSupport.follow(PortalActivity.class);
        TestSupport.follow(TrialActivity.class);
    }

    @Test
    public void tutorialShowsOnceAfterLogout() {
        TestSupport.signIn("1", "j1-guest", "");
        AppPreferences.setTutorial(false);
        Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.profile_logout_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TestSupport.follow(SplashActivity.class);
        TestSupport.follow(AccountActivity.class);
        assertEquals("", AppPreferences.getUserToken());

        TestSupport.signIn("1", "j1-guest", "");
        splash();
        TutorialActivity tutorial = TestSupport.follow(TutorialActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 6; i++) ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        TestSupport.follow(ContentCategoryActivity.class);
        while (TestSupport.nextStarted() != null) ;
        splash();
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
        assertEquals(ContentCategoryActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
