package com.talrevel.stock.data.entity;

import java.util.List;

/** Answer of the quant tactics history list: one item per day. */
public class QuantTacticsListResponse {
    private List<QuantTacticsItem> data;

    public List<QuantTacticsItem> getData() {
        return data;
    }
}
