/*
 * Adds no behaviour of its own: the constructor hands context, list, scroll flag and listener
 * unchanged to RecyclerItemClickListener, so this type only gives it a name in this package.
 */
package framework.app.base.common.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.common.listener.RecyclerItemClickListener;

/**
 * Row click listener for RecyclerViews; see {@link RecyclerItemClickListener}.
 */
public class RecyclerTouchListener extends RecyclerItemClickListener {

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, boolean scrollEnabled, ItemClickListener listener) {
        super(context, recyclerView, scrollEnabled, listener);
    }
}
