/*
 * Builds plain text rows for a stock's five-level order book and its recent trade details from the
 * latest DetailFiveData. Rows are rebuilt only by render, which setData (and updateQuote with
 * non-null data) triggers. updateTrade only stores data. Visibility depends on the static
 * ChartDrawState.marketPanelOpen flag, which QuoteChartController.toggleMarket flips, and on the
 * controller's presenter type being 0. updateVisibility must be called again after either of these
 * changes.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talrevel.base.entity.DetailFiveData;
import com.talrevel.base.entity.TradePositionData;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.manager.ChartDrawState;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.socket.QuoteMessage;
import com.talrevel.stock.ui.component.ObservableScrollView;

/**
 * The market panel beside the time-share chart: the five-level book and the latest trade details of the
 * stock, shown while the panel is open on a time-share chart (Hong Kong level-2 / US VIP decide the depth).
 */
public class ImageDetailFiveLayout extends LinearLayout {
    private String innerCode;
    private String stockMarket;
    private BuySellInfoDetailViewData buySellInfo;
    private QuoteChartController imageController;
    private int timeType;
    private boolean changeStock;
    private boolean hkLevel2;
    private boolean usVipLevel;
    /**
     * The latest book. It is null before the first setData and after a stock change, and in that
     * case render leaves the panel empty.
     */
    private DetailFiveData data;
    private QuoteMessage lastQuote;

    public ImageDetailFiveLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ImageDetailFiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(String innerCode, String stockMarket, ObservableScrollView scrollView, SmartRefreshLayout refreshLayout,
                     ImageView marketSwitchBtn, BuySellInfoDetailViewData buySellInfo, QuoteChartController imageController,
                     int timeType) {
        this.innerCode = innerCode;
        this.stockMarket = stockMarket;
        this.buySellInfo = buySellInfo;
        this.imageController = imageController;
        this.timeType = timeType;
        updateVisibility();
    }

    /**
     * Passing true drops the previous stock's book and rows at once, so its prices do not linger
     * under the new stock. Passing false changes nothing visible. The next setData clears the flag
     * again.
     */
    public void setChangeStock(boolean changeStock) {
        this.changeStock = changeStock;
        if (changeStock) {
            data = null;
            removeAllViews();
        }
    }

    public void onOrientationChanged(int orientation) {
        updateVisibility();
    }

    public void setLevels(boolean hkLevel2, boolean usVipLevel) {
        this.hkLevel2 = hkLevel2;
        this.usVipLevel = usVipLevel;
    }

    public void setTimeType(String stockMarket, int timeType) {
        this.stockMarket = stockMarket;
        this.timeType = timeType;
        updateVisibility();
    }

    /**
     * Stores the market mark, clears any pending stock change and rebuilds all rows immediately.
     */
    public void setData(DetailFiveData data, String stockMark) {
        this.data = data;
        this.stockMarket = stockMark;
        changeStock = false;
        render();
    }

    /**
     * The quote is always recorded. Null data keeps the current rows rather than blanking them.
     */
    public void updateQuote(DetailFiveData data, QuoteMessage quote, String stockMarket) {
        lastQuote = quote;
        if (data != null) {
            setData(data, stockMarket);
        }
    }

    /** The open trade panel follows the same book (its prices come from the five levels). */
    public void updateTrade(DetailFiveData data, TradeFragment tradeFragment, QuoteMessage quote) {
        // Non-null data replaces the stored book, but nothing is re-rendered here. The rows show
        // it at the next render.
        if (data != null) {
            this.data = data;
        }
        lastQuote = quote;
    }

    /** Shown while the market panel is open on a time-share chart (the switch toggles it). */
    public void updateVisibility() {
        // A missing controller is treated as a time-share chart. Otherwise presenter type 0 is
        // required, so K-line (1) and five-day (2) charts hide the panel even while it is switched
        // open.
        boolean timeChart = imageController == null || imageController.getType() == 0;
        setVisibility(ChartDrawState.marketPanelOpen && timeChart ? VISIBLE : GONE);
    }

    private void render() {
        // Every render starts from an empty layout, so rows never accumulate across updates.
        removeAllViews();
        if (data == null) {
            return;
        }
        // One row per level, in the form ask price, ask volume, then bid price, bid volume. For
        // example, askp 10.5, askv 200, bidp 10.4, bidv 300 gives "10.5 200  10.4 300".
        for (TradePositionData level : data.getFiveList()) {
            addRow(level.getAskp() + " " + level.getAskv() + "  " + level.getBidp() + " " + level.getBidv());
        }
        // Trade detail rows follow the book rows, each as time, price and volume separated by
        // spaces.
        for (TradePositionData detail : data.getDetailsList()) {
            addRow(detail.getTime() + " " + detail.getPrice() + " " + detail.getVol());
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        addView(row);
    }
}
