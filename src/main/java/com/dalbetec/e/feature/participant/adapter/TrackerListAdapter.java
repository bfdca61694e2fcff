/*
 * Binds parallel string arrays into rows of the item_tracker layout. Each row shows a name,
 * action, location, last-seen time and a battery label whose text colour falls into three bands.
 * names alone sets the row count, and a null name hides its row. The arrays are package-private
 * and held by reference, so whatever they contain at bind time is shown.
 */
package com.dalbetec.e.feature.participant.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;

public class TrackerListAdapter extends RecyclerView.Adapter<TrackerListAdapter.TrackerViewHolder> {

    /**
     * Package-private, so other classes in this package can read or swap the arrays; every other
     * array must be at least as long as names.
     */
    String[] names, locations, actions, lastSeenTimes, batteryLevels;

    /**
     * Parameters run names, locations, last-seen times, battery levels and then actions, which is
     * not the field order.
     */
    public TrackerListAdapter(String[] names, String[] locations, String[] lastSeenTimes, String[] batteryLevels, String[] actions) {
        this.names = names;
        this.locations = locations;
        this.lastSeenTimes = lastSeenTimes;
        this.batteryLevels = batteryLevels;
        this.actions = actions;
    }

    @Override
    public void onBindViewHolder(@NonNull TrackerViewHolder holder, int position) {
        // A hidden row reads nothing else, so the other arrays may hold null at a null-name index.
        if (names[position] == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Made visible again because recycled holders keep a GONE state from a hidden row.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.nameText.setText(names[position]);

            holder.actionText.setText(actions[position]);

            holder.locationText.setText(locations[position]);
            // Every shown row reads each array, so a null battery level throws
            // NullPointerException at the equals check below.
            holder.lastSeenText.setText("Last seen on " + lastSeenTimes[position]);

            // A level of "100" is reported when the battery state is not known
            if (batteryLevels[position].equals("100")) {
                holder.batteryText.setText("Battery unknown");
            } else {
                holder.batteryText.setText("Battery " + batteryLevels[position] + " %");
            }

            // Integer.parseInt throws NumberFormatException for a level that is not a whole
            // number. Below 40 uses the first colour, 40 to 59 the second, and 60 or more,
            // including "100", the row's usual grey.
            if (Integer.parseInt(batteryLevels[position]) < 40) {
                holder.batteryText.setTextColor(Color.parseColor("#B71C1C"));
            } else if (Integer.parseInt(batteryLevels[position]) < 60) {
                holder.batteryText.setTextColor(Color.parseColor("#4A148C"));
            } else {
                holder.batteryText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorGreyLight));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Binding throws ArrayIndexOutOfBoundsException for rows past the end of any shorter
        // array.
        return names.length;
    }

    @NonNull
    @Override
    public TrackerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tracker, parent, false);
        return new TrackerViewHolder(view);
    }

    class TrackerViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, actionText, locationText, lastSeenText, batteryText;

        TrackerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_tracker_text_name);
            actionText = itemView.findViewById(R.id.item_tracker_text_action);
            locationText = itemView.findViewById(R.id.item_tracker_text_location);
            lastSeenText = itemView.findViewById(R.id.item_tracker_text_last_seen);
            batteryText = itemView.findViewById(R.id.item_tracker_text_last_state);
        }
    }
}
