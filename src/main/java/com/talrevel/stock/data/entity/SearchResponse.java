/*
 * Holds a Gson-parsed search reply: several lists of SearchData taken from the JSON keys "data",
 * "list", "poslist" and "selflist", the query string from "q", and hotstocks and userstocks
 * matched by their field names. getSearchList is the only accessor with logic. When alertState is
 * 99, it returns the "list" entries with the markets "3", "4" and "15" removed. It uses streams on
 * API 24 and up, and ListUtils.filter below that. SearchData is a non-static inner class, so
 * creating one with new needs an enclosing SearchResponse. It can be built from a comma-separated
 * line, and its toString writes the same six fields back in the same order.
 */
package com.talrevel.stock.data.entity;

import android.os.Build;
import androidx.annotation.RequiresApi;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.util.ListUtils;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class SearchResponse extends FundBaseResponse {
    /**
     * The "data" list is kept apart from searchList; getSearchList never reads it, and no filter
     * applies to it.
     */
    @SerializedName("data")
    private List<SearchData> searchDataList;

    /**
     * Returns the "data" list exactly as parsed, with no market filtering.
     */
    public List<SearchResponse.SearchData> getSearchDataList() {
        return searchDataList;
    }

    public void setSearchDataList(List<SearchResponse.SearchData> searchDataList) {
        this.searchDataList = searchDataList;
    }

    /**
     * This "list" array is the only list that getSearchList filters.
     */
    @SerializedName("list")
    private List<SearchData> searchList;

    @SerializedName("poslist")
    private List<SearchData> posList;

    @SerializedName("selflist")
    private List<SearchData> selfList;

    @SerializedName("q")
    private String searchKey;
    
    /**
     * These two fields have no SerializedName, so Gson fills them only from JSON keys spelled
     * exactly "hotstocks" and "userstocks".
     */
    private List<SearchData> hotstocks;
    private List<SearchData> userstocks;
    
    /**
     * Has no SerializedName and defaults to 0, which makes getSearchList return the raw list; only
     * the value 99 turns filtering on.
     */
    private int alertState;

    public void setAlertState(int alertState) {
        this.alertState = alertState;
    }

    /**
     * With alertState 99 and markets "1", "3", "15", "2", the result holds only "1" and "2". Each
     * test calls equals on the constant, so an entry whose market is null is kept. Set 99 only
     * once searchList is non-null, because the stream branch dereferences it. Any other alertState
     * returns the stored list itself.
     */
    public List<SearchData> getSearchList() {
        if (alertState == 99) {
            // Collection.stream needs API 24 (N). Both branches use the same three-market
            // predicate, so a change to the excluded markets must be made in both places.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                return filterSearch();
            } else {
                return ListUtils.filter(searchList, data -> !"3".equals(data.getMarket())
                        && !"4".equals(data.getMarket())
                        && !"15".equals(data.getMarket()));
            }
        }
        return searchList;
    }

    /**
     * The annotation satisfies lint; getSearchList calls this method only behind the SDK check.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private List<SearchData> filterSearch() {
        // collect builds a new list and leaves searchList untouched, so the filter runs again on
        // every call.
        return searchList.stream().filter(data -> !"3".equals(data.getMarket())
                && !"4".equals(data.getMarket())
                && !"15".equals(data.getMarket())).collect(Collectors.toList());
    }

    /**
     * This list is what getSearchList filters; setting it does not reset alertState.
     */
    public void setSearchList(List<SearchData> searchList) {
        this.searchList = searchList;
    }

    public List<SearchData> getPosList() {
        return posList;
    }

    public void setPosList(List<SearchData> posList) {
        this.posList = posList;
    }

    public List<SearchData> getSelfList() {
        return selfList;
    }

    public void setSelfList(List<SearchData> selfList) {
        this.selfList = selfList;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<SearchData> getHotstocks() {
        return hotstocks;
    }

    public void setHotstocks(List<SearchData> hotstocks) {
        this.hotstocks = hotstocks;
    }

    public List<SearchData> getUserstocks() {
        return userstocks;
    }

    public void setUserstocks(List<SearchData> userstocks) {
        this.userstocks = userstocks;
    }

    /**
     * Some fields exist under two spellings, such as innercode and innerCode, and they are
     * separate storage. The string constructor and toString touch only the lowercase ones.
     */
    public class SearchData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String showstockname;
        private String fid;
        private String innercode;
        private String stockcode;
        private String stockname;
        private String market;
        private String canTrade;
        private String shenGouStatus;
        private String shuHuiStatus;
        private String exchangeCode;
        private String fundAbbr;
        private String fundCode;
        private String fundTypeCode;
        /**
         * This is separate from innercode; the comma format neither reads nor writes it.
         */
        private String innerCode;
        private String pinYin;
        private String secuCategoryCodeII;
        private String amount;
        /**
         * Starts as "" rather than null, so toString writes an empty last field when the parsed
         * line had fewer than six parts.
         */
        private String beforetradingstatus = "";
        private int type;
        private String industryid;
        private String industryname;

        public SearchData() {
        }

        /**
         * Parses "innercode,stockcode,stockname,market[,fid[,beforetradingstatus]]"; parts after
         * the sixth are ignored. "a,b,c,d,e" sets fid to e and keeps beforetradingstatus as "".
         * For "a,b", the index error is swallowed: innercode is a and stockcode is b, while the
         * rest stay null, including fid. split drops trailing empty strings, so "a,b,c,d,," has
         * length 4 and gives fid "". A null info throws from split, outside the try.
         */
        public SearchData(String info) {
            String[] ss = info.split(",");
            try {
                innercode = ss[0];
                stockcode = ss[1];
                stockname = ss[2];
                market = ss[3];
                // Set before the optional parts so that a four-part line gives fid "" instead of
                // null.
                fid = "";
                if (ss.length >= 5) {
                    fid = ss[4];
                    if (ss.length >= 6) {
                        beforetradingstatus = ss[5];
                    }
                }
            } catch (Exception e) {
            }

        }

        public String getBeforetradingstatus() {
            return beforetradingstatus;
        }

        public void setBeforetradingstatus(String beforetradingstatus) {
            this.beforetradingstatus = beforetradingstatus;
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

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getCanTrade() {
            return canTrade;
        }

        public void setCanTrade(String canTrade) {
            this.canTrade = canTrade;
        }

        public String getShenGouStatus() {
            return shenGouStatus;
        }

        public void setShenGouStatus(String shenGouStatus) {
            this.shenGouStatus = shenGouStatus;
        }

        public String getShuHuiStatus() {
            return shuHuiStatus;
        }

        public void setShuHuiStatus(String shuHuiStatus) {
            this.shuHuiStatus = shuHuiStatus;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public String getFundAbbr() {
            return fundAbbr;
        }

        public void setFundAbbr(String fundAbbr) {
            this.fundAbbr = fundAbbr;
        }

        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public String getFundTypeCode() {
            return fundTypeCode;
        }

        public void setFundTypeCode(String fundTypeCode) {
            this.fundTypeCode = fundTypeCode;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getPinYin() {
            return pinYin;
        }

        public void setPinYin(String pinYin) {
            this.pinYin = pinYin;
        }

        public String getSecuCategoryCodeII() {
            return secuCategoryCodeII;
        }

        public void setSecuCategoryCodeII(String secuCategoryCodeII) {
            this.secuCategoryCodeII = secuCategoryCodeII;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShowstockname() {
            return showstockname;
        }

        public void setShowstockname(String showstockname) {
            this.showstockname = showstockname;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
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

        /**
         * Writes the same order the string constructor reads, so new SearchData(x.toString())
         * restores these six fields. Null fields come back as the text "null", and a comma inside
         * any value shifts the fields on reparse.
         */
        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append(innercode).append(",");
            buffer.append(stockcode).append(",");
            buffer.append(stockname).append(",");
            buffer.append(market).append(",");
            buffer.append(fid).append(",");
            buffer.append(beforetradingstatus);
            return buffer.toString();
        }
    }
}
