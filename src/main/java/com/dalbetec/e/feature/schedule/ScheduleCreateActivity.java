/*
 * Creates or edits a broadcast schedule from a form with a title, description, date, start and end
 * time, and a draft or ongoing status. The picker dialogs opened by onClick format their values
 * into the text views and into startTime and endTime, and the send button reads them back.
 * submitSchedule creates a schedule when there is no "id" extra and updates one otherwise. A
 * create chains three requests, generateId, createSchedule and changeStatus, and the screen
 * finishes only after the last one succeeds; an update is a single request. The loading state
 * shown at the start is cleared on each failure path and on success.
 */
package com.dalbetec.e.feature.schedule;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.manage.GenerateId;
import com.dalbetec.e.model.rest.schedule.ScheduleCreateSuccess;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import java.util.Calendar;

public class ScheduleCreateActivity extends BaseActivity {

    RetrofitRemoteApi scheduleApi;
    DatePicker datePicker;
    Button okButton;
    TimePicker timeStartPicker;
    TimePicker timeEndPicker;
    TextView timeFirstText, timeLastText, dateText;
    EditText titleEdit, descriptionEdit;
    /**
     * Times as HH:mm strings. They stay null until the edit prefill or a picker's OK button sets
     * them, and they are sent as they are.
     */
    String startTime, endTime;
    /**
     * Parts written by the picker dialogs; year, month and day are only used to build the dateText
     * string.
     */
    String year, month, day, startHour, startMinute, endHour, endMinute;
    RadioGroup statusRadioGroup;
    /**
     * Starts as draft and is changed by the radio group or the edit prefill. Only the create path
     * sends it, through changeStatus.
     */
    String status = "draft";
    Boolean statusChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_create);
        scheduleApi = new RetrofitRemoteApi();
        // bindViews must run first, because initIntentData writes into the views it finds and the
        // listener below needs statusRadioGroup.
        bindViews();
        initIntentData();
        // Each of the two radio ids maps to its status string; any other id leaves status
        // unchanged.
        statusRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.activity_create_schedule_status_draft_radio_button:
                    status = "draft";
                    if (!statusChanged) statusChanged = true;
                    break;
                case R.id.activity_create_schedule_status_ongoing_radio_button:
                    status = "ongoing";
                    if (!statusChanged) statusChanged = true;
                    break;
            }
        });
    }

    private void initIntentData() {

        // A "role" extra marks edit mode. The form is prefilled from extras, and startTime and
        // endTime are seeded so that unchanged times are still sent. Whether send creates or
        // updates is decided separately, by the "id" extra in submitSchedule.
        if (getIntent().getStringExtra("role") != null) {
            setTitle(R.string.schedule_create_activity_streaming_update);

            titleEdit.setText(getIntent().getStringExtra("title"));
            descriptionEdit.setText(getIntent().getStringExtra("description"));
            timeFirstText.setText(getIntent().getStringExtra("timeFirst"));
            timeLastText.setText(getIntent().getStringExtra("timeLast"));
            dateText.setText(getIntent().getStringExtra("date"));
            startTime = getIntent().getStringExtra("timeFirst");
            endTime = getIntent().getStringExtra("timeLast");
            status = "ongoing";
        } else {
            setTitle(R.string.schedule_create_activity_streaming_create);
        }
    }

    /**
     * Finds only the form views; the pickers and OK buttons belong to the dialogs and are found
     * when each dialog is built.
     */
    private void bindViews() {

        descriptionEdit = findViewById(R.id.create_schedule_description_edit);
        titleEdit = findViewById(R.id.create_schedule_title_edit);
        timeFirstText = findViewById(R.id.create_schedule_time_first_text);
        timeLastText = findViewById(R.id.create_schedule_time_last_text);
        dateText = findViewById(R.id.create_schedule_date_text);
        statusRadioGroup = findViewById(R.id.activity_create_schedule_status_radio_group);
    }

    /**
     * Handles taps on the two time texts, the date text and the send button; any other view id
     * does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_schedule_time_first_text:
                // Each tap builds a new dialog and points the timeStartPicker and okButton fields
                // at that dialog's views.
                final Dialog timePickerStart = new Dialog(this);
                timePickerStart.setContentView(R.layout.widget_time_picker_start);
                timeStartPicker = timePickerStart.findViewById(R.id.item_time_picker_start);
                timeStartPicker.setIs24HourView(true);
                okButton = timePickerStart.findViewById(R.id.item_ok_button);
                okButton.setOnClickListener(v -> {
                    // getHour and getMinute need API M or higher. Older versions read the same
                    // values through getCurrentHour and getCurrentMinute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Pads each value to two digits: hour 9 and minute 5 give "09:05", while
                        // hour 14 and minute 30 give "14:30".
                        if (timeStartPicker.getHour() < 10) {
                            startHour = "0" + timeStartPicker.getHour();
                        } else {
                            startHour = String.valueOf(timeStartPicker.getHour());
                        }
                        if (timeStartPicker.getMinute() < 10) {
                            startMinute = "0" + timeStartPicker.getMinute();
                        } else {
                            startMinute = String.valueOf(timeStartPicker.getMinute());
                        }
                    } else {
                        startHour = (timeStartPicker.getCurrentHour() < 10 ? "0" : "") + timeStartPicker.getCurrentHour();
                        startMinute = (timeStartPicker.getCurrentMinute() < 10 ? "0" : "") + timeStartPicker.getCurrentMinute();
                    }
                    startTime = startHour + ":" + startMinute;
                    timeFirstText.setText(startTime);
                    timePickerStart.dismiss();
                });
                timePickerStart.show();
                break;
            case R.id.create_schedule_time_last_text:
                // Mirrors the start-time case, writing endHour, endMinute, endTime and
                // timeLastText.
                final Dialog timePickerEnd = new Dialog(this);
                timePickerEnd.setContentView(R.layout.widget_time_picker_end);
                timeEndPicker = timePickerEnd.findViewById(R.id.item_time_picker_end);
                timeEndPicker.setIs24HourView(true);
                okButton = timePickerEnd.findViewById(R.id.item_ok_button);
                okButton.setOnClickListener(v -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (timeEndPicker.getHour() < 10) {
                            endHour = "0" + timeEndPicker.getHour();
                        } else {
                            endHour = String.valueOf(timeEndPicker.getHour());
                        }
                        if (timeEndPicker.getMinute() < 10) {
                            endMinute = "0" + timeEndPicker.getMinute();
                        } else {
                            endMinute = String.valueOf(timeEndPicker.getMinute());
                        }
                    } else {
                        endHour = (timeEndPicker.getCurrentHour() < 10 ? "0" : "") + timeEndPicker.getCurrentHour();
                        endMinute = (timeEndPicker.getCurrentMinute() < 10 ? "0" : "") + timeEndPicker.getCurrentMinute();
                    }
                    endTime = endHour + ":" + endMinute;
                    timeLastText.setText(endTime);
                    timePickerEnd.dismiss();
                });
                timePickerEnd.show();
                break;
            case R.id.create_schedule_date_text:
                final Dialog datePickerDialog = new Dialog(this);
                datePickerDialog.setContentView(R.layout.dialog_date_picker);
                datePicker = datePickerDialog.findViewById(R.id.item_date_picker);
                Calendar calendar = Calendar.getInstance();
                // The minimum is the current moment, so days before today cannot be picked.
                datePicker.setMinDate(calendar.getTimeInMillis());
                okButton = datePickerDialog.findViewById(R.id.item_ok_button);
                okButton.setOnClickListener(v -> {
                    // Builds a yyyy-MM-dd string: a picker month of 2 becomes "03", and day 7
                    // becomes "07".
                    year = String.valueOf(datePicker.getYear());
                    // DatePicker months are zero-based
                    if (datePicker.getMonth() + 1 < 10) {
                        month = "0" + (datePicker.getMonth() + 1);
                    } else {
                        month = String.valueOf(datePicker.getMonth() + 1);
                    }
                    if (datePicker.getDayOfMonth() < 10) {
                        day = "0" + datePicker.getDayOfMonth();
                    } else {
                        day = String.valueOf(datePicker.getDayOfMonth());
                    }
                    // The send button reads the date from dateText; in edit mode it starts with
                    // the "date" extra.
                    dateText.setText(year + "-" + month + "-" + day);
                    datePickerDialog.dismiss();
                });
                datePickerDialog.show();
                break;
            case R.id.create_schedule_update_send_button:
                // The date is read from dateText. The times come from startTime and endTime, which
                // the edit prefill and the pickers' OK buttons set.
                String title = titleEdit.getText().toString();
                String description = descriptionEdit.getText().toString();
                String date = dateText.getText().toString();
                // Only the title is required; an empty date or unset times are still submitted.
                if (TextUtils.isEmpty(title)) {
                    showWarning(getString(R.string.schedule_create_activity_streaming_create_text));
                } else {
                    // submitSchedule takes the end time first, then passes start before end to
                    // both requests.
                    submitSchedule(endTime, startTime, title, description, date);
                }
                break;
        }
    }


    private void submitSchedule(String endTime, String startTime, String title, String description, String date) {
        // A missing "id" extra means create. Otherwise Integer.valueOf parses the extra and throws
        // NumberFormatException if it is not a number.
        if (getIntent().getStringExtra("id") == null) {
            createSchedule(title, date, startTime, endTime, description, AppPreferences.getUserToken());
        } else {
            updateSchedule(Integer.valueOf(getIntent().getStringExtra("id")), title, date, startTime, endTime, description, AppPreferences.getUserToken());
        }
    }

    // Generates an id first, then creates the schedule and sets its status.
    private void createSchedule(String title, String date, String startTime, String endTime, String description, String token) {
        log("sendDataSchedule: onInitial");
        // The loading state stays up across all three create requests and is cleared by whichever
        // step ends the chain.
        showLoading();
        // A failure of this first request stops the chain before anything is created.
        scheduleApi.generateId(token, new RetrofitServerCallback() {
            @Override
            public void onFailed(String result) {
                log("sendDataSchedule: generateId onFailed " + result);
                setLoading(false);
                showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
            }

            @Override
            public void onFailure(Throwable t) {
                log("sendDataSchedule: generateId onFailure " + t.getMessage());
                setLoading(false);
                showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
            }

            @Override
            public void onSuccess(String result) {
                log("sendDataSchedule: generateId onSuccess " + result);
                Gson gson = new Gson();
                GenerateId generateId = gson.fromJson(result, GenerateId.class);
                // The generated id is this body's message and is passed to createSchedule; a false
                // flag ends the chain with the failure toast.
                if (generateId.getSuccess()) {
                    scheduleApi.createSchedule(title, date, startTime, endTime, description, "group", generateId.getMessage(), token, new RetrofitServerCallback() {

                        @Override
                        public void onFailed(String result) {
                            log("sendDataSchedule: scheduleCreate onFailed " + result);
                            setLoading(false);
                            showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            log("sendDataSchedule: scheduleCreate onFailure " +t.getMessage());
                            setLoading(false);
                            showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
                        }

                        @Override
                        public void onSuccess(String result) {
                            log("sendDataSchedule: scheduleCreate onSuccess " + result);
                            log("sendDataSchedule: scheduleCreate generateId " + generateId.getMessage());
                            // The new schedule's id is read from the create response's message,
                            // and changeStatus then sets its status and finishes the screen.
                            ScheduleCreateSuccess createSuccess = gson.fromJson(result, ScheduleCreateSuccess.class);
                            changeStatus(createSuccess.getMessage().getId());
                        }
                    });
                } else {
                    setLoading(false);
                    showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
                }
            }
        });
    }


    /**
     * This sends the status currently selected. On failed, failure or a refused change it hides
     * the loading state, shows the failure toast and keeps the screen open.
     */
    private void changeStatus(int scheduleId) {
        scheduleApi.changeScheduleStatus(String.valueOf(scheduleId), status, AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String result) {
                log("sendDataSchedule: setChangeStatus: onFailed: " +result);
                setLoading(false);
                showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
            }

            @Override
            public void onFailure(Throwable t) {
                log("sendDataSchedule: setChangeStatus: onFailure: " + t.getMessage());
                setLoading(false);
                showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
            }

            @Override
            public void onSuccess(String result) {
                log("sendDataSchedule: setChangeStatus: onSuccess: " + result);
                // Calling onFailed reuses its log, loading reset and toast when the change is
                // refused.
                if (!new Gson().fromJson(result, Validation.class).getSuccess()) {
                    onFailed(result);
                    return;
                }
                setLoading(false);
                // The toast quotes the title as it currently stands in the form.
                showToast("Jadwal siaran " + titleEdit.getText() + " berhasil dibuat!");
                // When the screen was opened from ScheduleActivity's add button, finishing returns
                // there, and its onResume reloads the list.
                finish();
            }
        });
    }

    /**
     * Sends the edited fields in one request. Status is not part of it, so the radio choice has no
     * effect on an update.
     */
    private void updateSchedule(int scheduleId, String title, String date, String startTime, String endTime, String description, String token) {
        log("sendUpdateSchedule: onInitial");
        showLoading();
        scheduleApi.updateSchedule(scheduleId, title, date, startTime, endTime, description, token, new RetrofitServerCallback() {
            @Override
            public void onFailed(String result) {
                log("sendUpdateSchedule: onFailed " + result);
                setLoading(false);
                showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
            }

            @Override
            public void onFailure(Throwable t) {
                log("sendUpdateSchedule: onFailure " + t.getMessage());
                setLoading(false);
                showToast(getString(R.string.schedule_create_activity_schedule_not_create_toast));
            }

            @Override
            public void onSuccess(String result) {
                log("sendUpdateSchedule: onSuccess " + result);
                // A refused update goes through onFailed, the same as a failed request.
                if (!new Gson().fromJson(result, Validation.class).getSuccess()) {
                    onFailed(result);
                    return;
                }
                showToast("Jadwal siaran " + titleEdit.getText() + " berhasil diperbaharui!");
                // finish only schedules the screen to close, so setLoading(false) after it still
                // runs.
                finish();
                setLoading(false);
            }
        });
    }
}
