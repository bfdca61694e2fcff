/*
 * Runs PortalActivity for a lead signed in with role "2" and passcode 5678, then checks what
 * configuration leaves behind. Configuration should leave a chat channel whose client group id
 * equals the group's unique code, the lead's membership, the stored member list and the lead id
 * list. Every test first waits in portal until configuration has finished, because the tiles rely
 * on that stored state.
 */
package com.dalbetec.e.lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.lead.PasscodeActivity;
import com.dalbetec.e.feature.lead.PortalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lead's portal: configuration steps, their retry path, the tiles and the passcode screen. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    private static PortalActivity portal(String device) {
        TestSupport.signIn("2", device, "5678");
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // Configuration runs in the background after the activity starts. It counts as finished
        // once the step reaches 5 and the member list has been stored.
        TestSupport.waitFor(() -> AppPreferences.getConfigStep() == 5 && AppPreferences.getManageMemberList() != null);
        return portal;
    }

    @Test
    public void configurationSavesTheChannelAndTheMemberList() {
        PortalActivity portal = portal("portal-lead-1");
        Integer key = Integer.valueOf(AppPreferences.getDataChannelId());
        // The channel's client group id is the group's unique code, which is how a later lead
        // finds the same channel.
        assertEquals(AppPreferences.getUniqueCode(), ChatServer.getChannel(key).getClientGroupId());
        assertTrue(ChatServer.isMember(key, "portal-lead-1"));
        // Each id in the lead list follows a comma, so matching ",portal-lead-1" finds a whole
        // entry.
        assertTrue(AppPreferences.getLeadId().contains(",portal-lead-1"));

        portal.findViewById(R.id.portal_chat_group_layout).performClick();
        Intent chat = TestSupport.nextStarted();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the channel key as an int extra named groupId. The 0 default
        // would show up if the extra were absent.
        assertEquals((int) key, chat.getIntExtra("groupId", 0));
    }

    /** A second lead finds the channel taken: the create fails and the retry joins the existing channel. */
    @Test
    public void aSecondLeadJoinsTheExistingChannel() {
        portal("portal-lead-2");
        String first = AppPreferences.getDataChannelId();
        // Clearing the session makes the next lead configure from scratch. Creating the channel
        // then fails and the retry has to join the one made above.
        AppPreferences.clearSession();
        portal("portal-lead-3");
        assertEquals(first, AppPreferences.getDataChannelId());
        assertTrue(ChatServer.isMember(Integer.valueOf(first), "portal-lead-3"));
    }

    @Test
    public void passcodeTileShowsTheGroupCodeAndTheTutorialPrompt() {
        PortalActivity portal = portal("portal-lead-4");
        AppPreferences.setTutorial(false); // the splash's start through the tutorial has run
        portal.findViewById(R.id.portal_passcode_layout).performClick();
        PasscodeActivity passcode = TestSupport.follow(PasscodeActivity.class);
        assertEquals("5678", ((TextView) passcode.findViewById(R.id.passcode_text)).getText().toString());
        assertEquals(passcode.getString(R.string.passcode_activity_dialog_tutorial),
                ((cn.pedant.SweetAlert.SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTitleText());
        // The tutorial prompt is a dialog over the screen; the passcode activity itself stays
        // open.
        assertFalse(passcode.isFinishing());
    }
}
