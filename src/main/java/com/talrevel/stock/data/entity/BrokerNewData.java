/*
 * Holds a single read-only field, the futures account page address.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * 开户券商列表（请求 256，action GetOpenAccountNewListNew）：期货开户页地址
 */
public class BrokerNewData implements Serializable {
    private String qihuoUrl;

    public String getQihuoUrl() { return qihuoUrl; }
}
