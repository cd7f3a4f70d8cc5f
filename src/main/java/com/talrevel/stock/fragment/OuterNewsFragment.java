package com.talrevel.stock.fragment;

import android.os.Bundle;

import com.talrevel.stock.detail.StockTopicFragment;

/**
 * The news page of the stock detail pager. It follows the quote page's stock like the comments page it builds on;
 * the news list request is not known from the tree, so the page shows the stock it is for.
 */
public class OuterNewsFragment extends StockTopicFragment {

    public static OuterNewsFragment newInstance(String innerCode, String stockMark, boolean fromDetail) {
        Bundle arguments = new Bundle();
        arguments.putString("innerCode", innerCode);
        arguments.putString("stockMark", stockMark);
        arguments.putBoolean("fromDetail", fromDetail);
        OuterNewsFragment fragment = new OuterNewsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
