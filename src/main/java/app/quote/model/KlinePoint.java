/*
 * Plain holder for one quote point, with public fields and matching accessors; it implements
 * KLineBar through its getters, and QuoteParser fills it through the setters, including the
 * running-total fields.
 */
package app.quote.model;

/**
 * 表示K线上的一个数据点。
 */
public class KlinePoint implements KLineBar {

    public double openPrice;
    public double currentPrice;
    public double highPrice;
    public double lowPrice;
    public double amount;
    public double volume;
    /**
     * Running sums of volume and amount up to and including this point, written by
     * QuoteParser.computeCumulative; -1 when the previous point was missing.
     */
    public double cumVolume;
    public double cumAmount;
    /**
     * Free text, e.g. "-10.00%" when parseIndexSeries builds it in mode 21.
     */
    public String upDownRate;
    /**
     * TimeComparator compares these as plain strings, so points sort in lexicographic order.
     */
    public String time;
    /**
     * computeCumulative stores its amount-over-volume value here, or -1 when either running total
     * is not positive.
     */
    public double rate;
    /**
     * Within QuoteParser, only the mode 21 branch of parseIndexSeries sets this.
     */
    public double preClose;

    @Override
    public double getHighPrice() {
        return highPrice;
    }

    @Override
    public double getOpenPrice() {
        return openPrice;
    }

    @Override
    public double getPreClose() {
        return preClose;
    }

    @Override
    public double getRate() {
        return rate;
    }

    @Override
    public double getLowPrice() {
        return lowPrice;
    }

    @Override
    public double getCurrentPrice() {
        return currentPrice;
    }

    @Override
    public double getVolume() {
        return volume;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public String getUpDownRate() {
        return upDownRate;
    }

    public double getAmount() {
        return amount;
    }

    public double getCumAmount() {
        return cumAmount;
    }

    public double getCumVolume() {
        return cumVolume;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCumAmount(double cumAmount) {
        this.cumAmount = cumAmount;
    }

    public void setCumVolume(double cumVolume) {
        this.cumVolume = cumVolume;
    }

    public void setUpDownRate(String upDownRate) {
        this.upDownRate = upDownRate;
    }

}
