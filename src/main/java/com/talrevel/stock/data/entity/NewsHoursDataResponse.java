/*
 * Holds one day of the 7x24 news feed: the date plus that day's entries. Each Hours entry can
 * carry a Link whose categy number picks which of the Link's other fields is meaningful.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 7x24 快讯（请求 534）的一天：日期与当天的快讯，按 id 由新到旧。
 */
public class NewsHoursDataResponse {

    private String date;
    private List<Hours> dataList;

    public String getDate() {
        return date;
    }

    public List<Hours> getDataList() {
        return dataList;
    }

    /** 一条快讯：d1 日期键，t1 / time 时间，isRed 为 1 时重要（标红），link 为附带的链接 */
    public static class Hours {
        private String id;
        private String d1;
        private String t1;
        private String time;
        private String title;
        private String summary;
        /**
         * An int flag, not a boolean, so test it with isRed == 1; other values, including the
         * default 0, mean not marked.
         */
        private int isRed;
        /**
         * Hours keeps its own linktext beside link.linktext; the two are separate fields and
         * nothing here keeps them in step.
         */
        private String linktext;
        private Link link;
        /**
         * date is the only Hours field with a setter, so callers can attach a date to an entry
         * after it is built. It is separate from d1 and from the outer day's date.
         */
        private String date;

        public String getId() {
            return id;
        }

        public String getD1() {
            return d1;
        }

        public String getT1() {
            return t1;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public int getIsRed() {
            return isRed;
        }

        public String getLinktext() {
            return linktext;
        }

        public Link getLink() {
            return link;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /** 链接：categy 1 用户主页（userid），2 网页（url），3 微信号（weixin） */
    public static class Link {
        /**
         * For any categy other than 1, 2 or 3, none of userid, url or weixin is selected. The
         * default 0 falls in that case.
         */
        private int categy;
        private String linktext;
        private String userid;
        private String url;
        private String weixin;

        public int getCategy() {
            return categy;
        }

        public String getLinktext() {
            return linktext;
        }

        public String getUserid() {
            return userid;
        }

        public String getUrl() {
            return url;
        }

        public String getWeixin() {
            return weixin;
        }
    }
}
