/*
 * A pager page that remembers which stock it belongs to and shows that stock's name in one
 * TextView built in code. newInstance packs six values into the arguments Bundle, and onCreateView
 * reads back only innerCode and stockMark before creating the view. The host then drives the page
 * through the DataReceivableFragment calls: onEntityData sets the text and onRequestContext
 * switches the stored stock.
 */
package com.talrevel.stock.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;

/**
 * The comments (topic) page of the stock detail pager. It follows the quote page's stock (innerCode / market); the
 * news list request is not known from the tree, so the page shows the stock it is for.
 */
public class StockTopicFragment extends Fragment implements DataReceivableFragment {
    /**
     * Filled from the arguments in onCreateView, then replaced by onRequestContext whenever the
     * quote page switches to another stock.
     */
    private String innerCode;
    private String stockMark;
    private TextView titleView;

    public static StockTopicFragment newInstance(String innerCode, String stockCode, String stockMark, String stockName,
                                                 int type, boolean fromDetail) {
        Bundle arguments = new Bundle();
        arguments.putString("innerCode", innerCode);
        arguments.putString("stockCode", stockCode);
        arguments.putString("stockMark", stockMark);
        arguments.putString("stockName", stockName);
        arguments.putInt("type", type);
        arguments.putBoolean("fromDetail", fromDetail);
        StockTopicFragment fragment = new StockTopicFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments exist whenever the fragment came from newInstance. The null check covers one
        // created another way, which leaves both fields null.
        if (getArguments() != null) {
            innerCode = getArguments().getString("innerCode");
            stockMark = getArguments().getString("stockMark");
        }
        titleView = new TextView(inflater.getContext());
        return titleView;
    }

    @Override
    public void onEntityData(IEntityData entityData) {
        // The call is dropped if onEntityData arrives before onCreateView has made the view, or if
        // it comes without data. The name then stays empty until a later update.
        if (titleView != null && entityData != null) {
            titleView.setText(entityData.stockName());
        }
    }

    @Override
    public void onRequestContext(ActivityRequestContext requestContext) {
        // requestContext is read without a check, so callers must pass a non-null context.
        innerCode = requestContext.getInnerCode();
        stockMark = requestContext.getStockMark();
    }
}
