/*
 * Reads today's year, month and day from Calendar and derives month lengths and week days. It maps
 * Calendar's 0-based months and 1-based week days to the card's 1-12 months and 0-6 columns.
 */
package com.talrevel.stock.ui.component.calendar;

import java.util.Calendar;

/**
 * Today's date parts and month arithmetic for the calendar card.
 */
public class CalendarUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1-12 */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields so only the date set below decides the result;
        // Calendar months are 0-based, hence month - 1.
        c.clear();
        c.set(year, month - 1, 1);
        // February gives 29 in a leap year and 28 otherwise.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Day of week of the 1st, 0 = Sunday ... 6 = Saturday. */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String getWeekDayName(CustomDate date) {
        // DAY_OF_WEEK runs 1 to 7 starting from Sunday, so index 0 holds Sunday's name.
        return WEEK_DAYS[date.getDayOfWeek() - 1];
    }

    /** Today's label, e.g. "2024年05月". */
    public static String getDateLabel() {
        int month = getMonth();
        return getYear() + "年" + (month < 10 ? "0" : "") + month + "月";
    }

    public static boolean isAfterToday(CustomDate date) {
        CustomDate today = new CustomDate();
        // Compares year, then month, then day; today itself is not after today.
        if (date.year != today.year) return date.year > today.year;
        if (date.month != today.month) return date.month > today.month;
        return date.day > today.day;
    }
}
