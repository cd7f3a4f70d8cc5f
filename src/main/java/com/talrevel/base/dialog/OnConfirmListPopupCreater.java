/*
 * Describes a confirmation popup that shows a title, an optional hint and a list of key/value
 * rows, and receives its OK and cancel clicks. DefaultImpls supplies static defaults for the
 * optional parts.
 */
package com.talrevel.base.dialog;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrevel.base.R;
import com.talrevel.base.entity.KeyValuePairEx;

import java.util.List;

public interface OnConfirmListPopupCreater {
    String getTitle();

    String getHintMsg();

    /**
     * Must not return null. Each entry is a KeyValuePairEx carrying a String value.
     */
    @NonNull
    List<KeyValuePairEx<String>> getDataList();

    @ColorRes
    int getPrimaryColor();

    @LayoutRes
    int getItemViewLayoutId();

    void onOkClick();

    void onCancleClick();

    /**
     * Static defaults an implementation can delegate to, passing itself as the argument: the
     * built-in item layout, the Base_NC12 color, a null hint and a cancel handler that does
     * nothing.
     */
    public final static class DefaultImpls {
        @LayoutRes
        public static int getItemViewLayoutId(OnConfirmListPopupCreater creater) {
            return R.layout.base_popu_center_impl_item;
        }

        @ColorRes
        public static int getPrimaryColor(OnConfirmListPopupCreater creater) {
            return R.color.Base_NC12;
        }

        @Nullable
        public static String getHintMsg(OnConfirmListPopupCreater creater) {
            return null;
        }

        public static void onCancleClick(OnConfirmListPopupCreater creater) {

        }
    }
}
