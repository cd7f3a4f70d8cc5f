/*
 * Binds each PriceEntity to an item_vip_price_list row. The duration always goes to time_actv, and
 * then one of two layouts is chosen. If the deadline, original price or price is empty, or the
 * price does not pass DecimalUtils.isGreaterThan against "0.00", only the original price fills the
 * large price field. Otherwise the current price goes there, with the struck-through original
 * price and the deadline text beside it. Both layouts shrink the leading currency sign.
 */
package com.calveren.mvp.ui.adapter;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.mvp.model.entity.PriceEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util2.DecimalUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VipPriceListAdapter extends BaseQuickAdapter<PriceEntity, BaseViewHolder> {

    public VipPriceListAdapter(@NotNull List<PriceEntity> data) {
        super(R.layout.item_vip_price_list, data);
    }

    /**
     * 适配数据
     */
    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull PriceEntity item) {
        // 会员时长
        helper.setText(R.id.time_actv, item.getDuration());

        // Example: a price of "0" fails the greater-than check and lands here, as does any row
        // with a blank deadline. So such rows never show a struck-through price.
        if (TextUtils.isEmpty(item.getDeadline())
                || TextUtils.isEmpty(item.getOriginalPrice())
                || TextUtils.isEmpty(item.getPrice())
                || !DecimalUtils.isGreaterThan(item.getPrice(), "0.00")) {
            // 当价格不全时（没有截止时间、原价、现价，或者现价不大于0.00），只显示原价
            String discountPrice = "￥" + DecimalUtils.roundString(item.getOriginalPrice(), 2);
            SpannableString ss = new SpannableString(discountPrice);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            // The span from 0 to 1 covers only the leading ￥ character, drawn at 12dp. The rest of
            // the text keeps the view's own size.
            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both secondary views are hidden because rows are recycled: a row that was earlier
            // bound with a discount would otherwise keep its old texts visible.
            helper.setText(R.id.discount_price_actv, ss)
                    .setVisible(R.id.original_price_actv, false)
                    .setVisible(R.id.discount_date_actv, false);
        } else {
            // 现价设置，缩小货币符号字号
            String discountPrice = "￥" + DecimalUtils.roundString(item.getPrice(), 2);
            SpannableString ss = new SpannableString(discountPrice);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置中划线
            AppCompatTextView tv = (AppCompatTextView) helper.getView(R.id.original_price_actv);
            // The strike flag is OR-ed in and never cleared on this view. The fallback branch
            // hides the view, so the flag stays set but unseen there.
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String originalText = mContext.getString(R.string.s_origin_price, DecimalUtils.roundString(item.getOriginalPrice(), 2));
            // Both views are made visible again because a recycled row may have been hidden by the
            // fallback branch.
            helper.setVisible(R.id.original_price_actv, true)
                    .setVisible(R.id.discount_date_actv, true)
                    .setText(R.id.discount_price_actv, ss)
                    .setText(R.id.original_price_actv, originalText)
                    .setText(R.id.discount_date_actv, mContext.getString(R.string.s_to_deadline, item.getDeadline()));
        }
    }
}
