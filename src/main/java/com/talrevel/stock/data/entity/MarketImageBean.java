package com.talrevel.stock.data.entity;

import java.util.Objects;

/** A market-level badge of the stock detail header: its small and big icons, label and link. */
public class MarketImageBean {
    public String littlePic;
    public String bigPic;
    public String imgtext;
    public String imgurl;

    /** Same badge when all four fields match (the header re-renders only when the list changes). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        if (!(o instanceof MarketImageBean)) {return false;}
        MarketImageBean other = (MarketImageBean) o;
        return Objects.equals(littlePic, other.littlePic) && Objects.equals(bigPic, other.bigPic)
                && Objects.equals(imgtext, other.imgtext) && Objects.equals(imgurl, other.imgurl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(littlePic, bigPic, imgtext, imgurl);
    }
}
