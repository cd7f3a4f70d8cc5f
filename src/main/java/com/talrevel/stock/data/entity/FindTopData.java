/*
 * Models a decoded payload as public-field classes: the top object holds data and message, and
 * FindTopDataData groups a live banner, banner links, icon menus, FindTopDataViewData entries and
 * a course wrapper that pairs its list with a moreurl. The static nested classes have no
 * accessors, so callers read their fields directly, and Gson fills them by field name unless an
 * annotation says otherwise. Preview, StrategyBean and Strategy keep private fields behind getters
 * and setters instead, and Strategy bundles three StrategyBean slots. Every list and nested object
 * is null when its key is absent, since none has an initializer.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.kotlinData.FindTopDataViewData;
import com.talrevel.stock.data.entity.kotlinData.Linkify;

import java.util.List;

public class FindTopData {

    public FindTopDataData data;
    public String message;

    public static class Course {

        public String coursedetailurl;
        public String description;
        public String id;
        public String imgurl;
        public String level;
        public String price;
        public String priceapple;
        public String studytip;
        public String title;
    }

    /**
     * courses and moreurl arrive as one nested object, so a missing courses key leaves the whole
     * wrapper null, not just the list.
     */
    public static class CourseWrapper {

        public List<Course> courses;
        public String moreurl;
    }

    public static class FindMenu {

        /**
         * Read from icon or, when that key is absent, from iconurl; if both appear, the one read
         * last wins. Alternate names only affect reading, and serializing writes icon.
         */
        @SerializedName(value = "icon", alternate = {"iconurl"})
        public String icon;
        public String icontip;
        /**
         * Three payload keys, text, iconname and words, all land in this one field, with the same
         * last-one-wins rule as icon.
         */
        @SerializedName(value = "text", alternate = {"iconname", "words"})
        public String text;
        public Linkify linkify;
        /**
         * skiptype is an int here but a String in LiveBanner, so comparing skip types across the
         * two needs a conversion.
         */
        public int skiptype;
        public String skipurl;
        public Linkify skipextra;
    }

    public static class FindLive {

        public String afterbuy;
        public String btntext;
        public String description;
        public String img;
        public String liveid;
        public String livestatusimage;
        public String livetitle;
        public String userid;
        public String username;
        /**
         * buy and showtype are primitives, so a missing key reads as 0.
         */
        public int buy;
        public int showtype;
    }

    public static class LiveBanner {

        public String id;
        public String imgurl;
        public String liveid;
        /**
         * livestatus is an int that defaults to 0 when absent, while liveid and liveuserid stay
         * text.
         */
        public int livestatus;
        public String livetime;
        public String liveuserid;
        public String skiptype;
        public String skipurl;
        public String title;
        public String usertype;
    }


    public static class FindTopDataData {

        public LiveBanner livebanner;
        /**
         * Banner entries reuse ADLinkData, so their fields follow that class's own mapping.
         */
        public List<ADLinkData> banners;
        public List<FindMenu> icons;
        public List<FindTopDataViewData> quantbull;
        public CourseWrapper courses;

    }


    /**
     * Unlike the static nested classes here, this one is an inner class, so a hand-built instance
     * needs an enclosing FindTopData.
     */
    public class Preview {


        private String id;
        private String liveid;
        private String username;
        private String userlogourl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLiveid() {
            return liveid;
        }

        public void setLiveid(String liveid) {
            this.liveid = liveid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserlogourl() {
            return userlogourl;
        }

        public void setUserlogourl(String userlogourl) {
            this.userlogourl = userlogourl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLivetime() {
            return livetime;
        }

        public void setLivetime(String livetime) {
            this.livetime = livetime;
        }

        public String getRepeteday() {
            return repeteday;
        }

        public void setRepeteday(String repeteday) {
            this.repeteday = repeteday;
        }

        public String getHotimageurl() {
            return hotimageurl;
        }

        public void setHotimageurl(String hotimageurl) {
            this.hotimageurl = hotimageurl;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        /**
         * Declared after the accessors that use them, which Java allows; the order of declaration
         * does not affect access.
         */
        private String title;
        private String livetime;
        private String repeteday;
        private String hotimageurl;
        private String label;
        private String status;
        private String createtime;
        private String updatetime;
    }


    /**
     * Every value, including prices, changes and rates such as nowv, updown and fivedayrate, is a
     * String, so Gson accepts numbers or quoted text, and callers parse before computing.
     */
    public static class StrategyBean {

        private String openstateicon;
        private String innercode;

        /**
         * Returns the raw isopen text, not a boolean, so callers compare its string value.
         */
        public String isIsopen() {
            return isopen;
        }

        public void setIsopen(String isopen) {
            this.isopen = isopen;
        }

        private String isopen;

        public String getOpenstateicon() {
            return openstateicon;
        }

        public void setOpenstateicon(String openstateicon) {
            this.openstateicon = openstateicon;
        }

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        private String market;
        private String nowv;
        private String updown;
        private String updownrate;
        private String emotion;
        private String fivedayrate;
        private String rate;
        private String selecteddate;
        private String stockname;
        private String stockcode;
        private String stockrate;

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getNowv() {
            return nowv;
        }

        public void setNowv(String nowv) {
            this.nowv = nowv;
        }

        public String getUpdown() {
            return updown;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public String getEmotion() {
            return emotion;
        }

        public void setEmotion(String emotion) {
            this.emotion = emotion;
        }

        public String getFivedayrate() {
            return fivedayrate;
        }

        public void setFivedayrate(String fivedayrate) {
            this.fivedayrate = fivedayrate;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getSelecteddate() {
            return selecteddate;
        }

        public void setSelecteddate(String selecteddate) {
            this.selecteddate = selecteddate;
        }

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getStockrate() {
            return stockrate;
        }

        public void setStockrate(String stockrate) {
            this.stockrate = stockrate;
        }
    }

    /**
     * Each slot decodes from the key matching its field name, shindex, dk or kdj, and is null when
     * that key is absent.
     */
    public static class Strategy {

        private StrategyBean shindex;

        private StrategyBean dk;
        private StrategyBean kdj;

        public StrategyBean getShindex() {
            return shindex;
        }

        public void setShindex(StrategyBean shindex) {
            this.shindex = shindex;
        }

        public StrategyBean getDk() {
            return dk;
        }

        public void setDk(StrategyBean dk) {
            this.dk = dk;
        }

        public StrategyBean getKdj() {
            return kdj;
        }

        public void setKdj(StrategyBean kdj) {
            this.kdj = kdj;
        }
    }
}
