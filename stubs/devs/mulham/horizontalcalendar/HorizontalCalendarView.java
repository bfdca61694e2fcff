// Stand-in for HorizontalCalendar's HorizontalCalendarView (not served): the RecyclerView a layout declares
// for the calendar; HorizontalCalendar.Builder fills it with one cell per date.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalCalendarView extends RecyclerView {

    public HorizontalCalendarView(Context context) {
        super(context);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
