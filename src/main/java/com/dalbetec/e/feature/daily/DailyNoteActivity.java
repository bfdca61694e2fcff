/*
 * Lists every stored Note in a swipe-to-refresh RecyclerView and lets the user add a note or edit
 * one through an input dialog. The notes list is one instance shared with NoteAdapter; reloadNotes
 * refills it in place from the box and notifies the adapter, and every add or edit writes to the
 * box and then calls reloadNotes. Clicks and long clicks on a row's note view open the edit dialog
 * for that position.
 */
package com.dalbetec.e.feature.daily;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalbetec.e.R;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.daily.adapter.NoteAdapter;
import com.dalbetec.e.feature.daily.dialog.InputDialogFragment;
import com.dalbetec.e.model.daily.Note;

import core.data.local.box.BoxStoreProvider;
import io.objectbox.Box;
import lib.app.core.base.util.DateFormatter;
import app.common.listener.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DailyNoteActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    /**
     * Created once in onCreate and handed to NoteAdapter, so it must be refilled in place, never
     * replaced.
     */
    private List<Note> notes;
    private Box<Note> noteBox;
    private NoteAdapter adapter;

    /**
     * The list takes whatever order getAll returns, and the click handlers index into that order
     * by position.
     */
    private void reloadNotes() {
        notes.clear();
        notes.addAll(noteBox.getAll());
        adapter.notifyDataSetChanged();

    }

    private void setupRecycler() {
        RecyclerView recyclerView = findViewById(R.id.note_recycler);
        // Change animations run with zero duration, so refreshed rows redraw without a transition.
        recyclerView.getItemAnimator().setChangeDuration(0L);

        adapter = new NoteAdapter(notes, noteBox);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);

        // Both callbacks open the same edit dialog, and the position is captured in the lambda, so
        // the edit applies to whichever note sits at that index when the dialog is submitted.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, true, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                log("Tracker: onItemClick " + position);
                log("Tracker: onItemClick " + notes.get(position).getId());
                log("Tracker: onItemClick " + notes.get(position).getNote());

                if (view.getId() == R.id.note_item_note)
                    showEditDialog("Edit this note", "", "Edit", note -> editNote(position, note));
            }

            @Override
            public void onLongItemClick(View view, int position) {
                log("Tracker: onItemLongClick " + position);

                if (view.getId() == R.id.note_item_note)
                    showEditDialog("Edit this note", "", "Edit", note -> editNote(position, note));
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        setTitle(R.string.note_activity_title);

        refreshLayout = findViewById(R.id.note_refresh);
        // The reload runs on the same thread before returning, so the spinner can be stopped right
        // after it.
        refreshLayout.setOnRefreshListener(() -> {
            reloadNotes();
            refreshLayout.setRefreshing(false);
        });

        // The box and the list must exist before setupRecycler, which passes both to the adapter.
        noteBox = BoxStoreProvider.get().boxFor(Note.class);
        notes = new ArrayList<>();

        findViewById(R.id.notes_add).setOnClickListener(v -> showEditDialog(getString(R.string.note_activity_add), getString(R.string.note_activity_message), "Add", this::addNote));

        setupRecycler();

        reloadNotes();
    }

    private void addNote(String note) {
        log("boxAdd: boxAdd onInitiated");
        // A new note starts with status false and an empty type; created and updated both come
        // from the current time.
        saveNewNote(note, false, "", DateFormatter.currentDateTime(), DateFormatter.currentDateTime());
    }

    /**
     * The text changes and updated becomes the current time. The id, status, type and created are
     * copied from the note at index.
     */
    private void editNote(int index, String note) {
        updateNote(
                notes.get(index).getId(),
                note, notes.get(index).isStatus(),
                notes.get(index).getType(), notes.get(index).getCreated(), DateFormatter.currentDateTime()
        );
    }

    /**
     * The Note is built with the existing id, so the put stores it under that id and then
     * reloadNotes shows the change.
     */
    private void updateNote(long id, String note, boolean status, String type, String created, String updated) {
        Note noteObj = new Note(id,
                note, status,
                type, created, updated);
        noteBox.put(noteObj);
        reloadNotes();
    }


    /**
     * Unlike updateNote this passes no id, so the note is written as a new record.
     */
    private void saveNewNote(String note, boolean status, String type, String created, String updated) {
        Note noteObj = new Note(
                note, status,
                type, created, updated
        );

        noteBox.put(noteObj);
        reloadNotes();
    }

    public void showEditDialog(String title, String message, String submitString, InputDialogFragment.OnSubmitListener onSubmitListener) {
        InputDialogFragment dialog = InputDialogFragment.newInstance(title, message, submitString);
        // The listener is set before the fragment is added, so it is in place by the time the
        // dialog submits.
        dialog.setListener(onSubmitListener);

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction.add(dialog, "DIALOG");
        transaction.commit();
    }
}
