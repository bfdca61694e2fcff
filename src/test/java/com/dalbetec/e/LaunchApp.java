/*
 * Runs the app as a JUnit test outside any test phase. main drives JUnitCore on this class. launch
 * starts the launcher activity, saves a screenshot of it, waits for the next activity the app
 * starts and repeats. The screen qualifiers fix the size of every picture, and native graphics
 * mode draws real pixels.
 */
package com.dalbetec.e;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app: the REST stand-in on localhost, then the manifest's launcher activity under Robolectric; each
 * screen the app opens is brought up in turn and written to target/screenshots/. Run with `mvn -q test-compile exec:java`.
 * The class name does not end in Test, so a plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    public static void main(String[] args) {
        // Set before Robolectric starts, so it instruments the Android classes itself at runtime
        // rather than loading preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // The exit code is 0 only when the run passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        TestSupport.setUp();
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // At most five screens are shown; a screen that starts nothing ends the loop early.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent.getComponent()), intent).setup().get();
            // Files are numbered by order, for example 2-AccountActivity.png for the second
            // screen.
            File out = new File("target/screenshots/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            TestSupport.writePng(activity.getWindow().getDecorView(), out);
            System.out.println("Started " + activity.getClass().getName() + ", screenshot: " + out.getAbsolutePath());
            intent = null;
            // Each of up to 30 rounds advances the main looper by 500 ms, about 15 s of looper
            // time, before a screen counts as the last.
            for (int i = 0; i < 30 && intent == null; i++) {
                TestSupport.waitFor(() -> true);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                intent = org.robolectric.Shadows.shadowOf((android.app.Application) context).getNextStartedActivity();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName component) {
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            // A started class missing from the classpath stops the run.
            throw new RuntimeException(e);
        }
    }
}
