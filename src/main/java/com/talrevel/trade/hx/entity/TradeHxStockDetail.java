/*
 * Holds one stock's quote and trading-limit strings as delivered, plus BigDecimal copies parsed
 * lazily for price calculation. saleType picks the side: 0 selects the high limits and any other
 * value selects the low limits. When the chosen limit is "--" or empty, the latest price nowv is
 * used instead. Parsed values are cached on first use and the setters do not clear them, so the
 * strings need to be set before the first calculation call. Display helpers map an unset limit to
 * placeholder text and to a color resource.
 */
package com.talrevel.trade.hx.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.talrevel.trade.R;

import quote.intraday.IntradaySeries;

import java.math.BigDecimal;

public class TradeHxStockDetail {

    /**
     * Gson reads this field from either the upLimit or the uplimit key and writes it as upLimit.
     */
    @SerializedName(value = "upLimit",
            alternate = {"uplimit"})
    public String upLimit;
    public String highp;
    public String lowp;
    public String innercode;
    public String limitdown;
    public String updownrate;
    public String updown;
    public String openp;
    public String preclose;
    public String market;
    public String rasinglimit;
    public String avgvalue;
    public String stockname;
    public String symbol;
    public String lowlimit;
    public IntradaySeries iEntityData;
    public String stockcode;
    /**
     * 0 makes both price calculations use the high limits; any other value makes them use the low
     * limits.
     */
    public int saleType = 0;

    /**
     * 最新价
     */
    public String nowv;
    /**
     * Parsed from nowv on the first call to getNowvBigDecimal and reused after that.
     */
    public BigDecimal nowvBigDecimal;


    public String highStockLimitInfo;
    public String lowStockLimitInfo;
    public String buyStockLimitInfo;
    public String sellStockLimitInfo;
    public String strategyHighLimitInfo;
    public String strategyLowLimitInfo;
    public String zuoshishangnum;


    /**
     * Parse caches for the limit strings of the same name; each stays null until a calculation
     * method first parses its string.
     */
    public BigDecimal strategyHighLimitInfoBigDecimal;
    public BigDecimal strategyLowLimitInfoBigDecimal;
    public BigDecimal highStockLimitInfoBigDecimal;
    public BigDecimal lowStockLimitInfoBigDecimal;
    /**
     * 持仓信息
     */
    public TradeHxTradeEntity stockPositionInfo;

    public String getAvgvalue() {
        return avgvalue;
    }

    public String getBuyStockLimitInfo() {
        return buyStockLimitInfo;
    }

    /**
     * Returns the high stock limit when saleType is 0 and the low one otherwise, parsing and
     * caching it on first use; an unset limit falls back to nowv. Any exception, such as a null
     * nowv or a limit like "abc" that BigDecimal cannot parse, yields 1 instead. Example: with
     * saleType 1, lowStockLimitInfo "--" and nowv "9.80", the result is 9.80.
     */
    public BigDecimal getCalcuMarketPrice() {
        try {
            if (saleType == 0) {
                if (isStockLimitInfoNotSet(highStockLimitInfo)) {
                    return getNowvBigDecimal();
                }else {
                    if (highStockLimitInfoBigDecimal == null) {
                        highStockLimitInfoBigDecimal = new BigDecimal(highStockLimitInfo);
                    }
                    return highStockLimitInfoBigDecimal;
                }

            } else {
                if (isStockLimitInfoNotSet(lowStockLimitInfo)) {
                    return getNowvBigDecimal();
                }else {
                    if (lowStockLimitInfoBigDecimal == null) {
                        lowStockLimitInfoBigDecimal = new BigDecimal(lowStockLimitInfo);
                    }
                    return lowStockLimitInfoBigDecimal;
                }

            }
        }catch (Exception e){
            // A new 1 is returned on each failure and nothing is cached, so the failing parse runs
            // again on the next call.
            return new BigDecimal(1);
        }

    }

    /**
     * Uses the same side selection, fallback and error value as getCalcuMarketPrice, but reads the
     * strategy high and low limits and fills their own caches.
     */
    public BigDecimal getCalcuStrategyPrice() {
        try {
            if (saleType == 0) {
                if (isStockLimitInfoNotSet(strategyHighLimitInfo)) {
                    return getNowvBigDecimal();
                }else {
                    if (strategyHighLimitInfoBigDecimal == null) {
                        strategyHighLimitInfoBigDecimal = new BigDecimal(strategyHighLimitInfo);
                    }
                    return strategyHighLimitInfoBigDecimal;
                }

            } else {
                if (isStockLimitInfoNotSet(strategyLowLimitInfo)) {
                    return getNowvBigDecimal();
                }else {
                    if (strategyLowLimitInfoBigDecimal == null) {
                        strategyLowLimitInfoBigDecimal = new BigDecimal(strategyLowLimitInfo);
                    }
                    return strategyLowLimitInfoBigDecimal;
                }

            }
        }catch (Exception e){
            return new BigDecimal(1);
        }

    }


    public String getHighStockLimitInfo() {
        return highStockLimitInfo;
    }

    public String getHighp() {
        return highp;
    }

    public IntradaySeries getIEntityData() {
        return iEntityData;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getLimitdown() {
        return limitdown;
    }


    public String getLowStockLimitInfo() {
        return lowStockLimitInfo;
    }

    public String getLowlimit() {
        return lowlimit;
    }

    public String getLowp() {
        return lowp;
    }

    public String getMarket() {
        return market;
    }

    public String getNowv() {
        return nowv;
    }

    /**
     * Throws NullPointerException when nowv is null and NumberFormatException when it is not a
     * number; only the calculation methods catch these. A failed parse leaves the cache null, so
     * the next call tries again.
     */
    public BigDecimal getNowvBigDecimal() {
        if (nowvBigDecimal == null) {
            nowvBigDecimal = new BigDecimal(nowv);
        }
        return nowvBigDecimal;
    }

    public String getOpenp() {
        return openp;
    }

    public String getPreclose() {
        return preclose;
    }

    public String getRasinglimit() {
        return rasinglimit;
    }

    public String getSellStockLimitInfo() {
        return sellStockLimitInfo;
    }

    /**
     * Produces display text for the string passed in; the parameter shadows the field of the same
     * name, which is not read here. An unset value becomes "--" when market is "12" or "13" and
     * 不设限 for any other market, a null market included. A set value is returned unchanged.
     */
    public String getStockLimitInfoNotSet(String strategyHighLimitInfo) {
        String highlimit;
        if (isStockLimitInfoNotSet(strategyHighLimitInfo)) {
            if ("12".equals(market) || "13".equals(market)) {
                highlimit = "--";
            } else {
                highlimit = "不设限";
            }

        } else {
            highlimit = strategyHighLimitInfo;
        }
        return highlimit;
    }

    /**
     * Picks Base_NC12 for an unset limit and Base_NC14 otherwise, using the same test as
     * getStockLimitInfoNotSet so that text and color agree.
     */
    public int getStockLimitInfoNotSetColor(Context context, String strategyHighLimitInfo) {
        int highlimitcolor;
        if (TradeHxStockDetail.this.isStockLimitInfoNotSet(strategyHighLimitInfo)) {
            highlimitcolor = ContextCompat.getColor(context, R.color.Base_NC12);

        } else {
            highlimitcolor = ContextCompat.getColor(context, R.color.Base_NC14);

        }
        return highlimitcolor;
    }

    public TradeHxTradeEntity getStockPositionInfo() {
        return stockPositionInfo;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public String getStrategyHighLimitInfo() {
        return strategyHighLimitInfo;
    }

    public String getStrategyLowLimitInfo() {
        return strategyLowLimitInfo;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getUpLimit() {
        return upLimit;
    }

    public String getUpdown() {
        return updown;
    }

    public String getUpdownrate() {
        return updownrate;
    }


    /**
     * True only when both the buy and the sell limit strings are set; for example, buy "10.5" with
     * sell "--" gives false.
     */
    public boolean isSpecialTrade() {
        return !(isStockLimitInfoNotSet(buyStockLimitInfo) || isStockLimitInfoNotSet(sellStockLimitInfo));
    }

    /**
     * Treats null, the empty string and "--" as unset. Whitespace such as " " counts as set, and
     * the calculation methods would then fail to parse it and return 1.
     */
    public boolean isStockLimitInfoNotSet(String strategyHighLimitInfo) {
        return "--".equals(strategyHighLimitInfo) || TextUtils.isEmpty(strategyHighLimitInfo);
    }

    public void setAvgvalue(String avgvalue) {
        this.avgvalue = avgvalue;
    }

    public void setBuyStockLimitInfo(String buyStockLimitInfo) {
        this.buyStockLimitInfo = buyStockLimitInfo;
    }


    /**
     * Leaves highStockLimitInfoBigDecimal untouched, so a value parsed earlier stays in use.
     */
    public void setHighStockLimitInfo(String highStockLimitInfo) {
        this.highStockLimitInfo = highStockLimitInfo;
    }

    public void setHighp(String highp) {
        this.highp = highp;
    }

    public void setIEntityData(IntradaySeries iEntityData) {
        this.iEntityData = iEntityData;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setLimitdown(String limitdown) {
        this.limitdown = limitdown;
    }

    public void setLowStockLimitInfo(String lowStockLimitInfo) {
        this.lowStockLimitInfo = lowStockLimitInfo;
    }

    public void setLowlimit(String lowlimit) {
        this.lowlimit = lowlimit;
    }

    public void setLowp(String lowp) {
        this.lowp = lowp;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Leaves nowvBigDecimal untouched, so once getNowvBigDecimal has parsed a value, changing nowv
     * does not alter it.
     */
    public void setNowv(String nowv) {
        this.nowv = nowv;
    }

    public void setOpenp(String openp) {
        this.openp = openp;
    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
    }

    public void setRasinglimit(String rasinglimit) {
        this.rasinglimit = rasinglimit;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public void setSellStockLimitInfo(String sellStockLimitInfo) {
        this.sellStockLimitInfo = sellStockLimitInfo;
    }


    public void setStockPositionInfo(TradeHxTradeEntity stockPositionInfo) {
        this.stockPositionInfo = stockPositionInfo;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public void setStrategyHighLimitInfo(String strategyHighLimitInfo) {
        this.strategyHighLimitInfo = strategyHighLimitInfo;
    }

    public void setStrategyLowLimitInfo(String strategyLowLimitInfo) {
        this.strategyLowLimitInfo = strategyLowLimitInfo;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUpLimit(String upLimit) {
        this.upLimit = upLimit;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }
}
