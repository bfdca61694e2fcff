/*
 * Tests announcements under Robolectric: a lead signs in, opens AnnounceActivity from the portal
 * and sends text, ChatServer keeps the channel's messages, and members get an AnnounceDialog alert
 * and a list of past announcements. TestSupport.swapPhone keeps each phone's state in a shared map
 * under "lead" and "member", so one test process can act as both devices. The member has to be set
 * up in the lead's group before the lead sends, which fixes the order of the swaps. Other tests
 * cover a refused empty text, the alert's exit path, a repeated alert being dropped, and a channel
 * that cannot be loaded.
 */
package com.dalbetec.e.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.announce.AnnounceActivity;
import com.dalbetec.e.feature.announce.AnnounceDialog;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.profile.ProfileActivity;
import com.dalbetec.e.feature.profile.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Announcements: the lead sends, members list them, and the incoming alert. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
        // Every media source reports a 3000 ms duration with no preparation delay, so a sound
        // played by the alert prepares at once and has a known length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static AnnounceActivity leadAnnouncements(String device) {
        // Role "2" is the lead role, the same value the lead sign-up test asserts; the portal is
        // used only after the config step reaches 5.
        TestSupport.signIn("2", device, "1234");
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        TestSupport.waitFor(() -> AppPreferences.getConfigStep() == 5);
        portal.findViewById(R.id.portal_announcement_layout).performClick();
        return TestSupport.follow(AnnounceActivity.class);
    }

    private static void send(AnnounceActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.main_lead_announcement_edit)).setText(text);
        screen.findViewById(R.id.main_lead_announcement_send).performClick();
    }

    /** A member's phone, set up in the group, gets the lead's announcement as an alert, also after the app starts again, and lists it. */
    @Test
    public void leadAnnouncementAlertsAMemberAndIsListed() {
        Map<String, Map<String, ?>> phones = new HashMap<>();
        AnnounceActivity lead = leadAnnouncements("announce-lead-1");
        // Read while the lead's state is active; it is the key used later to look up the channel's
        // messages on ChatServer.
        Integer key = Integer.valueOf(AppPreferences.getDataChannelId());
        TestSupport.swapPhone(phones, "lead", "member");
        TestSupport.signIn("1", "announce-pilgrim-1", "1234");
        ContentCategoryActivity home = Robolectric.buildActivity(ContentCategoryActivity.class).setup().get();
        // The member is ready once the config step is 5 and the lead id list holds the lead's id,
        // stored after a comma.
        TestSupport.waitFor(() -> AppPreferences.getConfigStep() == 5 && AppPreferences.getLeadId().contains(",announce-lead-1"));

        // Swapped back to the lead to send, then to the member, because the alert has to be seen
        // on the member's side.
        TestSupport.swapPhone(phones, "member", "lead");
        send(lead, "Kumpul di lobi jam 7");
        TestSupport.swapPhone(phones, "lead", "member");
        AnnounceDialog alert = TestSupport.follow(AnnounceDialog.class);
        DialogFragment dialog = (DialogFragment) alert.getSupportFragmentManager().findFragmentByTag("DIALOG");
        assertEquals("Kumpul di lobi jam 7", ((TextView) dialog.requireView().findViewById(R.id.dialog_announcement_text)).getText().toString());

        // The member's app starts again: the process's listener is gone, the saved step is 5.
        ChatServer.listen(MobiComUserPreference.getInstance(null).getUserId(), null);
        home = Robolectric.buildActivity(ContentCategoryActivity.class).setup().get();
        TestSupport.swapPhone(phones, "member", "lead");
        send(lead, "Bus berangkat jam 8");
        // The second message on the channel, index 1, is stored with "@all " in front of the typed
        // text.
        assertEquals("@all Bus berangkat jam 8", ChatServer.getMessages(key).get(1).getMessage());
        TestSupport.swapPhone(phones, "lead", "member");
        TestSupport.follow(AnnounceDialog.class);
        home.findViewById(R.id.menu_nav_profile).performClick();
        TestSupport.follow(ProfileActivity.class).findViewById(R.id.profile_announcement_text).performClick();
        RecyclerView list = TestSupport.follow(AnnounceActivity.class).findViewById(R.id.main_announcement_list);
        TestSupport.waitFor(() -> TestSupport.text(list).contains("Kumpul di lobi jam 7\n"));
        // The newer announcement is listed above the older one.
        assertTrue(TestSupport.text(list).indexOf("Bus berangkat jam 8\n") < TestSupport.text(list).indexOf("Kumpul"));
    }

    @Test
    public void emptyAnnouncementIsRefused() {
        AnnounceActivity lead = leadAnnouncements("announce-lead-2");
        // With empty text the send is refused with a toast, and the check on the channel's
        // messages shows nothing was sent.
        send(lead, "");
        TestSupport.waitFor(() -> true);
        assertEquals(lead.getString(R.string.announcement_announce_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ChatServer.getMessages(Integer.valueOf(AppPreferences.getDataChannelId())).isEmpty());
    }

    @Test
    public void alertShowsTheAnnouncementAndLaterEnds() {
        TestSupport.signIn("1", "announce-pilgrim-2", "1234");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The test mode button raises an alert with the text "TES MODE" without any lead sending
        // one.
        settings.findViewById(R.id.activity_setting_test_mode_button).performClick();
        AnnounceDialog alert = TestSupport.follow(AnnounceDialog.class);
        DialogFragment dialog = (DialogFragment) alert.getSupportFragmentManager().findFragmentByTag("DIALOG");
        assertEquals("TES MODE", ((TextView) dialog.requireView().findViewById(R.id.dialog_announcement_text)).getText().toString());

        // The left button starts ContentCategoryActivity with START_END and finishes the alert.
        dialog.requireView().findViewById(R.id.dialog_announcement_button_left).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(ContentCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("START_END", next.getStringExtra("CONSTANT_INTENT"));
        assertTrue(alert.isFinishing());
        // A home screen started with START_END finishes itself as soon as it is set up.
        assertTrue(Robolectric.buildActivity(ContentCategoryActivity.class, next).setup().get().isFinishing());
    }

    /** The same announcement delivered twice within five minutes shows no second dialog. */
    @Test
    public void repeatedAlertIsDropped() {
        TestSupport.signIn("1", "announce-pilgrim-3", "1234");
        // The same intent, with the current time, is used for both launches, so the second counts
        // as a repeat within five minutes.
        Intent alert = new Intent().putExtra("ANNOUNCE_MESSAGE", "@all Makan siang")
                .putExtra("ANNOUNCE_TIME", String.valueOf(System.currentTimeMillis()));
        Robolectric.buildActivity(AnnounceDialog.class, alert).setup();
        AnnounceDialog again = Robolectric.buildActivity(AnnounceDialog.class, alert).setup().get();
        // The repeat adds no DIALOG fragment and finishes at once.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("DIALOG"));
        assertTrue(again.isFinishing());
    }

    /** The channel's messages can't be loaded (no such channel on the chat server): the screen stays, the spinner stops. */
    @Test
    public void failedLoadLeavesAnEmptyList() {
        TestSupport.signIn("1", "announce-pilgrim-4", "1234");
        // Channel "4242" is saved locally but does not exist on the chat server, so loading its
        // messages fails.
        AppPreferences.saveChannel("4242", "Grup J4");
        AnnounceActivity screen = Robolectric.buildActivity(AnnounceActivity.class).setup().get();
        SwipeRefreshLayout spinner = screen.findViewById(R.id.main_refresh);
        // A failed load still stops the refresh spinner, and the list stays empty.
        TestSupport.waitFor(() -> !spinner.isRefreshing());
        assertEquals("", TestSupport.text(screen.findViewById(R.id.main_announcement_list)));
    }
}
