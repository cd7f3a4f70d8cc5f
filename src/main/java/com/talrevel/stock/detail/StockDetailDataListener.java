package com.talrevel.stock.detail;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;

/** The detail host, told by the quote page of new quote data and of a switch to another stock. */
public interface StockDetailDataListener {
    void dispatchEntityData(IEntityData entityData);

    void dispatchRequestContext(ActivityRequestContext requestContext);
}
