/*
 * Adapter that shows consultation history messages as rows, each with a title and a creation time
 * prefixed by the fixed label "Dibuat pada".
 */
package com.dalbetec.e.feature.consult.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.consultation.ConsultationHistory;

import java.util.List;

public class ConsultHistoryAdapter extends RecyclerView.Adapter<ConsultHistoryAdapter.ConsultHistoryViewHolder> {

    /**
     * Kept by reference; a null list yields zero rows.
     */
    private List<ConsultationHistory.Message> items;

    public ConsultHistoryAdapter(List<ConsultationHistory.Message> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ConsultHistoryViewHolder holder, int position) {
        holder.titleText.setText(items.get(position).getTitle());
        // The label and createdAt are joined by plain concatenation, so a createdAt of X shows as
        // "Dibuat pada X".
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
    public ConsultHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item_consult row layout as the public list adapter.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult, parent, false);
        return new ConsultHistoryViewHolder(v);
    }

    /**
     * Looks up the row's title, value and time views once per created row; binding fills only the
     * title and the time.
     */
    class ConsultHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView valueText;
        TextView timeText;

        ConsultHistoryViewHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.item_consult_time_text);
            valueText = v.findViewById(R.id.item_consult_value_text);
            titleText = v.findViewById(R.id.item_consult_title_text);
        }
    }
}
