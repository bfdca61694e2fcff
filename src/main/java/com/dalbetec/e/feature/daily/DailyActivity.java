/*
 * Shows and records one day's status for a set of prayer buttons and a fasting button, each stored
 * as a small integer code in ObjectBox under a key made from the day as a yyyyMMdd number.
 * onCreate opens the Pray and Fasting boxes, binds the buttons, then builds a calendar whose
 * selections call loadDay, which fetches or creates that day's records and paints every button
 * through applyStatus. A click goes through onClick, which sets isFasting and isPrayLate from the
 * button id, to updateStatus, which works out the next code from the button's current background,
 * repaints it and hands it to saveStatus. saveStatus rewrites the whole Pray record, or the
 * Fasting record, with one field changed, and boxPray and boxFasting re-read the stored record
 * into todayPray or todayFasting, which the next click builds on.
 */
package com.dalbetec.e.feature.daily;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.e.model.daily.Fasting;
import com.dalbetec.e.model.daily.Pray;

import core.data.local.box.BoxStoreProvider;
import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;
import io.objectbox.Box;
import lib.app.core.base.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * One onClick serves every status button, telling them apart only by view id, so the state shared
 * between clicks lives in the fields below.
 */
public class DailyActivity extends StartupActivity implements View.OnClickListener {

    /**
     * Read and written by the yyyyMMdd day key; it must be opened in onCreate before loadDay first
     * runs.
     */
    private Box<Pray> prayBox;
    private Box<Fasting> fastingBox;
    /**
     * Its id is checked in onClick, applyStatus and saveStatus to treat it apart from the prayer
     * buttons.
     */
    private Button fastingButton;
    /**
     * Layout ids ending in _1 feed the prayBefore fields, _2 the pray fields and _3 the prayAfter
     * fields; only rows 2, 4 and 5 have a _3 button.
     */
    private Button prayBefore1Button;
    private Button pray1Button;
    private Button prayAfter2Button;
    private Button prayBefore2Button;
    private Button pray2Button;
    private Button prayBefore3Button;
    private Button pray3Button;
    private Button prayBefore4Button;
    private Button pray4Button;
    private Button prayAfter4Button;
    private Button prayBefore5Button;
    private Button pray5Button;
    private Button prayAfter5Button;
    /**
     * Morning, night and end set neither flag in onClick, so like the before and after buttons
     * they only toggle between codes 0 and 1.
     */
    private Button prayMorningButton;
    private Button prayNightButton;
    private Button prayEndButton;
    /**
     * Holds the record of the day last passed to loadDay, which after a calendar pick need not be
     * today. saveStatus copies its unchanged fields into the new record, so it must always match
     * what is stored, which is why boxPray re-reads it after each put.
     */
    private Pray todayPray;
    /**
     * Re-read by boxFasting after each write; loadDay paints the fasting button from it.
     */
    private Fasting todayFasting;
    /**
     * Set by onClick before each status change; updateStatus reads it for the fasting cycle.
     */
    private boolean isFasting = false;
    /**
     * True only when the clicked button is one of the five _2 buttons; only those can reach code
     * 2, and with it set a late background steps on to code 3.
     */
    private boolean isPrayLate = false;

    // Sets up the horizontal calendar covering the last two months and loads today's entry.
    private void setupCalendar() {
        // The range runs from two months before now up to now, so no future day can be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -2);

        Calendar endDate = Calendar.getInstance();

        // Today is loaded before the calendar exists so the buttons show today's record at once.
        // This needs the buttons already bound by bindStatusButtons.
        loadDay(endDate.getTime());

        HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .build();

        // Each pick reloads the chosen day, so later clicks save into that day's records rather
        // than today's.
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                Date selectedDate = date.getTime();

                loadDay(selectedDate);
            }
        });
    }

    // Binds the status buttons and registers their click listeners.
    private void bindStatusButtons() {
        // This view gets a lambda instead of this, so onClick never sees it and no status is
        // stored for it.
        findViewById(R.id.quran_item_action).setOnClickListener(v -> openActivity(DailyNoteActivity.class));

        fastingButton = findViewById(R.id.fasting_item_action);
        fastingButton.setOnClickListener(this);
        pray1Button = findViewById(R.id.pray_item_action_1_2);
        pray2Button = findViewById(R.id.pray_item_action_2_2);
        pray3Button = findViewById(R.id.pray_item_action_3_2);
        pray4Button = findViewById(R.id.pray_item_action_4_2);
        pray5Button = findViewById(R.id.pray_item_action_5_2);

        prayBefore1Button = findViewById(R.id.pray_item_action_1_1);
        prayBefore2Button = findViewById(R.id.pray_item_action_2_1);
        prayBefore3Button = findViewById(R.id.pray_item_action_3_1);
        prayBefore4Button = findViewById(R.id.pray_item_action_4_1);
        prayBefore5Button = findViewById(R.id.pray_item_action_5_1);

        prayAfter2Button = findViewById(R.id.pray_item_action_2_3);
        prayAfter4Button = findViewById(R.id.pray_item_action_4_3);
        prayAfter5Button = findViewById(R.id.pray_item_action_5_3);

        prayMorningButton = findViewById(R.id.pray_morning_item_action);
        prayNightButton = findViewById(R.id.pray_night_item_action);
        prayEndButton = findViewById(R.id.pray_end_item_action);

        // Every status button shares this activity as listener; a new button needs a field here, a
        // line in loadDay and a case in saveStatus, or its clicks repaint it without being saved.
        pray1Button.setOnClickListener(this);
        pray2Button.setOnClickListener(this);
        pray3Button.setOnClickListener(this);
        pray4Button.setOnClickListener(this);
        pray5Button.setOnClickListener(this);

        prayBefore1Button.setOnClickListener(this);
        prayBefore2Button.setOnClickListener(this);
        prayBefore3Button.setOnClickListener(this);
        prayBefore4Button.setOnClickListener(this);
        prayBefore5Button.setOnClickListener(this);

        prayAfter2Button.setOnClickListener(this);
        prayAfter4Button.setOnClickListener(this);
        prayAfter5Button.setOnClickListener(this);

        prayMorningButton.setOnClickListener(this);
        prayNightButton.setOnClickListener(this);
        prayEndButton.setOnClickListener(this);
    }

    /**
     * Back always leads to DailyReportActivity and closes this screen rather than returning to
     * whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        openActivity(DailyReportActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        log("ObjectBox boxPrayUpdate: onClick");

        // Both flags are recomputed on each click, so they describe only the current button when
        // updateStatus reads them next.
        isFasting = v.getId() == R.id.fasting_item_action;
        isPrayLate = (
                v.getId() == R.id.pray_item_action_1_2 ||
                        v.getId() == R.id.pray_item_action_2_2 ||
                        v.getId() == R.id.pray_item_action_3_2 ||
                        v.getId() == R.id.pray_item_action_4_2 ||
                        v.getId() == R.id.pray_item_action_5_2
        );

        // The cast holds because bindStatusButtons registers this listener only on Button views.
        updateStatus((Button) v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily);

        // The non-short-circuit | evaluates both role checks; either role swaps the daily nav
        // entry for the portal entry.
        if (AppPreferences.isRoleTwoOrNine() | AppPreferences.isRoleThree()) {
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        }
        // The daily entry is coloured as selected even when the check above has just hidden it.
        findViewById(R.id.menu_nav_daily).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        enableBackButton(true);

        findViewById(R.id.daily_report_note).setOnClickListener(v -> openActivity(DailyNoteActivity.class));
        findViewById(R.id.daily_report_shalat).setOnClickListener(v -> openActivity(DailyReportActivity.class));

        // Both boxes must exist before bindStatusButtons and setupCalendar run, because
        // setupCalendar calls loadDay, which reads them.
        prayBox = BoxStoreProvider.get().boxFor(Pray.class);
        fastingBox = BoxStoreProvider.get().boxFor(Fasting.class);
        // getAll loads every stored Pray record just to log how many there are.
        log("ObjectBox Pray: " + prayBox.getAll().size());

        // Buttons are bound before setupCalendar because its first loadDay paints them.
        bindStatusButtons();

        setupCalendar();

        sendContentLog("ACTION", "DAILY_OPENED");
    }

    /**
     * The key comes from formatting the date as yyyyMMdd and parsing the digits, so each day
     * becomes an eight-digit number that sorts in date order; the time of day is dropped, so any
     * moment within one day gives the same key.
     */
    private void loadDay(Date date) {
        log("ObjectBox setCalendarListener: dateKey " + date.toString());

        long dateId = Long.parseLong(DateFormatter.format("yyyyMMdd", date.getTime()));
        log("ObjectBox setCalendarListener: dateId " + dateId);

        // Both records are read with the same key; a missing Pray record is what marks the day as
        // new.
        todayPray = prayBox.get(dateId);
        todayFasting = fastingBox.get(dateId);

        // Only todayPray is checked here; a new day gets a Pray record of zero codes and a Fasting
        // record with code 0, and both are read back so the buttons show what was stored.
        if (todayPray == null) {
            log("ObjectBox getObject: is null");
            log("ObjectBox getObject: set to " + dateId);

            // Sixteen zeros, one per prayer field in boxPray's parameter order, so every prayer
            // button of a new day starts at the default status.
            boxPray(
                    dateId,
                    0, 0, 0,
                    0, 0, 0,
                    0, 0, 0,
                    0, 0, 0,
                    0, 0, 0,
                    0
            );

            boxFasting(dateId, 0);

            todayPray = prayBox.get(dateId);
            todayFasting = fastingBox.get(dateId);
            log("ObjectBox getObject: added " + todayPray.getId());
        }

        // Every button is repainted from the loaded records, which also clears whatever the
        // previously selected day had shown.
        applyStatus(pray1Button, todayPray.getPray1());
        applyStatus(pray2Button, todayPray.getPray2());
        applyStatus(pray3Button, todayPray.getPray3());
        applyStatus(pray4Button, todayPray.getPray4());
        applyStatus(pray5Button, todayPray.getPray5());

        applyStatus(prayBefore1Button, todayPray.getPrayBefore1());
        applyStatus(prayBefore2Button, todayPray.getPrayBefore2());
        applyStatus(prayBefore3Button, todayPray.getPrayBefore3());
        applyStatus(prayBefore4Button, todayPray.getPrayBefore4());
        applyStatus(prayBefore5Button, todayPray.getPrayBefore5());

        applyStatus(prayAfter2Button, todayPray.getPrayAfter2());
        applyStatus(prayAfter4Button, todayPray.getPrayAfter4());
        applyStatus(prayAfter5Button, todayPray.getPrayAfter5());

        applyStatus(prayMorningButton, todayPray.getPrayMorning());
        applyStatus(prayNightButton, todayPray.getPrayNight());
        applyStatus(prayEndButton, todayPray.getPrayEnd());

        applyStatus(fastingButton, todayFasting.getFasting());
    }

    // Moves the button to its next status, derived from its current background.
    private void updateStatus(Button button) {
        // The current code is not kept on the button; it is inferred by comparing the background's
        // ConstantState by identity with those of the status drawables, which relies on drawables
        // loaded from the same resource sharing one ConstantState.
        Drawable.ConstantState currentState = button.getBackground().getConstantState();
            Drawable.ConstantState defaultState = getResources().getDrawable(R.drawable.button_status_default).getConstantState();

            int status = 0; // default
            // For example, the fasting button on the done background skips the late branch, which
            // needs !isFasting, fails the isPrayLate test, and lands on 3; a _2 button on the done
            // background takes the first else-if and gets 2.
            if (currentState == defaultState) status = 1;
            else if (!isFasting && isPrayLate && button.getBackground().getConstantState() == getResources().getDrawable(R.drawable.button_status_done).getConstantState())
                status = 2;
            else if (isPrayLate && button.getBackground().getConstantState() == getResources().getDrawable(R.drawable.button_status_late).getConstantState())
                status = 3;
            else if (isFasting && button.getBackground().getConstantState() == getResources().getDrawable(R.drawable.button_status_done).getConstantState())
                status = 3;

            // The repaint comes before the save, so the button shows the new code even when
            // saveStatus stores nothing because todayPray is null.
            applyStatus(button, status);
            saveStatus(button, status);
    }

    /**
     * Codes outside 0 to 3 leave the button unchanged. On the fasting button code 1 reads yes and
     * code 3 reads no; on the others they read done and failed.
     */
    private void applyStatus(Button button, int status) {
        // Codes pair with the default, done, late and failed drawables in that order; updateStatus
        // reads these same backgrounds to choose the next code, so both methods must keep this
        // pairing.
        switch (status) {
            case 0:
                button.setText(getString(R.string.daily_activity_status_default));
                button.setBackground(getResources().getDrawable(R.drawable.button_status_default));
                break;
            case 1:
                if (button.getId() == R.id.fasting_item_action) button.setText(getString(R.string.daily_activity_status_option_yes));
                else button.setText(getString(R.string.daily_activity_status_done));
                button.setBackground(getResources().getDrawable(R.drawable.button_status_done));
                break;
            case 2:
                button.setText(getString(R.string.daily_activity_status_late));
                button.setBackground(getResources().getDrawable(R.drawable.button_status_late));
                break;
            case 3:
                if (button.getId() == R.id.fasting_item_action) button.setText(getString(R.string.daily_activity_status_option_no));
                else button.setText(getString(R.string.daily_activity_status_failed));
                button.setBackground(getResources().getDrawable(R.drawable.button_status_failed));
                break;
        }
    }

    // Stores the new status in the field that belongs to the clicked button.
    private void saveStatus(View view, int status) {
        // This null check also gates the fasting save, and the fasting record is written under
        // todayPray's id, the key loadDay used to fetch the day.
        if (todayPray != null) {
            log("ObjectBox getObject: is available");

            // Each case passes all sixteen current values to boxPray with only the clicked
            // button's slot replaced by status, because boxPray writes the whole record at once.
            switch (view.getId()) {
                case R.id.fasting_item_action: // fasting
                    boxFasting(todayPray.getId(), status);
                    break;
                // _1 ids fill the prayBefore slots, the sixth to tenth values after the id.
                case R.id.pray_item_action_1_1:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            status, todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                // _2 ids fill the pray slots, the first five values after the id.
                case R.id.pray_item_action_1_2:
                    boxPray(todayPray.getId(), status, todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_2_1:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), status, todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_2_2:
                    boxPray(todayPray.getId(), todayPray.getPray1(), status, todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                // _3 ids fill the prayAfter slots, the eleventh to thirteenth values after the id.
                case R.id.pray_item_action_2_3:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            status, todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_3_1:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), status, todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_3_2:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), status, todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_4_1:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), status, todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_4_2:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), status, todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_4_3:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), status, todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_5_1:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), status,
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_5_2:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), status,
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_item_action_5_3:
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), status,
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                // Morning, night and end take the last three slots in that order.
                case R.id.pray_morning_item_action: // Morning
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            status, todayPray.getPrayNight(), todayPray.getPrayEnd());
                    break;
                case R.id.pray_night_item_action: // Night
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), status, todayPray.getPrayEnd());
                    break;
                case R.id.pray_end_item_action: // End
                    boxPray(todayPray.getId(), todayPray.getPray1(), todayPray.getPray2(), todayPray.getPray3(), todayPray.getPray4(), todayPray.getPray5(),
                            todayPray.getPrayBefore1(), todayPray.getPrayBefore2(), todayPray.getPrayBefore3(), todayPray.getPrayBefore4(), todayPray.getPrayBefore5(),
                            todayPray.getPrayAfter2(), todayPray.getPrayAfter4(), todayPray.getPrayAfter5(),
                            todayPray.getPrayMorning(), todayPray.getPrayNight(), status);
                    break;
            }
        }
    }

    /**
     * Builds a full Pray from the day key and sixteen codes and writes it. Re-reading it into
     * todayPray afterwards matters: without it the next saveStatus would copy fields from the
     * record as it stood before this write and undo this change.
     */
    private void boxPray(long dateId,
                         int pray1, int pray2, int pray3, int pray4, int pray5,
                         int prayBefore1, int prayBefore2, int prayBefore3, int prayBefore4, int prayBefore5,
                         int prayAfter2, int prayAfter4, int prayAfter5,
                         int prayMorning, int prayNight,
                         int prayEnd) {
        log("ObjectBox boxPray: " + dateId);

        Pray pray = new Pray(dateId,
                pray1, pray2, pray3, pray4, pray5,
                prayBefore1, prayBefore2, prayBefore3, prayBefore4, prayBefore5,
                prayAfter2, prayAfter4, prayAfter5,
                prayMorning, prayNight,
                prayEnd);
        prayBox.put(pray);
        log("ObjectBox boxPray: added " + dateId + " " + pray1 + "|" + pray2 + "|" + pray3 + "|" + pray4 + "|" + pray5 + "|" + prayBefore1 + "|" + prayBefore2 + "|" + prayBefore3 + "|" + prayBefore4 + "|" + prayBefore5 + "|" + prayAfter2 + "|" + prayAfter4 + "|" + prayAfter5 + "|" + prayMorning + "|" + prayNight + "|" + prayEnd);

        todayPray = prayBox.get(dateId);
    }

    /**
     * Mirrors boxPray for the single fasting code: writes a Fasting under the day key, then
     * refreshes todayFasting from the box.
     */
    private void boxFasting(long dateId, int fasting) {
        log("ObjectBox boxPrayUpdate: " + dateId);

        Fasting fast = new Fasting(dateId, fasting);
        fastingBox.put(fast);

        log("ObjectBox boxPrayUpdate: added " + fasting);
        todayFasting = fastingBox.get(dateId);
    }
}
