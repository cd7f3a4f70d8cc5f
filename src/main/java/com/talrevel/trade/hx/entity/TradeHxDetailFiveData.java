/*
 * Holds a five-level order book quote as separate price and volume strings for five ask and five
 * bid levels, and turns them into the inherited ten-entry position list on demand. getFiveList
 * returns the list already held by DetailFiveData when there is one. Otherwise it calls the
 * private builder, which wraps each level in a TradePositionData, stores the result through
 * setFiveList and then re-reads it. Values are copied as strings, so nothing here parses or
 * validates them.
 */
package com.talrevel.trade.hx.entity;

import com.talrevel.base.entity.DetailFiveData;
import com.talrevel.base.entity.TradePositionData;

import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeHxDetailFiveData extends DetailFiveData {

    /**
     * The builder reads these ten price (p) and volume (v) pairs, numbered 1 to 5 per side, and
     * does not check them for null or numeric format. A missing field yields an entry with a null
     * price or volume.
     */
    public String ask1p;
    public String ask1v;
    public String ask2p;
    public String ask2v;
    public String ask3p;
    public String ask3v;
    public String ask4p;
    public String ask4v;
    public String ask5p;
    public String ask5v;
    public String bid1p;
    public String bid1v;
    public String bid2p;
    public String bid2v;
    public String bid3p;
    public String bid3v;
    public String bid4p;
    public String bid4v;
    public String bid5p;
    public String bid5v;
    /**
     * Neither the total volume nor time takes part in building the position list.
     */
    public String litotalvolumetrade;
    public String time;



    /**
     * Builds ten entries: asks from level 5 down to level 1, then bids from level 1 up to level 5.
     * The local names run opposite to the field numbers, so sale5Data carries ask1 and sale1Data
     * carries ask5. The result has ask5 at index 0, ask1 at index 4, bid1 at index 5 and bid5 at
     * index 9.
     */
    private void genrateBidaskListsByAdishes() {

        List<TradePositionData> list = new ArrayList<>();

        TradePositionData sale5Data = new TradePositionData();
        sale5Data.setPrice(ask1p);
        sale5Data.setVol(ask1v);

        TradePositionData sale4Data = new TradePositionData();
        sale4Data.setPrice(ask2p);
        sale4Data.setVol(ask2v);

        TradePositionData sale3Data = new TradePositionData();
        sale3Data.setPrice(ask3p);
        sale3Data.setVol(ask3v);

        TradePositionData sale2Data = new TradePositionData();
        sale2Data.setPrice(ask4p);
        sale2Data.setVol(ask4v);

        TradePositionData sale1Data = new TradePositionData();
        sale1Data.setPrice(ask5p);
        sale1Data.setVol(ask5v);



        TradePositionData buy1Data = new TradePositionData();
        buy1Data.setPrice(bid1p);
        buy1Data.setVol(bid1v);

        TradePositionData buy2Data = new TradePositionData();
        buy2Data.setPrice(bid2p);
        buy2Data.setVol(bid2v);

        TradePositionData buy3Data = new TradePositionData();
        buy3Data.setPrice(bid3p);
        buy3Data.setVol(bid3v);

        TradePositionData buy4Data = new TradePositionData();
        buy4Data.setPrice(bid4p);
        buy4Data.setVol(bid4v);

        TradePositionData buy5Data = new TradePositionData();
        buy5Data.setPrice(bid5p);
        buy5Data.setVol(bid5v);


        // Adding sale1Data first puts ask5 at index 0, so ask1 at index 4 sits next to bid1 at
        // index 5.
        list.add(sale1Data);
        list.add(sale2Data);
        list.add(sale3Data);
        list.add(sale4Data);
        list.add(sale5Data);

        list.add(buy1Data);
        list.add(buy2Data);
        list.add(buy3Data);
        list.add(buy4Data);
        list.add(buy5Data);

        // getFiveList relies on this store, because it fetches the built entries back from the
        // superclass rather than using the local list.
        setFiveList(list);
    }

    public String getAsk1p() {
        return ask1p;
    }

    public String getAsk1v() {
        return ask1v;
    }

    public String getAsk2p() {
        return ask2p;
    }

    public String getAsk2v() {
        return ask2v;
    }

    public String getAsk3p() {
        return ask3p;
    }

    public String getAsk3v() {
        return ask3v;
    }

    public String getAsk4p() {
        return ask4p;
    }

    public String getAsk4v() {
        return ask4v;
    }

    public String getAsk5p() {
        return ask5p;
    }

    public String getAsk5v() {
        return ask5v;
    }

    public String getBid1p() {
        return bid1p;
    }

    public String getBid1v() {
        return bid1v;
    }

    public String getBid2p() {
        return bid2p;
    }

    public String getBid2v() {
        return bid2v;
    }

    public String getBid3p() {
        return bid3p;
    }

    public String getBid3v() {
        return bid3v;
    }

    public String getBid4p() {
        return bid4p;
    }

    public String getBid4v() {
        return bid4v;
    }

    public String getBid5p() {
        return bid5p;
    }

    public String getBid5v() {
        return bid5v;
    }

    /**
     * A list the superclass already holds is returned as is, and the ask and bid fields are then
     * ignored. Once a built list is stored and reported non-empty, later calls skip the rebuild,
     * so ask or bid changes made after the first call do not show up unless the list is reset.
     */
    @Override
    public List<TradePositionData> getFiveList() {
        List<TradePositionData> fiveList = super.getFiveList();
        // Build the list from the single quote fields when none was delivered
        if (StringUtils.isEmptyList(fiveList)) {
            genrateBidaskListsByAdishes();
            // Re-reads from super so the caller gets the instance the superclass now holds.
            fiveList = super.getFiveList();
        }
        return fiveList;
    }

    public String getLitotalvolumetrade() {
        return litotalvolumetrade;
    }

    public String getTime() {
        return time;
    }

    public void setAsk1p(String ask1p) {
        this.ask1p = ask1p;
    }

    public void setAsk1v(String ask1v) {
        this.ask1v = ask1v;
    }

    public void setAsk2p(String ask2p) {
        this.ask2p = ask2p;
    }

    public void setAsk2v(String ask2v) {
        this.ask2v = ask2v;
    }

    public void setAsk3p(String ask3p) {
        this.ask3p = ask3p;
    }

    public void setAsk3v(String ask3v) {
        this.ask3v = ask3v;
    }

    public void setAsk4p(String ask4p) {
        this.ask4p = ask4p;
    }

    public void setAsk4v(String ask4v) {
        this.ask4v = ask4v;
    }

    public void setAsk5p(String ask5p) {
        this.ask5p = ask5p;
    }

    public void setAsk5v(String ask5v) {
        this.ask5v = ask5v;
    }

    public void setBid1p(String bid1p) {
        this.bid1p = bid1p;
    }

    public void setBid1v(String bid1v) {
        this.bid1v = bid1v;
    }

    public void setBid2p(String bid2p) {
        this.bid2p = bid2p;
    }

    public void setBid2v(String bid2v) {
        this.bid2v = bid2v;
    }

    public void setBid3p(String bid3p) {
        this.bid3p = bid3p;
    }

    public void setBid3v(String bid3v) {
        this.bid3v = bid3v;
    }

    public void setBid4p(String bid4p) {
        this.bid4p = bid4p;
    }

    public void setBid4v(String bid4v) {
        this.bid4v = bid4v;
    }

    public void setBid5p(String bid5p) {
        this.bid5p = bid5p;
    }

    public void setBid5v(String bid5v) {
        this.bid5v = bid5v;
    }

    public void setLitotalvolumetrade(String litotalvolumetrade) {
        this.litotalvolumetrade = litotalvolumetrade;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
