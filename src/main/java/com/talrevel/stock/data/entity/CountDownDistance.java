package com.talrevel.stock.data.entity;

/** A remaining time split into days, hours, minutes, seconds and millis, shown two digits per unit. */
public class CountDownDistance {
    private final int[] times = new int[5];
    private long totalDistance;

    public CountDownDistance setTimes(int day, int hour, int minute, int second, int millisecond) {
        times[0] = day;
        times[1] = hour;
        times[2] = minute;
        times[3] = second;
        times[4] = millisecond;
        return this;
    }

    public CountDownDistance setTotalDistance(long totalDistance) {
        this.totalDistance = totalDistance;
        return this;
    }

    public long getTotalDistance() {
        return totalDistance;
    }

    /** unit 1 day, 2 hour, 3 minute, 4 second; position 1 the tens digit, 2 the units digit. */
    public String getShowChar(int unit, int position) {
        int value = Math.max(0, times[unit - 1]);
        return String.valueOf(position == 1 ? value / 10 % 10 : value % 10);
    }
}
