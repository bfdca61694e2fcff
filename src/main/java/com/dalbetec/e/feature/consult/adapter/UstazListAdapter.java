/*
 * Adapter that lists ustaz entries, one row per entry, showing only its name.
 */
package com.dalbetec.e.feature.consult.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.consultation.ListUstaz;

import java.util.List;

public class UstazListAdapter extends RecyclerView.Adapter<UstazListAdapter.UstazViewHolder> {

    /**
     * Kept by reference; a null list shows no rows.
     */
    private List<ListUstaz> items;

    public UstazListAdapter(List<ListUstaz> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(UstazViewHolder holder, int position) {
        // Each row shows getNameUstaz of the entry at the same position; no other field is bound.
        holder.nameText.setText(items.get(position).getNameUstaz());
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
    public UstazViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from item_list_ustaz and are inflated unattached, for RecyclerView to add.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_ustaz, parent, false);
        return new UstazViewHolder(v);
    }

    /**
     * Caches the name view of one row.
     */
    class UstazViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        UstazViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.item_list_ustaz_name_text);
        }
    }
}
