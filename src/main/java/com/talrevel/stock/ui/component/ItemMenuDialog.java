/*
 * Builds a row menu popup in code and shows it over an anchor view, centred on it horizontally.
 * showMenu creates the buttons through item. Each tap dismisses the popup and sends the handler a
 * message whose what is the button's code and arg1 the row position. The popup is focusable and
 * closes on an outside tap.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The long-press menu of a watch-list row, shown over the row: "置顶" sends message 1 and "删除" message 0 to the
 * handler, arg1 being the row position. Pinning is left out while a column sort is active (sorted).
 */
public class ItemMenuDialog {
    private final Activity activity;
    private final View anchor;
    private final int position;
    private final int itemWidth;
    private final boolean sorted;
    private final Handler handler;

    public ItemMenuDialog(Activity activity, View anchor, int position, int itemWidth, boolean sorted, Handler handler) {
        this.activity = activity;
        this.anchor = anchor;
        this.position = position;
        this.itemWidth = itemWidth;
        this.sorted = sorted;
        this.handler = handler;
    }

    public void showMenu() {
        // Returns without showing anything when the activity is finishing or the anchor is
        // missing, because the popup needs a live window to attach to.
        if (activity == null || activity.isFinishing() || anchor == null) return;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setBackgroundColor(Color.argb(230, 40, 40, 40));
        final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (!sorted) {
            menu.addView(item(popup, "置顶", 1));
        }
        menu.addView(item(popup, "删除", 0));
        // A background drawable is set so that outside-touch dismissal also works on older
        // platform versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        int count = menu.getChildCount();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The menu has not been measured yet, so its width is taken as itemWidth per button. With
        // a 1080 px row and two 200 px buttons, x is 340 px from the row's left; a negative x is
        // clamped to 0.
        int x = location[0] + (anchor.getWidth() - itemWidth * count) / 2;
        popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, Math.max(0, x), location[1]);
    }

    private TextView item(final PopupWindow popup, String text, final int what) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // Each button is as tall as the row once the row has been laid out; before that it wraps
        // its text.
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, anchor.getHeight() > 0 ? anchor.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            popup.dismiss();
            if (handler != null) handler.sendMessage(Message.obtain(handler, what, position, 0));
        });
        return view;
    }
}
