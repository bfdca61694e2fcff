/*
 * Plays several phones against one live group. setUp logs a lead in over plain OkHttp, creates a
 * travel group named after a unique tag and keeps its passcode. phone() swaps the app's stored
 * settings between devices, so the lead and the members take turns on the same Robolectric
 * application. A member's location is sent from the battery broadcast handling, using the last
 * known fix set on the shadow LocationManager. The lead's status, session and member screens are
 * then checked for the resulting rows, and latitude() reads Firestore directly to see what was
 * written.
 */
package com.dalbetec.e.participant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalbetec.e.TestSupport.follow;
import static com.dalbetec.e.TestSupport.nextStarted;
import static com.dalbetec.e.TestSupport.tapRow;
import static com.dalbetec.e.TestSupport.text;
import static com.dalbetec.e.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import app.group.data.GroupFirebaseRepository;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.conversation.Message;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.announce.AnnounceDialog;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.participant.LocationActivity;
import com.dalbetec.e.feature.participant.LocationDetailActivity;
import com.dalbetec.e.feature.participant.MemberActivity;
import com.dalbetec.e.feature.participant.ParticipantActivity;
import com.dalbetec.e.feature.participant.StatusActivity;
import com.dalbetec.e.network.firebase.FirebaseUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.app.core.base.util.DateFormatter;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ParticipantTest {
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Stored settings per device suffix, filled and restored by TestSupport.swapPhone. A key
     * present here means that phone has already signed in.
     */
    private final Map<String, Map<String, ?>> phones = new HashMap<>();
    /**
     * tag makes device ids and group names unique per test. phone is the suffix of the device in
     * hand and is null before the first swap.
     */
    private String tag, passcode, phone;

    @Before
    public void setUp() {
        TestSupport.setUp();
        // nanoTime keeps ids from clashing with data earlier tests left on the same server.
        tag = "j7-" + System.nanoTime();
        // Location permission is granted up front so the app can read the fix set by fix().
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The lead logs in with role 2 and no passcode, then creates the group with that token.
        // The answer's message carries the passcode that members join with.
        String token = login("-lead", "2", null).get("token").getAsString();
        passcode = call("manage/travelgroup/create", token, new FormBody.Builder().add("id_travel", "1").add("name", "Rombongan " + tag))
                .get("passcode").getAsString();
    }

    @Test
    public void backgroundLocationShowsOnLeadStatusList() {
        leadPortal();
        phone("-member", "1");
        // The fix is set before the member's screen starts and the battery broadcast, because the
        // coordinates sent are the last known GPS location.
        fix(21.4225, 39.8262);
        Robolectric.buildActivity(ContentCategoryActivity.class).setup();
        battery(80);
        // The member's configuration must reach step 5 before the lead's list can show that
        // member.
        waitFor(() -> AppPreferences.getConfigStep() == 5);

        leadPortal().findViewById(R.id.portal_participant_layout).performClick();
        follow(ParticipantActivity.class).findViewById(R.id.portal_checking_layout).performClick();
        StatusActivity status = follow(StatusActivity.class);
        // The row shows the name, the status line and the coordinates as (latitude, longitude).
        // Tapping it should open a map view.
        tapRow(status, R.id.main_location_list, "User " + tag + "-member\nNEW ONLINE\n(21.4225, 39.8262)\n");
        assertTrue(text(status.findViewById(R.id.main_location_list)).contains("Battery 80 %"));
        Intent maps = nextStarted();
        // The map intent is a VIEW whose address carries the same latitude and longitude as the
        // fix.
        assertTrue(maps.getAction().equals(Intent.ACTION_VIEW) && maps.getDataString().startsWith("http://maps.google.com/maps?q=loc:21.4225,39.8262"));
    }

    @Test
    public void backgroundSendsOnceAtListedLevelsAndAgainAfterTheWriteAnswers() {
        phone("-member", "1");
        fix(1.5, 2.5);
        Robolectric.buildActivity(ContentCategoryActivity.class).setup();
        // Level 81 does not trigger a send, so no latitude is stored yet.
        battery(81);
        assertEquals(null, latitude());
        // Level 80 does, and the first fix (1.5) is written.
        battery(80);
        assertEquals("1.5", latitude());
        fix(3.5, 4.5);
        // A second broadcast at 80 sends nothing new, so the stored latitude stays at 1.5 despite
        // the new fix.
        battery(80);
        assertEquals("1.5", latitude());
        // After levels 79 and 50 the newer fix (3.5) has replaced the old one.
        battery(79);
        battery(50);
        assertEquals("3.5", latitude());
    }

    /** The member's location was already sent this battery cycle; the lead's check-in is answered all the same. */
    @Test
    public void checkInSentAndAnsweredShowsMemberUnderSession() {
        PortalActivity portal = leadPortal();
        phone("-member", "1");
        fix(21.4225, 39.8262);
        Robolectric.buildActivity(ContentCategoryActivity.class).setup();
        battery(80);
        // Waiting until the lead's id appears in the member's lead list ensures the member's
        // configuration knew the lead before the check-in.
        waitFor(() -> AppPreferences.getConfigStep() == 5 && AppPreferences.getLeadId().contains("," + tag + "-lead"));

        phone("-lead", "2");
        portal.findViewById(R.id.portal_participant_layout).performClick();
        follow(ParticipantActivity.class).findViewById(R.id.portal_location_layout).performClick();
        LocationActivity sessions = follow(LocationActivity.class);
        // The locate menu item asks for confirmation, and confirming posts a check-in message to
        // the group's channel.
        shadowOf(sessions).clickMenuItem(R.id.action_locate);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        List<Message> sent = ChatServer.getMessages(Integer.valueOf(AppPreferences.getDataChannelId()));
        // The last channel message is the announcement. It is "@checking " followed by a timestamp
        // starting at offset 10, the prefix's length, and that timestamp later names the session
        // row.
        String announcement = sent.get(sent.size() - 1).getMessage();
        assertTrue(announcement.startsWith("@checking "));

        // the chat brings the check-in to the member's phone
        phone("-member", "1");
        // A new fix here means that a row showing (1.5, 2.5) can only come from the answer to the
        // check-in, not from the earlier battery send.
        fix(1.5, 2.5);
        // On the member's phone the check-in arrives as the announce dialog, which leads on to the
        // content screen, and that screen sends the answer.
        follow(AnnounceDialog.class);
        follow(ContentCategoryActivity.class);
        waitFor(() -> AppPreferences.getConfigStep() == 5);

        phone("-lead", "2");
        // Session rows are labelled with the announcement's timestamp formatted down to
        // milliseconds.
        tapRow(sessions, R.id.main_location_list, DateFormatter.formatTimestamp("yyyy-MM-dd HH:mm:ss.SSS", announcement.substring(10)));
        LocationDetailActivity answers = follow(LocationDetailActivity.class);
        View list = answers.findViewById(R.id.main_location_list);
        // The answer arrives asynchronously, so the test polls for the member's name and the new
        // coordinates together.
        waitFor(() -> text(list).contains("User " + tag + "-member\n") && text(list).contains("(1.5, 2.5)"));
    }

    /**
     * The tall screen qualifier gives the list room for all four rows, so getChildCount can count
     * every member.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void memberListShowsTheGroupsMembersWithRoles() throws Exception {
        // Two members join through the passcode with roles 1 and 3 before the lead opens the
        // portal.
        login("-m1", "1", passcode);
        login("-m2", "3", passcode);
        PortalActivity portal = leadPortal();
        waitFor(() -> AppPreferences.getManageMemberList() != null);
        portal.findViewById(R.id.portal_participant_layout).performClick();
        follow(ParticipantActivity.class).findViewById(R.id.portal_participant_layout).performClick();
        MemberActivity members = follow(MemberActivity.class);
        RecyclerView list = members.findViewById(R.id.main_location_list);
        // Four rows are expected: the two joined members, the lead and one more Ustaz entry. Role
        // 1 shows as Jamaah, 3 as Mutawwif and 2 as Ustaz.
        waitFor(() -> list.getChildCount() == 4);
        String shown = text(list);
        for (String row : new String[]{tag + "-m1\nRole: Jamaah", tag + "-m2\nRole: Mutawwif", tag + "-lead\nRole: Ustaz", "Ustaz Ahmad\nRole: Ustaz"})
            assertTrue(shown, shown.contains(row));
        // A member who joins later appears only after a pull to refresh.
        login("-m3", "1", passcode);
        TestSupport.pull(members.findViewById(R.id.main_refresh));
        waitFor(() -> text(list).contains(tag + "-m3\nRole: Jamaah"));
    }

    /** After reloads, one tap on a row opens one screen; a member whose location came without a status still loads. */
    @Test
    public void reloadedListsOpenOneScreenPerTap() {
        leadPortal();
        String code = AppPreferences.getUniqueCode(), member = "User " + tag + "-member";
        // Writes a location straight to Firestore with empty name fields and a null callback, so
        // the lists must load a member that has no status.
        new GroupFirebaseRepository().saveLocation(tag + "-member", member, code, "", code, "", "1.5", "2.5", "80", null);
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        TestSupport.pull(status.findViewById(R.id.main_refresh));
        // started() is called once before the tap, so that the counts asserted below cover only
        // what each single tap opens.
        TestSupport.started();
        tapRow(status, R.id.main_location_list, member + "\n");
        assertEquals(1, TestSupport.started());

        // A check-in entry with a fixed timestamp string gives a session row whose label the test
        // computes the same way the screen formats it.
        new GroupFirebaseRepository().saveCheckingEntry(tag + "-member", member, code, "", code, "", "1.5", "2.5", "80", "1700000000000", null);
        LocationActivity sessions = Robolectric.buildActivity(LocationActivity.class).setup().get();
        TestSupport.pull(sessions.findViewById(R.id.main_refresh));
        tapRow(sessions, R.id.main_location_list, DateFormatter.formatTimestamp("yyyy-MM-dd HH:mm:ss.SSS", "1700000000000"));
        assertEquals(1, TestSupport.started());
        // The detail screen is opened directly with the timestamp as CONSTANT_INTENT, the extra
        // that selects whose answers it lists.
        LocationDetailActivity answers = Robolectric.buildActivity(LocationDetailActivity.class,
                new Intent().putExtra("CONSTANT_INTENT", "1700000000000")).setup().get();
        TestSupport.pull(answers.findViewById(R.id.main_refresh));
        tapRow(answers, R.id.main_location_list, member + "\n");
        assertEquals(1, TestSupport.started());
    }

    /** A failed refresh of the member list stops its spinner. */
    @Test
    public void memberRefreshThatFailsStopsTheSpinner() {
        phone("-lead", "2");
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // Appending a path segment to the base URL sends the refresh to an address the server is
        // expected not to answer successfully, so the failure path runs.
        System.setProperty("api.base.url", System.getProperty("api.base.url") + "missing/");
        TestSupport.pull(members.findViewById(R.id.main_refresh));
        SwipeRefreshLayout refresh = members.findViewById(R.id.main_refresh);
        // The spinner must stop after the failure rather than keep turning.
        waitFor(() -> !refresh.isRefreshing());
    }

    /** The lead's phone, its portal opened and the group set up. */
    private PortalActivity leadPortal() {
        // Step 5 marks the group as configured, and callers rely on it before clicking the
        // portal's tiles.
        phone("-lead", "2");
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        waitFor(() -> AppPreferences.getConfigStep() == 5);
        return portal;
    }

    /** Puts the given phone in hand: its own stored settings; signed in to the group the first time. */
    private void phone(String who, String role) {
        // Whether the phone was seen is read before swapping, since swapPhone is given the same
        // map.
        boolean known = phones.containsKey(who);
        TestSupport.swapPhone(phones, phone, who);
        // Only a new phone signs in. A known phone keeps its restored session.
        if (!known) TestSupport.signIn(role, tag + who, passcode);
        phone = who;
    }

    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * Posts a form with a bearer token to the API base URL held in a system property, and returns
     * the "message" object of the JSON answer. An I/O error becomes an unchecked exception, so
     * callers need no throws clause.
     */
    private JsonObject call(String path, String token, FormBody.Builder form) {
        try {
            return JsonParser.parseString(http.newCall(new Request.Builder().url(System.getProperty("api.base.url") + path)
                    .header("Authorization", "Bearer " + token).post(form.build()).build()).execute().body().string())
                    .getAsJsonObject().getAsJsonObject("message");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private JsonObject login(String device, String role, String passcode) {
        FormBody.Builder form = new FormBody.Builder().add("device_id", tag + device).add("name", "User " + tag + device).add("role", role);
        // The passcode field is added only for members. The lead's login passes null and sends the
        // form without it.
        return call("auth/login", "", passcode == null ? form : form.add("passcode_travel", passcode));
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only the last known GPS location is set; no location updates are pushed.
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void battery(int level) {
        // Sends the broadcast the app listens for, then idles the main looper so the receiver has
        // handled it before this returns.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latitude() {
        // Reads the current user's document in the group's location collection under the Firestore
        // base path. The main looper is idled so the Task has completed before its result is read,
        // and null means no latitude has been written.
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection(FirebaseUtils.getBaseUrl() + "app/group/"
                + AppPreferences.getUniqueCode() + "/location").document(AppPreferences.getUserId()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return read.getResult().getString("latitude");
    }
}
