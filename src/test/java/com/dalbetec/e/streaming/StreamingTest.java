/*
 * Runs a live broadcast with two simulated phones in one Robolectric process. as() switches the
 * active phone by swapping its stored preferences and its Firestore listener registration.
 * startBoth() brings up the lead's broadcast and then the follower's view of it. After startBoth,
 * each step must call as() for the phone whose screen it touches, because AppPreferences and
 * FirebaseUtils hold only one phone's state at a time. Checks read the screens' view trees, the
 * chat server's channel messages, the Firestore guide document and the audio session held by each
 * screen.
 */
package com.dalbetec.e.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.conversation.Message;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BroadcastActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.profile.ProfileActivity;
import com.dalbetec.e.feature.streaming.StreamingV4Activity;
import com.dalbetec.e.network.firebase.FirebaseUtils;
import com.dalbetec.e.service.StreamingFloatService;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import io.agora.rtc.AudioSession;

/** A lead's live broadcast and a follower's phone, both run in this process one after the other. */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {
    /**
     * Each phone's saved preferences, keyed by the names passed to as(); filled and read by
     * TestSupport.swapPhone.
     */
    private final Map<String, Map<String, ?>> prefs = new HashMap<>();
    /**
     * Each phone's saved value of the static FirebaseUtils.registration field, keyed the same way.
     */
    private final Map<String, Object> listeners = new HashMap<>();
    /**
     * current is the phone now active and is null until the first as(); tag makes device ids
     * unique per test.
     */
    private String current, tag;
    private StreamingV4Activity lead, follower;

    @Before
    public void setUp() {
        TestSupport.setUp();
        tag = "j8-" + System.nanoTime();
    }

    /** The lead starts from the portal tile and confirms; the follower opens the profile's broadcast link. */
    private void startBoth() {
        as("lead");
        TestSupport.signIn("2", tag + "-lead", "5678");
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // The portal tile is tapped only after config step 5 is reached and the member list has
        // loaded.
        TestSupport.waitFor(() -> AppPreferences.getConfigStep() == 5 && AppPreferences.getManageMemberList() != null);
        portal.findViewById(R.id.portal_streaming_layout).performClick();
        lead = TestSupport.follow(StreamingV4Activity.class);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // After confirming, the broadcast counts as started once the channel's last chat message
        // is the announcement text.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Integer channel = Integer.valueOf(AppPreferences.getDataChannelId());
        TestSupport.waitFor(() -> last(ChatServer.getMessages(channel)).equals("@streaming Ustaz akan segera memulai Siaran. Ikuti untuk bergabung bersama."));

        as("follower");
        TestSupport.signIn("1", tag + "-follower", "5678");
        // The follower joins through the profile's broadcast link, and the announce layout
        // becoming visible marks that it has received the broadcast.
        Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.profile_streaming_text).performClick();
        follower = TestSupport.follow(StreamingV4Activity.class);
        TestSupport.waitFor(() -> follower.findViewById(R.id.streaming_layout_announce).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followerSeesTheBroadcastAndItsForumMessageReachesTheLead() {
        startBoth();
        as("lead");
        lead.findViewById(R.id.streaming_audio_forum).performClick();
        as("follower");
        TestSupport.waitFor(() -> follower.findViewById(R.id.streaming_edit_layout).getVisibility() == View.VISIBLE);
        EditText input = follower.findViewById(R.id.streaming_edit_text);
        input.setText("Labbaik dari jamaah");
        ((ViewGroup) follower.findViewById(R.id.streaming_edit_layout)).getChildAt(1).performClick();
        TestSupport.waitFor(() -> input.getText().length() == 0);

        as("lead");
        lead.findViewById(R.id.streaming_audio_forum).performClick();
        lead.findViewById(R.id.streaming_audio_forum).performClick();
        // Text checks concatenate all text in the recycler, so they match both the message and the
        // sender label, User followed by the follower's device id.
        TestSupport.waitFor(() -> text(lead.findViewById(R.id.forum_recycler)).contains("Labbaik dari jamaah"));
        assertTrue(text(lead.findViewById(R.id.forum_recycler)).contains("User " + tag + "-follower"));
    }

    @Test
    public void followersJoinShowsInTheParticipants() {
        startBoth();
        as("lead");
        lead.findViewById(R.id.streaming_audio_participant).performClick();
        TestSupport.waitFor(() -> text(lead.findViewById(R.id.participant_recycler)).contains("User " + tag + "-follower"));
        // The header text is compared verbatim and polled, because it changes after the follower
        // joins.
        TestSupport.waitFor(() -> text(lead.findViewById(R.id.streaming_text_streaming)).equals("2 bergabung | 0 keluar"));
    }

    @Test
    public void leadsStopTakesTheFollowerOut() {
        startBoth();
        as("lead");
        lead.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> lead.isFinishing() && follower.isFinishing());
    }

    /** The audio channel the screen's device has joined, or null. */
    private static String audioChannel(BroadcastActivity screen) {
        try {
            // Reads the private audioSession field by reflection; if that field is renamed, this
            // becomes an AssertionError here.
            Field session = BroadcastActivity.class.getDeclaredField("audioSession");
            session.setAccessible(true);
            return ((AudioSession) session.get(screen)).getChannel();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void followerHearsTheLeadWhileAudioIsOnAndAFraudFlagClosesIt() {
        startBoth();
        // Read while the follower is active, the unique code names both the audio channel the
        // follower joins and the guide document path.
        String channel = AppPreferences.getUniqueCode();
        as("lead");
        lead.findViewById(R.id.streaming_lead_audio).performClick();
        as("follower");
        TestSupport.waitFor(() -> channel.equals(audioChannel(follower)));
        as("lead");
        lead.findViewById(R.id.streaming_lead_audio_stream).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the lead's stop is processed before the follower is checked.
        shadowOf(Looper.getMainLooper()).idle();
        as("follower");
        TestSupport.waitFor(() -> audioChannel(follower) == null);

        FirebaseFirestore.getInstance().collection(FirebaseUtils.getBaseUrl() + "app/group/" + channel + "/guide").document("app")
                .set(Collections.singletonMap("fraud", true), SetOptions.merge());
        TestSupport.waitFor(follower::isFinishing);
        assertFalse(AppPreferences.isValid());
    }

    /** Screens closed by the system (not by leaving) publish nothing more and take no more updates. */
    @Test
    public void destroyedScreensStopPublishingAndListening() {
        startBoth();
        DocumentReference guide = FirebaseFirestore.getInstance().collection(FirebaseUtils.getBaseUrl() + "app/group/" + AppPreferences.getUniqueCode() + "/guide").document("app");
        as("lead");
        lead.findViewById(R.id.streaming_lead_audio).performClick();
        // callActivityOnDestroy destroys the screen without finishing it, as the system would.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(lead);
        int[] writes = {0};
        guide.addSnapshotListener((document, error) -> writes[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        // The new listener's first snapshot is counted during the idle above, so the count taken
        // here is the baseline.
        int before = writes[0];
        // Two minutes of looper time with no further snapshots shows that the destroyed lead no
        // longer writes the guide.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        assertEquals(before, writes[0]);
        as("follower");
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(follower);
        guide.set(Collections.singletonMap("fraud", true), SetOptions.merge());
        shadowOf(Looper.getMainLooper()).idle();
        // The install is still valid, so the destroyed follower's listener did not react to the
        // fraud flag.
        assertTrue(AppPreferences.isValid());
    }

    @Test
    public void followerLeavingGetsTheFloatingButtonWhoseTapReturnsToTheBroadcast() {
        startBoth();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(follower);
        // Two seconds of looper time let the pause start the floating service.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent start = shadowOf(follower.getApplication()).getNextStartedService();
        assertEquals(StreamingFloatService.class.getName(), start.getComponent().getClassName());
        // The service is created with the exact intent the app sent, so it sees the same extras.
        Robolectric.buildService(StreamingFloatService.class, start).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) follower.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> overlay = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // The overlay the service added is the last view in the window manager's list.
        overlay.get(overlay.size() - 1).performClick();
        // Tapping it reopens the profile first and the broadcast screen after it.
        TestSupport.follow(ProfileActivity.class);
        StreamingV4Activity back = TestSupport.follow(StreamingV4Activity.class);
        TestSupport.waitFor(() -> back.findViewById(R.id.streaming_layout_announce).getVisibility() == View.VISIBLE);
    }

    /** This process now acts as the given phone: its stored preferences and its Firestore listener are put back. */
    private void as(String device) {
        try {
            Field registration = FirebaseUtils.class.getDeclaredField("registration");
            registration.setAccessible(true);
            // Saves the leaving phone's registration before swapPhone changes the stored state;
            // the first call has no current phone and saves nothing.
            if (current != null) listeners.put(current, registration.get(null));
            TestSupport.swapPhone(prefs, current, device);
            // A phone seen for the first time gets null, because listeners has no entry for it
            // yet.
            registration.set(null, listeners.get(device));
            current = device;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String last(List<Message> messages) {
        // Null or empty message lists give an empty string, so the waitFor comparison simply fails
        // and retries.
        return messages == null || messages.isEmpty() ? "" : messages.get(messages.size() - 1).getMessage();
    }

    private static String text(View view) {
        // Depth-first concatenation with no separator: a TextView gives its text, a ViewGroup its
        // children's text, and any other view nothing.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
