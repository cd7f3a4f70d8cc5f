/*
 * Popup holding two or three equal-width text buttons in a white horizontal row as wide as the
 * screen. The constructor builds the row with addButton, giving each button an action code of 0, 1
 * or 2. A tap dismisses the popup first and then calls the matching method of the listener from
 * setOnTradeClickListener, if one is set.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The trade choice shown from the detail screen's bottom bar: buy, sell (or short-sell text) and, for
 * Hong Kong stocks with a DLP, follow trade.
 */
public class TradeDialog extends PopupWindow {

    public interface OnTradeClickListener {
        void onBuyClick();

        void onSellClick();

        void onFollowClick();
    }

    private OnTradeClickListener listener;

    public TradeDialog(Context context, String buyText, String sellText, boolean isDlp) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        // A null text falls back to the default label, so callers may pass null for either button.
        addButton(layout, buyText == null ? "买入" : buyText, 0);
        addButton(layout, sellText == null ? "卖出" : sellText, 1);
        if (isDlp) {
            addButton(layout, "跟投", 2);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set plus outside-touchable and focusable, a tap outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void addButton(LinearLayout layout, String text, int action) {
        TextView button = new TextView(layout.getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 14 dp converted to pixels: at density 3.0 this gives 42 px of padding above and below
        // the text.
        int padding = (int) (layout.getResources().getDisplayMetrics().density * 14);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(v -> {
            dismiss();
            // The popup is already dismissed at this point, so a tap with no listener just closes
            // it.
            if (listener == null) {
                return;
            }
            // Any code other than 0 or 1 is handled as the follow action; the constructor only
            // ever passes 2 for it.
            if (action == 0) {
                listener.onBuyClick();
            } else if (action == 1) {
                listener.onSellClick();
            } else {
                listener.onFollowClick();
            }
        });
        // Width 0 with weight 1 gives every button an equal share: half the row with two buttons,
        // a third with three.
        layout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnTradeClickListener(OnTradeClickListener listener) {
        this.listener = listener;
    }
}
