/*
 * Holds a deserialized response that combines market open flags, a title, display flags and a link
 * with two ranking lists, one of user entries and one of trade entries. Gson reads JSON keys from
 * the field names, or from @SerializedName where present, so several getters are named differently
 * from the fields behind them. Besides plain storage, the class has two small helpers: one maps
 * the dk flag to a label drawable, and one turns the isup integer into a boolean.
 */
package com.teldavan.library.data.model;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.R;

import java.util.List;

public class MashupDLP {
    /**
     * Open and trading flags are kept as raw strings and are not parsed here.
     */
    private String isHKOpen;
    private String isUSOpen;
    private String title;
    /**
     * Stored as an int but exposed as a boolean by getIsup.
     */
    private int isup;
    private int count;
    private String isshow;
    private String ustrading;

    public String getIsHKOpen() {
        return isHKOpen;
    }

    public void setIsHKOpen(String isHKOpen) {
        this.isHKOpen = isHKOpen;
    }

    public String getIsUSOpen() {
        return isUSOpen;
    }

    public void setIsUSOpen(String isUSOpen) {
        this.isUSOpen = isUSOpen;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getUstrading() {
        return ustrading;
    }

    public void setUstrading(String ustrading) {
        this.ustrading = ustrading;
    }

    public String getHktrading() {
        return hktrading;
    }

    public void setHktrading(String hktrading) {
        this.hktrading = hktrading;
    }

    /**
     * The field is declared after its accessors; Gson binds it by field name regardless of where
     * it is declared.
     */
    private String hktrading;

    /**
     * The getter name differs from the field, so the JSON key is "itemlist", not "userRankList".
     */
    public List<UserRankList> getUserRankList() {
        return itemlist;
    }

    public void setItemlist(List<UserRankList> itemlist) {
        this.itemlist = itemlist;
    }

    private List<UserRankList> itemlist;

    public List<String> getTitlelist() {
        return titlelist;
    }

    public void setTitlelist(List<String> titlelist) {
        this.titlelist = titlelist;
    }

    private List<String> titlelist;

    /**
     * The JSON key is "symbolList"; the getter name plays no part in deserialization.
     */
    public List<TradeRankList> getTradeRankList() {
        return symbolList;
    }

    public void setSymbolList(List<TradeRankList> symbolList) {
        this.symbolList = symbolList;
    }

    private List<TradeRankList> symbolList;
    private String dlpurl;
    public static class UserRankList {
        private String imgurl;

        private int dk;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getDk() {
            return dk;
        }

        public void setDk(int dk) {
            this.dk = dk;
        }

        /**
         * A dk of 1 gives the "many" label drawable; any other value, including an absent field
         * left at 0, gives the blank one.
         */
        public int getDkImage() {
            if (dk == 1) {
                return R.mipmap.rineibao_lable_many;
            }
            return R.mipmap.rineibao_lable_blank;
        }
    }

    public static class TradeRankList {
        /**
         * Under Gson's default naming, the capital D means the JSON key must match this exact
         * case.
         */
        private String DayMaxIncome;
        private String innercode;
        private String stockcode;
        private String isUSOpen;
        private String market;
        private String symbol;
        private String stockname;
        private String lastPrice;
        private String updownrate;
        private String amplitude;

        public String getDayMaxIncome() {
            return DayMaxIncome;
        }

        public void setDayMaxIncome(String dayMaxIncome) {
            DayMaxIncome = dayMaxIncome;
        }

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getIsUSOpen() {
            return isUSOpen;
        }

        public void setIsUSOpen(String isUSOpen) {
            this.isUSOpen = isUSOpen;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        /**
         * The JSON key starts with a digit and cannot be a Java identifier, so the annotation maps
         * it onto this field.
         */
        @SerializedName("5updownrate")
        private String _$5updownrate;


        public String get_$5updownrate() {
            return _$5updownrate;
        }

        public void set_$5updownrate(String _$5updownrate) {
            this._$5updownrate = _$5updownrate;
        }

        public String getAmplitude() {
            return amplitude;
        }

        public void setAmplitude(String amplitude) {
            this.amplitude = amplitude;
        }
    }

    public String getDlpurl() {
        return dlpurl;
    }

    public void setDlpurl(String dlpurl) {
        this.dlpurl = dlpurl;
    }

    /**
     * Stores the int as given, with no parsing despite the parameter name.
     */
    public void setIsup(int parseInt) {
        this.isup = parseInt;
    }

    /**
     * True only when isup is exactly 1, so 0, an unset field or any other number reads as false.
     */
    public boolean getIsup() {
        return isup == 1;
    }
}
