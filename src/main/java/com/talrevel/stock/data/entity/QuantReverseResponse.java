package com.talrevel.stock.data.entity;

import java.util.List;

/** Answer of 641: the ranking's type (the tab it is meant for) and one page of its rows. */
public class QuantReverseResponse {
    private String type;
    private List<QuantReverseItemData> rankList;

    public String getType() { return type; }
    public List<QuantReverseItemData> getRankList() { return rankList; }
}
