package com.talrevel.stock.data.entity;

/** Answer of the quant tactics detail: the tactic with its history stocks. */
public class QuantTacticsDetailResponse {
    private QuantTacticsItem data;

    public QuantTacticsItem getData() {
        return data;
    }
}
