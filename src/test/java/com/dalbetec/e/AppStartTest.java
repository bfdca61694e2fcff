/*
 * Checks under Robolectric that, with fresh app state and the local StubServer, the splash screen
 * leads on its own to the account screen.
 */
package com.dalbetec.e;

import static org.junit.Assert.assertTrue;

import com.dalbetec.app.base.Application;
import com.dalbetec.e.feature.account.AccountActivity;
import com.dalbetec.e.feature.welcome.SplashActivity;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() {
        // Runs before each test to point the app at the StubServer and clear per-test state.
        TestSupport.setUp();
    }

    @Test
    public void freshInstallGoesFromSplashToAccount() {
        assertTrue(ApplicationProvider.getApplicationContext() instanceof Application);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Fails after ten seconds if AccountActivity is never started.
        TestSupport.follow(AccountActivity.class);
    }
}
