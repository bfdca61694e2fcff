/*
 * Helpers the Robolectric tests share. setUp starts one StubServer per JVM, sets the api.base.url
 * system property to it, and resets FirebaseFirestore and ChatServer state for each test. The
 * other helpers run the main looper until REST answers arriving on other threads have been
 * handled, follow started activities, and tap and read views. They also swap whole preference
 * files between simulated phones and sign a user in through the real API classes.
 */
package com.dalbetec.e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.dalbetec.stub.server.StubServer;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared by the tests: one REST stand-in per JVM, fresh in-process stand-ins per test, and main-looper waiting. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the REST stand-in once, points the app at it and clears the in-process stand-ins. */
    public static synchronized StubServer setUp() {
        try {
            // The server and the Retrofit platform choice are set up only once per JVM, because
            // the static field survives across tests.
            if (server == null) {
                // Must come before anything else loads Retrofit: Class.forName initialises
                // retrofit2.Platform, and a class is initialised only once per JVM.
                retrofitOnMainThread();
                // Port 0 lets the system pick a free port.
                server = StubServer.start(0);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Set on every call, so a URL left behind by another test does not carry over into the
        // next.
        System.setProperty("api.base.url", server.getBaseUrl());
        FirebaseFirestore.reset();
        ChatServer.reset();
        return server;
    }

    /** Retrofit hands answers to the main thread only on Android's VM: have it do so here too, as on a device. */
    private static void retrofitOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        // Changed only while retrofit2.Platform is initialised; the finally block puts the real VM
        // name back even if loading fails.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds; REST answers arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before the check means a condition already true returns without any waiting.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The limit is ten seconds of real time, checked after each attempt.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            // Moves the looper clock forward 100 ms so postDelayed tasks come due, then sleeps 20
            // ms so network threads can post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Runs posted work first so that a startActivity still queued on the main looper is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    /** Pulls a list down as a finger does: the spinner shows and the screen's refresh runs. */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            // The refresh listener is private in SwipeRefreshLayout, so it is read through
            // reflection and called directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Set before onRefresh so the screen sees the same refreshing state a real pull gives.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps with the app pointed at a server on this machine that answers every request with this status and body; the REST stand-in is back after. */
    public static void whileAnswering(int status, String body, Runnable steps) throws IOException {
        // Bound to loopback on a system-chosen port; the single context "/" answers every path.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length counts the UTF-8 bytes, so non-ASCII bodies are declared with the right
            // size.
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        other.start();
        try {
            System.setProperty("api.base.url", "http://localhost:" + other.getAddress().getPort() + "/api/");
            steps.run();
        } finally {
            other.stop(0);
            // Runs even when the steps throw; setUp must have run before, since the URL comes from
            // the shared server.
            System.setProperty("api.base.url", server.getBaseUrl());
        }
    }

    /** How many screens the app started since the last look. */
    public static int started() {
        int n = 0;
        while (nextStarted() != null) n++;
        return n;
    }

    /** Waits for the app to start the given activity and brings it up as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Every started intent for another class is taken off the queue and dropped while
            // searching.
            while ((i = shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Built from the intent the app sent, so the screen sees its extras as it would on a
        // device.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Leaves a user signed in as the sign-up flows do: device id, name, role, access code, token and profile from the stand-in. */
    public static void signIn(String role, String deviceId, String passcode) {
        // Stored before the login call, so the app's preferences already hold the user when the
        // request is made.
        com.dalbetec.app.base.AppPreferences.setUserId(deviceId);
        com.dalbetec.app.base.AppPreferences.setUserName("User " + deviceId);
        com.dalbetec.app.base.AppPreferences.setConfigRole(role);
        com.dalbetec.app.base.AppPreferences.setUserAccess(passcode);
        String[] body = new String[1];
        // All three outcomes store a string, so the waits below also end on failure; a failure
        // body then fails the JSON parsing.
        com.dalbetec.e.network.rest.RetrofitServerCallback callback = new com.dalbetec.e.network.rest.RetrofitServerCallback() {
            public void onSuccess(String result) { body[0] = result; }
            public void onFailed(String result) { body[0] = result; }
            public void onFailure(Throwable result) { body[0] = String.valueOf(result); }
        };
        new app.group.data.RetrofitRemoteApi().authLoginWithSix(deviceId, "User " + deviceId, "0812345678", "", passcode, role, callback);
        waitFor(() -> body[0] != null);
        // The login answer holds token and type inside its "message" object.
        com.google.gson.JsonObject auth = com.google.gson.JsonParser.parseString(body[0]).getAsJsonObject().getAsJsonObject("message");
        com.dalbetec.app.base.AppPreferences.setUserToken(auth.get("token").getAsString());
        com.dalbetec.app.base.AppPreferences.setUserType(auth.get("type").getAsString());
        // Cleared so the next wait sees only the profile answer.
        body[0] = null;
        new app.group.data.RetrofitRemoteApi().getProfile(auth.get("token").getAsString(), callback);
        waitFor(() -> body[0] != null);
        com.dalbetec.app.base.AppPreferences.setProfileResponse(body[0]);
    }

    /**
     * Puts another phone in hand: this one's stored settings are kept under its name, the other's (none the first
     * time) are put back, and so is its chat login.
     */
    public static void swapPhone(Map<String, Map<String, ?>> phones, String from, String to) {
        Context app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // Takes a copy of all values in the package-named file, so later edits do not change the
        // stored phone.
        if (from != null) phones.put(from, new HashMap<>(prefs.getAll()));
        SharedPreferences.Editor edit = prefs.edit().clear();
        // A phone not seen before starts from an empty file. Values keep their type, and anything
        // that is not a String, Boolean or Integer is written as a long.
        phones.getOrDefault(to, new HashMap<>()).forEach((k, v) -> {
            if (v instanceof String) edit.putString(k, (String) v);
            else if (v instanceof Boolean) edit.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) edit.putInt(k, (Integer) v);
            else edit.putLong(k, (Long) v);
        });
        // commit writes synchronously, so the AppPreferences read below already sees the swapped
        // values.
        edit.commit();
        String user = com.dalbetec.app.base.AppPreferences.getUserId();
        // The chat login is kept only for a user the ChatServer knows; otherwise it is cleared.
        MobiComUserPreference.getInstance(app).setUserId(ChatServer.hasUser(user) ? user : null);
    }

    /** All the text a view shows, one line per TextView. */
    public static String text(View v) {
        // Buttons and other TextView subclasses count as text too; a view that is neither a
        // TextView nor a ViewGroup gives "".
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    /** Waits for a row of the list showing the words, then taps it as a finger would. */
    public static void tapRow(Activity a, int list, String words) {
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(list);
        // Waits for a match anywhere in the list first, so the rows are bound before searching.
        waitFor(() -> text(rv).contains(words));
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Only rows laid out on screen are children, so the first matching visible row is
            // tapped.
            if (!text(row).contains(words)) continue;
            // The centre in the RecyclerView's own coordinates, which is what its
            // dispatchTouchEvent expects.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            // A down and an up 50 ms apart at one spot, read as a tap rather than a scroll or long
            // press.
            rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
    }

    public static void writePng(View view, File out) {
        // At least 1 by 1, since a bitmap cannot have zero size and the view may not be laid out
        // yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
