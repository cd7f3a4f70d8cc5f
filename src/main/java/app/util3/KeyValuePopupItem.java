/*
 * Adapts a list of KeyValuePairEx entries to PopupItem for the bottom list popup. convert shows
 * each entry's key in item_content, colored Base_NC12 when selected and Base_NC3 otherwise, and
 * setItem passes the clicked index and entry to the optional listener. Title, subtitle and default
 * index come from the constructor; the icon is always null and the layout comes from
 * PopupItemDefaults.
 */
package app.util3;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import app.popup.PopupItem;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.base.R;
import com.talrevel.base.entity.KeyValuePairEx;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class KeyValuePopupItem implements PopupItem {
    public final String title;
    /**
     * Raw list; its elements must be KeyValuePairEx because setItem and convert cast them.
     */
    public final List items;
    public final kotlin.jvm.functions.Function2 listener;
    public final String subtitle;
    public final int defaultIndex;

    public void bindItem(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull BaseViewHolder helper, @org.jetbrains.annotations.NotNull KeyValuePairEx item, boolean isSelected) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        helper.setText(R.id.item_content, item.getKey());
        // The selected state changes only the text color.
        helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, isSelected ? R.color.Base_NC12 : R.color.Base_NC3));
    }

    public void onItemClick(int index, @org.jetbrains.annotations.NotNull KeyValuePairEx value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        if (this.listener != null) {
            // The listener's Unit result is discarded; with no listener a click does nothing.
            Unit result = (Unit) this.listener.invoke(index, value);
        }

    }

    @Override
    @org.jetbrains.annotations.Nullable
    public Integer getIcon() {
        return null;
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getDefaultIndex() {
        // Returned as given; DialogHelper passes 0 when no index is chosen.
        return this.defaultIndex;
    }

    public KeyValuePopupItem(String title, List items, kotlin.jvm.functions.Function2 listener, String subtitle, int defaultIndex) {
        this.title = title;
        this.items = items;
        this.listener = listener;
        this.subtitle = subtitle;
        this.defaultIndex = defaultIndex;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public List getItems() {
        return this.items;
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return PopupItem.PopupItemDefaults.getLayoutRes(this);
    }

    @Override
    public void setItem(int index, Object value) {
        // The raw overrides cast to KeyValuePairEx, so any other element type fails here with
        // ClassCastException.
        onItemClick(index, (KeyValuePairEx) value);
    }

    @Override
    public void convert(Context context, BaseViewHolder helper, Object item, boolean isSelected) {
        bindItem(context, helper, (KeyValuePairEx) item, isSelected);
    }


}
