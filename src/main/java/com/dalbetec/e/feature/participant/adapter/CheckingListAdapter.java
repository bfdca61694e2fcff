/*
 * Binds parallel string arrays into rows of the item_checking layout, one entry per index. Each
 * row shows a name, action, location, last-seen time and a battery label whose text colour falls
 * into one of three bands. The arrays are held by reference and read only in onBindViewHolder, so
 * the values at bind time are what appear. Because names alone sets getItemCount, every other
 * array must be at least as long as names. A null name hides its row, and binding a non-null name
 * makes a recycled holder visible again.
 */
package com.dalbetec.e.feature.participant.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;

public class CheckingListAdapter extends RecyclerView.Adapter<CheckingListAdapter.CheckingViewHolder> {

    /**
     * Parallel arrays indexed by adapter position; only names decides how many rows there are and
     * whether a row is shown.
     */
    private String[] names, locations, actions, lastSeenTimes, batteryLevels;

    /**
     * The parameter order differs from the field list: last-seen times come before battery levels,
     * and actions come last, so callers must pass them in this order.
     */
    public CheckingListAdapter(String[] names, String[] locations, String[] lastSeenTimes, String[] batteryLevels, String[] actions) {
        this.names = names;
        this.locations = locations;
        this.lastSeenTimes = lastSeenTimes;
        this.batteryLevels = batteryLevels;
        this.actions = actions;
    }

    @Override
    public void onBindViewHolder(@NonNull CheckingViewHolder holder, int position) {
        // A hidden row reads nothing from the other arrays, so their entries at a null-name index
        // may be null.
        if (names[position] == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Both views are set visible because a holder recycled from a hidden row keeps its
            // GONE state.
            holder.valueLayout.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.nameText.setText(names[position]);
            holder.actionText.setText(actions[position]);
            holder.locationText.setText(locations[position]);
            // Every shown row reads its entry from each array, so a null battery level throws
            // NullPointerException at the equals check below.
            holder.lastSeenText.setText("Last seen on " + lastSeenTimes[position]);

            // A level of "100" is reported when the battery state is not known
            if (batteryLevels[position].equals("100")) {
                holder.batteryText.setText("Battery unknown");
            } else {
                holder.batteryText.setText("Battery " + batteryLevels[position] + " %");
            }
            // Integer.parseInt throws NumberFormatException unless the level is a whole number.
            // For example, "35" gets the first colour, "50" the second, and "75" or "100" the
            // row's usual grey.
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
        // If any other array is shorter than names, binding a row past its end throws
        // ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @NonNull
    @Override
    public CheckingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_checking, parent, false);
        return new CheckingViewHolder(view);
    }

    class CheckingViewHolder extends RecyclerView.ViewHolder {

        LinearLayout valueLayout;
        TextView nameText, actionText, locationText, lastSeenText, batteryText;

        CheckingViewHolder(@NonNull View itemView) {
            super(itemView);
            valueLayout = itemView.findViewById(R.id.item_checking_value_layout);
            nameText = itemView.findViewById(R.id.item_checking_text_name);
            actionText = itemView.findViewById(R.id.item_checking_text_action);
            locationText = itemView.findViewById(R.id.item_checking_text_location);
            lastSeenText = itemView.findViewById(R.id.item_checking_text_last_seen);
            batteryText = itemView.findViewById(R.id.item_checking_text_last_state);

        }
    }
}
