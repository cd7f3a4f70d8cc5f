/*
 * Holds the envelope fields shared by simulated-trade answers: bizcode, the account id, and an
 * error number with its text. All are strings with getters and setters.
 */
package com.talrevel.stock.data.entity;

/** Envelope of the simulated-trade answers: which business the answer is for, the account, and an error. */
public class TradePzBasicData {
    private String bizcode;
    private String accountId;
    /**
     * A string, so success and failure codes are compared as text, not as ints.
     */
    private String errorNo;
    private String errorInfo;

    public String getBizcode() {
        return bizcode;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
