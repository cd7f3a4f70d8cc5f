/*
 * Stacks a row of type tabs over a description text. setData rebuilds the row from the given list,
 * one equal-width TextView per entry showing its key, marks the tab at selected through its
 * selected state, and wires each tap to the listener. showTypes and hideTypes toggle only the row;
 * setAboutText replaces the description on its own.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.data.entity.KeyValueData;

import java.util.List;

/**
 * DK+ pool type selector: one tab per tag type (its key as the name), the selected one marked, and the
 * selected type's description below. A tap on another tab reports its index.
 */
public class QuantDKSelectView extends LinearLayout {

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    private final LinearLayout typesLayout;
    private final TextView aboutText;

    public QuantDKSelectView(Context context) {
        this(context, null);
    }

    public QuantDKSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        typesLayout = new LinearLayout(context);
        addView(typesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        aboutText = new TextView(context);
        addView(aboutText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showTypes() {
        typesLayout.setVisibility(VISIBLE);
    }

    public void hideTypes() {
        typesLayout.setVisibility(GONE);
    }

    public void setAboutText(String about) {
        aboutText.setText(about);
    }

    public void setData(int selected, List<KeyValueData> types, OnItemSelectListener listener) {
        // Old tabs are removed first, so each call redraws the whole row.
        typesLayout.removeAllViews();
        for (int i = 0; i < types.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(types.get(i).getKey());
            tab.setGravity(Gravity.CENTER);
            // Marks through the view's selected state only; the look comes from whatever
            // state-aware styling the tab has.
            tab.setSelected(i == selected);
            tab.setOnClickListener(v -> {
                // Tapping the marked tab does nothing, and the view never moves the mark itself:
                // with selected 0, tapping index 2 reports 2 and tab 0 stays marked until setData
                // is called with 2.
                if (listener != null && index != selected) {
                    listener.onItemSelected(index);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share.
            typesLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
