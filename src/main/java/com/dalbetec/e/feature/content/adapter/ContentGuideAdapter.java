/*
 * Shows one row per guide with only its title, using the item_content_title layout; a null list
 * yields zero rows.
 */
package com.dalbetec.e.feature.content.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.content.ContentTitle;

import java.util.List;

public class ContentGuideAdapter extends RecyclerView.Adapter<ContentGuideAdapter.ViewHolder> {

    private List<ContentTitle.Guide> titles;

    public ContentGuideAdapter(List<ContentTitle.Guide> titles) {
        this.titles = titles;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_title_text);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_content_title, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder (
            ViewHolder holder,
            int position
    ) {
        // Binds only the title; the rest of the guide is not shown in this list.
        holder.titleText.setText(titles.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return titles != null? titles.size():0;
    }
}
