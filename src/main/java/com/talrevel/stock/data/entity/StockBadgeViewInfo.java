package com.talrevel.stock.data.entity;

/** Answer of request 638: whether the news and comment tabs of a stock have unread items. */
public class StockBadgeViewInfo {
    public BadgeBean badge;

    public static class BadgeBean {
        public int news;
        public int bbs;

        public boolean showNewsDot() {
            return news == 1;
        }

        public boolean showBBSDot() {
            return bbs == 1;
        }
    }
}
