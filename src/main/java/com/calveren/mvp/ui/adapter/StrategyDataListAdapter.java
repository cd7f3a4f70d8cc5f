/*
 * Binds strategy data rows from a list passed in at construction. Each row shows a title and its
 * data, and the data is coloured by its sign. Rows with remind text also mark the title with an
 * icon and send title clicks to the adapter's child-click listener, so the hosting screen can
 * react to each row.
 */
package com.calveren.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.mvp.model.entity.StrategyDataEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.chart.StockColorUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class StrategyDataListAdapter extends BaseQuickAdapter<StrategyDataEntity, BaseViewHolder> {


    /**
     * The given list becomes the adapter's initial data, shown with the item_strategy_data_list
     * row layout.
     */
    public StrategyDataListAdapter(@NotNull List<StrategyDataEntity> data) {
        super(R.layout.item_strategy_data_list, data);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull StrategyDataEntity item) {
        // getSignColor gets the raw data string, with no symbols removed first, so the colour
        // depends on how that text is written.
        helper.setText(com.talrevel.stock.app2.R.id.title_actv, item.getTitle())
                .setText(R.id.data_actv, item.getData())
                .setTextColor(R.id.data_actv, StockColorUtils.getSignColor(mContext, item.getData()));
        // Only items with a non-empty remind text get the instructions icon and a title click
        // listener. The else branch clears the icon and the listener because a recycled row may still have them.
        if (!TextUtils.isEmpty(item.getRemind())) {
            ((AppCompatTextView) helper.getView(com.talrevel.stock.app2.R.id.title_actv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_instructions, 0);
            // Registering the title view sends its clicks to the adapter's item-child click
            // listener, where the caller can find the clicked item, and its remind text, by
            // position.
            helper.addOnClickListener(com.talrevel.stock.app2.R.id.title_actv);
        } else {
            ((AppCompatTextView) helper.getView(com.talrevel.stock.app2.R.id.title_actv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            helper.getView(com.talrevel.stock.app2.R.id.title_actv).setOnClickListener(null);
        }
    }
}
