/*
 * setUrl copies initRequest's url into the base class's url field, or "" when there is no
 * initRequest. onCreate, after super, replaces the title text only when the title view exists and
 * the passed title is non-empty.
 */
package com.talrevel.stock;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.tool.StringUtils;

/**
 * 通用网页：地址与标题来自 initRequest（url / title）
 */
public class WebActivity extends SystemBasicVasWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initRequest != null && titleNameView != null && !StringUtils.isEmpty(initRequest.getTitle())) {
            titleNameView.setText(initRequest.getTitle());
        }
    }

    @Override
    protected void setUrl() {
        // A present initRequest with no url hands null on as is.
        url = initRequest == null ? "" : initRequest.getUrl();
    }
}
