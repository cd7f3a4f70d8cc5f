/*
 * Shows a floating quote-detail panel over a chart for the bar or point the user touches. The
 * constructors inflate the panel layout and bind its labels. attachTo must run before the panel is
 * first shown, because showTouchLayout positions the panel from the anchor view it stores.
 * updateTouchData turns a QuoteItem into formatted label text and colors, picks one of two label
 * sets by chartType, and shows the panel through setTouchVisible. The market code stored by
 * setStockMarket decides price masking, volume and average scaling, and whether a time or a date
 * is shown.
 */
package com.teldavan.library.chart;

import android.content.Context;
import android.content.res.Configuration;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.ui.stock.StockMarketUtils;
import com.teldavan.library.utils.ChartUtils;
import com.teldavan.library.utils.QuoteUtils;
import com.norsatra.base.market.MarketType;
import com.norsatra.base.model.QuoteItem;
import com.norsatra.base.model.QuoteList;

public class ChartInfoView extends RelativeLayout {

    private LinearLayout kLineTouchLayout;
    private LinearLayout touchTwoLayout;
    private TextView touchTime;
    private TextView touchPriceTitle;
    private TextView touchPrice;
    private TextView touchAveragePriceTitle;
    private TextView touchAveragePrice;
    private TextView touchUpDownRateTitle;
    private TextView touchUpDownRate;
    private TextView touchPreClosePxTitle;
    private TextView touchPreClosePx;
    private TextView touchMinimumPriceTitle;
    private TextView touchMinimumPrice;
    private TextView touchTurnoverTitle;
    private TextView touchTurnover;

    /**
     * View whose on-screen position sets the panel's top edge; it stays null until attachTo is
     * called.
     */
    private View anchorView;
    /**
     * Height of the view passed to attachTo, measured once there and subtracted from the panel's
     * top position.
     */
    private int anchorOffset;
    /**
     * Status bar height in pixels, or -1 when the system dimension cannot be found.
     */
    private int statusBarHeight;
    /**
     * Scroll offset added to the panel's top position; it takes effect only on the next call to
     * showTouchLayout.
     */
    private int scrollSlideY;
    /**
     * Market code string, null until setStockMarket is called, and compared against literal codes
     * elsewhere in this class.
     */
    private String stockMarket;

    public ChartInfoView(Context context) {
        this(context, null);
    }

    public ChartInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor binds every label before any public method can run.
        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated against this view for its layout params but not attached, so the
        // views can be bound first and then added.
        View view = layoutInflater.inflate(R.layout.chart_k_line_touch_layout_dt, this, false);

        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        kLineTouchLayout = (LinearLayout) view.findViewById(R.id.k_line_touch_llayout);
        touchTwoLayout = (LinearLayout) view.findViewById(R.id.touch_two_llayout);
        touchTime = (TextView) view.findViewById(R.id.touch_time);
        touchPriceTitle = (TextView) view.findViewById(R.id.touch_price_title);
        touchPrice = (TextView) view.findViewById(R.id.touch_price);
        touchAveragePriceTitle = (TextView) view.findViewById(R.id.touch_average_price_title);
        touchAveragePrice = (TextView) view.findViewById(R.id.touch_average_price);
        touchUpDownRateTitle = (TextView) view.findViewById(R.id.touch_UpDownRate_title);
        touchUpDownRate = (TextView) view.findViewById(R.id.touch_UpDownRate);
        touchPreClosePxTitle = (TextView) view.findViewById(R.id.touch_preclosepx_title);
        touchPreClosePx = (TextView) view.findViewById(R.id.touch_preclosepx_txt);
        touchMinimumPriceTitle = (TextView) view.findViewById(R.id.touch_minimum_price_title);
        touchMinimumPrice = (TextView) view.findViewById(R.id.touch_minimum_price);
        touchTurnoverTitle = (TextView) view.findViewById(R.id.touch_turnover_title);
        touchTurnover = (TextView) view.findViewById(R.id.touch_turnover);
    }

    public void setTouchVisible(boolean visible, boolean showTwo) {
        // Returns quietly if the layout was never bound.
        if (kLineTouchLayout == null) {
            return;
        }
        if (visible) {
            // Showing only acts in portrait: in landscape a visible=true call changes nothing,
            // while hiding works in any orientation.
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {

                //是否显示二层信息
                if (showTwo) {
                    touchTwoLayout.setVisibility(View.VISIBLE);
                } else {
                    touchTwoLayout.setVisibility(View.GONE);
                }
                // After the panel is first positioned, later touches only update text, so the
                // panel does not move until it has been hidden and shown again.
                if (kLineTouchLayout.getVisibility() != View.VISIBLE) {
                    //在竖屏下仅处理第一次的显示
                    showTouchLayout();
                }
            }
        } else {
            kLineTouchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Top = anchor screen Y − panel height − anchorOffset + scrollSlideY; e.g. anchor at 800,
     * panel 120 high, anchorOffset 200, scroll 50 gives 800−120−200+50 = 530. Requires attachTo
     * first, since anchorView is dereferenced.
     */
    public void showTouchLayout() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int leftPaddingOffset = location[0];
        // 根据锚点位置计算浮层的纵向偏移
        int BottomOffset = 0;
        BottomOffset = location[1] - ChartUtils.getViewHeight(kLineTouchLayout);
        BottomOffset = BottomOffset - anchorOffset + scrollSlideY;
        ChartUtils.setViewTop(kLineTouchLayout, BottomOffset);
        kLineTouchLayout.setVisibility(VISIBLE);
    }

    public void setScrollViewSlideY(int scrollY) {
        scrollSlideY = scrollY;
    }

    public void attachTo(View localView, View anchorView) {
        // Reads the heights at this moment, so a later relayout of localView is not reflected.
        anchorOffset = ChartUtils.getViewHeight(localView);
        statusBarHeight = getStatusBarHeight(localView.getContext());
        this.anchorView = anchorView;
    }

    private int getStatusBarHeight(Context context) {
        int height = -1;
        // getIdentifier returns 0 when the system dimension is absent, which leaves the result at
        // -1.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * For market codes "3", "4", "6" or "8" the text becomes "--" and its color is left unchanged;
     * otherwise it shows the price, colored by the sign-based color QuoteUtils picks for status.
     */
    public void setPriceText(TextView text, String price, int status) {
        if ("3".equals(stockMarket) || "4".equals(stockMarket) || "6".equals(stockMarket) || "8".equals(stockMarket)) {
            text.setText("--");
        } else {
            text.setText(price);
            text.setTextColor(QuoteUtils.getChangeColor(status));
        }
    }

    public boolean isIndexMarket() {
        return (StockMarketUtils.getMarketType(stockMarket) == 7) ||
                (StockMarketUtils.getMarketType(stockMarket) == 9);
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    /**
     * Returns without touching the panel when quoteItem is null; mATStockEntity must be non-null
     * because its point and last close are read right away.
     */
    public void updateTouchData(ATStockImageEntity mATStockEntity, QuoteItem quoteItem, int touchOffset,
                                QuoteList touchData,
                                int chartType) {
        if (quoteItem == null) {
            return;
        }

        int point = mATStockEntity.getPoint();
        // These chart types use a single row priced against the entity's last close; every other
        // type shows the second row and measures change against the item's own previous close.
        if (chartType == 0 || chartType == 18 || chartType == 22 || chartType == 23) {
            long todayOpen = quoteItem.getClose();
            long lastClose = mATStockEntity.lastClosePrice();
            long volume = quoteItem.getVol();
            long closeChange = todayOpen - lastClose;
            int change = (int) closeChange;
            long turnover = quoteItem.getTurnover();
            String tDayOpen = QuoteUtils.formatPrice(todayOpen, point);
            String tChange = QuoteUtils.formatPrice(change, point);
            // The rate is percent × 1000, truncated: close 10500 against a last close of 10000
            // gives 500 × 100000 / 10000 = 5000. A zero last close yields 0 instead of dividing by
            // zero.
            long rate = lastClose == 0 ? 0 : closeChange * 100L * 1000L / lastClose;
            String tRate = QuoteUtils.formatRate(rate, true);
            if (!MarketType.isRawVolumeMarket(stockMarket)) {
                // Unless the market reports raw volume, the volume is divided by 100, and
                // QuoteUtils.roundingCarry applied to volume/10 is added to the result.
                volume = volume / 100 + QuoteUtils.roundingCarry(volume / 10);
            }
            String tVolume = QuoteUtils.formatAmount(volume);
            String tprate = QuoteUtils.formatAmount(turnover);
            // Called before the labels are filled, so the second row is hidden and the panel is
            // placed on the first touch.
            this.setTouchVisible(true,
                    false);
            touchPriceTitle.setText("\u4ef7\u683c");
            touchAveragePriceTitle.setText("\u5747\u4ef7");
            touchUpDownRateTitle.setText("\u6da8\u8dcc\u5e45");
            long averagePrice = quoteItem.getAverage();
            // Unless the market reports raw averages, the average is divided by 10, and
            // roundingCarry of the unscaled value is added.
            if (!MarketType.isRawAverageMarket(stockMarket)) {
                averagePrice = averagePrice / 10 + QuoteUtils.roundingCarry(averagePrice);
            }
            String tAveragePrice = QuoteUtils.formatPrice(averagePrice, point);

            touchTime.setText(ChartUtils.formatTime(
                    quoteItem.getTimestamp()));
            touchPrice.setText(QuoteUtils.formatPriceText(tDayOpen));
            // Only the average goes through setPriceText, so it alone is masked for the listed
            // market codes.
            setPriceText(touchAveragePrice, QuoteUtils.formatValueText(tAveragePrice), change);
            touchUpDownRate.setText(QuoteUtils.formatValueText(tRate));
            touchPrice.setTextColor(QuoteUtils.getChangeColor(change));
            touchUpDownRate.setTextColor(QuoteUtils.getChangeColor(change));
        } else {
            // Change, high, low and open colors here are all relative to preClose from the quote
            // item.
            long hic = quoteItem.getHigh();
            long close = quoteItem.getClose();
            long lastClose = mATStockEntity.lastClosePrice();
            long open = quoteItem.getOpen();
            long low = quoteItem.getLow();
            long pClose = quoteItem.getPreClose();
            long volume = quoteItem.getVol();
            long closeChange = close - pClose;
            int change = (int) closeChange;
            int HighChange = (int) (hic - pClose);
            int LowChange = (int) (low - pClose);
            int openChange = (int) (open - pClose);
            long turnover = quoteItem.getTurnover();
            String tHic = QuoteUtils.formatPrice(hic, point);
            String tClose = QuoteUtils.formatPrice(close, point);
            String tOpen = QuoteUtils.formatPrice(open, point);
            String tLow = QuoteUtils.formatPrice(low, point);
            String tChange = QuoteUtils.formatPrice(change, point);
            String tPreClosePx = QuoteUtils.formatPrice(pClose, point);
            // Uses the same percent × 1000 formula as above, with a zero previous close again
            // giving 0.
            long rate = pClose == 0 ? 0 : closeChange * 100L * 1000L / pClose;
            String tRate = QuoteUtils.formatRate(rate, true);
            if (!MarketType.isRawVolumeMarket(stockMarket)) {
                volume = volume / 100 + QuoteUtils.roundingCarry(volume / 10);
            }
            String tVolume = QuoteUtils.formatAmount(volume);
            String tprate = QuoteUtils.formatAmount(turnover);
            this.setTouchVisible(true,
                    true);
            touchPriceTitle.setText("\u4eca\u5f00");
            touchAveragePriceTitle.setText("\u6700\u9ad8");
            touchUpDownRateTitle.setText("\u6da8\u8dcc\u5e45");
            touchPreClosePxTitle.setText("\u6628\u6536");
            touchMinimumPriceTitle.setText("\u6700\u4f4e");
            touchTurnoverTitle.setText("\u6210\u4ea4\u91cf");

            // Index markets, as judged by isIndexMarket, show a time; all others show a date.
            if (isIndexMarket()) {
                touchTime.setText(ChartUtils.formatTime(
                        quoteItem.getTimestamp()));
            } else {
                touchTime.setText(ChartUtils.formatDate(
                        quoteItem.getTimestamp()));
            }
            touchPrice.setTextColor(QuoteUtils.getChangeColor(openChange));
            touchPrice.setText(QuoteUtils.formatPriceText(tOpen));
            touchAveragePrice.setTextColor(QuoteUtils.getChangeColor(HighChange));
            touchAveragePrice.setText(QuoteUtils.formatValueText("" + tHic));
            // Here the rate color comes from the formatted rate string rather than from the int
            // change.
            touchUpDownRate.setTextColor(QuoteUtils.getRateColor(tRate));
            touchUpDownRate.setText(QuoteUtils.formatValueText(tRate));
            touchPreClosePx.setText(QuoteUtils.formatPriceText(tPreClosePx));

            touchMinimumPrice.setTextColor(QuoteUtils.getChangeColor(LowChange));
            touchMinimumPrice.setText(QuoteUtils.formatPriceText(tLow));
            // The turnover label receives the scaled volume text and always uses the fixed
            // standard black color.
            touchTurnover.setText(QuoteUtils.formatValueText(tVolume));
            touchTurnover.setTextColor(ContextCompat.getColor(touchTurnover.getContext(), R.color.color_standard_black));
        }
    }

    public void hideTouchLayout() {
        // Hides the panel in every orientation, since setTouchVisible's hide branch skips the
        // orientation check.
        this.setTouchVisible(false, false);
    }
}
