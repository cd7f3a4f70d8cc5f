/*
 * Holds the gift-share red envelopes still waiting to be claimed, as a list of give-position rows
 * read through getData.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 开户赠股红包（请求 782，givestatus -1）：待领取的赠股
 */
public class RedEnvelopeData implements Serializable {
    private List<GivePositionData.DataBean> data;

    public List<GivePositionData.DataBean> getData() { return data; }
}
