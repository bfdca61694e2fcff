/*
 * Binds each DailyReport.Message to a row holding its caption, a Sudah/Belum status button and an
 * optional note, and sends row changes to the server. Three per-position string lists (numbers,
 * checks and notes) mirror what will be sent for each row. onBindViewHolder fills them, a status
 * tap toggles the check through updateButtonState and applyButtonStatus, and the note dialog sets
 * the note. Both paths then call sendDailyReport, which posts that row's values with the date and
 * token from AppPreferences.
 */
package com.dalbetec.e.feature.daily.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.group.data.RetrofitRemoteApi;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.daily.DailyReport;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import java.util.ArrayList;
import java.util.List;

public class DailyReportAdapter extends RecyclerView.Adapter<DailyReportAdapter.DailyReportViewHolder> {
    /**
     * Held as the caller's own list. It may be null, in which case getItemCount reports zero rows.
     */
    private List<DailyReport.Message> messages;
    /**
     * Like checks and notes, indexed by adapter position and grown only in onBindViewHolder, so a
     * row's entries exist once it has been bound.
     */
    private List<String> numbers = new ArrayList<>();
    private List<String> checks = new ArrayList<>();
    private List<String> notes = new ArrayList<>();
    private Context context;
    private RetrofitRemoteApi reportService;
    /**
     * Set by each status tap and read by updateButtonState to choose the next status.
     */
    private boolean fromDoneButton = false;

    public DailyReportAdapter(List<DailyReport.Message> messages, Context context) {
        this.messages = messages;
        this.context = context;
        reportService = new RetrofitRemoteApi();
    }

    @Override
    public void onBindViewHolder(DailyReportViewHolder holder, int position) {

        // Each row's values are written at its own index; the lists first grow to hold the row.
        while (numbers.size() <= position) { numbers.add(null); checks.add(null); notes.add(null); }
        numbers.set(position, String.valueOf(position+1));
        // This is the default; the check branch below writes the actual value over it.
        checks.set(position, "false");
        // Each bind resets the note to a single space, so a later status tap sends that space
        // unless the dialog has set a note since.
        notes.set(position, " ");

        // The description must be non-null. Empty text hides the note row, a note shows it.
        if (!messages.get(position).getDescription().isEmpty()) {
            holder.noteView.setText("Catatan: " + messages.get(position).getDescription());
            holder.noteView.setVisibility(View.VISIBLE);
        } else {
            holder.noteView.setVisibility(View.GONE);
        }

        // The background set here is what updateButtonState later compares against to decide the
        // next state.
        if (messages.get(position).getCheck() == true) {
            holder.statusButton.setText("Sudah");
            holder.statusButton.setBackground(holder.statusButton.getResources().getDrawable(R.drawable.button_status_done));
            checks.set(position, "true");
        } else if (messages.get(position).getCheck() == false){
            holder.statusButton.setText("Belum");
            holder.statusButton.setBackground(holder.statusButton.getResources().getDrawable(R.drawable.button_status_default));
            checks.set(position, "false");
        }

        holder.questionView.setText(messages.get(position).getCaption());

        // The listener sits on item_daily_button, so fromDoneButton is always true for it. Item
        // numbers are one-based: position 0 is sent as "1". The state update must come before
        // sending, because sendDailyReport reads the check that updateButtonState writes.
        holder.statusButton.setOnClickListener(v -> {
            fromDoneButton = (v.getId() == R.id.item_daily_button);
            numbers.set(position, String.valueOf(position+1));
            updateButtonState((Button) v, position);
            sendDailyReport(position);
        });

        holder.addNoteView.setOnClickListener(v -> {
            // A new Dialog is built on each tap. Its params start as a copy of the window's own
            // attributes, so only width, height and gravity change, giving a full-width,
            // content-high dialog centred on screen.
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_daily_report);

            EditText dialogEdit = dialog.findViewById(R.id.dialog_daily_report_edit);
            Button dialogButton = dialog.findViewById(R.id.dialog_daily_report_button);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();

            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
            dialogButton.setOnClickListener(v1 -> {
                // Confirming shows the typed text in the row, stores it as this row's note and
                // sends it with the row's current check. Empty text still shows the row with only
                // the label and sends an empty note.
                holder.noteView.setVisibility(View.VISIBLE);
                holder.noteView.setText("Catatan: " + dialogEdit.getText().toString());
                notes.set(position, dialogEdit.getText().toString());
                numbers.set(position, String.valueOf(position+1));
                sendDailyReport(position);
                dialog.dismiss();
            });
            dialog.show();
        });

    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public DailyReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily, parent, false);
        return new DailyReportViewHolder(itemView);
    }

    /**
     * Looks up the row views once. statusButton is item_daily_button, the id the status click
     * listener checks.
     */
    class DailyReportViewHolder extends RecyclerView.ViewHolder {
        TextView noteView, questionView, addNoteView;
        Button statusButton;

        DailyReportViewHolder(View itemView) {
            super(itemView);
            noteView = itemView.findViewById(R.id.item_daily_note);
            questionView = itemView.findViewById(R.id.item_daily_report_quesion);
            addNoteView = itemView.findViewById(R.id.item_daily_text);
            statusButton = itemView.findViewById(R.id.item_daily_button);
        }
    }

    /**
     * Posts one row: its one-based number, its check as "true" or "false", and its note, together
     * with the saved date and token. The callbacks only log, so a failed send leaves the row
     * showing its new state.
     */
    private void sendDailyReport(int position){
        Log.v("setDailyReport: ", "onInitial");
        reportService.insertDailyReport(AppPreferences.getDailyReportDate(), numbers.get(position),
                checks.get(position), notes.get(position), AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String responseBody) {
                Log.v("setDailyReport: onFailed", responseBody);
            }

            @Override
            public void onFailure(Throwable t) {
                // String.valueOf turns a null message into the text null, since Log.v does not
                // accept a null message.
                Log.v("setDailyReport: onFailure", String.valueOf(t.getMessage()));
            }

            @Override
            public void onSuccess(String responseBody) {
                Log.v("setDailyReport: onSuccess", responseBody);
            }
        });
    }

    /**
     * Picks the next status by comparing the button's background with the drawables' constant
     * states. The only caller runs with fromDoneButton true, so a default background gives 1 and
     * any other background gives 0, and each tap toggles between Belum and Sudah.
     */
    private void updateButtonState(Button button, int position) {

        int status;
        if (button.getBackground().getConstantState() == button.getResources().getDrawable(R.drawable.button_status_default).getConstantState()) {
            status = 1;
        } else if (!fromDoneButton  && button.getBackground().getConstantState() == button.getResources().getDrawable(R.drawable.button_status_done).getConstantState()) {
            status = 2;
        } else {
            status = 0;
        }

        applyButtonStatus(button, status, position);
    }

    /**
     * Status 1 shows Sudah with the done drawable and records "true". Status 0 shows Belum with
     * the default drawable and records "false".
     */
    private void applyButtonStatus(Button button, int status, int position) {
        switch (status) {
            case 0:
                button.setText("Belum");
                button.setBackground(button.getResources().getDrawable(R.drawable.button_status_default));
                checks.set(position, "false");
                break;

            case 1:
                button.setText("Sudah");
                button.setBackground(button.getResources().getDrawable(R.drawable.button_status_done));
                checks.set(position, "true");
                break;
        }
    }
}
