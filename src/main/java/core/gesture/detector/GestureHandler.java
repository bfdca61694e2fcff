/*
 * Watches every touch of an Activity for two gestures. A two-finger pinch over a registered view
 * scales that view up for as long as the fingers stay down, and a mostly horizontal fling reports
 * a left or right swipe. Zoomable views sit in a static weak set shared by all handlers, so
 * registering needs no handler instance and views drop out once they are garbage-collected. During
 * a zoom the handler takes every touch and the swipe detector sees none. Listeners hear zoom start
 * and end and each swipe.
 */
package core.gesture.detector;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Screen-wide gestures for an Activity: two-finger zoom on views given to {@link #attachTo(View)}
 * and horizontal swipes. The Activity passes every touch to {@link #dispatchTouchEvent}.
 */
public class GestureHandler {

    public interface GestureListener {
        default void onGestureStart(View view) {
        }

        default void onGestureEnd(View view) {
        }

        default void onSwipeLeft(View view) {
        }

        default void onSwipeRight(View view) {
        }
    }

    private static final Set<View> ZOOMABLE = Collections.newSetFromMap(new WeakHashMap<>());

    private final Activity activity;
    private final List<GestureListener> listeners = new ArrayList<>();
    private final GestureDetector swipeDetector;
    private View zoomView;
    private float startSpan;

    public GestureHandler(Activity activity) {
        this.activity = activity;
        swipeDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when this detector did not see the down event; without a start
                // point no distance can be measured.
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                // A fling counts only if it moves at least 100 px sideways and more sideways than
                // up or down: dx -150 with dy 40 is a left swipe, while dx 80, or dx 120 with dy
                // 200, is ignored.
                if (Math.abs(dx) < 100 || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) return false;
                View root = GestureHandler.this.activity.getWindow().getDecorView();
                // Listeners are iterated over a copy so one can add or remove listeners from
                // inside its callback.
                for (GestureListener listener : new ArrayList<>(listeners)) {
                    if (dx < 0) listener.onSwipeLeft(root);
                    else listener.onSwipeRight(root);
                }
                return true;
            }
        });
    }

    /** Lets the view be zoomed with two fingers while it is shown. */
    public static void attachTo(View view) {
        ZOOMABLE.add(view);
    }

    public void addListener(GestureListener listener) {
        // Null and duplicate listeners are ignored, so each one gets a single call per event.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(GestureListener listener) {
        listeners.remove(listener);
    }

    /** Returns true while a zoom is going on, so the touch is not passed further. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (zoomView == null && event.getPointerCount() == 2) {
            // The first finger's screen position picks the view; if it is outside every shown
            // zoomable view, no zoom starts and the touch goes on to swipe detection.
            zoomView = zoomableAt(event.getRawX(), event.getRawY());
            if (zoomView != null) {
                startSpan = span(event);
                for (GestureListener listener : new ArrayList<>(listeners)) listener.onGestureStart(zoomView);
            }
        }
        if (zoomView == null) {
            swipeDetector.onTouchEvent(event);
            return false;
        }
        int action = event.getActionMasked();
        // Lifting one of two fingers does not end the zoom; the scale holds until the last finger
        // leaves or the gesture is cancelled, and then the view is reset to 1.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            View view = zoomView;
            zoomView = null;
            view.setScaleX(1f);
            view.setScaleY(1f);
            for (GestureListener listener : new ArrayList<>(listeners)) listener.onGestureEnd(view);
        } else if (event.getPointerCount() == 2 && startSpan > 0) {
            // The scale is the finger distance over the distance at the start, never below 1:
            // start 200 px and now 300 px gives 1.5, while pinching to 150 px stays at 1. The
            // startSpan check avoids dividing by zero when both fingers began on one spot.
            float scale = Math.max(1f, span(event) / startSpan);
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static View zoomableAt(float x, float y) {
        int[] location = new int[2];
        // When zoomable views overlap, the first one in the set's unordered iteration wins.
        for (View view : ZOOMABLE) {
            if (!view.isShown()) continue;
            view.getLocationOnScreen(location);
            if (x >= location[0] && x < location[0] + view.getWidth() && y >= location[1] && y < location[1] + view.getHeight()) {
                return view;
            }
        }
        return null;
    }
}
