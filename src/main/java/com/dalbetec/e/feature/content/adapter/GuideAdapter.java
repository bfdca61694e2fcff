package com.dalbetec.e.feature.content.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.content.ContentTitle;

import lib.app.core.base.util.PrefUtils;

import java.util.List;

/**
 * One full-width page per guide. Each page holds a vertical inner list of that guide's children.
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ViewHolder> {

    /**
     * Same list instance the activity fills. Nothing here copies it.
     */
    private List<ContentTitle.Guide> guides;
    private Context context;

    /**
     * Holds only the adapter of the most recently bound page; its size answers getTextSize.
     */
    private ContentDetailAdapter detailAdapter;

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView innerRecyclerView;
        ViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = itemView.findViewById(R.id.item_guide_rv);
        }
    }

    public GuideAdapter(Context context, List<ContentTitle.Guide> guidesList){
        this.guides = guidesList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("ContentAdapter","onCreateViewHolder onInitiated");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.i("ContentAdapter","onBindViewHolder onInitiated");
        //just send each recyclerview item's details to ContentDetailAdapter

        detailAdapter = new ContentDetailAdapter(context, guides.get(position).getChild());
        //create a layout manager
        Log.i("ContentAdapter","onBindViewHolder recyclerView "+position+" has "+
                guides.get(position).getChild().size()+" list");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.isAutoMeasureEnabled();
        Log.i("ContentAdapter","onBindViewHolder setLayoutManager");
        holder.innerRecyclerView.setLayoutManager(linearLayoutManager);
        Log.i("ContentAdapter","onBindViewHolder setNestedScrollingEnabled");
        // The inner list does not join nested scrolling, leaving vertical movement to the
        // enclosing scroll view.
        holder.innerRecyclerView.setNestedScrollingEnabled(false);
        Log.i("ContentAdapter","onBindViewHolder scrollToPosition");
        // Bound holders are reused, so each bind starts the inner list at its first child.
        holder.innerRecyclerView.scrollToPosition(0);
        Log.i("ContentAdapter","onBindViewHolder setAdapter");
        holder.innerRecyclerView.setAdapter(detailAdapter);
        Log.i("ContentAdapter","onBindViewHolder finished");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // A text size change reaches the page's own list, which keeps its rows. Any other change
        // binds the page in full.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ContentDetailAdapter pageAdapter = (ContentDetailAdapter) holder.innerRecyclerView.getAdapter();
            pageAdapter.setTextSize((Integer) payloads.get(payloads.size() - 1));
        }
    }

    @Override
    public int getItemCount() {
        return guides.size();
    }

    /**
     * Stored under "CONTENT_TEXT_SIZE", which ContentDetailAdapter reads when created. Every page
     * bound now, the one on screen among them, takes the new size; pages bound later read it.
     */
    public void setTextSize(int size) {
        PrefUtils.putInt("CONTENT_TEXT_SIZE", size);
        detailAdapter.setTextSize(size);
        notifyItemRangeChanged(0, getItemCount(), size);
    }

    /**
     * Requires at least one bound page, since detailAdapter is assigned only in onBindViewHolder.
     */
    public Integer getTextSize() {
        return detailAdapter.getTextSize();
    }
}
