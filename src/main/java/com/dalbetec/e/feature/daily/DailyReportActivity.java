/*
 * Shows one day's checklist report from the server and lets the user pick the day on a horizontal
 * calendar. The selected day is kept in AppPreferences as a yyyy-MM-dd string. setupCalendar and
 * each date pick write it, and fetchReport reads it when it calls fetchDailyReport with the user
 * token. A successful body is saved to AppPreferences, read back and parsed by showReport, which
 * refills the reports list in place. Every adapter that setupRecyclerView builds wraps that same
 * list, so refilling it and notifying reportAdapter updates the rows on screen.
 */
package com.dalbetec.e.feature.daily;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.daily.adapter.DailyReportAdapter;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.daily.DailyReport;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import app.common.listener.RecyclerItemClickListener;
import lib.app.core.base.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyReportActivity extends StartupActivity {
    private RetrofitRemoteApi reportService;
    /**
     * The one list instance handed to every DailyReportAdapter. It is only cleared and refilled,
     * never reassigned, so whichever adapter is current sees the latest rows.
     */
    private List<DailyReport.Message> reports = new ArrayList<>();
    /**
     * Points to the adapter from the latest setupRecyclerView call, and showReport and the date
     * listener notify this one.
     */
    private DailyReportAdapter reportAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept so the next setupRecyclerView call can remove the previous listener before adding its
     * own. It is null until the first call.
     */
    private RecyclerItemClickListener rowClickListener;

    public DailyReportActivity() {
        reportService = new RetrofitRemoteApi();
    }

    private void showReport(String response) {
        log("loadFetch: " + response);
        Gson gson = new Gson();
        // The body is parsed twice, first only for the success flag and then as a full
        // DailyReport.
        Validation check = gson.fromJson(response, Validation.class);
        if (check.getSuccess()) {
            try {
                DailyReport result = gson.fromJson(response, DailyReport.class);

                // Clearing and refilling keeps the same list object, so the adapter holding it
                // shows the new rows after the notify.
                reports.clear();
                reports.addAll(result.getMessage());
                reportAdapter.notifyDataSetChanged();

            } catch (JsonSyntaxException jse) {
                log("loadFetch: loadDailyReportFetch JsonSyntaxException" + jse.getMessage());
            }
        } else {
            log("loadFetch: onSuccess NOT finished!");
        }

    }

    private void setupCalendar() {
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar.add moves back two calendar months and clamps the day, so day 31 becomes day 30
        // when that month has 30 days. The strip runs from that day up to today.
        startDate.add(Calendar.MONTH, -2);

        // Today is the selected date until another one is picked
        saveSelectedDate(endDate.getTime());

        devs.mulham.horizontalcalendar.HorizontalCalendar.Builder calendarBuilder =
                new devs.mulham.horizontalcalendar.HorizontalCalendar.Builder(this, R.id.calendarView);
        calendarBuilder.range(startDate, endDate);
        // Five dates are visible at once, and the rest of the range scrolls.
        calendarBuilder.datesNumberOnScreen(5);

        calendarBuilder.build().setCalendarListener(new devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // The picked date must be stored before fetchReport, because the fetch reads
                // the date from AppPreferences, not from this callback.
                saveSelectedDate(date.getTime());

                fetchReport();
                reportAdapter.notifyDataSetChanged();

            }

        });
    }

    private void fetchReport() {
        // The spinner is switched on here, and each of the three callbacks switches it off.
        refreshLayout.setRefreshing(true);
        log("loadDailyReportFetch: onInitial");
        // The date and token are read from AppPreferences at call time, so the date must already
        // be saved when this runs.
        reportService.fetchDailyReport(AppPreferences.getDailyReportDate(),
                AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String responseBody) {
                showToast(getString(R.string.activity_daily_report_on_failed_failure));
                log("loadDailyReportFetch: onFailed " + responseBody);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t) {
                showToast(getString(R.string.activity_daily_report_on_failed_failure));
                log("loadDailyReportFetch: onFailure " + t.getMessage());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String responseBody) {
                log("loadDailyReportFetch: onSuccess " + responseBody);
                // The body is stored first and showReport parses the stored copy, so
                // AppPreferences keeps the last successful response.
                AppPreferences.setDailyFetchResponse(responseBody);
                showReport(AppPreferences.getDailyFetchResponse());

                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only binds the swipe layout and its pull listener. It must run before setupRecyclerView,
     * because fetchReport uses refreshLayout. A pull refetches and rebuilds the adapter.
     */
    private void setupRefreshLayout() {
        refreshLayout = findViewById(R.id.swipe_container);

        refreshLayout.setOnRefreshListener(() -> {
            setupRecyclerView();

        });
    }

    /**
     * Starts the fetch, then creates a new adapter over the shared reports list. Each call puts its
     * item touch listener in place of the last one on the same RecyclerView.
     */
    private void setupRecyclerView() {
        fetchReport();

        // Set up RecyclerView and its Adapter
        RecyclerView recyclerView = findViewById(R.id.daily_report_recycler);
        // Each call builds a fresh adapter over the same reports list, and that also resets the
        // adapter's own per-row lists.
        reportAdapter = new DailyReportAdapter(reports, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(reportAdapter);

        recyclerView.removeOnItemTouchListener(rowClickListener);
        // The assignment inside the call stores the new listener for the next removal. Long clicks
        // do nothing, and item clicks only log the position.
        recyclerView.addOnItemTouchListener(rowClickListener = new RecyclerItemClickListener(this, recyclerView, true, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onLongItemClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                log("onItemClick " + position);
            }
        }));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);

        // The single | evaluates both role checks, and either one swaps the daily nav item for the
        // portal one.
        if (AppPreferences.isRoleTwoOrNine() | AppPreferences.isRoleThree()) {
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        }

        // The daily nav item gets the selected colour to mark this screen, whether or not it was
        // hidden above.
        findViewById(R.id.menu_nav_daily).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        enableBackButton(true);

        // Order matters: the refresh layout is bound first, then setupCalendar stores today's
        // date, and only then does setupRecyclerView fetch with that date.
        setupRefreshLayout();
        setupCalendar();
        setupRecyclerView();

        findViewById(R.id.daily_report_note).setOnClickListener(v -> {
            openActivity(DailyNoteActivity.class);
        });

        findViewById(R.id.daily_report_shalat).setOnClickListener(v -> {
            openActivity(DailyActivity.class);
        });

        sendContentLog("ACTION", "DAILY_OPENED");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the one right after onCreate, so each return to the
        // screen refetches the saved date and rebuilds the adapter.
        setupRecyclerView();
    }

    private void saveSelectedDate(Date dateKey) {

        log("ObjectBox setCalendarListener: dateKey " + dateKey.toString());
        // The date is stored as a four-digit year, month and day joined by hyphens. fetchReport
        // and DailyReportAdapter.sendDailyReport both read this string back.
        String dateId = DateFormatter.format("yyyy-MM-dd", dateKey.getTime());
        AppPreferences.setDailyReportDate(dateId);
        log("ObjectBox setCalendarListener: dateId " + dateId);

    }
}
