package com.talrevel.stock.ui.component.calendar;

/**
 * A marked day of the calendar card ("yyyy-MM-dd"): the selected date.
 */
public class Custom {
    private String date;

    public Custom(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
