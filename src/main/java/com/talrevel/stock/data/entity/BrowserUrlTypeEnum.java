package com.talrevel.stock.data.entity;

/**
 * The first segment (or host) of a talrevel.scheme link: which page MainActivity opens.
 */
public enum BrowserUrlTypeEnum {
    BBS("bbs"), USER("user"), STOCK("stock"), STOCK_CONCEPT("concept"), STOCK_BLOCK("block"), NEWS("news"), HTML5("html5");

    private final String value;

    BrowserUrlTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
