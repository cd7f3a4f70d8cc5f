package com.talrevel.stock.data.entity;

/** Answer of request 459 (decoded first): margin-financing figures of a stock and the trade button texts. */
public class FinancingData {
    private int error_no;
    private String btnbuy;
    private String btnsell;
    private String financingbalance;
    private String securitiesbalance;
    private String updatetime;

    public int getError_no() {
        return error_no;
    }

    public String getBtnbuy() {
        return btnbuy;
    }

    public String getBtnsell() {
        return btnsell;
    }

    public String getFinancingbalance() {
        return financingbalance;
    }

    public String getSecuritiesbalance() {
        return securitiesbalance;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
