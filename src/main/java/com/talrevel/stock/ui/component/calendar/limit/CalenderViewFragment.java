/*
 * Hosts a library CalendarView in a dialog and checks each selection against a list of allowed
 * yyyy-MM-dd texts taken from the arguments. A picked day that is in the list becomes selectedDate
 * and goes to the listener's onCalendarSelect; any other day goes to its onCalendarOutOfRange. The
 * listener is a field set through setOnDayClickListener, while the list travels in the arguments
 * Bundle.
 */
package com.talrevel.stock.ui.component.calendar.limit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A calendar dialog limited to the dates given ("yyyy-MM-dd"): a day among them is reported as selected, any
 * other day as out of range.
 */
public class CalenderViewFragment extends DialogFragment {

    private ArrayList<String> dates = new ArrayList<>();
    private String selectedDate = "";
    private CalendarView.OnCalendarSelectListener dayClickListener;

    public static CalenderViewFragment newInstance(ArrayList<String> dates) {
        CalenderViewFragment fragment = new CalenderViewFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("dates", dates);
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager manager, String tag, String selectedDate) {
        // Stored before the dialog is shown, so getSelectedDate returns it until an allowed day is
        // picked.
        this.selectedDate = selectedDate;
        show(manager, tag);
    }

    public void setOnDayClickListener(CalendarView.OnCalendarSelectListener listener) {
        this.dayClickListener = listener;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a list in the arguments the empty default stays, and every selected day is then
        // treated as out of range.
        if (getArguments() != null && getArguments().getStringArrayList("dates") != null) {
            dates = getArguments().getStringArrayList("dates");
        }
        CalendarView calendarView = new CalendarView(requireContext());
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                if (dayClickListener != null) {
                    dayClickListener.onCalendarOutOfRange(calendar);
                }
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Locale.ROOT keeps the digits ASCII, and the padding gives the same yyyy-MM-dd
                // shape as the allowed texts, which contains compares exactly.
                String day = String.format(Locale.ROOT, "%04d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
                if (!dates.contains(day)) {
                    onCalendarOutOfRange(calendar);
                } else if (dayClickListener != null) {
                    // selectedDate changes only when a listener is set, since this is the else
                    // branch of the listener check.
                    selectedDate = day;
                    dayClickListener.onCalendarSelect(calendar, isClick);
                }
            }
        });
        return calendarView;
    }
}
