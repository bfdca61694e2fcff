/*
 * Binds schedule messages to item_schedule rows. Each row shows a title, start and end hours, and
 * a creator line, and a row with an incomplete time shows a placeholder instead of the hours.
 */
package com.dalbetec.e.feature.schedule.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.schedule.Schedule;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> {

    /**
     * The list is held by reference and is not copied. Changes to it reach the screen only after
     * the adapter is notified.
     */
    private List<Schedule.Message> messages;

    public ScheduleAdapter(List<Schedule.Message> messages) {
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        String title = messages.get(position).getTitle();
        String hourEnd = messages.get(position).getHourEnd();
        String hourStart = messages.get(position).getHourStart();
        String createdBy = messages.get(position).getCreatedBy();
        // The non-short-circuit | evaluates both checks. If the start or end hour is null or "",
        // the row gets the placeholder text and the end-hour view is hidden. A missing creator
        // leaves the creator line empty.
        if (TextUtils.isEmpty(hourEnd) | TextUtils.isEmpty(hourStart)) {
            holder.titleText.setText(title);
            holder.hourStartText.setText("Jadwal Menyusul");
            holder.hourEndText.setVisibility(View.GONE);
            holder.createdByText.setText(TextUtils.isEmpty(createdBy) ? "" : "Dibuat oleh ustaz " + createdBy);
        } else {
            holder.titleText.setText(title);
            holder.hourStartText.setText(hourStart);
            // The visibility is set back because holders are recycled. A row that was hidden for a
            // placeholder would otherwise stay hidden when it is reused for a row with full hours.
            holder.hourEndText.setVisibility(View.VISIBLE);
            holder.hourEndText.setText(hourEnd);
            holder.createdByText.setText(TextUtils.isEmpty(createdBy) ? "" : "Dibuat oleh ustaz " + createdBy);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_schedule, viewGroup, false);
        return new ScheduleViewHolder(view);
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, hourEndText, hourStartText, createdByText;

        ScheduleViewHolder(View view) {
            super(view);

            createdByText = view.findViewById(R.id.item_schedule_createdat_text);
            hourEndText = view.findViewById(R.id.item_schedule_hourend_text);
            hourStartText = view.findViewById(R.id.item_schedule_hourstart_text);
            titleText = view.findViewById(R.id.item_schedule_value_text);
        }

    }

}
