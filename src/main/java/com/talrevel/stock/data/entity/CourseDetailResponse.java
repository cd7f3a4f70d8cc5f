/*
 * Read-only model of the purchase page, with text fields and switches at the top and four lists
 * whose element types are RiskData, CourseAgreementData, CoursePayDateData and PayWayData. There
 * are no setters, so values come only from reflective parsing. A list that parsing leaves unset is
 * null rather than empty. Most switches are strings, but verifyIdCode and verifyKH are ints and
 * read 0 when missing.
 */
package com.talrevel.stock.data.entity;

/**
 * Course purchase page (request 367): texts, price rows, pay ways, risk levels, agreements and the account-opening (KH) gate.
 */
public class CourseDetailResponse {
    private String courseid;
    private String coursename;
    /**
     * actualpay and the other amounts are strings kept exactly as sent, so their formatting and
     * precision are whatever the answer carries.
     */
    private String actualpay;
    private String btntext;
    private String chooseCycleText;
    private String msgUpdateText;
    private String clmobile;
    private String hasvalidcash;
    private String hwPay;
    private String showrisk;
    private String selRisktype;
    private String agreementtext;
    private String newagreementtext;
    /**
     * This is an int, unlike the string switches around it, so a missing value reads as 0 while a
     * missing string reads as null.
     */
    private int verifyIdCode;
    private String realName;
    private String idCode;
    /**
     * verifyKH is an int like verifyIdCode, so a missing value reads as 0; KHText, KHBtnText and
     * secKhUrl are plain strings with no default.
     */
    private int verifyKH;
    private String KHText;
    private String KHBtnText;
    private String secKhUrl;
    /**
     * The getter hands out this list itself, so changing a row through
     * CoursePayDateData.setSelectType changes the row this response holds.
     */
    private java.util.List<CoursePayDateData> coursepriceData;
    private java.util.List<PayWayData> choosepay;
    private java.util.List<RiskData> riskData;
    private java.util.List<CourseAgreementData> courseagreementData;

    public String getCourseid() {
        return courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getActualpay() {
        return actualpay;
    }

    public String getBtntext() {
        return btntext;
    }

    public String getChooseCycleText() {
        return chooseCycleText;
    }

    public String getMsgUpdateText() {
        return msgUpdateText;
    }

    public String getClmobile() {
        return clmobile;
    }

    public String getHasvalidcash() {
        return hasvalidcash;
    }

    public String getHwPay() {
        return hwPay;
    }

    public String getShowrisk() {
        return showrisk;
    }

    public String getSelRisktype() {
        return selRisktype;
    }

    public String getAgreementtext() {
        return agreementtext;
    }

    public String getNewagreementtext() {
        return newagreementtext;
    }

    public int getVerifyIdCode() {
        return verifyIdCode;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCode() {
        return idCode;
    }

    public int getVerifyKH() {
        return verifyKH;
    }

    public String getKHText() {
        return KHText;
    }

    public String getKHBtnText() {
        return KHBtnText;
    }

    public String getSecKhUrl() {
        return secKhUrl;
    }

    public java.util.List<CoursePayDateData> getCoursepriceData() {
        return coursepriceData;
    }

    public java.util.List<PayWayData> getChoosepay() {
        return choosepay;
    }

    public java.util.List<RiskData> getRiskData() {
        return riskData;
    }

    public java.util.List<CourseAgreementData> getCourseagreementData() {
        return courseagreementData;
    }

    public static class RiskData {
        private String riskType;
        private String riskName;

        public String getRiskType() {
            return riskType;
        }

        public String getRiskName() {
            return riskName;
        }
    }

    /**
     * start and length are strings, so a caller must parse them into numbers before doing any
     * arithmetic with them.
     */
    public static class CourseAgreementData {
        private String start;
        private String length;
        private String url;

        public String getStart() {
            return start;
        }

        public String getLength() {
            return length;
        }

        public String getUrl() {
            return url;
        }
    }

}
