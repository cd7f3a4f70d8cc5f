/*
 * Adapts a list of strings to PopupItem of String. Title, subtitle and items come from the
 * constructor, and a click reaching setItem forwards the index and text to the optional listener.
 * Row rendering, layout and default index all come from PopupItemDefaults, and no icon is
 * supplied.
 */
package app.util3;

import android.content.Context;

import androidx.annotation.LayoutRes;

import app.popup.PopupItem;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class StringPopupItem implements PopupItem<String> {

    public final String title;

    public final String subtitle;

    /**
     * Raw list, returned unchecked as a List of String from getItems.
     */
    public final List items;

    public final kotlin.jvm.functions.Function2 listener;

    @Override
    @org.jetbrains.annotations.Nullable
    public Integer getIcon() {
        return null;
    }


    @Override
    public void setItem(int index, @org.jetbrains.annotations.NotNull String item) {
        // item must not be null, while the listener is optional and its Unit result is discarded.
        Intrinsics.checkParameterIsNotNull(item, "value");
        if (this.listener != null) {
            Unit result = (Unit) this.listener.invoke(index, item);
        }

    }


    @Override
    @org.jetbrains.annotations.NotNull
    public String getTitle() {
        return this.title;
    }


    @Override
    @org.jetbrains.annotations.Nullable
    public String getSubtitle() {
        return this.subtitle;
    }

    public StringPopupItem(String title, List items, kotlin.jvm.functions.Function2 listener, String subtitle) {
        this.title = title;
        this.items = items;
        this.listener = listener;
        this.subtitle = subtitle;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public List<String> getItems() {
        return this.items;
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return PopupItem.PopupItemDefaults.getLayoutRes(this);
    }

    @Override
    public int getDefaultIndex() {
        // Unlike KeyValuePopupItem, no constructor argument sets the default index.
        return PopupItem.PopupItemDefaults.getDefaultIndex(this);
    }

    @Override
    public void convert(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull BaseViewHolder helper, @org.jetbrains.annotations.NotNull String item, boolean isSelected) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Arguments are null-checked here before rendering is handed to the shared default.
        PopupItem.PopupItemDefaults.convert(this, context, helper, item, isSelected);
    }

}
