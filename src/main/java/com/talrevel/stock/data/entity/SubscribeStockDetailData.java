/*
 * Holds one new share's subscription detail as read from answers 741 and 743, and the cancel
 * result of 742 through error_no. Most values are server strings passed through a getter
 * unchanged; only error_no and timestatus are ints.
 */
package com.talrevel.stock.data.entity;

/**
 * A new share's subscription detail (741 / 743; 742 answers the cancel with error_no): stage (timestatus 0-4),
 * dates, offer terms, the user's own subscription and the prospectus / subscribe page addresses.
 */
public class SubscribeStockDetailData {
    /**
     * An int that defaults to 0 when never set, so an answer without this key reads as 0.
     */
    private int error_no;
    /**
     * The stage as an int in 0-4. It is stored apart from the date strings below, and nothing here
     * derives one from the other.
     */
    private int timestatus;
    /**
     * isanpan and isMianYong are flags in string form, so checks must compare text, not booleans.
     */
    private String isanpan;
    private String backimg;
    private String btnbuy;
    private String btnsell;
    private String stockName;
    private String maxleveragetext;
    private String isMianYong;
    private String market;
    private String symbol;
    private String summary;
    /**
     * Offer terms such as issueprice, perlot, enterfee and onehandrate stay unparsed strings; any
     * arithmetic on them needs parsing first.
     */
    private String issueprice;
    private String perlot;
    /**
     * financescaleList and financescale are separate strings, and neither is built from the other
     * here.
     */
    private String financescaleList;
    private String financescale;
    private String enterfee;
    private String overpurchase;
    private String onehandrate;
    private String ipobuytypetext;
    private String ipomoneytext;
    private String ipostatus;
    private String pdfurl;
    private String subscribeurl;
    /**
     * buylots is the user's own subscribed lot count, kept as text.
     */
    private String buylots;
    /**
     * The dates are kept as the server's strings; this class checks and converts no format.
     */
    private String anpanDate;
    private String startDate;
    private String endDate;
    private String publishDate;
    private String ipodate;

    public int getError_no() {
        return error_no;
    }

    public int getTimestatus() {
        return timestatus;
    }

    public String getIsanpan() {
        return isanpan;
    }

    public String getBackimg() {
        return backimg;
    }

    public String getBtnbuy() {
        return btnbuy;
    }

    public String getBtnsell() {
        return btnsell;
    }

    public String getStockName() {
        return stockName;
    }

    public String getMaxleveragetext() {
        return maxleveragetext;
    }

    public String getIsMianYong() {
        return isMianYong;
    }

    public String getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSummary() {
        return summary;
    }

    public String getIssueprice() {
        return issueprice;
    }

    public String getPerlot() {
        return perlot;
    }

    public String getFinancescaleList() {
        return financescaleList;
    }

    public String getFinancescale() {
        return financescale;
    }

    public String getEnterfee() {
        return enterfee;
    }

    public String getOverpurchase() {
        return overpurchase;
    }

    public String getOnehandrate() {
        return onehandrate;
    }

    public String getIpobuytypetext() {
        return ipobuytypetext;
    }

    public String getIpomoneytext() {
        return ipomoneytext;
    }

    public String getIpostatus() {
        return ipostatus;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    public String getSubscribeurl() {
        return subscribeurl;
    }

    public String getBuylots() {
        return buylots;
    }

    public String getAnpanDate() {
        return anpanDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getIpodate() {
        return ipodate;
    }
}
