/*
 * Drives the quiz flow end to end under Robolectric. A signed-in user opens the evaluation tab,
 * picks the seeded quiz and steps through its questions by tapping choices and the navigation
 * buttons. The score screen and the server's attempt count are then checked. openList and openQuiz
 * must run after setUp, because both sign in and build screens on the state it prepares.
 * attempts() asks the server directly, so the count it returns does not depend on any screen.
 */
package com.dalbetec.e.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.quiz.QuizActivity;
import com.dalbetec.e.feature.quiz.QuizQuestionActivity;
import com.dalbetec.e.feature.quiz.QuizScoreActivity;
import com.dalbetec.e.network.rest.RetrofitServerCallback;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.group.data.RetrofitRemoteApi;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Quiz 1 of the seed: four questions, keys B, C, A, D. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * Signs in under the given device id, builds the home screen and taps the evaluation tab; the
     * quiz list is the next activity that tab starts.
     */
    private static QuizActivity openList(String deviceId) {
        TestSupport.signIn("1", deviceId, "1234");
        ContentCategoryActivity home = Robolectric.buildActivity(ContentCategoryActivity.class).setup().get();
        home.findViewById(R.id.menu_tab_materi_evaluate).performClick();
        return TestSupport.follow(QuizActivity.class);
    }

    private static QuizQuestionActivity openQuiz(String deviceId) {
        TestSupport.tapRow(openList(deviceId), R.id.content_recyclerview, "Kuis Manasik Umrah");
        return TestSupport.follow(QuizQuestionActivity.class);
    }

    private static String question(QuizQuestionActivity q) {
        return ((TextView) q.findViewById(R.id.evaluate_quesion_text)).getText().toString();
    }

    /**
     * Picks a choice and then taps evaluate_before, which in these tests moves to the following
     * question, or submits once the last question is answered.
     */
    private static void answer(QuizQuestionActivity q, int choice) {
        q.findViewById(choice).performClick();
        q.findViewById(R.id.evaluate_before).performClick();
    }

    private static int attempts() {
        // A one-element array lets the anonymous callback hand its result back to this method;
        // waitFor then polls until any of the three callbacks has written it.
        String[] body = new String[1];
        new RetrofitRemoteApi().fetchQuiz(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            public void onSuccess(String r) { body[0] = r; }
            public void onFailed(String r) { body[0] = r; }
            public void onFailure(Throwable t) { body[0] = ""; }
        });
        TestSupport.waitFor(() -> body[0] != null);
        // Reads the attempt field of the first entry in the message array.
        return JsonParser.parseString(body[0]).getAsJsonObject().getAsJsonArray("message").get(0).getAsJsonObject().get("attempt").getAsInt();
    }

    @Test
    public void answeredThroughIsSubmittedOnceAndScored() {
        QuizQuestionActivity q = openQuiz("j4-quiz");
        assertEquals("Dari mana ihram umrah dimulai?", question(q));
        answer(q, R.id.evaluate_select_b);
        assertEquals("Berapa putaran thawaf?", question(q));
        // evaluate_after goes back one question, and the earlier pick must still be highlighted
        // green.
        q.findViewById(R.id.evaluate_after).performClick();
        assertEquals("Dari mana ihram umrah dimulai?", question(q));
        assertEquals(q.getColor(R.color.main_green_color), ((ColorDrawable) q.findViewById(R.id.evaluate_select_b).getBackground()).getColor());
        q.findViewById(R.id.evaluate_before).performClick();
        // Worked score: Q1 B matches key B, Q2 A misses key C, and Q3 A and Q4 D match, so 3 are
        // right and 1 is wrong; the shown 30 of 40 means 10 points per question.
        answer(q, R.id.evaluate_select_a);
        answer(q, R.id.evaluate_select_a);
        answer(q, R.id.evaluate_select_d);
        QuizScoreActivity score = TestSupport.follow(QuizScoreActivity.class);
        assertEquals("30", ((TextView) score.findViewById(R.id.score_score_number_text)).getText().toString());
        assertEquals("40", ((TextView) score.findViewById(R.id.score_total_number_text)).getText().toString());
        assertEquals("3 soal", ((TextView) score.findViewById(R.id.score_true)).getText().toString());
        assertEquals("1 soal", ((TextView) score.findViewById(R.id.score_false)).getText().toString());
        // Exactly one attempt proves that the last answer submitted the quiz a single time.
        assertEquals(1, attempts());
    }

    @Test
    public void unansweredQuestionIsShownInsteadOfSubmitting() {
        QuizQuestionActivity q = openQuiz("j4-quiz-skip");
        answer(q, R.id.evaluate_select_b);
        // Moves past question 2 without answering it, so after question 4 the screen returns to
        // that gap rather than starting the score screen.
        q.findViewById(R.id.evaluate_before).performClick();
        answer(q, R.id.evaluate_select_a);
        answer(q, R.id.evaluate_select_d);
        assertEquals("Berapa putaran thawaf?", question(q));
        assertNull(TestSupport.nextStarted());
        assertEquals(0, attempts());
    }

    /** The session ended after the list came: the refused quiz closes its loading and opens nothing. */
    @Test
    public void refusedQuizClosesTheLoading() {
        QuizActivity list = openList("j4-quiz-refused");
        TestSupport.waitFor(() -> TestSupport.text(list.findViewById(R.id.content_recyclerview)).contains("Kuis Manasik Umrah"));
        // The token is replaced only after the list is shown, so the list loads but the quiz fetch
        // for the tapped row is refused.
        AppPreferences.setUserToken("ended");
        TestSupport.tapRow(list, R.id.content_recyclerview, "Kuis Manasik Umrah");
        String loading = list.getString(R.string.base_activity_dialog_loading);
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && loading.equals(((SweetAlertDialog) d).getTitleText())));
        assertNull(TestSupport.nextStarted());
    }
}
