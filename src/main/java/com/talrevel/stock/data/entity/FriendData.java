package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * Relation of the current user to another user (request 68): relation "0" means not followed;
 * the sign fields are the follow switches for posts, trades and trade pushes.
 */
public class FriendData implements Serializable {
    private String relation;
    private String bbsSign;
    private String tradeSign;
    private String tradePushSign;

    public String getRelation() { return relation; }
    public void setRelation(String relation) { this.relation = relation; }
    public String getBbsSign() { return bbsSign; }
    public void setBbsSign(String bbsSign) { this.bbsSign = bbsSign; }
    public String getTradeSign() { return tradeSign; }
    public void setTradeSign(String tradeSign) { this.tradeSign = tradeSign; }
    public String getTradePushSign() { return tradePushSign; }
    public void setTradePushSign(String tradePushSign) { this.tradePushSign = tradePushSign; }
}
