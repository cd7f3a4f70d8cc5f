/*
 * Renders strategy subscription log rows showing the operation, the name and a time split onto two
 * lines. When the operation text contains the localized cancel string, the operation turns red and
 * the row background light red. Other rows use the accent colour and a transparent background.
 * Taps on the name go to the child-click listener.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calveren.R;
import com.calveren.mvp.model.entity.StrategySubLogItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util2.DateUtils;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class StrategySubLogListAdapter extends BaseQuickAdapter<StrategySubLogItemEntity, BaseViewHolder> {


    public StrategySubLogListAdapter(@NotNull List<StrategySubLogItemEntity> data) {
        super(R.layout.item_strategy_sub_log_list, data);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull StrategySubLogItemEntity item) {
        helper.setText(R.id.operation_actv, item.getOp())
                .setText(R.id.name_actv, item.getName())
                .setText(R.id.time_actv, DateUtils.convertDateFormat(item.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd\nHH:mm:ss"))
                .setTextColor(R.id.operation_actv, ContextCompat.getColor(mContext, StringsKt.contains(item.getOp(), mContext.getString(R.string.s_cancel), false) ? R.color.c_red : R.color.colorAccent))
                .setBackgroundColor(com.talrevel.stock.app2.R.id.root_layout, ContextCompat.getColor(mContext, StringsKt.contains(item.getOp(), mContext.getString(R.string.s_cancel), false) ? R.color.c_light_red : R.color.c_transparent))
                .addOnClickListener(R.id.name_actv);
    }
}
