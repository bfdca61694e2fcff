/*
 * Binds a list of quiz items to RecyclerView rows. onCreateViewHolder inflates item_quiz for each
 * row, the holder caches that row's title TextView, and onBindViewHolder writes the title of the
 * item at that position. The constructor stores the caller's list reference rather than a copy.
 */
package com.dalbetec.app.feature.quiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetec.e.R;
import com.dalbetec.e.model.rest.quesion.QuesionFetch;

import java.util.List;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.QuizViewHolder> {

    private List<QuesionFetch.Item> items;

    public QuizAdapter(List<QuesionFetch.Item> newItems) {
        this.items = newItems;
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_quiz, parent, false);
        return new QuizViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuizViewHolder holder, int position) {
        holder.titleText.setText(this.items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return this.items != null ? this.items.size() : 0;
    }

    class QuizViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        QuizViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_title_text);
        }
    }
}
