/*
 * Fills the strategy cells of the my-stocks header with each strategy's name and description.
 * Tapping a cell asks StockNavigator to open that strategy's url under its name.
 */
package com.talrevel.stock.mystock;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.Strategy;
import com.talrevel.stock.data.manager.StockNavigator;

import java.util.ArrayList;

/**
 * 自选页表头的策略格：名称与说明，点击打开策略的地址。
 */
public class MystockHeaderAdapter extends BaseQuickAdapter<Strategy, BaseViewHolder> {

    public MystockHeaderAdapter(Activity activity) {
        // The list starts empty and mutable, so no cells appear until data is set.
        super(R.layout.item_mystock_header_strategy, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Strategy item) {
        helper.setText(R.id.tv_strategy_name, item.getName());
        helper.setText(R.id.tv_strategy_desc, item.getDesc());
        helper.itemView.setOnClickListener(v -> StockNavigator.openUrl(item.getUrl(), item.getName()));
    }
}
