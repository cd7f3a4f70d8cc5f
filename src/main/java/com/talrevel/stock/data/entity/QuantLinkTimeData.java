package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Request 5 for the AI chart's index (innercode "2318"): the day's minute prices against the previous close.
 */
public class QuantLinkTimeData {
    private String innercode;
    private String preclose;
    private List<TimeData> timedata;

    public String getInnercode() { return innercode; }
    public String getPreclose() { return preclose; }
    public List<TimeData> getTimedata() { return timedata; }

    /** One minute: "HH:mm" and the price then. */
    public static class TimeData {
        private String time;
        private String nowv;

        public String getTime() { return time; }
        public String getNowv() { return nowv; }
    }
}
