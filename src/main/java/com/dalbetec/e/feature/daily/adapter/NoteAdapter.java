/*
 * Binds each Note's text and creation value into an item_note row, and each row has its own delete
 * control. Deletes change the passed-in list in place, so the caller's list shrinks along with the
 * store and the screen.
 */
package com.dalbetec.e.feature.daily.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.daily.Note;

import io.objectbox.Box;

import java.util.List;

/**
 * Lists notes, and delete passes the row's note to noteBox.remove before dropping it from the list.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {
    /**
     * Must be non-null, since getItemCount reads its size without a check.
     */
    private List<Note> notes;
    private Box<Note> noteBox;

    public NoteAdapter(List<Note> notes, Box<Note> noteBox) {
        this.notes = notes;
        this.noteBox = noteBox;
    }

    @Override
    public void onBindViewHolder(NoteAdapter.NoteViewHolder holder, int position) {
        // A NullPointerException or Resources.NotFoundException is swallowed, leaving the row
        // partly bound. Empty note text shows "Add", and an empty created value shows nothing.
        try {
            if(!notes.get(position).getNote().isEmpty()) {
                holder.noteView.setText(notes.get(position).getNote());
            } else {
                holder.noteView.setText("Add");
            }
            if (!notes.get(position).getCreated().isEmpty()){
                holder.createdView.setText("Create at " + notes.get(position).getCreated());
            } else {
                holder.createdView.setText("");
            }
            // The lambda keeps the position from this bind, which is why removeNote rebinds the
            // rows after a deletion.
            holder.itemView.findViewById(R.id.note_delete).setOnClickListener(v -> {
                noteBox.remove(notes.get(position));
                removeNote(position);
            });
        } catch (NullPointerException | Resources.NotFoundException e){

        }
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public NoteAdapter.NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
        return new NoteViewHolder(itemView);
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView noteView, createdView;

        NoteViewHolder(View itemView) {
            super(itemView);
            noteView = itemView.findViewById(R.id.note_item_note);
            createdView = itemView.findViewById(R.id.note_item_created);
        }
    }

    private void removeNote(int position) {
        notes.remove(position);
        notifyItemRemoved(position);
        // Rows from the removed index onward are rebound so their delete listeners pick up their
        // new positions. For example, deleting position 1 of four moves the old position 2 to 1
        // and rebinds it.
        notifyItemRangeChanged(position, notes.size());
    }
}
