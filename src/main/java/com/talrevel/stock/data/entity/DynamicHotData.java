/*
 * Nested holder: the dynamicHotInfo object carries a boundary id string and a HotData list.
 * ReplyInfo is a separate shape that no field of this class refers to.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 首页动态的旧版应答（请求 509）：dynamicHotInfo 带一页动态与下一页的起点 minBoundaryId；
 * 动态下的回复为 ReplyInfo。
 */
public class DynamicHotData {

    private DynamicHotInfo dynamicHotInfo;

    public DynamicHotInfo getDynamicHotInfo() {
        return dynamicHotInfo;
    }

    public static class DynamicHotInfo {
        private String minBoundaryId;
        private List<HotData> dynamicHotList;

        public String getMinBoundaryId() {
            return minBoundaryId;
        }

        public List<HotData> getDynamicHotList() {
            return dynamicHotList;
        }
    }

    public static class HotData {
    }

    public static class ReplyInfo {
        private String replyName;
        /**
         * isAuthor is a string, not a boolean, so callers must compare its text rather than test
         * it as a flag.
         */
        private String isAuthor;
        private String reciveName;
        private String replyContent;

        public String getReplyName() {
            return replyName;
        }

        public String getIsAuthor() {
            return isAuthor;
        }

        public String getReciveName() {
            return reciveName;
        }

        public String getReplyContent() {
            return replyContent;
        }
    }
}
