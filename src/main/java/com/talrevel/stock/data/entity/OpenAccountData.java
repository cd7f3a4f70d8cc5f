package com.talrevel.stock.data.entity;

/**
 * Answer of request 310: the user's HK/US account opening state.
 */
public class OpenAccountData {
    private String accountID;
    private String waipanTradeOpenStatus;
    private String huOpenDes;
    private String isSetPassWord;
    private String isComplianceShow;
    private String virtualHKAccountID;

    public String getAccountID() {
        return accountID;
    }

    public String getWaipanTradeOpenStatus() {
        return waipanTradeOpenStatus;
    }

    public String getHuOpenDes() {
        return huOpenDes;
    }

    public String getIsSetPassWord() {
        return isSetPassWord;
    }

    public String getIsComplianceShow() {
        return isComplianceShow;
    }

    public String getVirtualHKAccountID() {
        return virtualHKAccountID;
    }
}
