/*
 * Describes a popup list of string key/value pairs with a title, optional subtitle, layout and
 * color, plus clearSelection and onDismiss hooks. KeyValuePopupItemDefaults supplies static
 * fallbacks that implementers can delegate to: the shared item layout, the Base_NC12 color, a null
 * subtitle and a no-op clearSelection.
 */
package app.popup;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

import com.talrevel.base.R;
import com.talrevel.base.entity.KeyValuePairEx;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 弹出项目
 */
public interface KeyValuePopupItem {
    @LayoutRes
    int getLayoutRes();

    @NotNull
    List<KeyValuePairEx<String>> getItems();

    @NotNull
    String getTitle();

    void clearSelection();

    @Nullable
    String getSubtitle();

    void onDismiss();

    @ColorRes
    int getColorRes();

    public static final class KeyValuePopupItemDefaults {
        @LayoutRes
        public static int getLayoutRes(KeyValuePopupItem keyValuePopupItem) {
            return R.layout.base_popu_center_impl_item;
        }

        @ColorRes
        public static int getColorRes(KeyValuePopupItem keyValuePopupItem) {
            return R.color.Base_NC12;
        }

        @Nullable
        public static String getSubtitle(KeyValuePopupItem keyValuePopupItem) {
            return null;
        }

        public static void clearSelection(KeyValuePopupItem keyValuePopupItem) {
        }
    }
}
