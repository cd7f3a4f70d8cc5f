package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The pull-to-refresh header of the detail screen, showing where the quote comes from. */
public class StockHeader extends AppCompatTextView {

    public StockHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public StockHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setQuoteText(String dataSource) {
        setText(dataSource);
    }
}
