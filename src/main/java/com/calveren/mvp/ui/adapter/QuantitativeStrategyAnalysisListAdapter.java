/*
 * Renders a date-grouped feed of strategy analysis entries in three row layouts: head rows that
 * show a day, text rows, and video rows that add a cover image and a duration. Each entity's item
 * type picks the layout registered in the constructor, and convert fills that layout's views. Text
 * and video rows look at the entry just before them in the adapter's data list. When that entry is
 * a head row, they give their divider extra top padding, so the first entry under a date is spaced
 * differently from the rest.
 */
package com.calveren.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.calveren.R;
import com.calveren.mvp.model.entity.StrategyAnalysisItemEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.module.common.image.ImageLoader;
import com.module.common.util.DimenUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 量化策略-策略分析 列表
 */
public final class QuantitativeStrategyAnalysisListAdapter extends BaseMultiItemQuickAdapter<StrategyAnalysisItemEntity, BaseViewHolder> {
    /**
     * Type codes 0, 1 and 2 are head, text and video; each entity's item type must be one of these
     * codes for its layout to be found.
     */
    public QuantitativeStrategyAnalysisListAdapter(@NotNull List<StrategyAnalysisItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_quantitative_strategy_analysis_list_head);
        addItemType(1, R.layout.item_quantitative_strategy_analysis_list_text);
        addItemType(2, R.layout.item_quantitative_strategy_analysis_list_video);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull StrategyAnalysisItemEntity item) {
        // The view type comes from the item type, so it matches the codes registered above; any
        // other code falls to default and the row is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.date_actv, item.getDay());
                break;
            case 1:
                // The VIP tag shows only when the auth status string equals "1"; a null or any
                // other value hides it, since TextUtils.equals accepts nulls.
                helper.setText(R.id.time_actv, item.getTime())
                        .setText(R.id.title_actv, item.getTitle())
                        .setText(R.id.content_actv, item.getSubTitle())
                        .setVisible(R.id.vip_tag_aciv, TextUtils.equals(item.getAuthStatus(), "1"));

                AppCompatImageView textDivider = helper.getView(R.id.div_v);
                // The check that position minus one is above -1 skips position 0, which has no
                // predecessor; for position 3 it reads data index 2, and if that entry has type 0
                // the divider gets 5.5dp of top padding.
                if (helper.getAdapterPosition() - 1 > -1 && getData().get(helper.getAdapterPosition() - 1).getItemType() == 0) {
                    // 上一项是head
                    textDivider.setPadding(textDivider.getPaddingLeft(), DimenUtils.dp2px(5.5f), textDivider.getPaddingRight(), textDivider.getPaddingBottom());
                } else {
                    // Top padding is reset to zero because holders are recycled; without this, a
                    // row reused from under a head would keep the 5.5dp gap.
                    textDivider.setPadding(textDivider.getPaddingLeft(), 0, textDivider.getPaddingRight(), textDivider.getPaddingBottom());
                }

                break;
            case 2:
                // Same fields as the text row, plus the video length, which is formatted through
                // the s_time_duration string resource.
                helper.setText(R.id.time_actv, item.getTime())
                        .setText(R.id.title_actv, item.getTitle())
                        .setText(R.id.content_actv, item.getSubTitle())
                        .setText(R.id.video_time_actv, mContext.getString(R.string.s_time_duration, item.getVideoLength()))
                        .setVisible(R.id.vip_tag_aciv, TextUtils.equals(item.getAuthStatus(), "1"));

                // Loads the cover into the video image view with a 4dp corner radius and passes
                // default_video_cover as the fallback drawable.
                ImageLoader.loadWithRadius(mContext, item.getCoverImg(), helper.getView(R.id.video_aciv), R.drawable.default_video_cover, DimenUtils.dp2px(4));

                AppCompatImageView videoDivider = helper.getView(R.id.div_v);
                // Same head-predecessor check as in text rows: 5.5dp of top padding after a head,
                // otherwise zero, so recycled views never keep stale padding.
                if (helper.getAdapterPosition() - 1 > -1 && getData().get(helper.getAdapterPosition() - 1).getItemType() == 0) {
                    // 上一项是head
                    videoDivider.setPadding(videoDivider.getPaddingLeft(), DimenUtils.dp2px(5.5f), videoDivider.getPaddingRight(), videoDivider.getPaddingBottom());
                } else {
                    videoDivider.setPadding(videoDivider.getPaddingLeft(), 0, videoDivider.getPaddingRight(), videoDivider.getPaddingBottom());
                }
                break;
            default:
                break;
        }
    }
}
