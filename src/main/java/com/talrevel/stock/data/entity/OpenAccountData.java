/*
 * Exposes the account-opening state through getters. Only virtualHKAccountID can be changed after
 * construction.
 */
package com.talrevel.stock.data.entity;

/**
 * Answer of request 310: the user's HK/US account opening state.
 */
public class OpenAccountData {
    private String accountID;
    private int waipanTradeOpenStatus;
    private String huOpenDes;
    private boolean isSetPassWord;
    /**
     * Held as text, not a boolean, so checks must compare string values.
     */
    private String isComplianceShow;
    private String virtualHKAccountID;

    public String getAccountID() {
        return accountID;
    }

    public int getWaipanTradeOpenStatus() {
        return waipanTradeOpenStatus;
    }

    public String getHuOpenDes() {
        return huOpenDes;
    }

    /**
     * Named getIsSetPassWord rather than isSetPassWord, so bean tools that look for isX on
     * booleans will not map this property.
     */
    public boolean getIsSetPassWord() {
        return isSetPassWord;
    }

    public String getIsComplianceShow() {
        return isComplianceShow;
    }

    public String getVirtualHKAccountID() {
        return virtualHKAccountID;
    }

    public void setVirtualHKAccountID(String virtualHKAccountID) {
        this.virtualHKAccountID = virtualHKAccountID;
    }
}
