/*
 * Describes a generic popup list: its items, title, layout, default index, optional subtitle and
 * icon, a setter for replacing an item, and convert for binding one item into a list row.
 * PopupItemDefaults provides static fallbacks for implementers to delegate to.
 */
package app.popup;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.base.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 弹出项目
 */
public interface PopupItem<T> {
    @LayoutRes
    int getLayoutRes();

    @NotNull
    List<T> getItems();

    @NotNull
    String getTitle();

    int getDefaultIndex();

    @Nullable
    String getSubtitle();

    @Nullable
    Integer getIcon();

    void setItem(int index, T item);

    final class PopupItemDefaults {
        @LayoutRes
        public static <T> int getLayoutRes(PopupItem<T> popupItem) {
            return R.layout.base_popu_center_impl_item;
        }

        public static <T> int getDefaultIndex(PopupItem<T> popupItem) {
            // Zero points at the first item.
            return 0;
        }

        @Nullable
        public static <T> String getSubtitle(PopupItem<T> popupItem) {
            return null;
        }

        @Nullable
        public static <T> Integer getIcon(PopupItem<T> popupItem) {
            // Returns 0 rather than null, so this default always yields an icon value.
            return 0;
        }

        public static <T> void convert(PopupItem<T> popupItem, @NotNull Context context, @NotNull BaseViewHolder helper, T item, boolean selected) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(helper, "helper");
            // Only String items are bound: the text is set and colored Base_NC12 when selected and
            // Base_NC3 otherwise. Items of any other type leave the row untouched, so implementers
            // with other item types must override convert.
            if (item instanceof String) {
                helper.setText(R.id.item_content, (String) item);
                helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, selected ? R.color.Base_NC12 : R.color.Base_NC3));
            }
        }
    }

    void convert(@NotNull Context context, @NotNull BaseViewHolder helper, T item, boolean selected);
}
