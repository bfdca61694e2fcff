/*
 * Adapter that binds fetched consultation chat items into chat rows, labelling each message by who
 * wrote it and showing its text and creation time.
 */
package com.dalbetec.e.feature.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.consultation.ConsultationFetch;

import java.util.List;

public class ConsultFetchChatAdapter extends RecyclerView.Adapter<ConsultFetchChatAdapter.ConsultFetchChatViewHolder> {

    /**
     * Held by reference, not copied; getItemCount treats a null list as empty.
     */
    private List<ConsultationFetch.Item> items;

    public ConsultFetchChatAdapter(List<ConsultationFetch.Item> items, Context context) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ConsultFetchChatViewHolder holder, int position) {

        // Only the exact createdBy value "customer" gets the Jamaah label; every other value is
        // labelled Ustaz.
        if (items.get(position).getCreatedBy().equals("customer")) {
            holder.nameText.setText("Jamaah");
        } else {
            holder.nameText.setText("Ustaz");
        }
        holder.sendText.setText(items.get(position).getMessage());
        // createdAt is shown through String.valueOf, with no date formatting applied here.
        holder.timeText.setText(String.valueOf(items.get(position).getCreatedAt()));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public ConsultFetchChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without being attached to the parent, because RecyclerView adds them
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult_chat, parent, false);
        return new ConsultFetchChatViewHolder(v);
    }

    /**
     * Caches the three text views of one item_consult_chat row so that binding does not repeat the
     * lookups.
     */
    class ConsultFetchChatViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView nameText;
        TextView sendText;

        ConsultFetchChatViewHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.item_chat_time);
            nameText = v.findViewById(R.id.item_chat_name);
            sendText = v.findViewById(R.id.item_chat_send);
        }
    }
}
