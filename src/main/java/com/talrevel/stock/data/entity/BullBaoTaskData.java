/*
 * Read-only holder for the reward-points head answer. Everything sits under data, which holds the
 * user's account, two Product lists and the floating wheel's picture and link. There are no
 * setters, so values come only from parsing, and any missing part is null.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Reward-points home head (request 752): the user's points account, the head banners, the
 * products to exchange points for and the floating lucky-wheel ad.
 */
public class BullBaoTaskData {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private Niubao niubao;
        /**
         * Products and head banners share one type, so a head banner carries the same fields as a
         * product, card included.
         */
        private List<Product> products;
        private List<Product> heads;
        private String turntableimage;
        private String turntableurl;

        public Niubao getNiubao() { return niubao; }
        public List<Product> getProducts() { return products; }
        public List<Product> getHeads() { return heads; }
        public String getTurntableimage() { return turntableimage; }
        public String getTurntableurl() { return turntableurl; }
    }

    public static class Niubao {
        private String username;
        /**
         * The total score is text, not a number.
         */
        private String totalscore;

        public String getUsername() { return username; }
        public String getTotalscore() { return totalscore; }
    }

    /** A product or head banner: type -1 opens url, type 1 shows the card's dialog. */
    public static class Product {
        private String image;
        private String desc;
        private String button;
        /**
         * ints, so an absent value reads as 0, which matches neither of the two documented types,
         * -1 and 1.
         */
        private int status;
        private int type;
        private String url;
        private String title;
        private String score;
        /**
         * The card whose dialog a type 1 entry shows. It is the same class as a list row, so its
         * dialog texts come from BullBaoItemData.
         */
        private BullBaoItemData card;

        public String getImage() { return image; }
        public String getDesc() { return desc; }
        public String getButton() { return button; }
        public int getStatus() { return status; }
        public int getType() { return type; }
        public String getUrl() { return url; }
        public String getTitle() { return title; }
        public String getScore() { return score; }
        public BullBaoItemData getCard() { return card; }
    }
}
