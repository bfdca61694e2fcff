/*
 * Checks that GroupLeavePresenter removes the signed-in user from a chat channel and keeps the
 * other members. lead-1 creates the channel on ChatServer with pilgrim-1 as a member. The
 * signed-in user is then set to pilgrim-1, and leaveGroup is given only the channel key, as a
 * string.
 */
package com.dalbetec.e.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.people.ChannelInfo;
import com.dalbetec.e.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.group.data.GroupLeavePresenter;

@RunWith(RobolectricTestRunner.class)
public class GroupLeaveTest {
    @Test
    public void leavesTheChannelItJoined() {
        TestSupport.setUp();
        Context context = ApplicationProvider.getApplicationContext();
        User lead = new User();
        lead.setUserId("lead-1");
        User pilgrim = new User();
        pilgrim.setUserId("pilgrim-1");
        // Both users must be registered before the channel is created with them.
        ChatServer.register(lead);
        ChatServer.register(pilgrim);
        ChannelInfo info = new ChannelInfo("Rombongan", Collections.singletonList("pilgrim-1"));
        info.setClientGroupId("GRP0000200000001");
        Integer key = ChatServer.createChannel(info, "lead-1").getKey();
        // leaveGroup receives no user id, so the member it removes is the one stored in this
        // preference.
        MobiComUserPreference.getInstance(context).setUserId("pilgrim-1");

        new GroupLeavePresenter().leaveGroup(context, String.valueOf(key));
        // The leave completes asynchronously, so the test polls until pilgrim-1 is gone and only
        // then checks that the creator stayed.
        TestSupport.waitFor(() -> !ChatServer.isMember(key, "pilgrim-1"));
        assertTrue(ChatServer.isMember(key, "lead-1"));
        assertFalse(ChatServer.isMember(key, "pilgrim-1"));
    }
}
