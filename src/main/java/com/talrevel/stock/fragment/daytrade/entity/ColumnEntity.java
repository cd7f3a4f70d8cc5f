package com.talrevel.stock.fragment.daytrade.entity;

/** A column tile: image and title; type 1 opens url in a web page, any other type the article indexId. */
public class ColumnEntity {
    private String imageUrl;
    private String title;
    private int type;
    private String url;
    private String indexId;

    public String getImageUrl() { return imageUrl; }
    public String getTitle() { return title; }
    public int getType() { return type; }
    public String getUrl() { return url; }
    public String getIndexId() { return indexId; }
}
