/*
 * Each row shows a category name and how many guides it holds, for example three guides give "3
 * materi". A null list yields zero rows.
 */
package com.dalbetec.e.feature.content.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.content.ContentComplete;

import java.util.List;

/**
 * ContentListAdapter use by {@link com.dalbetec.e.feature.content.ContentLeadActivity}
 * */
public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ViewHolder> {

    private List<ContentComplete.Message> categories;

    public ContentListAdapter(List<ContentComplete.Message> categories) {
        this.categories = categories;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView valueText;
        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_title_text);
            valueText = itemView.findViewById(R.id.item_value_text);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_content_category, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder (ViewHolder holder, int position) {
        holder.titleText.setText(categories.get(position).getCategory());
        // The int is joined to the suffix by string concatenation, so no resource lookup happens
        // here.
        holder.valueText.setText(categories.get(position).getGuide().size() + " materi");
    }

    @Override
    public int getItemCount() {
        return categories != null? categories.size():0;
    }
}
