/*
 * The outer class has no members of its own and only holds the nested HotCourse card. Its fields
 * stay null, or 0 for showType, unless parsing sets them.
 */
package com.talrevel.stock.data.entity;

/**
 * 旧版发现页应答中的热门课程卡片。
 */
public class FindDataResponse {

    public static class HotCourse {
        private String liveTitle;
        private String description;
        private String img;
        private int showType;
        private String btnText;

        public String getLiveTitle() {
            return liveTitle;
        }

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }

        public int getShowType() {
            return showType;
        }

        public String getBtnText() {
            return btnText;
        }
    }
}
