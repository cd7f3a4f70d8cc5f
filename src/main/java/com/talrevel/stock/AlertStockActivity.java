package com.talrevel.stock;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * Price-alert page of one stock (opened with the stock's ActivityRequestContext as initRequest). Its form and
 * request are not in the tree: the page shows its title with the stock only.
 */
public class AlertStockActivity extends SystemBasicSubActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleNameView != null) {
            titleNameView.setText(initRequest == null ? "股价提醒" : "股价提醒 " + initRequest.getStockName());
        }
    }

    @Override
    protected void refreshData() {
    }
}
