/*
 * Covers the guide screens under Robolectric, from start to finish: the categories, a category's
 * guides, and paging a guide in portrait and landscape with its sound. It also covers the live
 * guide, where a lead's page changes and announcements reach a follower. The private helpers at
 * the bottom build the shared paths. openCategory signs in and opens the first category.
 * startLeading goes through the portal as a lead and starts a live guide. follow joins it from
 * another sign-in. touch, tap and press send real down and up events where a screen reacts to
 * touches rather than clicks. Lead and follower are signed in one after the other in the same
 * process and share AppPreferences, so asLead must run before the lead acts again.
 */
package com.dalbetec.e.content;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.applozic.mobicomkit.ChatServer;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.content.ContentItemActivity;
import com.dalbetec.e.feature.content.ContentLandscapeActivity;
import com.dalbetec.e.feature.content.ContentLeadActivity;
import com.dalbetec.e.feature.content.ContentV2Activity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.network.firebase.FirebaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.Predicate;

/** Guides: categories and items from the server, paging a guide, and the live guide from lead to follower. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void categoriesAndTheirGuidesComeFromTheServer() {
        // openCategory already checks the category list; here the guides of its first category are
        // checked.
        ContentItemActivity item = openCategory("guide-pilgrim-1");
        assertFalse(AppPreferences.getContentCompleteResponse().isEmpty());
        // Opening the guide list asks for storage write permission, which this test has not
        // granted.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(item).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is the only start; nothing else is launched after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, TestSupport.nextStarted().getAction());
        assertNull(TestSupport.nextStarted());
        RecyclerView guides = item.findViewById(R.id.content_recyclerview);
        // All three guides of the category are shown, in the order the server gives them.
        assertEquals(3, guides.getChildCount());
        assertEquals("Niat dan Ihram", textOf(guides.getChildAt(0), R.id.item_title_text));
        assertEquals("Thawaf", textOf(guides.getChildAt(1), R.id.item_title_text));
    }

    @Test
    public void aGuideOpensOnItsFirstPageAndMovesToTheNext() {
        // The permission is granted up front here, unlike the first test, where its request is
        // what gets checked.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ContentItemActivity item = openCategory("guide-pilgrim-2");
        TestSupport.nextStarted();
        tap(item.findViewById(R.id.content_recyclerview), 0);
        ContentV2Activity guide = TestSupport.follow(ContentV2Activity.class);
        assertEquals("Niat dan Ihram", textOf(guide, R.id.content_title));
        // The next button's label names the following guide; after moving on, the previous label
        // names the guide just left.
        assertEquals("Thawaf", textOf(guide, R.id.guide_text_button_next));
        guide.findViewById(R.id.guide_button_next).performClick();
        assertEquals("Thawaf", textOf(guide, R.id.content_title));
        assertEquals("Niat dan Ihram", textOf(guide, R.id.guide_text_button_previous));
    }

    @Test
    public void aLeadsPageChangeReachesTheFollowersScreen() {
        ContentV2Activity lead = startLeading("guide-lead-1");
        // The group's data channel id is the chat channel on which the lead's "@guide " message
        // was posted.
        Integer channel = Integer.valueOf(AppPreferences.getDataChannelId());
        assertEquals(View.VISIBLE, lead.findViewById(R.id.guide_layout_announce).getVisibility());
        assertTrue(ChatServer.getMessages(channel).get(0).getMessage().startsWith("@guide "));
        // The follower joins on the page the lead has published.
        ContentV2Activity follower = follow("guide-pilgrim-3");
        assertEquals(textOf(lead, R.id.content_title), textOf(follower, R.id.content_title));

        // asLead switches the shared preferences back to the lead's sign-in and sets closed before
        // the lead touches next. The follower must then move to the following guide.
        asLead("guide-lead-1");
        // touch sends the event through the activity's dispatchTouchEvent, not through
        // performClick.
        touch(lead, R.id.guide_button_next);
        TestSupport.waitFor(() -> "Sa'i dan Tahallul".equals(textOf(follower, R.id.content_title)));

        // The announce layout opens the text input. The sent text must lead the follower's
        // announcement line, which may carry more after it, hence startsWith.
        lead.findViewById(R.id.guide_layout_announce).performClick();
        ((TextView) lead.findViewById(R.id.guide_edit_text)).setText("Kumpul di lobi");
        lead.findViewById(R.id.guide_send_button).performClick();
        TestSupport.waitFor(() -> textOf(follower, R.id.guide_text_announce).startsWith("Kumpul di lobi"));
    }

    @Test
    public void theFraudFlagClosesTheFollowersGuide() {
        startLeading("guide-lead-2");
        ContentV2Activity follower = follow("guide-pilgrim-4");
        // The follower's session is valid before the flag is written.
        assertTrue(AppPreferences.isValid());
        // Writing fraud=true under app/group/<unique code>/guide in Firebase must close the
        // follower's guide and mark the session invalid.
        FirebaseUtils.sendData(FirebaseUtils.getBaseUrl() + "app/group/" + AppPreferences.getUniqueCode() + "/guide", "app",
                Collections.singletonMap("fraud", true), null);
        TestSupport.waitFor(follower::isFinishing);
        assertFalse(AppPreferences.isValid());
    }

    @Test
    public void aGuideInLandscapePagesAndPlaysItsSound() throws Exception {
        // A one-element array lets the create listener, a lambda, hand back the player shadow the
        // screen creates.
        ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        // Every data source reports a 1000 ms duration and no preparation delay, so playback can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ContentItemActivity item = openCategory("guide-pilgrim-5");
        TestSupport.nextStarted();
        tap(item.findViewById(R.id.content_recyclerview), 0);
        // font_rotate on the portrait guide opens the landscape screen on the same guide.
        TestSupport.follow(ContentV2Activity.class).findViewById(R.id.font_rotate).performClick();
        ContentLandscapeActivity landscape = TestSupport.follow(ContentLandscapeActivity.class);
        assertEquals("Niat dan Ihram", textOf(landscape, R.id.content_title));
        // Each landscape page is itself a RecyclerView, and its third child holds the sound
        // controls.
        View sound = ((RecyclerView) ((RecyclerView) landscape.findViewById(R.id.main_guide_list)).getChildAt(0)).getChildAt(2);
        sound.findViewById(R.id.item_content_detail_start_sound).performClick();
        TestSupport.waitFor(() -> played[0] != null && played[0].getState() == ShadowMediaPlayer.State.STARTED);
        // The sound is saved under external storage at a path ending in audio/guide/113, and the
        // player must be playing that very file.
        File file = java.nio.file.Files.walk(Environment.getExternalStorageDirectory().toPath())
                .filter(p -> p.endsWith("audio/guide/113")).findFirst().get().toFile();
        assertEquals(DataSource.toDataSource(file.getPath()), played[0].getDataSource());
        assertEquals(16044, file.length());
        // While the sound plays, the stop control is shown.
        assertEquals(View.VISIBLE, sound.findViewById(R.id.item_content_detail_stop_sound).getVisibility());

        // After paging in landscape, rotating back opens portrait on the current guide, not the
        // first one.
        landscape.findViewById(R.id.content_landscape_swipe_next).performClick();
        assertEquals("Thawaf", textOf(landscape, R.id.content_title));
        landscape.findViewById(R.id.font_rotate).performClick();
        assertEquals("Thawaf", textOf(TestSupport.follow(ContentV2Activity.class), R.id.content_title));
    }

    /** A refused answer is not kept for the next resume, and a stored body that is not JSON is passed over. */
    @Test
    public void theCategoryListsKeepOnlyAnswersThatParse() {
        TestSupport.signIn("1", "guide-pilgrim-6", "1234");
        String token = AppPreferences.getUserToken();
        // With an invalid token, both list screens get a refused answer on setup; the wait lasts
        // until both spinners stop.
        AppPreferences.setUserToken("expired");
        ActivityController<ContentCategoryActivity> home = Robolectric.buildActivity(ContentCategoryActivity.class).setup();
        ActivityController<ContentLeadActivity> lead = Robolectric.buildActivity(ContentLeadActivity.class).setup();
        TestSupport.waitFor(() -> !refreshing(home.get()) && !refreshing(lead.get()));
        AppPreferences.setUserToken(token);
        // Resuming after the real token is restored must fetch again and show two rows on each
        // screen.
        home.pause().resume();
        lead.pause().resume();
        TestSupport.waitFor(() -> rows(home.get()) == 2 && rows(lead.get()) == 2);

        // A cached body that is not JSON is stored. After resuming, the lead list must still show
        // its two rows instead of failing on that body.
        AppPreferences.setContentCompleteResponse("<html>502 Bad Gateway</html>");
        home.pause().resume();
        lead.pause().resume();
        assertEquals(2, rows(lead.get()));
    }

    /** Swiping back, the size buttons and next/previous at the ends of a guide in landscape. */
    @Test
    public void landscapePagesFollowSwipesAndStopAtTheEnds() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ContentItemActivity item = openCategory("guide-pilgrim-7");
        TestSupport.nextStarted();
        tap(item.findViewById(R.id.content_recyclerview), 0);
        TestSupport.follow(ContentV2Activity.class).findViewById(R.id.font_rotate).performClick();
        ContentLandscapeActivity landscape = TestSupport.follow(ContentLandscapeActivity.class);
        RecyclerView pages = landscape.findViewById(R.id.main_guide_list);
        landscape.findViewById(R.id.content_landscape_swipe_next).performClick();
        // Idling the main looper lets the scroll to the second page settle before the swipe back.
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling left by one page width is a swipe back to the first page.
        pages.scrollBy(-pages.getWidth(), 0);
        assertEquals("Niat dan Ihram", textOf(landscape, R.id.content_title));

        // The size of the first text on the visible page is read before and after font_more, which
        // must enlarge it.
        float size = firstText(pages).getTextSize();
        landscape.findViewById(R.id.font_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(firstText(pages).getTextSize() > size);

        // From the first of three guides, two next clicks reach the last one and the third is
        // ignored at the end. So one previous click lands on the second guide, Thawaf.
        for (int i = 0; i < 3; i++) landscape.findViewById(R.id.content_landscape_swipe_next).performClick();
        landscape.findViewById(R.id.content_landscape_swipe_prev).performClick();
        assertEquals("Thawaf", textOf(landscape, R.id.content_title));
    }

    private static boolean refreshing(Activity screen) {
        return ((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container)).isRefreshing();
    }

    private static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.content_recyclerview)).getChildCount();
    }

    /**
     * Goes from the first page through its inner item_guide_rv list to the text of that list's
     * first item.
     */
    private static TextView firstText(RecyclerView pages) {
        return ((RecyclerView) pages.getChildAt(0).findViewById(R.id.item_guide_rv)).getChildAt(0).findViewById(R.id.item_content_detail_text);
    }

    /**
     * Signs in under the given device, waits for the two categories and checks the first one's
     * title and count. It then taps that category and returns the screen listing its guides.
     */
    private static ContentItemActivity openCategory(String device) {
        TestSupport.signIn("1", device, "1234");
        ContentCategoryActivity home = Robolectric.buildActivity(ContentCategoryActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.content_recyclerview);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Manasik Umrah", textOf(list.getChildAt(0), R.id.item_title_text));
        assertEquals("3 materi", textOf(list.getChildAt(0), R.id.item_value_text));
        tap(list, 0);
        return TestSupport.follow(ContentItemActivity.class);
    }

    /** A lead in the portal opens the guide tile, picks the first category and starts the live guide; it opens on the next page and publishes it. */
    private static ContentV2Activity startLeading(String device) {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        TestSupport.signIn("2", device, "1234");
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // The guide tile is used only after the portal has reached config step 5.
        TestSupport.waitFor(() -> AppPreferences.getConfigStep() == 5);
        portal.findViewById(R.id.portal_guide_layout).performClick();
        ContentLeadActivity leadList = TestSupport.follow(ContentLeadActivity.class);
        RecyclerView list = leadList.findViewById(R.id.content_recyclerview);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        tap(list, 0);
        // In the lead's path the item screen moves straight on to the guide screen without a tap.
        TestSupport.follow(ContentItemActivity.class);
        ContentV2Activity lead = TestSupport.follow(ContentV2Activity.class);
        // The lead confirms starting the live guide in an AlertDialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        touch(lead, R.id.content_title);
        // Four seconds of main-looper time pass after the touch on the title, so anything
        // scheduled within that time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return lead;
    }

    /** Another member of the group joins the live guide as the "@guide" announcement's "now" does. */
    private static ContentV2Activity follow(String device) {
        // Closed is cleared first, because asLead sets it for the lead.
        AppPreferences.setClosed(false);
        TestSupport.signIn("1", device, "1234");
        // The START_GUIDE extra sends the category screen straight to the guide screen, which must
        // show Thawaf, the page the lead published.
        Robolectric.buildActivity(ContentCategoryActivity.class, new Intent().putExtra("CONSTANT_INTENT", "START_GUIDE")).setup();
        ContentV2Activity follower = TestSupport.follow(ContentV2Activity.class);
        TestSupport.waitFor(() -> "Thawaf".equals(textOf(follower, R.id.content_title)));
        return follower;
    }

    private static void asLead(String device) {
        TestSupport.signIn("2", device, "1234");
        AppPreferences.setClosed(true);
    }

    /**
     * Accepts either a View or an Activity, so rows and whole screens share one lookup; anything
     * else fails the cast.
     */
    private static String textOf(Object screen, int id) {
        View view = screen instanceof View ? ((View) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A finger on the screen, through the activity's window as the system delivers it. */
    private static void touch(Activity screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        press(screen::dispatchTouchEvent, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * Coordinates are taken relative to the list, as its own dispatchTouchEvent expects. The
     * position counts attached children, not adapter positions.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        press(list::dispatchTouchEvent, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /**
     * Down and up fall on the same point 50 ms apart, a short tap. The looper is then idled so
     * work posted by the click has run before the caller checks anything.
     */
    private static void press(Predicate<MotionEvent> target, float x, float y) {
        long t = SystemClock.uptimeMillis();
        target.test(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        target.test(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
