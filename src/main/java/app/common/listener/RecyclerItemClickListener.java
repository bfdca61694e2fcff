/*
 * Turns raw touches on a RecyclerView into row callbacks. Every event the RecyclerView hands over
 * goes through handle, which feeds a GestureDetector and, once the detector reports a finished
 * single tap, looks up the row under the finger and its adapter position. Long presses are
 * recognised inside the detector's own callback instead. Both paths call touched, which walks from
 * the row down to the deepest visible child containing the point, so the callback gets that inner
 * view rather than the whole row.
 */
package app.common.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on a RecyclerView's rows with the innermost view touched. With
 * scrolling disabled the listener keeps every touch, so the list cannot be scrolled by hand.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Both callbacks get a real adapter position: each path checks for NO_POSITION before calling.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Empty by default, so callers that only need taps implement just onItemClick.
         */
        default void onLongItemClick(View view, int position) {
        }
    }

    private final RecyclerView recyclerView;
    private final boolean scrollEnabled;
    private final ItemClickListener listener;
    private final GestureDetector detector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, boolean scrollEnabled, ItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.scrollEnabled = scrollEnabled;
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes detector.onTouchEvent report the completed tap, and handle
                // uses that result to fire onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses are raised by the detector itself rather than through handle, so
                // the row is looked up again from this event's coordinates.
                View child = RecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : RecyclerItemClickListener.this.recyclerView.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && RecyclerItemClickListener.this.listener != null) {
                    // The point is shifted into the row's own frame first, because touched
                    // compares it against child bounds relative to their parent.
                    RecyclerItemClickListener.this.listener.onLongItemClick(touched(child, e.getX() - child.getLeft(), e.getY() - child.getTop()), position);
                }
            }
        });
    }

    /**
     * Recursive hit test with x and y relative to view. Children are scanned last to first, so
     * where views overlap the one drawn on top wins. Only VISIBLE children count, and bounds are
     * half-open: left and top inclusive, right and bottom exclusive. Example: a point at (30, 10)
     * in a row whose child spans left 20 to right 60 and top 0 to bottom 40 recurses into that
     * child with (10, 10). Returns view itself when it is not a ViewGroup or no child contains the
     * point.
     */
    private static View touched(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    return touched(child, x - child.getLeft(), y - child.getTop());
                }
            }
        }
        return view;
    }

    private void handle(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // detector.onTouchEvent is evaluated first, so every event reaches the detector even when
        // no row lies under it. Otherwise the detector would miss downs or ups outside rows and
        // pair gestures wrongly.
        if (detector.onTouchEvent(e) && child != null && listener != null) {
            int position = view.getChildAdapterPosition(child);
            // A child without a bound adapter position yields NO_POSITION, and the tap is dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(touched(child, e.getX() - child.getLeft(), e.getY() - child.getTop()), position);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        handle(view, e);
        // Returning true while scrolling is disabled claims the gesture, so RecyclerView does not
        // scroll and sends the rest of the gesture to onTouchEvent below.
        return !scrollEnabled;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        // Reached only after interception, that is with scrolling disabled. handle still sees the
        // remaining events, including the up that completes a tap.
        handle(view, e);
    }

    /**
     * No gesture state here depends on a parent's disallow request, so there is nothing to reset.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
