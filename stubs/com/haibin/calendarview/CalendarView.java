// Stand-in for haibin CalendarView 3.7 (com.haibin.calendarview.CalendarView): a month grid of the
// current month; tapping a day reports it to the OnCalendarSelectListener.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

public class CalendarView extends GridLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private OnCalendarSelectListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(7);
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Weeks always start on Sunday and only the month holding today is shown; the library's
        // view pages between months and can start weeks on other days.
        int lead = month.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        for (int i = 0; i < lead; i++) addView(new TextView(context));
        int days = month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            final Calendar day = new Calendar();
            day.setYear(month.get(java.util.Calendar.YEAR));
            day.setMonth(month.get(java.util.Calendar.MONTH) + 1);
            day.setDay(d);
            TextView cell = new TextView(context);
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setOnClickListener(v -> {
                // Every tap reports isClick as true, and onCalendarOutOfRange is never called in
                // this stub.
                if (listener != null) listener.onCalendarSelect(day, true);
            });
            addView(cell);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }
}
