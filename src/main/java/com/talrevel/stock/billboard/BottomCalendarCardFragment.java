/*
 * Shows a month calendar as a bottom-anchored dialog and reports the day the user picks. Six
 * CalendarCard pages sit in a ViewPager that starts at page 498. On each page change,
 * onPageChanged records the slide direction, and updatePageTitle then asks the card at that index
 * modulo six to slide, using the date it returns for the year-month title. A pick from a card, or
 * from the after-today or month-record shortcut, stores the date, rebuilds the cards, notifies the
 * listener and dismisses.
 */
package com.talrevel.stock.billboard;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.calendar.CalendarCard;
import com.talrevel.stock.ui.component.calendar.CalendarUtils;
import com.talrevel.stock.ui.component.calendar.CalendarViewAdapter;
import com.talrevel.stock.ui.component.calendar.Custom;
import com.talrevel.stock.ui.component.calendar.CustomDate;

import java.util.ArrayList;
import java.util.List;

public class BottomCalendarCardFragment extends DialogFragment implements View.OnClickListener, CalendarCard.CalendarCardListener {

    /**
     * Uses type 0 and makes weekend days not clickable; type 0 leaves both shortcut labels as the
     * layout defines them.
     */
    public static BottomCalendarCardFragment newInstance(String selectedDate) {
        return newInstance(selectedDate, 0, false);
    }

    /**
     * Type 1 hides the after-today label, and type 2 shows and wires both shortcut labels;
     * useWeekend becomes each card's weekday click switch.
     */
    public static BottomCalendarCardFragment newInstance(String selectedDate, int type, boolean useWeekend) {
        Bundle args = new Bundle();
        args.putString("date", selectedDate);
        args.putInt("type", type);
        args.putBoolean("isUseWeekend", useWeekend);
        BottomCalendarCardFragment fragment = new BottomCalendarCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private CalendarCard[] calendarCards;
    private CalendarViewAdapter<CalendarCard> adapter;// 日历board 的CalendarCard适配器
    private DateSelectListener dateSelectListener;
    private List<Custom> customList;
    private ImageView prevButton, nextButton;//左右点击按钮

    private TextView monthText;// 顶部年月文字的控件
    private TextView afterTodayText; //今日后
    private TextView monthRecordText; //月记录

    private ViewPager viewPager;
    private String selectedDate = "";
    /**
     * Holds the starting pager position and afterwards the last selected page; a new position is
     * compared with it to get the slide direction.
     */
    private int currentPage = 498;
    private int type;
    private boolean useWeekend = false;
    /**
     * Set by onPageChanged and then consumed and reset by updatePageTitle, so the two must run in
     * that order for each page change.
     */
    private SlideDirection slideDirection = SlideDirection.NO_SIDLE;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
        Bundle bundle = getArguments();
        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance.
        selectedDate = bundle.getString("date");
        type = bundle.getInt("type");
        useWeekend = bundle.getBoolean("isUseWeekend", useWeekend);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_calendar_dialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing happens in onStart, once the dialog window exists: full width, content
        // height, pinned to the bottom.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // 去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置Dialog的位置与大小
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews(View view) {
        prevButton = view.findViewById(R.id.btnPreMonth);
        nextButton = view.findViewById(R.id.btnNextMonth);
        viewPager = view.findViewById(R.id.vp_calendar);
        monthText = view.findViewById(R.id.tvCurrentMonth);
        afterTodayText = view.findViewById(R.id.tv_calendar_aftertoday);
        monthRecordText = view.findViewById(R.id.tv_calendar_monthrecord);
        view.findViewById(R.id.tv_calendar_close).setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        if (type == 1) {
            afterTodayText.setVisibility(View.GONE);
        }
        if (type == 2) {
            afterTodayText.setVisibility(View.VISIBLE);
            monthRecordText.setVisibility(View.VISIBLE);
            afterTodayText.setOnClickListener(this::onAfterTodayClick);
            monthRecordText.setOnClickListener(this::onMonthRecordClick);
        }

        int year = CalendarUtils.getYear();
        int month = CalendarUtils.getMonth();
        int date = CalendarUtils.getDay();

        // The title starts on today's month even when selectedDate names another month.
        CustomDate customDate = new CustomDate(year, month, date);
        monthText.setText(formatTitle(customDate));
        customList = new ArrayList<>();

        // This entry is discarded by refreshCards, which clears customList and adds the selected
        // date instead.
        Custom custom = new Custom(customDate.toString());

        customList.add(custom);
        refreshCards();
    }

    private void onAfterTodayClick(View view) {
        // Selects today with an empty weekday label; resetToToday also overwrites selectedDate.
        onDateSelected(new CustomDate(resetToToday()), "");
    }

    private void onMonthRecordClick(View view) {
        // Selects the first day of the current month and passes CalendarUtils' label as the
        // weekday text.
        onDateSelected(new CustomDate(CalendarUtils.getYear(), CalendarUtils.getMonth(), 1), CalendarUtils.getDateLabel());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPreMonth://上一个月
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.btnNextMonth://下一个月
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.tv_calendar_close:
                dismiss();
                break;
        }
    }

    /**
     * Pads the month by prefixing "0" and keeping the last two characters: month 3 gives "03" and
     * month 12 gives "012", trimmed to "12". The result is the year, 年, the two-digit month and 月;
     * the day is padded the same way but left out.
     */
    public String formatTitle(CustomDate date) {
        String year = date.year + "";
        String month = ("0" + date.month);
        month = month.substring(month.length() - 2, month.length());
        String day = ("0" + date.day);
        day = day.substring(day.length() - 2, day.length());
        return (year + "年" + month + "月");
    }

    /**
     * Direction of the last page change, relative to the previous position.
     */
    enum SlideDirection {
        RIGHT, LEFT, NO_SIDLE;
    }

    private void setupPager() {
        adapter = new CalendarViewAdapter<>(calendarCards);

        viewPager.setAdapter(adapter);
        // Jumps to currentPage before the listener is attached, so this first move does not go
        // through onPageChanged.
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                onPageChanged(arg0);
                updatePageTitle(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void updatePageTitle(int position) {
        CustomDate date = new CustomDate();

        // The position modulo the card count picks which of the six reused cards is showing, so
        // page 499 maps to card 1. That card shifts its own month and returns the new date.
        CalendarCard[] mShowViews = adapter.getViews();
        if (slideDirection == SlideDirection.RIGHT) {
            date = mShowViews[position % mShowViews.length].slideRight();
        } else if (slideDirection == SlideDirection.LEFT) {
            date = mShowViews[position % mShowViews.length].slideLeft();
        }
        slideDirection = SlideDirection.NO_SIDLE;

        if (date != null) {
            monthText.setText(formatTitle(date));
        }
    }

    private void onPageChanged(int position) {
        // An equal position leaves slideDirection as it was.
        if (position > currentPage) {
            slideDirection = SlideDirection.RIGHT;
        } else if (position < currentPage) {
            slideDirection = SlideDirection.LEFT;
        }
        currentPage = position;
    }

    /**
     * Rebuilds all six cards around selectedDate, falling back to today when it is empty. Every
     * card shares the same customList, which holds only the selected date.
     */
    private void refreshCards() {
        if (StringUtils.isEmpty(selectedDate)) {
            selectedDate = resetToToday();
        }
        customList.clear();

        Custom custom = new Custom(selectedDate);
        customList.add(custom);
        int count = 6;
        calendarCards = new CalendarCard[count];

        for (int i = 0; i < count; i++) {
            CalendarCard card = new CalendarCard(getActivity(), this, customList);
            card.setWeekDayClickEnable(useWeekend);
            card.setUnEnableToastText("暂无数据");
            calendarCards[i] = card;
        }

        // The first call builds the pager and attaches the page listener. Later calls swap in a
        // new adapter at the same currentPage, so the listener is not added twice.
        if (adapter == null) {
            adapter = new CalendarViewAdapter<>(calendarCards);
            setupPager();
        } else {
            adapter = new CalendarViewAdapter<>(calendarCards);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPage);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets selectedDate as a side effect, as well as returning today's date string.
     */
    private String resetToToday() {
        int int_year = CalendarUtils.getYear();
        int month = CalendarUtils.getMonth();
        int date = CalendarUtils.getDay();
        CustomDate currentDate = new CustomDate(int_year, month, date);
        selectedDate = currentDate.toString();
        return selectedDate;
    }

    @Override
    public void onDateSelected(CustomDate date, String weekDay) {
        // The cards are rebuilt with the new selection before the listener runs and the dialog
        // closes.
        selectedDate = date.toString();
        refreshCards();
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(date, weekDay);
        }
        dismiss();
    }

    public void setCalendarDateClickListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    @Override
    public void onDateChanged(CustomDate date) {
        // A card calls this back when its shown month changes, keeping the title in step.
        monthText.setText(formatTitle(date));
    }

    public interface DateSelectListener {
        void onDateSelected(CustomDate date, String weekDay);
    }
}
