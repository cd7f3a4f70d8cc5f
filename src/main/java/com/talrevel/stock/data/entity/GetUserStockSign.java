/*
 * Read-only holder of a per-stock tag list, an int sort flag and two ADLinkData slots. ListBean is
 * a non-static inner class, so each instance is tied to an enclosing GetUserStockSign. StockTag is
 * static and holds a tag kind and its text.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 自选股的标签（请求 458）：每只股票的标签与事件、是否自动排序、自选页横幅与弹窗。
 */
public class GetUserStockSign {

    private List<ListBean> list;
    private int issort;
    private ADLinkData banner;
    private ADLinkData popbanner;

    public List<ListBean> getList() {
        return list;
    }

    public int getIssort() {
        return issort;
    }

    public ADLinkData getBanner() {
        return banner;
    }

    public ADLinkData getPopbanner() {
        return popbanner;
    }

    /** 一只股票的标签；按内码比较（用只带内码的对象在列表里查找） */
    public class ListBean {
        private String innercode;
        private String eventid;
        private List<StockTag> stocktags;

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getEventid() {
            return eventid;
        }

        public List<StockTag> getStocktags() {
            return stocktags;
        }

        @Override
        public boolean equals(Object o) {
            // Equality ignores eventid and stocktags: two beans with innercode "x" are equal
            // whatever their tags are. A bean whose innercode is null equals nothing, not even
            // itself, so a lookup probe must carry a code.
            return o instanceof ListBean && innercode != null && innercode.equals(((ListBean) o).innercode);
        }

        @Override
        public int hashCode() {
            // A null innercode hashes to 0, which matches the null-safe test in equals.
            return innercode == null ? 0 : innercode.hashCode();
        }
    }

    /** 标签：tagtype 见 StockTagEnum，tagname 显示的文字 */
    public static class StockTag {
        private int tagtype;
        private String tagname;

        public int getTagtype() {
            return tagtype;
        }

        public String getTagname() {
            return tagname;
        }
    }
}
