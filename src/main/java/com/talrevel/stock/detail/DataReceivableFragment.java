package com.talrevel.stock.detail;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;

/** A page of the detail pager (news, comments) that follows the quote page's stock and data. */
public interface DataReceivableFragment {
    void onEntityData(IEntityData entityData);

    void onRequestContext(ActivityRequestContext requestContext);
}
