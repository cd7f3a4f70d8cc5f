/*
 * Holds the brief as plain strings plus a list of titled groups, each group a list of key/value
 * pairs in list order. A screen can therefore draw sections of label and value rows without
 * knowing which figures exist. Dates and tier stay text as received, and the getters hand out the
 * lists directly, so a missing list is null.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/** A NEEQ (新三板) company's brief (request 176): name, listing date, tier, report date and grouped financial figures. */
public class XsbCompanyBrief {
    private String comabbr;
    private String listingdate;
    private String groups;
    private String reportdate;
    private List<Financial> financialList;

    public String getComabbr() {
        return comabbr;
    }

    public String getListingdate() {
        return listingdate;
    }

    public String getGroups() {
        return groups;
    }

    public String getReportdate() {
        return reportdate;
    }

    public List<Financial> getFinancialList() {
        return financialList;
    }

    public static class Financial {
        private String title;
        private List<KeyValue> list;

        public String getTitle() {
            return title;
        }

        public List<KeyValue> getList() {
            return list;
        }
    }

    public static class KeyValue {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
