/*
 * Shows server member records in rows of the item_member_list layout, one per list entry. Each row
 * has a name, a role label mapped from the role code, the phone number and the registration date.
 * The list is held by reference and read at bind time, and a null list gives zero rows.
 */
package com.dalbetec.e.feature.participant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.manage.MemberList;

import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {

    /**
     * Not copied, so changes the caller makes to this list show up the next time rows are bound.
     */
    private List<MemberList.Message> members;

    public MemberListAdapter(List<MemberList.Message> members) {
        this.members = members;
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        // Switching on a null String throws NullPointerException, so each member needs a non-null
        // role.
        String role = members.get(position).getRole();

        // Maps the role code sent by the server to its display label
        String roleString;
        // Codes "9" and "2" share one label, and any other code, such as "5", falls to the default
        // label.
        switch (role) {
            case "9": roleString = "Ustaz"; break;
            case "2": roleString = "Ustaz"; break;
            case "3": roleString = "Mutawwif"; break;
            default: roleString = "Jamaah"; break;
        }

        holder.nameText.setText(members.get(position).getName());
        holder.roleText.setText("Role: " + roleString);
        holder.phoneText.setText(" " + members.get(position).getPhone());
        // The created-at value is shown as received, appended after a fixed Indonesian prefix with
        // no date formatting.
        holder.createdAtText.setText("Terdaftar sejak " + members.get(position).getCreatedAt());
    }

    @Override
    public int getItemCount() {
        // The null check keeps onBindViewHolder from ever being called on a null list.
        return members != null ? members.size() : 0;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_list, parent, false);
        return new MemberViewHolder(view);
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, roleText, phoneText, createdAtText;

        MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.row_item_name_text);
            roleText = itemView.findViewById(R.id.row_item_type_user_text);
            phoneText = itemView.findViewById(R.id.row_item_telephone_text);
            createdAtText = itemView.findViewById(R.id.row_item_created_at_text);
        }
    }
}
