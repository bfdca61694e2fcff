/*
 * Shows one schedule entry taken by position from the cached schedule response in AppPreferences,
 * and lets the user join its stream, edit the entry, or leave. onCreate reads the position and a
 * start-button flag from the intent, hides the stream controls, then parses and renders the entry.
 * onResume uses the entry's metadata as a stream document id and asks GroupFirebaseRepository
 * whether that stream is online, to show or hide the join controls. Failed reads are retried
 * through retryHandler, which onPause clears. didTapButton routes every button tap to openStream,
 * editSchedule or finish.
 */
package com.dalbetec.e.feature.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.group.data.GroupFirebaseRepository;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.streaming.StreamingV4Activity;
import com.dalbetec.e.model.firestore.GroupStream;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.schedule.Schedule;
import com.dalbetec.e.model.rest.schedule.ScheduleList;
import com.dalbetec.e.network.firebase.FirebaseCallback;

public class ScheduleDetailActivity extends BaseActivity {

    TextView titleText, descriptionText, timeText, dateText, createdText;
    LinearLayout statusLayout;
    Button actionButton, secondaryButton;
    /**
     * Parsed from the intent in onCreate. When true, the start button is shown and the secondary
     * button is kept hidden.
     */
    boolean showStartButton = false;
    /**
     * Index into the cached schedule list, kept as a string. Stays "" if the intent carries none.
     */
    String schedulePosition = "";
    /**
     * The selected entry, set by showScheduleDetail during onCreate and read later by onResume,
     * openStream and didTapButton.
     */
    Schedule.Message schedule;
    /**
     * Holds the delayed stream re-checks posted from onFailure, so that onPause can cancel them
     * all at once.
     */
    Handler retryHandler = new Handler();

    /**
     * Re-parses the cached response and opens the editor in "update" mode only when the response
     * reports success. The position must be a valid index in that list. This screen is
     * finished after the editor starts.
     */
    private void editSchedule(int position) {
        String fieldList = AppPreferences.getResponseSchedule();
        Gson gson = new Gson();
        Validation validation = gson.fromJson(fieldList, Validation.class);
        if (validation.getSuccess()) {
            ScheduleList scheduleList = gson.fromJson(fieldList, ScheduleList.class);
            Intent intent = new Intent(getApplicationContext(), ScheduleCreateActivity.class);
            intent.putExtra("id", String.valueOf(scheduleList.getMessage().get(position).getId()));
            intent.putExtra("timeFirst", scheduleList.getMessage().get(position).getHourStart());
            intent.putExtra("timeLast", scheduleList.getMessage().get(position).getHourEnd());
            intent.putExtra("title", scheduleList.getMessage().get(position).getTitle());
            intent.putExtra("description", scheduleList.getMessage().get(position).getDescription());
            intent.putExtra("date", scheduleList.getMessage().get(position).getDate());
            intent.putExtra("role", "update");
            startActivity(intent);
            finish();
        } else {
            log("setPosition: Field" + position);
            showMessage(getString(R.string.schedule_detail_activity_data_broadcast_empty));
        }
    }

    private void openStream() {
        // The metadata doubles as the stream document id. When it is null or empty, only a message
        // is shown and the screen stays open.
        if (schedule.getMetadata() != null && !schedule.getMetadata().isEmpty()) {
            startActivityWithExtras(StreamingV4Activity.class, schedule.getMetadata(), 0);
            finish();
        } else {
            showMessage(getString(R.string.schedule_detail_activity_broadcast_not_found));
        }
    }

    private void showScheduleDetail() {
        String fieldList = AppPreferences.getResponseSchedule();

        // hideStreamControls has already run, and it skipped showing the secondary button when
        // this flag is set. Hiding it here keeps it hidden.
        if (showStartButton) {
            findViewById(R.id.streaming_action_start_button).setVisibility(View.VISIBLE);
            findViewById(R.id.streaming_action_secondary_button).setVisibility(View.GONE);
        }

        Gson gson = new Gson();
        Schedule schedule = gson.fromJson(fieldList, Schedule.class);
        // schedulePosition must be a numeric index within the cached list. parseInt throws on ""
        // or non-numeric text, and get throws when the index is out of range.
        this.schedule = schedule.getMessage().get(Integer.parseInt(schedulePosition));
        setToolbarTitle(this.schedule.getTitle());

        if (this.schedule.getCreatedBy() != null) {
            titleText.setText(getString(R.string.schedule_detail_activity_title_broarcast) + this.schedule.getCreatedBy());
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (this.schedule.getDescription() != null) {
            descriptionText.setText(this.schedule.getDescription());
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        if (this.schedule.getDate() != null) {
            dateText.setText(this.schedule.getDate());
        } else {
            dateText.setVisibility(View.GONE);
        }

        if (this.schedule.getHourStart() != null) {
            // For example, hours "08:00" and "10:00" give "08:00 s.d. 10:00". Only the start hour
            // decides between this text and the follow-up text.
            timeText.setText(this.schedule.getHourStart() + " s.d. " + this.schedule.getHourEnd());
        } else {
            timeText.setText(getString(R.string.schedule_detail_activity_follow_up));
        }

        if (this.schedule.getCreatedAt() != null) {
            createdText.setText(getString(R.string.schedule_detail_activity_create) + this.schedule.getCreatedAt());
        } else {
            createdText.setVisibility(View.GONE);
        }
    }

    private void hideStreamControls() {
        actionButton.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        // The secondary button appears only when the start button is not in use, and it is always
        // passed to setButtonEnabled as disabled.
        if (!showStartButton) secondaryButton.setVisibility(View.VISIBLE);
        setButtonEnabled(secondaryButton, false);
    }

    private void bindViews() {
        titleText = findViewById(R.id.detail_schedule_title_text);
        descriptionText = findViewById(R.id.detail_schedule_description_text);
        timeText = findViewById(R.id.detail_schedule_time_text);
        dateText = findViewById(R.id.detail_schedule_date_text);
        createdText = findViewById(R.id.detail_schedule_created_text);
        actionButton = findViewById(R.id.streaming_action_button);
        secondaryButton = findViewById(R.id.streaming_action_secondary_button);
        statusLayout = findViewById(R.id.streaming_status_layout);
    }

    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.streaming_action_button:
            case R.id.streaming_action_start_button:
                // The title is saved before openStream runs, so it is stored even when openStream
                // finds no metadata and does not leave the screen.
                AppPreferences.saveScheduleTitle(schedule.getTitle());
                openStream();
                break;
            case R.id.streaming_action_edit_button:
                // With no position from the intent, the edit tap does nothing.
                if (!schedulePosition.isEmpty()) {
                    editSchedule(Integer.parseInt(schedulePosition));
                }
                break;
            case R.id.streaming_action_secondary_button:
                showMessage(getString(R.string.schedule_detail_activity_broadcast_not_found));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);

        schedulePosition = getIntentData(getIntent());
        // The intent's title extra is reused as a flag. parseBoolean returns true only for "true",
        // ignoring case, so null or any other text gives false.
        showStartButton = Boolean.parseBoolean(getIntentTitle(getIntent()));

        log("setDataSchedule: " + schedulePosition);
        log("setDataSchedule: " + showStartButton);

        bindViews();
        // The controls start hidden, so the join button shows only after checkStreamStatus
        // confirms the stream is online.
        hideStreamControls();
        showScheduleDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This relies on onCreate having set schedule through showScheduleDetail. An empty
        // metadata string passes this check, and checkStreamStatus then returns without touching
        // the controls.
        if (schedule.getMetadata() != null) {
            checkStreamStatus(schedule.getMetadata());
        } else {
            hideStreamControls();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending retry is dropped here; onResume checks the stream again.
        retryHandler.removeCallbacksAndMessages(null);
    }

    private void checkStreamStatus(String streamDocId) {
        log("loadStream: checkStreamFirebase onInitiated " + streamDocId);
        if (streamDocId.isEmpty()) {
            return;
        }

        new GroupFirebaseRepository().readStream(false, streamDocId, new FirebaseCallback() {
            // Each failure schedules the same check again after 2000 ms. There is no attempt
            // limit, so it keeps repeating until a read succeeds or the screen pauses.
            @Override
            public void onFailure(Exception exception) {
                log("loadStream: checkStreamFirebase Error: " + exception);
                log("loadStream: Lead on onFailure");
                // Retry the stream check after a short delay, unless the screen left the
                // foreground meanwhile: onResume checks again.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    retryHandler.postDelayed(() -> checkStreamStatus(streamDocId), 2000L);
                }
            }

            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                log("loadStream: checkStreamFirebase onSuccess " + documentSnapshot.toString());

                // toObject gives null when the document does not exist, and that case hides the
                // controls like an offline stream.
                final GroupStream groupStream = documentSnapshot.toObject(GroupStream.class);
                if (groupStream != null) {
                    // A fraud flag marks the install invalid and closes the screen. The
                    // online check below still runs in this callback.
                    if (groupStream.isFraud()) {
                        AppPreferences.setValid(false);
                        showMessage(getString(R.string.schedule_detail_activity_unable_this_app));
                        finish();
                    }
                    log("loadStream: checkStreamFirebase on First Run");
                    // When the stream is online, the status layout and the join button are shown
                    // and the secondary button is hidden. Otherwise all stream controls are hidden
                    // again.
                    if (groupStream.isIs_stream_online()) {
                        log("loadStream: checkStreamFirebase Lead is Online");
                        statusLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.VISIBLE);
                        secondaryButton.setVisibility(View.GONE);
                    } else {
                        log("loadStream: checkStreamFirebase Lead on Not Online");
                        hideStreamControls();
                    }
                } else {
                    log("loadStream: checkStreamFirebase Lead on Stream null");
                    hideStreamControls();
                }
            }
        });
    }

}
