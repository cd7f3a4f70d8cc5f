/*
 * Holds one simulated portfolio account on a profile page, with its ids, name and target; every
 * field has a getter and a setter.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * 个人主页的模拟组合账户：target 决定点击后的去向（40 协议，50 账户，60 账户详情）
 */
public class TradeAccountData implements Serializable {
    private String accountID;
    private String fid;
    private String name;
    /**
     * A string, so the 40, 50 and 60 cases are matched as text.
     */
    private String target;

    public String getAccountID() { return accountID; }
    public void setAccountID(String accountID) { this.accountID = accountID; }
    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
}
