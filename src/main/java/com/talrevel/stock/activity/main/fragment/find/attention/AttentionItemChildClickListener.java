/*
 * Handles child-view taps in the attention feed. Only a tap on the author picture does anything:
 * it reads that row's TopicData from the adapter by position and opens the author's page through
 * StockNavigator with the row's user id and name.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.StockNavigator;

/**
 * Child taps of the attention feed: the author's picture opens the author's page (request 50).
 */
class AttentionItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final SystemBasicActivity activity;

    AttentionItemChildClickListener(SystemBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on any other child view registered on the row fall through and do nothing.
        if (view.getId() == R.id.userImg) {
            TopicData data = (TopicData) adapter.getItem(position);
            StockNavigator.openUserPage(50, data.getUserID(), data.getUserName(), false);
        }
    }
}
