/*
 * Shows announcement messages from the chat library as a RecyclerView list. Each row inflates
 * item_announcement, hides its name field, shows the message text with the "@all " mention
 * removed, and shows the creation time formatted by DateFormatter.
 */
package com.dalbetec.e.feature.announce.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applozic.mobicomkit.api.conversation.Message;
import com.dalbetec.e.R;

import lib.app.core.base.util.DateFormatter;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.AnnouncementViewHolder> {

    /**
     * The adapter reads this list by position and keeps the reference it was given, so a caller
     * that changes the list must notify the adapter.
     */
    private List<Message> messages;

    public AnnouncementAdapter(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(AnnouncementViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.nameView.setVisibility(View.GONE);
        // An empty text is shown as a fixed placeholder line instead of a blank row.
        if (message.getMessage().isEmpty()) {
            holder.messageView.setText("Audio or attachment received!");
        } else {
            // Every "@all " with its trailing space is removed, so "@all Meeting at 9" becomes
            // "Meeting at 9", while an "@all" with no space after it stays.
            holder.messageView.setText(message.getMessage().replace("@all ", ""));
        }
        holder.timeView.setText(DateFormatter.format(message.getCreatedAtTime()));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcement, parent, false);
        return new AnnouncementViewHolder(v);
    }

    class AnnouncementViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView messageView;
        TextView timeView;

        AnnouncementViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.item_announcement_text_name);
            messageView = v.findViewById(R.id.item_announcement_text_message);
            timeView = v.findViewById(R.id.item_announcement_text_time);
        }

    }

}
