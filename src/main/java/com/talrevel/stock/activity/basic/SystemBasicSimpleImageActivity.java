/*
 * Shows one price chart in a scroll screen. onCreate finds the water-line, time-chart and index
 * views and sets chart type 20 and the text size. updateViewData then turns a chart response into
 * IEntityData with ImageDataResolver and hands it to onDataReady; empty data clears the chart, and
 * any other data is shown. showData drops the old state, picks a draw type from the data's image
 * type, splits the chart area into left, right, center and bottom rectangles, and redraws. The
 * outer rectangle is built once from screen density and cached in chartRect until clearData drops
 * it.
 */
package com.talrevel.stock.activity.basic;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ScreenManager;
import com.talrevel.stock.data.resolver.impl.ImageDataResolver;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.parser.ResponseParser;

public abstract class SystemBasicSimpleImageActivity extends SystemBasicScrollActivity {


    /**
     * Cached by computeChartRect; only clearData sets it back to null, so the next layout
     * recomputes it and resizes the layouts.
     */
    private Rect chartRect;
    protected int chartType;// 行情K线类型

    protected IEntityData quoteData;// 大图数据

    protected IEntityData historyData; // 走势数据

    /**
     * Pixel size shared by all three chart views and by both measuring paints, so measured widths
     * match the drawn text.
     */
    private int textSize;

    protected LinearLayout imageLayout;
    protected FrameLayout imageFrameLayout;

    /**
     * ******************************************************
     * 图表相关
     * ******************************************************
     */
    protected WaterLineView waterLineView;
    protected TimeImageView timeImageView;
    protected IndexView indexView;

    protected abstract void initContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setupDrawType reads it below.
        this.chartType = 20;
        initContent();
        waterLineView = findViewById(R.id.waterLineView);
        timeImageView = findViewById(R.id.timeImageView);
        indexView = findViewById(R.id.indexView);
        timeImageView.setQuoteIndexLine(indexView);// 竖线指示
        imageFrameLayout = findViewById(R.id.imageFrameLayout);
        imageLayout = findViewById(R.id.imageLayout);

        // Must run after the views are found, since it lays out all three.
        setupDrawType();


        textSize = getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info);
        // Pushes the dimension to the three views now that they exist.
        setTextSize(textSize);
    }

    /**
     * 设置行情类型
     */
    private void setupDrawType() {
        try {
            if (initRequest != null) {
                // Lays out the chart once for the default type so the views have rectangles before
                // any data arrives; any exception is swallowed.
                int drawType = ImageUtil.getDrawType(chartType);
                waterLineView.setDrawType(drawType);
                timeImageView.setTouchBoo(false);
                layoutChart(drawType);
            }
        } catch (Exception e) {
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(this.textSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(this.textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(this.textSize);
        }

    }

    /**
     * 显示大图行情
     *
     * @param quoteData
     */
    public void showData(IEntityData quoteData) {
        if (quoteData == null) {
            return;
        }
        // Drops the previous data and, through clearData, the cached rectangle, so the layout is
        // recomputed for the new data.
        this.clearData();
        this.quoteData = quoteData;

        this.refreshChart(false);
    }

    /**
     * 刷新图形控件
     */
    private void refreshChart(boolean isTouch) {
        // A touch update only feeds the data again and posts a redraw, keeping the current draw
        // type and layout.
        if (isTouch) {
            timeImageView.setEntityData(quoteData, isTouch);
            timeImageView.postInvalidate();
        } else {
            // 设置绘图格式
            int drawType = ImageUtil.getDrawType(quoteData.imageType());
            waterLineView.setDrawType(drawType);
            timeImageView.setDrawType(drawType);
            // 设置绘图区域
            layoutChart(drawType);
            // 绘制走势
            timeImageView.setEntityData(quoteData, isTouch);
            waterLineView.invalidate();
            timeImageView.invalidate();
        }
    }

    /**
     * 清空大图数据
     */
    private void clearData() {
        // Does nothing when no data is shown, so the cached rectangle is kept in that case.
        if (quoteData != null) {

            this.quoteData = null;
            this.chartRect = null;
            waterLineView.clear();
            timeImageView.reset();
        }
    }

    /**
     * 清空图形控件
     */
    public void clearChart() {
        // Unlike clearData, it keeps chartRect and the water line, and it also resets the index
        // view.
        if (quoteData != null) {

            this.quoteData = null;
            timeImageView.reset();
            timeImageView.invalidate();
            indexView.reset();
        }
    }

    /**
     * 排版图形控件
     */
    private void layoutChart(int drawType) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // 计算绘制区域
        Rect chartRect = this.computeChartRect(paint, drawType);
        Rect leftRect = new Rect(chartRect);
        Rect rightRect = new Rect(chartRect);
        Rect centerRect = new Rect(chartRect);
        Rect bottomRect = new Rect(chartRect);
        // For draw types 20, 21 and 50, the left strip is as wide as the price labels, the right
        // strip is 15 dp, the bottom strip is one text line high, and the center plot lies between
        // them from 5 px down; other types give every view the whole rectangle.
        if (drawType == 20 ||
                drawType == 21 ||
                drawType == 50) {
            leftRect.right = 5;
            rightRect.left = chartRect.right - 5;
            centerRect.top = 5;
            // 左右边距按价格文本宽度和屏幕密度重新计算
            leftRect.right = this.measureRightMargin();

            // Example: at density 2.0 the right strip is ceil(30.0) = 30 px wide.
            rightRect.left = chartRect.right - (int) Math.ceil(ScreenManager.displayMetrics.density * 15.0F);

            // The bottom strip runs from the left strip's edge to the outer right edge and is one
            // text line tall.
            bottomRect.left = leftRect.right;
            bottomRect.top = chartRect.bottom
                    - ImageUtil.getTextHeight(paint);
            bottomRect.right = chartRect.right;
            bottomRect.bottom = chartRect.bottom;

            centerRect.left = leftRect.right;
            centerRect.right = rightRect.left;
            centerRect.bottom = bottomRect.top;
        }

        waterLineView.setChartRects(leftRect, rightRect, centerRect, bottomRect);
        timeImageView.setChartRects(leftRect, rightRect, centerRect, bottomRect);
        indexView.setImageRect(centerRect);
    }

    /**
     * 计算绘制区域
     */
    private Rect computeChartRect(Paint paint, int drawType) {

        // Computed only once, and the layout params are resized only on that first pass.
        if (chartRect == null) {
            if (ScreenManager.displayMetrics == null) {
                ScreenManager.init((Context) this);
            }
            // Example: at density 3.0 the height is ceil(462.0) = 462 px and the margin is
            // ceil(45.0) = 45 px.
            int height = (int) Math.ceil(ScreenManager.displayMetrics.density * 154.0F);
            int width = ScreenManager.screenWidth;
            int margin = (int) Math.ceil(ScreenManager.displayMetrics.density * 15.0F);

            // Starts at the margin and ends at the screen width, so its width is the screen width
            // minus the margin.
            chartRect = new Rect(margin, 0, width, height);

            imageFrameLayout.getLayoutParams().height = chartRect.height();
            imageFrameLayout.getLayoutParams().width = chartRect.width();

            imageLayout.getLayoutParams().height = chartRect.height();
            // The outer layout spans the full display width, while the frame matches the chart's
            // width.
            imageLayout.getLayoutParams().width = ScreenManager.displayMetrics.widthPixels;

            // Moves each side in by 1 px after the layouts were sized, so drawing stays inside the
            // frame.
            chartRect.inset(1, 1);
        }
        return chartRect;
    }

    private int measureRightMargin() {
        // Without data, a fixed seven-character sample sets the width.
        if (quoteData == null) {
            return this.measureTextWidth("0000.00");
        }
        // The leading 0 widens the measured text by one digit beyond the formatted maximum price.
        String priceText = "0" + ImageUtil.formatPrice(
                quoteData.maxPrice(), quoteData.getPoint());
        int percentWidth = 0;
        // For image type 50, the width is at least that of a signed percentage label.
        if (quoteData.imageType() == 50) {
            percentWidth = this.measureTextWidth("-00.00%");
        }
        // Example: if the price text measures 40 px and the percent text 48 px, measureTextWidth
        // gives 42 and 50, so the result is 60.
        return Math.max(this.measureTextWidth(priceText), percentWidth) + 10;
    }

    /**
     * 计算文本宽度
     */
    private int measureTextWidth(String text) {
        // Null or empty text still yields 2, the same padding added to measured widths.
        if (text == null || "".equals(text)) {
            return 2;
        }

        Paint paint = new Paint();
        paint.setTextSize(textSize);

        // Truncates the float width, then adds 2 px.
        return (int) paint.measureText(text) + 2;
    }

    @Override
    protected void updateViewData(int requestCode, String result) {
        super.updateViewData(requestCode, result);
        switch (requestCode) {
            // Requests 225 and 337 are resolved straight from the body; 264 is first unwrapped by
            // ResponseParser.
            case 225:
            case 337: {

                this.historyData = ImageDataResolver.resolve(requestCode, result, chartType);
                // A null result leaves the chart as it is and skips onDataReady.
                if (this.historyData == null) {
                    return;
                }
                // onDataReady runs before the chart changes, so subclasses see the data even when
                // it is empty.
                onDataReady(historyData);
                // Empty data clears the chart instead of drawing; clearChart does nothing when no
                // data is shown.
                if (this.historyData != null && this.historyData.size() == 0) {
                    clearChart();
                } else {
                    showData(this.historyData);
                }
            }
            break;
            case 264: {

                // A null parse result stops here without touching the chart or historyData.
                String json = ResponseParser.parse(result);
                if (json == null) {
                    return;
                }
                this.historyData = ImageDataResolver.resolve(requestCode, json,
                        chartType);
                if (historyData == null) {
                    return;
                }
                onDataReady(historyData);
                if (this.historyData != null && this.historyData.size() == 0) {
                    clearChart();
                } else {
                    showData(this.historyData);
                }
            }
            break;

        }
    }

    protected abstract void onDataReady(IEntityData data);
}
