/*
 * Adapter that lists public consultation messages, one row per message, showing its title and a
 * "Dibuat pada" creation time.
 */
package com.dalbetec.e.feature.consult.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.consultation.ConsultationPublic;

import java.util.List;

public class ConsultPublicAdapter extends RecyclerView.Adapter<ConsultPublicAdapter.ConsultPublicViewHolder> {

    /**
     * Shares the caller's list by reference, so rows reflect that list's current contents; null
     * counts as zero rows.
     */
    private List<ConsultationPublic.Message> items;

    public ConsultPublicAdapter(List<ConsultationPublic.Message> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ConsultPublicViewHolder holder, int position) {
        holder.titleText.setText(items.get(position).getTitle());
        // createdAt is appended to the fixed label without any formatting.
        holder.timeText.setText("Dibuat pada " + items.get(position).getCreatedAt());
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
    public ConsultPublicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_consult without attaching it, and leaves the attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult, parent, false);
        return new ConsultPublicViewHolder(v);
    }

    /**
     * Holds the three text views found once per row; the value view is looked up, but binding sets
     * only the title and the time.
     */
    class ConsultPublicViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView valueText;
        TextView timeText;

        ConsultPublicViewHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.item_consult_time_text);
            valueText = v.findViewById(R.id.item_consult_value_text);
            titleText = v.findViewById(R.id.item_consult_title_text);
        }
    }
}
