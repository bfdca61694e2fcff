/*
 * Drives RetrofitRemoteApi against a running REST server. It covers logging in with a passcode,
 * fetching the profile with the returned token, refusing a wrong passcode or an unknown token, and
 * keeping tokens and names out of OkHttp's log output. Each request goes through call, which
 * blocks until one of the three callback methods fires and returns the outcome as a single string
 * that the tests parse with Gson.
 */
package com.dalbetec.e.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalbetec.e.TestSupport;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.auth.AuthFailed;
import com.dalbetec.e.model.rest.auth.AuthSuccess;
import com.dalbetec.e.model.rest.profile.Profile;
import com.dalbetec.e.network.rest.RetrofitServerCallback;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.group.data.RetrofitRemoteApi;

/** RetrofitRemoteApi against the running REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {
    private final RetrofitRemoteApi api = new RetrofitRemoteApi();
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * Runs one request and returns its answer. A success gives the body as is, a refusal gives
     * "failed: " plus the message, and a transport error gives "failure: " plus the throwable. A
     * test expecting a body therefore fails at parsing or at an assertion instead of hanging.
     */
    private String call(java.util.function.Consumer<RetrofitServerCallback> request) {
        String[] answer = new String[1];
        request.accept(new RetrofitServerCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String message) {
                answer[0] = "failed: " + message;
            }

            @Override
            public void onFailure(Throwable t) {
                answer[0] = "failure: " + t;
            }
        });
        // The callbacks arrive asynchronously. The array slot is the only shared state, and null
        // means no answer yet.
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void loginWithPasscodeThenProfileCarriesTheToken() {
        String login = call(cb -> api.authLoginWithSix("dev-remote-1", "Siti", "0812345678", "", "1234", "1", cb));
        // The same login body is parsed for both the token and the account type. Role "1" with
        // passcode 1234 is expected to come back as type travel.
        String token = gson.fromJson(login, AuthSuccess.class).getMessage().getToken();
        assertEquals("travel", gson.fromJson(login, AuthSuccess.class).getMessage().getType());

        Profile.Message profile = gson.fromJson(call(cb -> api.getProfile(token, cb)), Profile.class).getMessage();
        assertEquals("Siti", profile.getName());
        assertEquals("dev-remote-1", profile.getDeviceId());
        assertEquals("Rombongan Januari", profile.getNameGroup());
    }

    @Test
    public void tokensAndPersonalDataStayOutOfTheLog() {
        StringBuilder logged = new StringBuilder();
        // Listens on the java.util.logging logger named after OkHttpClient and collects every
        // message for the checks below.
        java.util.logging.Logger okhttp = java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName());
        java.util.logging.Handler capture = new java.util.logging.Handler() {
            public void publish(java.util.logging.LogRecord r) { logged.append(r.getMessage()).append('\n'); }
            public void flush() { }
            public void close() { }
        };
        // The handler is removed in finally, so later tests do not keep appending to this builder.
        okhttp.addHandler(capture);
        try {
            String login = call(cb -> api.authLoginWithSix("dev-remote-3", "Hafsa", "0812345670", "", "1234", "1", cb));
            String token = gson.fromJson(login, AuthSuccess.class).getMessage().getToken();
            call(cb -> api.getProfile(token, cb));
            assertTrue(logged.toString().contains("/profile"));
            // The path must appear, which proves requests were logged at all. The token and the
            // user's name must not appear.
            assertFalse(logged.toString().contains(token));
            assertFalse(logged.toString().contains("Hafsa"));
        } finally {
            okhttp.removeHandler(capture);
        }
    }

    @Test
    public void wrongPasscodeAndMissingTokenAreRefused() {
        // A passcode that does not match gives a body with success false and a non-empty message.
        // The body is parsed both as Validation and as AuthFailed.
        String login = call(cb -> api.authLoginWithSix("dev-remote-2", "Umar", "0812345679", "", "999999", "1", cb));
        assertFalse(gson.fromJson(login, Validation.class).getSuccess());
        assertTrue(gson.fromJson(login, AuthFailed.class).getMessage().length() > 0);

        // An unknown bearer token is refused the same way, with success false.
        assertFalse(gson.fromJson(call(cb -> api.getProfile("not-a-token", cb)), Validation.class).getSuccess());
    }
}
