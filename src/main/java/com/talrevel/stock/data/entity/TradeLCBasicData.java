/*
 * Holds the wealth-management payment status from request 196: contact numbers, supported banks,
 * agreement links, bank maintenance text and three progress codes.
 */
package com.talrevel.stock.data.entity;

/** 理财交易状态（196，action getpaystatus）：客服、银行、协议与实名 / 绑卡 / 交易密码的进度。 */
public class TradeLCBasicData {
    /**
     * action holds the action name, which is getpaystatus for this answer; error holds the error
     * text.
     */
    private String action;
    private String error;
    private String mobile;
    private String supportbank;
    /**
     * surpportTel keeps its spelling, and the getter name follows it.
     */
    private String surpportTel;
    private String authagreementlink;
    private String payagreementlink;
    private String bankMaintain;
    private String realName;
    /**
     * realStatus, bankStatus and tradepwdStatus are int codes for the real-name, bank-card and
     * trade-password steps; each is 0 when never set.
     */
    private int realStatus;
    private int bankStatus;
    private int tradepwdStatus;

    public String getAction() {
        return action;
    }

    public String getError() {
        return error;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSupportbank() {
        return supportbank;
    }

    public String getSurpportTel() {
        return surpportTel;
    }

    public String getAuthagreementlink() {
        return authagreementlink;
    }

    public String getPayagreementlink() {
        return payagreementlink;
    }

    public String getBankMaintain() {
        return bankMaintain;
    }

    public String getRealName() {
        return realName;
    }

    public int getRealStatus() {
        return realStatus;
    }

    public int getBankStatus() {
        return bankStatus;
    }

    public int getTradepwdStatus() {
        return tradepwdStatus;
    }
}
