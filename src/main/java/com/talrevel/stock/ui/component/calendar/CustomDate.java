/*
 * Holds a day as public year, month (1-12) and day fields, built from numbers, from today, or from
 * the digits in a text. It formats the day as zero-padded yyyy-MM-dd, the form the calendar
 * compares against Custom dates.
 */
package com.talrevel.stock.ui.component.calendar;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day (month 1-12); toString / getDateString give "yyyy-MM-dd".
 */
public class CustomDate implements Serializable {
    public int year;
    public int month;
    public int day;
    public int week;

    public CustomDate(int year, int month, int day) {
        // Wraps one step at either end: month 13 becomes January of the next year and month 0
        // becomes December of the previous one; the day is stored as given.
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CustomDate() {
        this(CalendarUtils.getYear(), CalendarUtils.getMonth(), CalendarUtils.getDay());
    }

    /** Parses "yyyy-MM-dd" (also "yyyyMMdd"); an unreadable text gives today. */
    public CustomDate(String date) {
        // Starts from today, so a text with fewer than 8 digits leaves today in place.
        this();
        if (date == null) return;
        // Non-digits are dropped, so "yyyy-MM-dd" and "yyyyMMdd" both yield 8 digits, split 4, 2,
        // 2; any digits after the eighth are ignored.
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() >= 8) {
            year = Integer.parseInt(digits.substring(0, 4));
            month = Integer.parseInt(digits.substring(4, 6));
            day = Integer.parseInt(digits.substring(6, 8));
        }
    }

    public static CustomDate modifyDayForObject(CustomDate date, int day) {
        return new CustomDate(date.year, date.month, day);
    }

    /** Day of week, 1 = Sunday ... 7 = Saturday (java.util.Calendar). */
    public int getDayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public boolean isSameDay(CustomDate other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    public String getDateString() {
        return toString();
    }

    @Override
    public String toString() {
        // Month 5 and day 7 come out as -05-07.
        return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
    }
}
