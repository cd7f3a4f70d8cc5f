package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Request 739: the AI watch flags of the market chart (code 200 = ok), and whether the chart refreshes itself.
 */
public class CalveRenResponse {
    private int code;
    private String message;
    private Data data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public Data getData() { return data; }

    public static class Data {
        private int autorefresh;
        private int autorefreshsecond;
        private List<AiData> list;

        public int getAutorefresh() { return autorefresh; }
        public int getAutorefreshsecond() { return autorefreshsecond; }
        public List<AiData> getList() { return list; }
    }

    /** One flag on the chart: the minute it marks ("HH:mm"), its title and its change. */
    public static class AiData {
        private String time;
        private String title;
        private String content;
        private String updownrate;

        public String getTime() { return time; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getUpdownrate() { return updownrate; }
    }
}
