/*
 * Lists coupons for the user to pick, showing each one's name, date range and amount on a
 * background chosen by coupon type. The selection is held in currentCoupon, which is set at
 * construction and replaced through setCurrentCoupon. A row's check box is ticked when its id
 * equals the selected coupon's id. The check box is registered as a child click target, so the
 * host receives its clicks. Changing the selection through the setter does not refresh rows by
 * itself; rows must be rebound to update their check marks.
 */
package com.calveren.mvp.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.NonNull;

import com.calveren.R;
import com.calveren.mvp.model.entity.CouponItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 选择优惠券 列表
 */
public final class SelectCouponListAdapter extends BaseQuickAdapter<CouponItemEntity, BaseViewHolder> {

    /**
     * A null value means nothing is selected; the id comparison then runs against null, so only an
     * item whose id is also null would show as checked.
     */
    @Nullable
    public CouponItemEntity currentCoupon;

    public SelectCouponListAdapter(@NotNull List<CouponItemEntity> data, @Nullable CouponItemEntity currentCoupon) {
        super(R.layout.item_select_coupon_list, data);
        this.currentCoupon = currentCoupon;
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull CouponItemEntity item) {
        // Joins start and end dates with " - ", so the dates A and B display as "A - B".
        String dateRange = String.format("%s - %s", item.getStartDate(), item.getEndDate());
        helper.setText(R.id.title_actv, item.getName())
                .setText(R.id.time_actv, dateRange)
                .setChecked(R.id.coupon_cb, TextUtils.equals(item.getId(), currentCoupon == null ? null : currentCoupon.getId()))
                .addOnClickListener(R.id.coupon_cb);

        // Type 1 gets the red packet background and every other type gets the discount background;
        // the amount formatting is the same in both branches.
        if (item.getType() == 1) {
            helper.setBackgroundRes(R.id.coupon_layout, R.mipmap.bg_select_coupon_redpacket);
            SpannableString ss = new SpannableString(item.getAmountTxt());
            // Shrinks only the last character of the amount text to 12dp; for a five-character
            // text the span covers index 4 to 5. The text must not be empty, because the span
            // start is its length minus one.
            ss.setSpan(new AbsoluteSizeSpan(12, true), item.getAmountTxt().length() - 1, item.getAmountTxt().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.content_actv, ss);
        } else {
            helper.setBackgroundRes(R.id.coupon_layout, R.mipmap.bg_select_coupon_discount);

            SpannableString ss = new SpannableString(item.getAmountTxt());
            ss.setSpan(new AbsoluteSizeSpan(12, true), item.getAmountTxt().length() - 1, item.getAmountTxt().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.content_actv, ss);
        }

    }

    /**
     * Returns the selection that decides which row is checked; it may be null.
     */
    @Nullable
    final public CouponItemEntity getCurrentCoupon() {
        return currentCoupon;
    }

    /**
     * Replaces the selection without notifying the adapter, so the caller must refresh the list
     * for checks to move.
     */
    final public void setCurrentCoupon(@Nullable CouponItemEntity currentCoupon) {
        this.currentCoupon = currentCoupon;
    }
}
