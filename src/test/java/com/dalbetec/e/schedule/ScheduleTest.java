/*
 * Exercises a lead's schedule screens against the server. The list activity is built once per test
 * and kept in a controller. Helpers create schedules through the create screen or straight through
 * the REST client, reload the list by pausing and resuming it, and find rows by title. Rows are
 * located from the schedule response saved in AppPreferences, so the list and that saved response
 * must be in the same order. Titles carry a nanoTime suffix to stay unique.
 */
package com.dalbetec.e.schedule;

import static com.dalbetec.e.TestSupport.follow;
import static com.dalbetec.e.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.schedule.ScheduleActivity;
import com.dalbetec.e.feature.schedule.ScheduleCreateActivity;
import com.dalbetec.e.feature.schedule.ScheduleDetailActivity;
import com.dalbetec.e.model.rest.schedule.Schedule;
import com.dalbetec.e.network.rest.RetrofitServerCallback;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.group.data.RetrofitRemoteApi;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Issue 16: a lead's schedules, from the list to create, detail and update, on the REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private ActivityController<ScheduleActivity> list;

    @Before
    public void setUp() {
        TestSupport.setUp();
        // nanoTime keeps the device id different on every run.
        TestSupport.signIn("2", "lead-schedule-" + System.nanoTime(), "");
        list = Robolectric.buildActivity(ScheduleActivity.class).setup();
        // Tests start only once the first load has ended and the refresh spinner is gone.
        loaded();
    }

    private void loaded() {
        SwipeRefreshLayout swipe = list.get().findViewById(R.id.swipe_container);
        waitFor(() -> !swipe.isRefreshing());
    }

    private void reload() {
        // Pausing and resuming the activity makes it fetch the list again; loaded() then waits for
        // the spinner to stop.
        list.pause().resume();
        loaded();
    }

    /** The row of the listed schedule with this title, or null. */
    private View row(String title) {
        // Positions come from the saved response, not from the adapter, so index i is taken as
        // adapter position i; a title absent from the response gives null.
        List<Schedule.Message> shown = new Gson().fromJson(AppPreferences.getResponseSchedule(), Schedule.class).getMessage();
        for (int i = 0; i < shown.size(); i++) {
            if (!shown.get(i).getTitle().equals(title)) continue;
            int at = i;
            RecyclerView rows = list.get().findViewById(R.id.schedule_recycler);
            // The test scrolls first and then waits for a bound view holder, because a
            // RecyclerView only creates views for rows on screen and
            // findViewHolderForAdapterPosition returns null until layout has run.
            rows.scrollToPosition(at);
            waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null);
            return rows.findViewHolderForAdapterPosition(at).itemView;
        }
        return null;
    }

    private ScheduleDetailActivity open(String title) {
        return tap(row(title));
    }

    private static ScheduleDetailActivity tap(View row) {
        RecyclerView rows = (RecyclerView) row.getParent();
        // Aims at the row's centre in the parent's coordinates; for example, a row with left 0,
        // width 400, top 200 and height 100 is tapped at (200, 250).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down/up pair sent to the RecyclerView, rather than performClick on the row, goes
        // through whatever touch handling the list installs, and it also works on a row view kept
        // from an earlier layout.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return follow(ScheduleDetailActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void pickTime(Activity screen, int field, int picker, int hour, int minute) {
        screen.findViewById(field).performClick();
        // The time picker opened by the field is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(picker)).setHour(hour);
        ((TimePicker) dialog.findViewById(picker)).setMinute(minute);
        dialog.findViewById(R.id.item_ok_button).performClick();
    }

    private ScheduleCreateActivity fill(String title) {
        list.get().findViewById(R.id.schedule_add_schedule_button).performClick();
        ScheduleCreateActivity create = follow(ScheduleCreateActivity.class);
        ((EditText) create.findViewById(R.id.create_schedule_title_edit)).setText(title);
        ((EditText) create.findViewById(R.id.create_schedule_description_edit)).setText("Kajian sebelum umrah");
        // Start 20:05 and end 21:30 are what the list and detail assertions later expect.
        pickTime(create, R.id.create_schedule_time_first_text, R.id.item_time_picker_start, 20, 5);
        pickTime(create, R.id.create_schedule_time_last_text, R.id.item_time_picker_end, 21, 30);
        create.findViewById(R.id.create_schedule_date_text).performClick();
        // Accepts the date dialog as it opens, so the date is whatever it preselects; tests read
        // it back from the field instead of assuming one.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_ok_button).performClick();
        return create;
    }

    /** A schedule of this lead made on the server as the create screen makes it. */
    private static void made(String title) {
        String[] done = new String[1];
        // The fixed date and the times 08:00 to 09:00 are what updateChangesTheSchedule checks
        // survive an edit; the nanoTime argument keeps that value distinct per call.
        new RetrofitRemoteApi().createSchedule(title, "2030-01-02", "08:00", "09:00", "Tanya jawab", "group", "m" + System.nanoTime(), AppPreferences.getUserToken(), new RetrofitServerCallback() {
            public void onSuccess(String result) { done[0] = result; }
            public void onFailed(String result) { done[0] = result; }
            public void onFailure(Throwable t) { done[0] = t.toString(); }
        });
        // Any callback ends the wait and the result is not checked; a failed create shows up later
        // as an absent row.
        waitFor(() -> done[0] != null);
    }

    @Test
    public void createdScheduleIsListedAndOpensWithItsDetails() {
        String title = "Manasik " + System.nanoTime();
        ScheduleCreateActivity create = fill(title);
        String date = text(create, R.id.create_schedule_date_text);
        create.findViewById(R.id.create_schedule_update_send_button).performClick();
        // The create screen finishes itself after the send; waiting for that makes sure the server
        // has the schedule before the reload.
        waitFor(create::isFinishing);

        reload();
        assertEquals("20:05", text(row(title), R.id.item_schedule_hourstart_text));
        assertEquals("21:30", text(row(title), R.id.item_schedule_hourend_text));
        ScheduleDetailActivity detail = open(title);
        assertEquals("Kajian sebelum umrah", text(detail, R.id.detail_schedule_description_text));
        assertEquals(date, text(detail, R.id.detail_schedule_date_text));
        assertEquals("20:05 s.d. 21:30", text(detail, R.id.detail_schedule_time_text));
        // The start button shows on the detail of a schedule this lead made.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.streaming_action_start_button).getVisibility());
    }

    @Test
    public void updateChangesTheSchedule() {
        String title = "Ziarah " + System.nanoTime();
        made(title);
        reload();
        open(title).findViewById(R.id.streaming_action_edit_button).performClick();
        ScheduleCreateActivity edit = follow(ScheduleCreateActivity.class);
        assertEquals(title, text(edit, R.id.create_schedule_title_edit));
        ((EditText) edit.findViewById(R.id.create_schedule_title_edit)).setText(title + " (diubah)");
        edit.findViewById(R.id.create_schedule_update_send_button).performClick();
        waitFor(edit::isFinishing);

        reload();
        // After an edit the old title must be gone, which shows the edit replaced the schedule
        // rather than adding one.
        assertTrue(row(title + " (diubah)") != null);
        assertTrue(row(title) == null);
        assertEquals("08:00", text(row(title + " (diubah)"), R.id.item_schedule_hourstart_text));
        assertEquals("09:00", text(row(title + " (diubah)"), R.id.item_schedule_hourend_text));
    }

    @Test
    public void rowTappedWhileTheListReloadsOrAfterItFailedOpensItsSchedule() {
        String description = "Siaran kajian manasik untuk semua jamaah.";
        View row = row("Kajian Manasik Bersama");
        // Starts a reload without waiting for it, so the tap below lands while the list is still
        // refreshing; the row view fetched before the reload is the one tapped.
        list.pause().resume();
        assertEquals(description, text(tap(row), R.id.detail_schedule_description_text));

        // With the token replaced the reload is refused, yet tapping the row taken before it must
        // still open the schedule's detail.
        AppPreferences.setUserToken("ended");
        row = row("Kajian Manasik Bersama");
        reload();
        assertEquals(description, text(tap(row), R.id.detail_schedule_description_text));
    }

    /** Android 5 has no TimePicker.getHour: the picked time is read all the same. */
    @Test
    public void timePickedOnOlderAndroidIsShown() {
        list.get().findViewById(R.id.schedule_add_schedule_button).performClick();
        ScheduleCreateActivity create = follow(ScheduleCreateActivity.class);
        create.findViewById(R.id.create_schedule_time_first_text).performClick();
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.item_time_picker_start);
        picker.setHour(7);
        picker.setMinute(5);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered only around the OK tap, where the picked time is read, and restored
        // in finally so that a failing tap cannot leak the value into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.item_ok_button).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Hour 7 and minute 5 are each padded to two digits.
        assertEquals("07:05", text(create, R.id.create_schedule_time_first_text));
    }

    /** The server refuses an edit of the travel's own schedule: the screen says so and stays. */
    @Test
    public void refusedUpdateShowsTheFailure() {
        // Sends the seeded schedule back unchanged; the refusal must show the not-created toast
        // and keep the edit screen open.
        open("Kajian Manasik Bersama").findViewById(R.id.streaming_action_edit_button).performClick();
        ScheduleCreateActivity edit = follow(ScheduleCreateActivity.class);
        edit.findViewById(R.id.create_schedule_update_send_button).performClick();
        waitFor(() -> edit.getString(R.string.schedule_create_activity_schedule_not_create_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }


    @Test
    public void missingTitleIsRefused() {
        ScheduleCreateActivity create = fill("");
        create.findViewById(R.id.create_schedule_update_send_button).performClick();
        // Validation shows a SweetAlertDialog, and waitFor polls until it is the latest dialog
        // shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(create.getString(R.string.schedule_create_activity_streaming_create_text), warning.getTitleText());
        assertFalse(create.isFinishing());
    }
}
