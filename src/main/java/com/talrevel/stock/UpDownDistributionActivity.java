/*
 * Shows the up/down distribution chart filled from request 736. setLayout makes a full-screen
 * chart view, and onCreate, after super, turns on skinning and calls refreshData once. onCreate
 * uses chartView after super.onCreate, so setLayout must have run by then. refreshData sends the
 * user token and newplate 1 and passes the reply's distribution list to the chart.
 */
package com.talrevel.stock;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuoteHomeData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.ui.component.UpDownChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * The up / down distribution of the Shanghai and Shenzhen markets in full (request 736, its distributedatas).
 */
public class UpDownDistributionActivity extends SystemBasicSubActivity {
    private UpDownChartView chartView;

    @Override
    protected void setLayout() {
        chartView = new UpDownChartView(this);
        setContentView(chartView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chartView.setApplySkin(true);
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("newplate", 1));
        // The subscription is kept in mDisposables; a null reply or a null list leaves the chart
        // as it was.
        mDisposables.add(NetworkRequest.request(736, params, QuoteHomeData.class, data -> {
            if (data != null && data.getDistributedatas() != null) {
                chartView.setData(data.getDistributedatas());
            }
        }));
    }
}
