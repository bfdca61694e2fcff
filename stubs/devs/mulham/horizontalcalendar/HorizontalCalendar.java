// Stand-in for devs.mulham HorizontalCalendar (not served): a horizontal row of dates from a range in the
// layout's HorizontalCalendarView, datesNumberOnScreen cells wide; today (or the range start) is selected
// at first and tapping a date selects it and tells the HorizontalCalendarListener.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.Calendar;

public class HorizontalCalendar {
    private final Calendar start;
    private final int days;
    private final int datesOnScreen;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int selected;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(HorizontalCalendarView view, Calendar startDate, Calendar endDate, int datesOnScreen) {
        start = dayOf(startDate);
        Calendar end = dayOf(endDate), today = dayOf(Calendar.getInstance()), day = (Calendar) start.clone();
        int count = 0;
        for (; !day.after(end); day.add(Calendar.DAY_OF_MONTH, 1), count++)
            if (day.getTimeInMillis() == today.getTimeInMillis()) selected = count;
        days = count;
        this.datesOnScreen = datesOnScreen;
        adapter = new DateAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
        layoutManager.scrollToPositionWithOffset(Math.max(0, selected - datesOnScreen / 2), 0);
    }

    private static Calendar dayOf(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private Calendar dateAt(int position) {
        Calendar date = (Calendar) start.clone();
        date.add(Calendar.DAY_OF_MONTH, position);
        return date;
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        int old = selected;
        selected = position;
        adapter.notifyItemChanged(old);
        adapter.notifyItemChanged(position);
        if (listener != null) listener.onDateSelected(dateAt(position), position);
    }

    private class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
            cell.setLayoutParams(new RecyclerView.LayoutParams(width / datesOnScreen, ViewGroup.LayoutParams.MATCH_PARENT));
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(i == 1 ? 20 : 12);
                cell.addView(text);
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout cell = (LinearLayout) holder.itemView;
            Calendar date = dateAt(position);
            ((TextView) cell.getChildAt(0)).setText(DateFormat.format("EEE", date));
            ((TextView) cell.getChildAt(1)).setText(DateFormat.format("dd", date));
            ((TextView) cell.getChildAt(2)).setText(DateFormat.format("MMM", date));
            cell.setBackgroundColor(position == selected ? Color.LTGRAY : Color.TRANSPARENT);
            cell.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) select(at);
            });
        }

        @Override
        public int getItemCount() {
            return days;
        }
    }

    public static class Builder {
        private final HorizontalCalendarView view;
        private Calendar startDate, endDate;
        private int datesNumberOnScreen = 5;

        public Builder(Activity activity, int viewId) {
            view = activity.findViewById(viewId);
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesNumberOnScreen = count;
            return this;
        }

        public HorizontalCalendar build() {
            if (startDate == null || endDate == null) throw new IllegalStateException("range(startDate, endDate) was not set");
            return new HorizontalCalendar(view, startDate, endDate, datesNumberOnScreen);
        }
    }
}
