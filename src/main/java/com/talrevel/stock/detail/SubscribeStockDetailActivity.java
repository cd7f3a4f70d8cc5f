/*
 * Shows the subscription detail title bar and holds one SubscribeStockDetailFragment in
 * R.id.subscribeDetailContent. onCreate attaches the fragment once with the start request, and
 * finds it again after the activity is recreated. Refresh calls go to the fragment, orientation
 * changes toggle the title bar, and data dispatched by the quote side updates the title or the
 * stored request.
 */
package com.talrevel.stock.detail;

import android.os.Bundle;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.IEntityData;

/**
 * Hosts the new-share / dark-pool subscription detail (StockNavigator.openSubscribe): the title bar and one
 * SubscribeStockDetailFragment given the initial request; the fragment queues its own requests.
 */
public class SubscribeStockDetailActivity extends SystemBasicShareActivity implements StockDetailDataListener {
    private SubscribeStockDetailFragment fragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_subscribe_stock_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate. After that call the code below reads initRequest and
        // titleNameView, and checks both for null.
        this.autoRequestFlag = false;
        super.onCreate(savedInstanceState);
        if (titleNameView != null && initRequest != null) {
            titleNameView.setText(initRequest.getStockName());
        }
        // On a fresh start the fragment is created and added. After recreation the fragment
        // manager restores it, so it is looked up by container id instead of being added a second
        // time.
        if (savedInstanceState == null) {
            fragment = SubscribeStockDetailFragment.newInstance();
            // getArguments() is used directly, so newInstance must set an arguments Bundle. The
            // request goes into it before commit, so the fragment can read it once it is created.
            fragment.getArguments().putSerializable("initRequest", initRequest);
            getSupportFragmentManager().beginTransaction().add(R.id.subscribeDetailContent, fragment).commit();
        } else {
            fragment = (SubscribeStockDetailFragment) getSupportFragmentManager().findFragmentById(R.id.subscribeDetailContent);
        }
    }

    @Override
    protected void refreshData() {
        // Skips the reload while the fragment is missing or not attached.
        if (fragment != null && fragment.isAdded()) {
            fragment.reloadData();
        }
    }

    public void onPortrait() {
        mainTitleLayout.setVisibility(View.VISIBLE);
    }

    public void onLandscape() {
        mainTitleLayout.setVisibility(View.GONE);
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void dispatchEntityData(IEntityData entityData) {
        if (titleNameView != null && entityData != null && entityData.stockName() != null) {
            titleNameView.setText(entityData.stockName());
        }
    }

    @Override
    public void dispatchRequestContext(ActivityRequestContext requestContext) {
        // Only stores the new request. The title changes only when dispatchEntityData later
        // delivers a name.
        initRequest = requestContext;
    }
}
