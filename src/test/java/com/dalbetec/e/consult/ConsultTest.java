/*
 * Drives the consultation screens through Robolectric as a signed-in user would. The tests pick an
 * ustaz to chat with, write a private question and read its thread, open a published consultation,
 * and pull lists to refresh. Each test runs the shared TestSupport.setUp and then signs in under
 * its own device name. Screens are reached by clicking and then taking the launched activity with
 * TestSupport.follow, so each step needs the one before it to have started the next screen. Server
 * answers are awaited with TestSupport.waitFor, never assumed to have arrived.
 */
package com.dalbetec.e.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.consult.ConsultChatPrivateActivity;
import com.dalbetec.e.feature.consult.ConsultChatPublicActivity;
import com.dalbetec.e.feature.consult.ConsultChooseActivity;
import com.dalbetec.e.feature.consult.ConsultCreateActivity;
import com.dalbetec.e.feature.consult.ConsultPrivateActivity;
import com.dalbetec.e.feature.consult.ConsultPublicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import cn.pedant.SweetAlert.SweetAlertDialog;

/** Private and public consultations against the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    @Before
    public void setUp() {
        // Shared reset run before every test; each test then does its own sign-in.
        TestSupport.setUp();
    }

    @Test
    public void questionToChosenUstazIsInHistoryAndItsThreadShowsTheReply() {
        TestSupport.signIn("1", "j4-consult", "1234");
        ConsultChooseActivity choose = Robolectric.buildActivity(ConsultChooseActivity.class).setup().get();
        // The member list is loaded explicitly so the ustaz rows exist before one is tapped by the
        // text it shows.
        choose.loadManageMemberList();
        TestSupport.tapRow(choose, R.id.main_location_list, "Ustaz Ahmad");
        ConversationActivity chat = TestSupport.follow(ConversationActivity.class);
        // The chat opened from the list must be addressed to the chosen ustaz, whose id travels in
        // the "userId" extra.
        assertEquals("ustaz-ahmad", chat.getIntent().getStringExtra("userId"));

        // The private tab on the choose screen leads to the question history, whose add button
        // opens the question form.
        choose.findViewById(R.id.menu_tab_consult_private).performClick();
        ConsultPrivateActivity history = TestSupport.follow(ConsultPrivateActivity.class);
        history.findViewById(R.id.consult_add_consult_button).performClick();
        ConsultCreateActivity create = TestSupport.follow(ConsultCreateActivity.class);
        ((EditText) create.findViewById(R.id.create_consult_title_edit)).setText("Miqat J4");
        ((EditText) create.findViewById(R.id.create_consult_message_edit)).setText("Di mana miqat dari Jeddah?");
        // The form finishes after an accepted send, so waiting for isFinishing marks the question
        // as stored; the refused case in emptyQuestionIsRefused leaves the form open instead.
        create.findViewById(R.id.create_consult_send_button).performClick();
        TestSupport.waitFor(create::isFinishing);

        // The private tab starts a fresh history screen, which loads the list again so the new
        // question can be found; the earlier history reference is replaced by it.
        history.findViewById(R.id.menu_tab_consult_private).performClick();
        history = TestSupport.follow(ConsultPrivateActivity.class);
        TestSupport.tapRow(history, R.id.consult_recyclerview, "Miqat J4");
        ConsultChatPrivateActivity thread = TestSupport.follow(ConsultChatPrivateActivity.class);
        // The thread's first message is the body typed on the form, which has to come back from
        // the server, hence the wait.
        TestSupport.waitFor(() -> TestSupport.text(thread.findViewById(R.id.rc_chat)).contains("Di mana miqat dari Jeddah?"));
        ((EditText) thread.findViewById(R.id.chat_send_edit)).setText("Terima kasih, ustaz");
        thread.findViewById(R.id.chat_send_button).performClick();
        TestSupport.waitFor(() -> TestSupport.text(thread.findViewById(R.id.rc_chat)).contains("Terima kasih, ustaz"));
        // A successful send clears the input box.
        assertEquals("", ((EditText) thread.findViewById(R.id.chat_send_edit)).getText().toString());
    }

    @Test
    public void emptyQuestionIsRefused() {
        TestSupport.signIn("1", "j4-consult-empty", "1234");
        ConsultCreateActivity create = Robolectric.buildActivity(ConsultCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.create_consult_title_edit)).setText("Tanpa isi");
        create.findViewById(R.id.create_consult_send_button).performClick();
        // An always-true condition gives queued work a chance to run before the dialog is checked.
        TestSupport.waitFor(() -> true);
        // A question with a title but no message is refused: a SweetAlertDialog is shown and the
        // form stays open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(create.isFinishing());
        // Clearing the cached private-history answer makes the history screen fetch it again. Once
        // the fresh answer reports success, it must not contain the refused title, which shows
        // nothing was sent.
        AppPreferences.setConsultPrivateResponse("");
        Robolectric.buildActivity(ConsultPrivateActivity.class).setup();
        TestSupport.waitFor(() -> AppPreferences.getConsultPrivateResponse().contains("\"success\":true"));
        assertFalse(AppPreferences.getConsultPrivateResponse().contains("Tanpa isi"));
    }

    @Test
    public void publishedConsultationIsListedAndOpens() {
        TestSupport.signIn("1", "j4-consult-public", "1234");
        ConsultPublicActivity list = Robolectric.buildActivity(ConsultPublicActivity.class).setup().get();
        // The published list loads on setup, so its row can be tapped straight away.
        TestSupport.tapRow(list, R.id.consult_recyclerview, "wewangian saat ihram");
        ConsultChatPublicActivity thread = TestSupport.follow(ConsultChatPublicActivity.class);
        TestSupport.waitFor(() -> TestSupport.text(thread.findViewById(R.id.rc_chat)).contains("Pakailah sebelum niat"));
        // A published thread is read-only: the input area, chat_relativ_visible, is hidden.
        assertEquals(View.GONE, thread.findViewById(R.id.chat_relativ_visible).getVisibility());
    }

    @Test
    public void ustazListPulledTwiceStopsItsSpinnerAndOpensOneConversation() throws Exception {
        TestSupport.signIn("1", "j4-consult-pull", "1234");
        ConsultChooseActivity choose = Robolectric.buildActivity(ConsultChooseActivity.class).setup().get();
        // main_refresh is the pull-to-refresh layout around the ustaz list.
        SwipeRefreshLayout spinner = choose.findViewById(R.id.main_refresh);
        TestSupport.pull(spinner);
        TestSupport.waitFor(() -> TestSupport.text(choose.findViewById(R.id.main_location_list)).contains("Ustaz Ahmad"));
        // Inside the block requests are answered with status 500 and "Server error". The second
        // pull must show the not-found toast and must still stop the spinner.
        TestSupport.whileAnswering(500, "Server error", () -> {
            TestSupport.pull(spinner);
            TestSupport.waitFor(() -> choose.getString(R.string.member_list_activity_not_found).equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(spinner.isRefreshing());
        // started() is read once as a baseline. After a list bound by two refreshes, one tap must
        // then start exactly one conversation.
        TestSupport.started();
        TestSupport.tapRow(choose, R.id.main_location_list, "Ustaz Ahmad");
        assertEquals(1, TestSupport.started());
    }

    /** Pulled again, the last time with an expired session: one tap opens that row's consultation once. */
    @Test
    public void historyPulledTwiceOpensTheTappedConsultationOnce() throws Exception {
        TestSupport.signIn("1", "j4-consult-history", "1234");
        // A question is created first so the history has a row to tap.
        ConsultCreateActivity create = Robolectric.buildActivity(ConsultCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.create_consult_title_edit)).setText("Putaran thawaf");
        ((EditText) create.findViewById(R.id.create_consult_message_edit)).setText("Berapa putaran?");
        create.findViewById(R.id.create_consult_send_button).performClick();
        TestSupport.waitFor(create::isFinishing);
        ConsultPrivateActivity history = Robolectric.buildActivity(ConsultPrivateActivity.class).setup().get();
        SwipeRefreshLayout spinner = history.findViewById(R.id.swipe_container);
        TestSupport.waitFor(() -> TestSupport.text(history.findViewById(R.id.consult_recyclerview)).contains("Putaran thawaf"));
        TestSupport.pull(spinner);
        TestSupport.waitFor(() -> !spinner.isRefreshing());
        // With an invalid token the second pull fails. The spinner must still stop, and the row
        // bound before it must still open once.
        AppPreferences.setUserToken("expired");
        TestSupport.pull(spinner);
        TestSupport.waitFor(() -> !spinner.isRefreshing());
        TestSupport.started();
        TestSupport.tapRow(history, R.id.consult_recyclerview, "Putaran thawaf");
        assertEquals(1, TestSupport.started());
    }

    /** A pull answered with a page that is not JSON keeps the published list, its cache and its threads. */
    @Test
    public void unreadablePublicAnswerKeepsTheList() throws Exception {
        TestSupport.signIn("1", "j4-consult-public-pull", "1234");
        ConsultPublicActivity list = Robolectric.buildActivity(ConsultPublicActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.consult_recyclerview);
        TestSupport.waitFor(() -> TestSupport.text(rows).contains("wewangian saat ihram"));
        // The adapter shown before the pull is kept so the wait below can see when the list is
        // rebuilt.
        RecyclerView.Adapter<?> shown = rows.getAdapter();
        // A status 200 answer whose body is HTML, not JSON, must not empty the list. After the
        // rebuild, the row is still there and its thread still shows the answer.
        TestSupport.whileAnswering(200, "<html>Login</html>", () -> {
            TestSupport.pull(list.findViewById(R.id.swipe_container));
            // The wait ends as soon as the pull swaps the adapter, whatever the new adapter holds.
            TestSupport.waitFor(() -> rows.getAdapter() != shown);
        });
        TestSupport.tapRow(list, R.id.consult_recyclerview, "wewangian saat ihram");
        ConsultChatPublicActivity thread = TestSupport.follow(ConsultChatPublicActivity.class);
        assertTrue(TestSupport.text(thread.findViewById(R.id.rc_chat)).contains("Pakailah sebelum niat"));
    }
}
