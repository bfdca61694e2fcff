/*
 * Exercises the daily screens: prayer and fasting status per calendar day, notes added and
 * deleted, and a daily report whose rows are saved to the server per date. The top helpers pick
 * calendar days counted back from the last one and read texts. The note helpers work through the
 * dialog fragment tagged DIALOG. The report helpers count fetches from log lines and read what the
 * server holds for a date by calling fetchDailyReport directly. The report test relies on the
 * fetch count rising by one for each day picked, so it waits for each count before acting.
 */
package com.dalbetec.e.daily;

import static com.dalbetec.e.TestSupport.follow;
import static com.dalbetec.e.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.TestSupport;
import com.dalbetec.e.feature.daily.DailyActivity;
import com.dalbetec.e.feature.daily.DailyNoteActivity;
import com.dalbetec.e.feature.daily.DailyReportActivity;
import com.dalbetec.e.model.rest.daily.DailyReport;
import com.dalbetec.e.network.rest.RetrofitServerCallback;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.group.data.RetrofitRemoteApi;

/** Issue 14: the daily tracker, notes (ObjectBox) and the daily report (REST stand-in). */
@RunWith(RobolectricTestRunner.class)
public class DailyTest {
    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * Positions count back from the end: daysBack 0 is the last item and 1 the one before it, so
     * with 30 items daysBack 1 gives position 28. The click waits until that position has a bound
     * view holder.
     */
    private static void pickDay(Activity screen, int daysBack) {
        RecyclerView calendar = screen.findViewById(R.id.calendarView);
        int position = calendar.getAdapter().getItemCount() - 1 - daysBack;
        waitFor(() -> calendar.findViewHolderForAdapterPosition(position) != null);
        calendar.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void prayerStatusIsKeptForItsDayOnly() {
        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
        pickDay(daily, 1);
        // Two clicks step this prayer's status from default to the late label.
        daily.findViewById(R.id.pray_item_action_2_2).performClick();
        daily.findViewById(R.id.pray_item_action_2_2).performClick();
        assertEquals(daily.getString(R.string.daily_activity_status_late), text(daily, R.id.pray_item_action_2_2));

        // A fresh screen opens on a day where the button reads default. Picking the same earlier
        // day again brings back late, while another prayer of that day stays default.
        DailyActivity reopened = Robolectric.buildActivity(DailyActivity.class).setup().get();
        assertEquals(daily.getString(R.string.daily_activity_status_default), text(reopened, R.id.pray_item_action_2_2));
        pickDay(reopened, 1);
        assertEquals(daily.getString(R.string.daily_activity_status_late), text(reopened, R.id.pray_item_action_2_2));
        assertEquals(daily.getString(R.string.daily_activity_status_default), text(reopened, R.id.pray_item_action_1_2));
    }

    /** The fasting button reads yes/no and prayer buttons done/failed, whichever button was clicked last. */
    @Test
    public void fastingLabelFollowsItsButtonAfterADayChange() {
        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
        // A fasting click and a prayer click on the same day, followed by a round trip to another
        // day, must rebind each button with its own labels: yes for fasting and done for the
        // prayer.
        pickDay(daily, 2);
        daily.findViewById(R.id.fasting_item_action).performClick();
        daily.findViewById(R.id.pray_item_action_1_2).performClick();
        pickDay(daily, 0);
        pickDay(daily, 2);
        assertEquals(daily.getString(R.string.daily_activity_status_option_yes), text(daily, R.id.fasting_item_action));
        daily.findViewById(R.id.fasting_item_action).performClick();
        pickDay(daily, 0);
        pickDay(daily, 2);
        assertEquals(daily.getString(R.string.daily_activity_status_done), text(daily, R.id.pray_item_action_1_2));
    }

    private static void addNote(DailyNoteActivity screen, String note) {
        screen.findViewById(R.id.notes_add).performClick();
        // Waiting for the DIALOG fragment to appear and then to go means the note has been saved
        // before the caller moves on.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DIALOG")).getView();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(note);
        dialog.findViewById(R.id.dialog_button).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("DIALOG") == null);
    }

    private static List<View> noteRows(DailyNoteActivity screen) {
        RecyclerView list = screen.findViewById(R.id.note_recycler);
        // An always-true condition gives pending list updates a chance to run before the children
        // are read.
        waitFor(() -> true);
        List<View> rows = new ArrayList<>();
        // Only rows attached to the list are collected, so a note scrolled out of view would not
        // be found.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static View noteRow(DailyNoteActivity screen, String note) {
        for (View row : noteRows(screen)) if (note.equals(((TextView) row.findViewById(R.id.note_item_note)).getText().toString())) return row;
        return null;
    }

    @Test
    public void addedNoteStaysAndDeletedNoteGoes() {
        // The nanoTime suffixes make both texts unique, so notes already in the store cannot be
        // mistaken for these.
        String kept = "Sedekah " + System.nanoTime(), dropped = "Zikir pagi " + System.nanoTime();
        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
        daily.findViewById(R.id.daily_report_note).performClick();
        DailyNoteActivity notes = follow(DailyNoteActivity.class);
        addNote(notes, dropped);
        addNote(notes, kept);
        // noteRow returns null when no row matches, which is what the deletion checks compare
        // against.
        noteRow(notes, dropped).findViewById(R.id.note_delete).performClick();
        assertTrue(noteRow(notes, dropped) == null);

        daily.findViewById(R.id.daily_report_note).performClick();
        DailyNoteActivity reopened = follow(DailyNoteActivity.class);
        assertTrue(noteRow(reopened, kept) != null);
        assertTrue(noteRow(reopened, dropped) == null);
    }

    /**
     * Counts log lines beginning with "loadDailyReportFetch: onSuccess", one for each successful
     * report load.
     */
    private static int fetches() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.startsWith("loadDailyReportFetch: onSuccess")) n++;
        return n;
    }

    /**
     * Reads the report for a date straight from the API with the current token. Whatever any
     * callback receives is parsed as a DailyReport, so a failed call shows up when it is parsed or
     * read.
     */
    private static List<DailyReport.Message> stored(String date) {
        String[] body = new String[1];
        new RetrofitRemoteApi().fetchDailyReport(date, AppPreferences.getUserToken(), new RetrofitServerCallback() {
            public void onSuccess(String result) { body[0] = result; }
            public void onFailed(String result) { body[0] = result; }
            public void onFailure(Throwable t) { body[0] = t.toString(); }
        });
        waitFor(() -> body[0] != null);
        return new Gson().fromJson(body[0], DailyReport.class).getMessage();
    }

    /**
     * Clicking the row's text opens a dialog; the note is typed into the latest dialog's edit box
     * and saved with its button.
     */
    private static void writeNote(RecyclerView rows, int row, String note) {
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_daily_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_daily_report_edit)).setText(note);
        dialog.findViewById(R.id.dialog_daily_report_button).performClick();
    }

    @Test
    public void checkedReportItemIsStoredForItsDateWithItsOwnValues() {
        // A device name made unique with nanoTime keeps this sign-in apart from earlier runs.
        TestSupport.signIn("1", "daily-report-" + System.nanoTime(), "");
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());

        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
        daily.findViewById(R.id.daily_report_shalat).performClick();
        DailyReportActivity report = follow(DailyReportActivity.class);
        // Opening the report makes two fetches, and each day picked adds one: 2, then 3 once
        // yesterday is chosen.
        waitFor(() -> fetches() == 2);
        pickDay(report, 1);
        waitFor(() -> fetches() == 3);
        RecyclerView rows = report.findViewById(R.id.daily_report_recycler);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);

        // Row 1's note is confirmed on the server before row 0 is changed. Then row 0 gets a note
        // and row 1 is checked, and its button must read Sudah at once.
        writeNote(rows, 1, "Ba'da subuh");
        waitFor(() -> stored(yesterday).get(1).getDescription().equals("Ba'da subuh"));
        writeNote(rows, 0, "Di masjid");
        Button second = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_daily_button);
        second.performClick();
        assertEquals("Sudah", second.getText().toString());
        waitFor(() -> stored(yesterday).get(1).getCheck() && stored(yesterday).get(0).getDescription().equals("Di masjid"));

        // Each row keeps its own values: row 1 keeps its note, row 0 stays unchecked, and the
        // check made for yesterday leaves today's row 1 unchecked.
        List<DailyReport.Message> saved = stored(yesterday);
        assertEquals("Ba'da subuh", saved.get(1).getDescription());
        assertFalse(saved.get(0).getCheck());
        assertFalse(stored(today).get(1).getCheck());

        // After a day change the rows are bound again: the saved note shows, and a check keeps it.
        pickDay(report, 0);
        // Counts 4 and 5 follow from one fetch for each day picked.
        waitFor(() -> fetches() == 4);
        pickDay(report, 1);
        waitFor(() -> fetches() == 5);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_daily_note).getVisibility());
        assertEquals("Catatan: Ba'da subuh", text(row.findViewById(R.id.item_daily_note)));
        // Clicking row 1 again clears its check, while its saved note stays.
        row.findViewById(R.id.item_daily_button).performClick();
        waitFor(() -> !stored(yesterday).get(1).getCheck());
        assertEquals("Ba'da subuh", stored(yesterday).get(1).getDescription());
    }
}
