/*
 * Holds one decoded response made of sharing and subscription fields plus four lists of nested
 * records, read from the JSON keys scoreData, downArr, riseArr and earnData. Gson fills it by
 * reflection, matching plain fields by their Java names and the lists by the keys in
 * @SerializedName. Each list starts as an empty ArrayList, so when its key is absent a reader gets
 * an empty list, not null. An explicit null in the payload, or a null passed to a setter, still
 * leaves null. ScoreData, DownArr and EarnData hold no logic and serve only as the element types
 * of those lists.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmotionDetailsData {
    /**
     * Kept as an int, so the JSON value must be a number; an absent key leaves 0.
     */
    private int isSubScribe;
    private String shareCircleOfFriends;
    private String shareFriends;
    private String courseId;
    private String shareUrl;
    private String subEndTime;
    private String btnText;
    /**
     * The annotation, not the field name, binds this list to the JSON key scoreData, so the field
     * can be renamed freely but the annotation value must match the payload. The empty ArrayList
     * default survives when the key is missing.
     */
    @SerializedName("scoreData")
    private List<ScoreData> scoreDataList = new ArrayList<>();
    @SerializedName("downArr")
    private List<DownArr> downArrList = new ArrayList<>();
    /**
     * Rising entries reuse the DownArr type, so both lists decode the same set of fields, and a
     * field added to DownArr applies to each.
     */
    @SerializedName("riseArr")
    private List<DownArr> riseArrList = new ArrayList<>();
    @SerializedName("earnData")
    private List<EarnData> earnDataList = new ArrayList<>();

    public int getIsSubScribe() {
        return isSubScribe;
    }

    public void setIsSubScribe(int isSubScribe) {
        this.isSubScribe = isSubScribe;
    }

    public String getShareCircleOfFriends() {
        return shareCircleOfFriends;
    }

    public void setShareCircleOfFriends(String shareCircleOfFriends) {
        this.shareCircleOfFriends = shareCircleOfFriends;
    }

    public String getShareFriends() {
        return shareFriends;
    }

    public void setShareFriends(String shareFriends) {
        this.shareFriends = shareFriends;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public List<ScoreData> getScoreDataList() {
        return scoreDataList;
    }

    /**
     * Replaces the reference outright; passing null undoes the empty-list default, and later reads
     * then return null. The same holds for the other list setters.
     */
    public void setScoreDataList(List<ScoreData> scoreDataList) {
        this.scoreDataList = scoreDataList;
    }

    /**
     * A non-static inner class, so a hand-built instance needs an enclosing object, written
     * outer.new ScoreData().
     */
    public class ScoreData {

        /**
         * The keys here start with a capital letter, unlike every other key in this file, so these
         * annotations are what let the lowercase fields match.
         */
        @SerializedName("EmotionTime")
        private String emotionTime;
        /**
         * An int, so a fractional number such as 3.5 in the payload makes Gson throw a syntax
         * error rather than round.
         */
        @SerializedName("EmotionValue")
        private int emotionValue;

        public String getEmotionTime() {
            return emotionTime;
        }

        public void setEmotionTime(String emotionTime) {
            this.emotionTime = emotionTime;
        }

        public int getEmotionValue() {
            return emotionValue;
        }

        public void setEmotionValue(int emotionValue) {
            this.emotionValue = emotionValue;
        }
    }

    public List<DownArr> getDownArrList() {
        return downArrList;
    }

    public void setDownArrList(List<DownArr> downArrList) {
        this.downArrList = downArrList;
    }

    public List<DownArr> getRiseArrList() {
        return riseArrList;
    }

    public void setRiseArrList(List<DownArr> riseArrList) {
        this.riseArrList = riseArrList;
    }

    public List<EarnData> getEarnDataList() {
        return earnDataList;
    }

    public void setEarnDataList(List<EarnData> earnDataList) {
        this.earnDataList = earnDataList;
    }

    public String getSubEndTime() {
        return subEndTime;
    }

    public void setSubEndTime(String subEndTime) {
        this.subEndTime = subEndTime;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * No field has an annotation, so each lowercase name must equal its JSON key exactly. Every
     * field is a String, including rates and counts such as updownrate and upcount, so Gson
     * accepts them whether they are sent as numbers or as quoted text. Callers must parse them
     * before any arithmetic, and a missing key leaves null, not zero.
     */
    public class DownArr {

        private String plateid;
        private String innercode;
        private String platetype;
        private String platecode;
        private String platename;
        private String market;
        private String industryid;
        private String industryname;
        private String updownrate;
        private String topstock;
        private String topinnercode;

        private String topstockcode;
        private String topmarket;
        private String url;
        private String upcount;
        private String midcount;
        private String downcount;
        private String stocklastpx;
        private String stockupdownrate;

        public String getPlateid() {
            return plateid;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getPlatetype() {
            return platetype;
        }

        public void setPlatetype(String platetype) {
            this.platetype = platetype;
        }

        public String getPlatecode() {
            return platecode;
        }

        public void setPlatecode(String platecode) {
            this.platecode = platecode;
        }

        public String getPlatename() {
            return platename;
        }

        public void setPlatename(String platename) {
            this.platename = platename;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getIndustryid() {
            return industryid;
        }

        public void setIndustryid(String industryid) {
            this.industryid = industryid;
        }

        public String getIndustryname() {
            return industryname;
        }

        public void setIndustryname(String industryname) {
            this.industryname = industryname;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public String getTopstock() {
            return topstock;
        }

        public void setTopstock(String topstock) {
            this.topstock = topstock;
        }

        public String getTopinnercode() {
            return topinnercode;
        }

        public void setTopinnercode(String topinnercode) {
            this.topinnercode = topinnercode;
        }

        public String getTopstockcode() {
            return topstockcode;
        }

        public void setTopstockcode(String topstockcode) {
            this.topstockcode = topstockcode;
        }

        public String getTopmarket() {
            return topmarket;
        }

        public void setTopmarket(String topmarket) {
            this.topmarket = topmarket;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUpcount() {
            return upcount;
        }

        public void setUpcount(String upcount) {
            this.upcount = upcount;
        }

        public String getMidcount() {
            return midcount;
        }

        public void setMidcount(String midcount) {
            this.midcount = midcount;
        }

        public String getDowncount() {
            return downcount;
        }

        public void setDowncount(String downcount) {
            this.downcount = downcount;
        }

        public String getStocklastpx() {
            return stocklastpx;
        }

        public void setStocklastpx(String stocklastpx) {
            this.stocklastpx = stocklastpx;
        }

        public String getStockupdownrate() {
            return stockupdownrate;
        }

        public void setStockupdownrate(String stockupdownrate) {
            this.stockupdownrate = stockupdownrate;
        }
    }

    /**
     * value and value1 are primitive doubles, so a missing key leaves 0.0, which cannot be told
     * apart from a real zero; date stays raw text.
     */
    public class EarnData {

        private String date;
        private double value;
        private double value1;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getValue1() {
            return value1;
        }

        public void setValue1(double value1) {
            this.value1 = value1;
        }
    }
}
