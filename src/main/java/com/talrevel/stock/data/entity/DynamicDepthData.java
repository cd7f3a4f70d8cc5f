/*
 * Two-level read-only holder: the outer data wraps a list of Items. Any field that parsing does
 * not set stays null, or 0 for tid.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 实时动向深度版（请求 650）：data.items 为一页文章，tid 为翻页游标。
 */
public class DynamicDepthData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }

    public static class Items {
        /**
         * tid is an int, so a missing tid reads as 0 rather than null; pubdate, image, tags and
         * link stay strings as sent.
         */
        private int tid;
        private String title;
        private String pubdate;
        private String image;
        private String tags;
        private String link;

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getImage() {
            return image;
        }

        public String getTags() {
            return tags;
        }

        public String getLink() {
            return link;
        }
    }
}
