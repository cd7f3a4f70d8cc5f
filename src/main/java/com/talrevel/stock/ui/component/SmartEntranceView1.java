/*
 * Turns the menu list of an EntranceData into equal-width buttons, rebuilt on each setEntranceData
 * call, while bindStockInfo stores the stock's query parameters separately.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.manager.StockNavigator;

/**
 * The smart-tool entrances of the landscape chart: one button per entrance menu item, opening the item's
 * page with the current stock (and its plate) appended.
 */
public class SmartEntranceView1 extends LinearLayout {
    private EntranceData entranceData;
    private String stockQuery = "";

    public SmartEntranceView1(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SmartEntranceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setEntranceData(EntranceData entranceData) {
        this.entranceData = entranceData;
        render();
    }

    public void bindStockInfo(SystemBasicActivity activity, String innerCode, String stockCode, String symbol,
                              String plateId, String plateName) {
        // Buttons read stockQuery when tapped, so binding before or after setEntranceData both
        // take effect; until the first binding the appended query is empty.
        stockQuery = "innercode=" + innerCode + "&stockcode=" + stockCode + "&symbol=" + symbol
                + "&plateid=" + plateId + "&platename=" + plateName;
    }

    private void render() {
        removeAllViews();
        if (entranceData == null || entranceData.getMenuList() == null) {
            return;
        }
        for (EntranceData.Menu menu : entranceData.getMenuList()) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(menu.getMenuname());
            button.setOnClickListener(v -> {
                String url = menu.getUrl();
                if (url != null && url.length() > 0) {
                    // The query joins with & when the url already has a ?, and with ? otherwise,
                    // so page?a=1 becomes page?a=1&innercode=…; a null or empty url makes the
                    // button do nothing.
                    StockNavigator.openUrl(url + (url.contains("?") ? "&" : "?") + stockQuery);
                }
            });
            // Zero width with weight 1 shares the row equally, so four menu items each take a
            // quarter.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
