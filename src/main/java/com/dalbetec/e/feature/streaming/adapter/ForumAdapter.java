/*
 * Renders chat messages as item_streaming_forum rows. Each row shows the sender name, the message
 * text and the posted time.
 */
package com.dalbetec.e.feature.streaming.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.StreamingChat;

import java.util.List;

public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ForumViewHolder> {

    private List<StreamingChat.Messages> messages;

    public ForumAdapter(List<StreamingChat.Messages> messages) {
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so the get calls stay in
        // range.
        holder.nameText.setText(messages.get(position).getName());
        holder.messageText.setText(messages.get(position).getMessage());
        holder.timeText.setText(messages.get(position).getPostedAt());
    }

    @Override
    public int getItemCount() {
        // The size is read directly, so the list given to the constructor must not be null.
        return messages.size();
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_streaming_forum, viewGroup, false);
        return new ForumViewHolder(view);
    }

    /**
     * Caches the three text views of each row so that binding does not look them up again.
     */
    static class ForumViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, timeText, messageText;

        ForumViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_forum_name);
            messageText = itemView.findViewById(R.id.item_forum_text);
            timeText = itemView.findViewById(R.id.item_forum_time);
        }

    }

}
