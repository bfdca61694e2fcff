/*
 * Adapter that renders the items of a public consultation as chat rows, each with an author label,
 * the message text and its creation time.
 */
package com.dalbetec.e.feature.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.consultation.ConsultationPublic;

import java.util.List;

public class ConsultPublicChatAdapter extends RecyclerView.Adapter<ConsultPublicChatAdapter.ConsultPublicChatViewHolder> {

    /**
     * Stored by reference; getItemCount returns 0 while it is null.
     */
    private List<ConsultationPublic.Item> items;

    public ConsultPublicChatAdapter(List<ConsultationPublic.Item> items, Context context) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ConsultPublicChatViewHolder holder, int position) {

        // The author label needs an exact match: "customer" shows Jamaah, and any other value
        // shows Ustaz.
        if (items.get(position).getCreatedBy().equals("customer")) {
            holder.nameText.setText("Jamaah");
        } else {
            holder.nameText.setText("Ustaz");
        }
        holder.sendText.setText(items.get(position).getMessage());
        // The creation time is shown through String.valueOf, unformatted.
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
    public ConsultPublicChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the item_consult_chat layout with the fetched chat adapter, so both chats use the
        // same row layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult_chat, parent, false);
        return new ConsultPublicChatViewHolder(v);
    }

    /**
     * Finds the time, name and message views once when the row is created; onBindViewHolder then
     * only sets their text.
     */
    class ConsultPublicChatViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView nameText;
        TextView sendText;

        ConsultPublicChatViewHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.item_chat_time);
            nameText = v.findViewById(R.id.item_chat_name);
            sendText = v.findViewById(R.id.item_chat_send);
        }
    }
}
