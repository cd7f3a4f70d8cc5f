/*
 * Draws one month as a grid of 7 columns by 6 rows and turns taps into day selections. All cards
 * share the static showDate month. slideLeft and slideRight step that month; show then copies it
 * into this card's cardDate, repaints and reports it through onDateChanged. Drawing and tap
 * handling both place day d at cell firstCell() + d - 1, so the two stay aligned. A day is drawn
 * selected when its yyyy-MM-dd text equals a Custom date, and taps on disabled days never reach
 * onDateSelected.
 */
package com.talrevel.stock.ui.component.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * One month as a 6 x 7 grid of days (weeks start on Sunday). The month shown is shared by the
 * cards of one pager: slideLeft / slideRight move it by one month and show it on this card. A tap
 * on a day of the month reports it with its week-day name; days after today, and weekend days
 * while weekend clicks are off, show the "disabled" toast instead. The days in the custom list are
 * drawn selected.
 */
public class CalendarCard extends View {
    private static final int ROWS = 6;
    private static final int COLS = 7;
    /**
     * Static, so every card and every constructor call reads and writes the same month; it starts
     * at today.
     */
    private static CustomDate showDate = new CustomDate();

    private final CalendarCardListener listener;
    private final List<Custom> customList;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomDate cardDate;
    private boolean weekDayClickEnable;
    private String unEnableToastText;
    private float downX, downY;

    public CalendarCard(Context context, CalendarCardListener listener, List<Custom> customList) {
        super(context);
        this.listener = listener;
        this.customList = customList;
        // A non-empty list moves the shared month to the month of its first date, for every card
        // and not only this one.
        if (customList != null && !customList.isEmpty()) {
            CustomDate selected = new CustomDate(customList.get(0).getDate());
            showDate = new CustomDate(selected.year, selected.month, 1);
        }
        cardDate = new CustomDate(showDate.year, showDate.month, 1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(Color.parseColor("#E03C3C"));
    }

    public void setWeekDayClickEnable(boolean enable) {
        weekDayClickEnable = enable;
    }

    public void setUnEnableToastText(String text) {
        unEnableToastText = text;
    }

    public CustomDate slideLeft() {
        // CustomDate wraps month 0 to December of the previous year, so stepping back from January
        // works.
        showDate = new CustomDate(showDate.year, showDate.month - 1, 1);
        return show();
    }

    public CustomDate slideRight() {
        showDate = new CustomDate(showDate.year, showDate.month + 1, 1);
        return show();
    }

    private CustomDate show() {
        cardDate = new CustomDate(showDate.year, showDate.month, 1);
        invalidate();
        if (listener != null) listener.onDateChanged(cardDate);
        return cardDate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the height is fixed, cells are kept square: a width of 700 px gives a height of
        // 600 px, 100 px per cell either way.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / COLS;
        setMeasuredDimension(width, height);
    }

    private int firstCell() {
        // Column of the 1st, 0 for Sunday, which is also the count of blank cells before it.
        return CalendarUtils.getWeekDayFromDate(cardDate.year, cardDate.month);
    }

    private boolean isSelected(int day) {
        if (customList == null) return false;
        CustomDate date = new CustomDate(cardDate.year, cardDate.month, day);
        for (Custom custom : customList) {
            // Exact string match, so Custom dates must be zero-padded yyyy-MM-dd, the form
            // CustomDate.toString writes.
            if (date.toString().equals(custom.getDate())) return true;
        }
        return false;
    }

    private boolean isEnabled(CustomDate date) {
        // Future days are never enabled; weekend days are enabled only while weekDayClickEnable is
        // true.
        if (CalendarUtils.isAfterToday(date)) return false;
        int week = date.getDayOfWeek();
        return weekDayClickEnable || (week != java.util.Calendar.SATURDAY && week != java.util.Calendar.SUNDAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLS;
        float cellH = getHeight() / (float) ROWS;
        textPaint.setTextSize(Math.min(cellW, cellH) * 0.4f);
        int days = CalendarUtils.getMonthDays(cardDate.year, cardDate.month);
        int first = firstCell();
        for (int day = 1; day <= days; day++) {
            // Example: if the 1st is a Wednesday, first is 3, so day 10 goes to cell 12, which is
            // column 5 of row 1.
            int cell = first + day - 1;
            float cx = (cell % COLS + 0.5f) * cellW;
            float cy = (cell / COLS + 0.5f) * cellH;
            CustomDate date = new CustomDate(cardDate.year, cardDate.month, day);
            if (isSelected(day)) {
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, circlePaint);
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(isEnabled(date) ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            }
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs are centred on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is what lets the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                float touchSlop = 10 * getResources().getDisplayMetrics().density;
                // A movement of 10 dp or more along either axis counts as a drag, not a tap; the
                // cell is taken from the down point.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    onCellClick((int) (downX / (getWidth() / (float) COLS)), (int) (downY / (getHeight() / (float) ROWS)));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onCellClick(int col, int row) {
        // Inverse of the drawing layout: with first 3, row 1 and column 5 give 7 + 5 - 3 + 1 = 10.
        // Blank cells before or after the month give a day outside 1 to the month length and are
        // ignored.
        int day = row * COLS + col - firstCell() + 1;
        if (day < 1 || day > CalendarUtils.getMonthDays(cardDate.year, cardDate.month)) return;
        CustomDate date = new CustomDate(cardDate.year, cardDate.month, day);
        if (!isEnabled(date)) {
            // Without toast text, a tap on a disabled day does nothing visible.
            if (unEnableToastText != null) Toast.makeText(getContext(), unEnableToastText, Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) listener.onDateSelected(date, CalendarUtils.getWeekDayName(date));
    }

    public interface CalendarCardListener {
        void onDateSelected(CustomDate date, String weekDay);

        void onDateChanged(CustomDate date);
    }
}
