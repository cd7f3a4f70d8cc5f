/*
 * Reuses the push_page layout as the simulated-trade tab of the trade page, only replacing its
 * title text with 模拟交易; newInstance attaches an empty argument bundle.
 */
package com.talrevel.stock.fragment.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseFragment;

/**
 * 交易页的模拟交易标签
 */
public class SimulateTradeFragment extends BaseFragment {

    public static SimulateTradeFragment newInstance() {
        Bundle args = new Bundle();
        SimulateTradeFragment fragment = new SimulateTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.push_page;
    }

    @Override
    protected void initView(View view) {
        // push_page must contain push_page_title, or setText fails on a null view.
        TextView titleView = view.findViewById(R.id.push_page_title);
        titleView.setText("模拟交易");
    }
}
