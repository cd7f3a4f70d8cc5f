/*
 * Renders a list of plain strings as selectable titles. Any item equal to selectedStr is drawn
 * bold in the accent color, and all others are normal in the primary color. The title view is
 * registered as a child click target, so selection taps arrive through the adapter's item-child
 * click listener.
 */
package com.calveren.mvp.ui.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.calveren.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CommonSelectListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Compared with each item by TextUtils.equals, so duplicate entries equal to it all highlight
     * together.
     */
    @NotNull
    public String selectedStr;

    public CommonSelectListAdapter(@NotNull ArrayList<String> data, @NotNull String selectedStr) {
        super(com.calveren.R.layout.item_common_select_list, data);

        this.selectedStr = selectedStr;
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder helper, @NotNull String item) {
        helper.setText(com.talrevel.stock.app2.R.id.title_actv, item).addOnClickListener(com.talrevel.stock.app2.R.id.title_actv);

        // Both branches set typeface and color explicitly, because a recycled row view keeps the
        // style of the item it last showed.
        if (TextUtils.equals(selectedStr, item)) {
            AppCompatTextView titleTxt = helper.getView(com.talrevel.stock.app2.R.id.title_actv);
            titleTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleTxt.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            AppCompatTextView titleTxt = helper.getView(com.talrevel.stock.app2.R.id.title_actv);
            titleTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titleTxt.setTextColor(ContextCompat.getColor(mContext, R.color.c_primary));
        }
    }

    @NotNull
    public final String getSelectedStr() {
        return selectedStr;
    }

    /**
     * Only stores the value; rows already bound keep their old style until they are bound again,
     * for example after notifyDataSetChanged.
     */
    public final void setSelectedStr(@NotNull String selectedStr) {
        this.selectedStr = selectedStr;
    }
}
