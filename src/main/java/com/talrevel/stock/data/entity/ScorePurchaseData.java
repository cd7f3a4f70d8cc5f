package com.talrevel.stock.data.entity;

/**
 * Answer of a reward-card claim (request 789): the code (200 when claimed) and the dialog shown
 * afterwards (title, content, optional subcontent, button; type 1 opens the weekly free page,
 * -1 the url).
 */
public class ScorePurchaseData {
    private int code;
    private Data data;

    public int getCode() { return code; }
    public Data getData() { return data; }

    public static class Data {
        private String title;
        private String content;
        private String subcontent;
        private String button;
        private int type;
        private String url;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getSubcontent() { return subcontent; }
        public String getButton() { return button; }
        public int getType() { return type; }
        public String getUrl() { return url; }
    }
}
