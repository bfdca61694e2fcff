/*
 * Shows log events as item_streaming_participant rows. Each row puts the event's note in the name
 * view and its insertion time beside it.
 */
package com.dalbetec.e.feature.streaming.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.streaming.LogEvent;

import java.util.List;

public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder> {

    private List<LogEvent.Events> events;

    public ParticipantAdapter(List<LogEvent.Events> events) {
        this.events = events;
    }

    @Override
    public void onBindViewHolder(ParticipantViewHolder holder, int position) {
        // The event note fills the name view. No separate participant name is read.
        holder.nameText.setText(events.get(position).getNote());
        holder.timeText.setText(events.get(position).getInsertedAt());
    }

    @Override
    public int getItemCount() {
        // Unlike ScheduleAdapter, a null list is not handled here, so the constructor needs a
        // non-null list.
        return events.size();
    }

    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_streaming_participant, viewGroup, false);
        return new ParticipantViewHolder(view);
    }

    static class ParticipantViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, timeText;

        ParticipantViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_participant_name);
            timeText = itemView.findViewById(R.id.item_participant_time);
        }

    }

}
