/*
 * Read-only holder filled from a notice answer. There are no setters, so values come only from
 * deserialization, and list is null when the answer lacks it.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * A 股公告（请求 740）的一页：list 为公告（nid、title、date、url）
 */
public class ANoticeListData {
    private List<NewsData> list;

    public List<NewsData> getList() {
        return list;
    }

    public static class NewsData {
        private String nid;
        private String title;
        /**
         * The date stays as text; no parsing or time zone is applied here.
         */
        private String date;
        private String url;

        public String getNid() {
            return nid;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getUrl() {
            return url;
        }
    }
}
