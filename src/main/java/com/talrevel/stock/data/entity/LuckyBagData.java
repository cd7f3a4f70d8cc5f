/*
 * Wraps a lucky-bag reply: a text status code and a message around the bag itself. The bag carries
 * its time window, record texts and winners, and each winner is kept as a User row of two plain
 * text items.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;

/**
 * A lucky-bag draw / receive answer (841 / 842): code "200" on success, the message otherwise, and the bag.
 */
public class LuckyBagData {
    /**
     * code is a String, so compare it with "200" using equals, not as a number.
     */
    private String code;
    private String message;
    private LuckyBag data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null when no bag was set; unlike LoginNewResponse.getMessageInfo, no default object
     * is substituted.
     */
    public LuckyBag getData() {
        return data;
    }

    public static class LuckyBag {
        private boolean hasprize;
        /**
         * Declared as ArrayList rather than List, and it may be null; nothing here turns null into
         * an empty list.
         */
        private ArrayList<User> users;
        private String subtitle;
        /**
         * begintime and endtime stay as raw text; no parsing or ordering check is done here.
         */
        private String begintime;
        private String endtime;
        private String recordtitle;
        private String recordardtext;

        public boolean isHasprize() {
            return hasprize;
        }

        public ArrayList<User> getUsers() {
            return users;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getRecordtitle() {
            return recordtitle;
        }

        public String getRecordardtext() {
            return recordardtext;
        }
    }

    /** A winner row: name and prize. */
    public static class User {
        private String item1;
        private String item2;

        public String getItem1() {
            return item1;
        }

        public String getItem2() {
            return item2;
        }
    }
}
