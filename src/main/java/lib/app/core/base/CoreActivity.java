/*
 * Base activity that gathers the helpers every screen shares. It starts other screens with string
 * extras and reads them back, sets action bar and window options, and controls the keyboard. It
 * also shows snackbars and toasts, writes debug logs and analytics events, and builds intents for
 * sharing, mail, the store and web pages. Values passed between screens are plain strings under
 * the three extra keys defined here, and the readers return "" for a missing value.
 */
package lib.app.core.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.extra.app.util.BuildInfo;

/**
 * Base of every screen: opening screens, intent extras, action bar, messages, logging and
 * analytics events, sharing, keyboard and window helpers.
 * <p>
 * Screens opened with one value get it as extra "CONSTANT_INTENT"; with two values the first is
 * also "EXTRA_INTENT_1" and the second "EXTRA_INTENT_2".
 */
public class CoreActivity extends AppCompatActivity {

    public static final String CONSTANT_INTENT = "CONSTANT_INTENT";
    public static final String EXTRA_INTENT_1 = "EXTRA_INTENT_1";
    public static final String EXTRA_INTENT_2 = "EXTRA_INTENT_2";

    /** Runs right after onCreate, before any layout: screens open with the keyboard hidden. */
    public void initActivity() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /** Tab screens replace each other without a transition. */
    public void initLayout() {
        overridePendingTransition(0, 0);
    }

    /** Screen set-up after setContentView: the action bar gets a back arrow. */
    public void setupView() {
        enableBackButton(true);
    }

    public void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /* Opening screens */

    public void openActivity(Class<?> activity) {
        // Started from this activity as context, so the new screen joins the current task.
        startActivity(new Intent(this, activity));
    }

    public void openActivity(Class<?> activity, String value) {
        startActivity(new Intent(this, activity).putExtra(CONSTANT_INTENT, value));
    }

    public void openActivity(Class<?> activity, String first, String second) {
        // The first value goes under two keys, so getIntentData reads it, and so does code that
        // reads EXTRA_INTENT_1.
        startActivity(new Intent(this, activity)
                .putExtra(CONSTANT_INTENT, first)
                .putExtra(EXTRA_INTENT_1, first)
                .putExtra(EXTRA_INTENT_2, second));
    }

    /** Opens the screen in place of this one; switching to the screen already shown does nothing. */
    public void switchActivity(Class<?> activity) {
        // Compares exact classes, so a subclass of the target still counts as a different screen.
        if (getClass() == activity) return;
        openActivity(activity);
        // Finishing after the start removes this screen from the back stack, so back from the new
        // screen skips it.
        finish();
    }

    /** Opens the screen as the only one in a new task. */
    public void replaceActivity(Class<?> activity) {
        // The two flags together clear every activity of the task before the new one starts.
        startActivity(new Intent(this, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The value the screen was opened with, or "". */
    public String getIntentData(Intent intent) {
        String value = intent.getStringExtra(CONSTANT_INTENT);
        // Callers get "" rather than null when the extra is missing, for example after
        // openActivity(Class).
        return value != null ? value : "";
    }

    /** The second value the screen was opened with, or "". */
    public String getIntentTitle(Intent intent) {
        // Only the two-value openActivity sets this key.
        String value = intent.getStringExtra(EXTRA_INTENT_2);
        return value != null ? value : "";
    }

    /* Action bar and window */

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void enableBackButton(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the action bar behaves exactly like the back button, returning to the previous
        // screen.
        onBackPressed();
        return true;
    }

    public void setFullScreen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        // Hides the status bar through the window flag as well as the action bar; nothing here
        // restores either one.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With nothing focused, the decor view's window token is used, which still closes a
        // keyboard opened for this window.
        hideKeyboard(view != null ? view : getWindow().getDecorView());
    }

    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 puts no restriction on hiding, so the keyboard closes however it was
        // opened.
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Disabled views are dimmed. */
    public void setButtonEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Half alpha marks the disabled state, and alpha 1 restores it.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    /* Messages */

    public void showMessage(String message) {
        // Anchored to the window's content view so it works with any layout a screen sets.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public void showMessage(int messageRes) {
        showMessage(getString(messageRes));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /* Analytics events (sent only by release builds, like BaseActivity's) */

    public void logEvent(String category, String action) {
        // The same as logErrorEvent with no label.
        logErrorEvent(category, action, null);
    }

    public void logErrorEvent(String category, String action, String label) {
        // Every event reaches logcat, debug builds included, before the early return below.
        log("Event: " + category + " " + action + (label != null ? " " + label : ""));
        if (BuildInfo.isDebug()) return;
        Bundle params = new Bundle();
        // The category becomes the analytics event name, and action and label travel as its
        // parameters; the label parameter is left out entirely when it is null.
        params.putString("action", action);
        if (label != null) params.putString("label", label);
        FirebaseAnalytics.getInstance(this).logEvent(category, params);
    }

    /* Sharing, e-mail, store page and URLs */

    public void shareText(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        // A chooser is shown every time, titled with the same text as the subject.
        startActivity(Intent.createChooser(intent, title));
    }

    public void sendEmail(String to, String subject) {
        // The mailto URI limits the choice to mail apps; the address is also given as EXTRA_EMAIL
        // for apps that read it from there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(intent, subject));
    }

    /** Opens the store page of the app whose id is the given string; throws ActivityNotFoundException without a store. */
    public void openStore(int appIdRes) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(appIdRes))));
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also forwarded to PermissionHelper so requests made through it receive their
        // answers.
        io.github.fentonmartin.aappz.permission.PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setViewBounce(View view) {
        // Grows the view from 90% to full size around its centre over 300 ms, settling with a
        // bounce.
        android.view.animation.ScaleAnimation bounce = new android.view.animation.ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(300);
        bounce.setInterpolator(new android.view.animation.BounceInterpolator());
        view.startAnimation(bounce);
    }
}
