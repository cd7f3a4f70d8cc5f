package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * A fund's money flow (502 / 503 / 504): the day's inflow and outflow totals in units, split by order
 * size (inlist / outlist); the net flow of the last five days, hislist (502 / 503) or list (504).
 */
public class QuotesDetailsFundData {

    public String units;
    public String totalin;
    public String totalout;
    public List<Item> inlist;
    public List<Item> outlist;
    public List<Item> hislist;
    public List<Item> list;

    /** One row: an order size (or a date) and its amount in units. */
    public static class Item {
        public String name;
        public float value;
    }
}
