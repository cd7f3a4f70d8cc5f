/*
 * Lists adjustment notices, one row per notice with its name and optional buy and sell lines. Each
 * line's text and its image are shown together only when that notice's list text is non-empty, and
 * are removed from layout otherwise.
 */
package com.calveren.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.calveren.mvp.model.entity.UserStrategyAdjNoticeItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public final class NotiAdjustPositionListAdapter extends BaseQuickAdapter<UserStrategyAdjNoticeItemEntity, BaseViewHolder> {
    public NotiAdjustPositionListAdapter() { super(R.layout.item_noti_adjust_position_list); }


    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull UserStrategyAdjNoticeItemEntity item) {
        helper.setText(R.id.name_actv, item.getName());

        // Empty buy text hides both the text and its image. Visibility is set in both branches
        // because a recycled row keeps the visibility it had for the previous notice.
        if (item.getBuyList().length() == 0) {
            helper.setGone(R.id.buy_actv, false);
            helper.setGone(R.id.buy_aciv, false);
        } else {
            helper.setGone(R.id.buy_actv, true);
            helper.setGone(R.id.buy_aciv, true);
            helper.setText(R.id.buy_actv, item.getBuyList());
        }

        // The sell line follows the same rule on its own, so a notice can show buy only, sell
        // only, both or neither.
        if (item.getSellList().length() == 0) {
            helper.setGone(R.id.sell_actv, false);
            helper.setGone(R.id.sell_aciv, false);
        } else {
            helper.setGone(R.id.sell_actv, true);
            helper.setGone(R.id.sell_aciv, true);
            helper.setText(R.id.sell_actv, item.getSellList());
        }
    }
}
