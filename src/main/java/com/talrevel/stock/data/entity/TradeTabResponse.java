/*
 * Holds the trade tab's two account ids from request 401: the Hong Kong virtual account and the
 * outer-market account.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * 交易页账户号（请求 401）：港股虚拟账户号与外盘账户号
 */
public class TradeTabResponse implements Serializable {
    private String accountID;
    private String waipanAccountID;

    public String getAccountID() { return accountID; }
    public String getWaipanAccountID() { return waipanAccountID; }
}
