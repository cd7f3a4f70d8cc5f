/*
 * Holds the answer to subscribing to an expert (request 327): dialog fields as strings, plus an
 * untyped result.
 */
package com.talrevel.stock.data.entity;

/**
 * 订阅牛人（请求 327）的返回：弹窗的 code / title / content / url，result 交回网页 subscribeGeniusData
 */
public class SubscribeResponse {
    private String code;
    private String title;
    private String content;
    private String url;
    /**
     * Typed as Object, so it holds whatever the parser produced and is passed on unchanged.
     */
    private Object result;

    public String getCode() { return code; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
    public Object getResult() { return result; }
}
