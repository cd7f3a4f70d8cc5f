package com.talrevel.stock.activity.main.fragment.find.genius;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.data.manager.StockNavigator;

/**
 * 首页动态卡片的点击：卡片行带网址（tag，如比赛卡片）时打开该网址。
 */
class FindDynamicItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final FindDynamicTabFragment fragment;

    FindDynamicItemClickListener(FindDynamicTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fragment.isAdded() && view.getTag() instanceof String) {
            StockNavigator.openUrl((String) view.getTag());
        }
    }
}
