/*
 * Owns the detail screen's chart views and splits the chart frame into axis, plot and time-strip
 * rectangles, which it hands to the time/K-line view, the water-line view and the index view. init
 * must run first, because most later calls use those views without a null check. The presenter
 * type (0 time-share, 1 K-line, 2 five-day), orientation, side-list flag and the static
 * ChartDrawState.marketPanelOpen flag together decide how much width the plot gets. relayout
 * reruns whenever the frame's size changes, when data arrives and when the market panel is
 * toggled.
 */
package com.talrevel.stock.detail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ChartDrawState;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.QuoteKLineListener;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.image.listener.QuoteDataListener;

/**
 * Drives the detail screen's chart: lays out the time-share / K-line view, its index panel and time axis
 * inside the chart frame, feeds them the quote data, and keeps the presenter type (0 time-share, 1 K-line,
 * 2 five-day), period, orientation and the market panel switch.
 */
public class QuoteChartController {
    /**
     * Width in dp taken from the right for each side panel: the landscape stock list and the open
     * market panel.
     */
    private static final int SIDE_LIST_DP = 100;
    private final SystemBasicSubActivity activity;
    private FrameLayout imageFrameLayout;
    private LinearLayout imageLayout;
    private TimeImageView timeImageView;
    private IndexView indexView;
    private WaterLineView waterLineView;
    private ImageView marketSwitchBtn;
    private ActivityRequestContext request;
    private IEntityData data;
    /**
     * Presenter type as set by setPresenterType. 0 means time-share, 1 K-line and 2 five-day. It
     * starts at 0.
     */
    private int type;
    private int timeType;
    /**
     * Starts at 1 (portrait). 2 means landscape, both for the side list and for the chart's
     * horizontal mode.
     */
    private int orientation = 1;
    /**
     * Read only by relayout. Setting it does not relayout by itself.
     */
    private boolean listShown;
    private boolean hkLevel2;
    private boolean usVipLevel;

    public QuoteChartController(SystemBasicSubActivity activity) {
        this.activity = activity;
    }

    /** Marks the tab of the given index selected (button, text and underline ids share the index). */
    public static void highlightButton(Activity activity, int index, int[] buttonIds, int[] textIds, int[] lineIds) {
        // A null activity does nothing. Null views from findViewById are skipped one by one.
        if (activity == null) {
            return;
        }
        for (int i = 0; i < buttonIds.length; i++) {
            View button = activity.findViewById(buttonIds[i]);
            if (button != null) {
                button.setSelected(i == index);
            }
            if (i < textIds.length) {
                View text = activity.findViewById(textIds[i]);
                if (text != null) {
                    text.setSelected(i == index);
                }
            }
            if (i < lineIds.length) {
                View line = activity.findViewById(lineIds[i]);
                if (line != null) {
                    line.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    public void init(FrameLayout imageFrameLayout, LinearLayout imageLayout, TimeImageView timeImageView, IndexView indexView,
                     QuoteDataListener quoteListener, WaterLineView waterLineView, ActivityRequestContext request,
                     QuoteKLineListener kLineListener, ImageView marketSwitchBtn) {
        this.imageFrameLayout = imageFrameLayout;
        this.imageLayout = imageLayout;
        this.timeImageView = timeImageView;
        this.indexView = indexView;
        this.waterLineView = waterLineView;
        this.marketSwitchBtn = marketSwitchBtn;
        this.request = request;
        indexView.setQuoteInfo(quoteListener);
        timeImageView.setQuoteKLine(kLineListener);
        // With a null request, timeType keeps its previous value (0 if it was never set).
        if (request != null) {
            timeType = request.getTimeType();
        }
        // Relayout runs only when the frame's width or height actually changes. It is posted so
        // that it runs after the current layout pass, when getWidth returns the new size.
        imageFrameLayout.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                v.post(this::relayout);
            }
        });
    }

    public void setRequest(ActivityRequestContext request) {
        this.request = request;
        if (request != null) {
            timeType = request.getTimeType();
        }
    }

    public int getType() {
        return type;
    }

    /** 0 time-share, 1 K-line, 2 five-day: the chart's draw type follows. */
    public void setPresenterType(int type) {
        this.type = type;
        if (timeImageView != null) {
            timeImageView.setDrawType(type);
            waterLineView.setDrawType(type);
        }
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    /**
     * The market argument is not used. The result is true only for a time-share presenter whose
     * stored period equals the one asked about.
     */
    public boolean isTimeChart(String market, int timeType) {
        return type == 0 && this.timeType == timeType;
    }

    public void setLevels(boolean hkLevel2, boolean usVipLevel) {
        this.hkLevel2 = hkLevel2;
        this.usVipLevel = usVipLevel;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Landscape (2) switches the chart view into its horizontal mode.
        timeImageView.setHorizontalBoo(orientation == 2);
    }

    public void setListShown(boolean shown) {
        this.listShown = shown;
    }

    /**
     * relayout runs before the data is handed over, so the chart already has its rectangles when
     * it first draws the data.
     */
    public void setData(IEntityData data) {
        this.data = data;
        relayout();
        timeImageView.setEntityData(data, false);
        invalidateChart();
    }

    /**
     * After clear, refresh only invalidates until setData supplies new data.
     */
    public void clear() {
        data = null;
        timeImageView.reset();
        // reset() drops the draw type; the chart keeps the presenter's, so the next data draws.
        timeImageView.setDrawType(type);
        indexView.reset();
        invalidateChart();
    }

    public void refresh() {
        if (data != null) {
            timeImageView.setEntityData(data, false);
        }
        invalidateChart();
    }

    public void invalidateChart() {
        timeImageView.invalidate();
        indexView.invalidate();
        waterLineView.invalidate();
    }

    /**
     * Splits the chart frame: price axis on the left, the plot, a time-axis strip at the bottom; the
     * open market panel and the landscape stock list take width from the right.
     */
    public void relayout() {
        // A width of 0 means the frame has not been laid out yet. The layout-change listener calls
        // relayout again once it has a size.
        if (imageFrameLayout == null || imageFrameLayout.getWidth() == 0) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int width = imageFrameLayout.getWidth();
        // Each side panel takes SIDE_LIST_DP. At density 3 on a 1080 px frame, the open market
        // panel plus the landscape list leave 1080 - 300 - 300 = 480 px.
        if (listShown && orientation == 2) {
            width -= (int) (SIDE_LIST_DP * density);
        }
        if (ChartDrawState.marketPanelOpen) {
            width -= (int) (SIDE_LIST_DP * density);
        }
        // The chart is inset 1 px on each side. Math.max(2, ...) keeps the rectangle at least 1 px
        // wide and high even when the panels leave almost no width.
        Rect chartRect = new Rect(1, 1, Math.max(2, width - 1), Math.max(2, imageFrameLayout.getHeight() - 1));
        Paint paint = new Paint();
        paint.setTextSize(12 * density);
        // Line height is descent minus ascent of a 12 dp font, rounded up, and it is used for both
        // the time strip and the top band.
        int textHeight = (int) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        Rect leftRect = new Rect(chartRect);
        // The price axis is as wide as the sample text "0000.00" plus 2 px, so prices of that
        // width fit beside the plot.
        leftRect.right = chartRect.left + (int) paint.measureText("0000.00") + 2;
        // The time axis is a strip one line high along the bottom, from the price axis to the
        // right edge.
        Rect bottomRect = new Rect(leftRect.right, chartRect.bottom - textHeight, chartRect.right, chartRect.bottom);
        Rect centerRect = new Rect(leftRect.right, chartRect.top, chartRect.right, bottomRect.top);
        // topRect is a one-line band inside the top of centerRect, not a separate area. The plot
        // and the band overlap.
        Rect topRect = new Rect(centerRect.left, centerRect.top, centerRect.right, centerRect.top + textHeight);
        timeImageView.setChartRects(leftRect, topRect, centerRect, bottomRect);
        waterLineView.setChartRects(leftRect, topRect, centerRect, bottomRect);
        indexView.setImageRect(centerRect);
        invalidateChart();
    }

    public void setSwitchMargin(ImageView switchBtn, float rightDp) {
        ViewGroup.LayoutParams params = switchBtn.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) (rightDp * activity.getResources().getDisplayMetrics().density);
            switchBtn.setLayoutParams(params);
        }
    }

    /** Opens or closes the market panel beside the time-share chart. */
    public void toggleMarket(int timeType, ImageView switchBtn) {
        // The flag is static and shared with ImageDetailFiveLayout.updateVisibility, which this
        // method does not call. The panel's visibility follows only when that method runs.
        // relayout then narrows or widens the plot by SIDE_LIST_DP.
        ChartDrawState.marketPanelOpen = !ChartDrawState.marketPanelOpen;
        switchBtn.setImageResource(ChartDrawState.marketPanelOpen ? R.mipmap.base_market_quote_expand : R.drawable.market_quote_close);
        relayout();
    }

    /** The market panel switch shows on time-share charts only. */
    public void updateSwitch(ImageView switchBtn, String market, int timeType) {
        this.timeType = timeType;
        // Only the presenter type decides visibility. Both the market argument and the rest of the
        // state are ignored here.
        switchBtn.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    /** The indicator bar of the landscape chart is shown on K-line charts only. */
    public void bindTargetLayout(FrameLayout container, int timeType) {
        // The indicator container shows only for presenter type 1 (K-line). The timeType argument
        // is not read.
        container.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    /** The adjust-rights menu: none / forward / backward, reported as the rights button clicked. */
    public void showRightsMenu(TargetLayout.TargetClickListener listener, String innerCode, String stockCode, String stockName,
                               String stockMarket, int requestId, int adjustType) {
        // The menu is built fresh on every call. The popup is focusable and has a background
        // drawable, which lets a touch outside it dismiss it.
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ids and labels share their index with adjustType. 0 selects none, 1 forward and 2
        // backward, and any other value selects no item.
        int[] ids = {R.id.noRightsBtn, R.id.beforeRightsBtn, R.id.afterRightsBtn};
        String[] labels = {"不复权", "前复权", "后复权"};
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 10);
        for (int i = 0; i < ids.length; i++) {
            TextView item = new TextView(activity);
            item.setId(ids[i]);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setSelected(i == adjustType);
            // The popup closes first, then the tapped view is passed on. Its id is one of the
            // three rights button ids, so the listener can handle it like the screen's own rights
            // buttons.
            item.setOnClickListener(v -> {
                popup.dismiss();
                listener.onTargetClick(v);
            });
            menu.addView(item);
        }
        // The menu is centred in the window that holds the chart view, not at the tapped button.
        popup.showAtLocation(timeImageView, Gravity.CENTER, 0, 0);
    }
}
