/*
 * Titles the new-stock detail page with the request's main title name, or with a fixed title when
 * the request or that name is missing.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 新股详情：initRequest(innerCode, mainTitleName)
 */
public class NewStockCalendarDetails extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return initRequest != null && initRequest.getMainTitleName() != null ? initRequest.getMainTitleName() : "新股详情";
    }
}
