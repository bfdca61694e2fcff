/*
 * Lists timestamp strings, each passed to DateFormatter.formatTimestamp with the pattern
 * "yyyy-MM-dd HH:mm:ss.SSS". The rows reuse the item_checking layout but fill only its title
 * views. Null entries still count toward getItemCount but hide their rows.
 */
package com.dalbetec.e.feature.participant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;

import lib.app.core.base.util.DateFormatter;

public class TimestampListAdapter extends RecyclerView.Adapter<TimestampListAdapter.TimestampViewHolder> {

    private String[] timestamps;

    public TimestampListAdapter(String[] timestamps) {
        this.timestamps = timestamps;
    }

    @Override
    public void onBindViewHolder(@NonNull TimestampViewHolder holder, int position) {
        if (timestamps[position] == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Visibility is restored because a holder recycled from a null entry keeps its GONE
            // state.
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.titleText.setText(DateFormatter.formatTimestamp("yyyy-MM-dd HH:mm:ss.SSS", timestamps[position]));
        }
    }

    @Override
    public int getItemCount() {
        // A null array throws NullPointerException here, since there is no guard as in
        // MemberListAdapter.
        return timestamps.length;
    }

    @NonNull
    @Override
    public TimestampViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_checking, parent, false);
        return new TimestampViewHolder(view);
    }

    class TimestampViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout titleLayout;
        TextView titleText;

        TimestampViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.item_checking_title_layout);
            titleText = itemView.findViewById(R.id.item_checking_title_text);
        }
    }
}
