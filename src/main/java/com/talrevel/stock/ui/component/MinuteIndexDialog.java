/*
 * Builds a popup list of period labels below an anchor view and reports the choice through
 * OnIndexTabClickListener. The constructor makes one centred TextView per label, colours the row
 * at selectedIndex red and the others dark grey, and wraps them in a focusable PopupWindow that
 * also closes on an outside touch. A row tap sets picked, dismisses the popup, then reports the
 * row's index. The dismiss listener reports -2 only while picked is false, so a closed popup with
 * no pick gets -2 and a picked row does not also get -2.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The minute-period picker under the detail chart's minute button: one row per period label, the
 * current one highlighted. A pick reports its index; closing without a pick reports -2.
 */
public class MinuteIndexDialog {

    public interface OnIndexTabClickListener {
        void onTabClick(int index);
    }

    private final PopupWindow popup;
    private final View anchor;
    private OnIndexTabClickListener listener;
    /**
     * Set by pick before dismiss and never cleared, so one instance serves a single showing.
     */
    private boolean picked;

    public MinuteIndexDialog(Activity activity, View anchor, String[] labels, int selectedIndex) {
        this.anchor = anchor;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 8dp in pixels, e.g. 24px at density 3, giving 48px side padding and 24px top and bottom
        // on each row.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 8);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setTextColor(i == selectedIndex ? Color.parseColor("#F4484D") : Color.parseColor("#333333"));
            item.setOnClickListener(v -> pick(index));
            layout.addView(item);
        }
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (!picked && listener != null) {
                listener.onTabClick(-2);
            }
        });
    }

    private void pick(int index) {
        picked = true;
        popup.dismiss();
        if (listener != null) {
            listener.onTabClick(index);
        }
    }

    public void setOnIndexTabClickListener(OnIndexTabClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }
}
