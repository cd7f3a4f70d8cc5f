/*
 * Renders the intraday time-share pane: a price line with a filled area under it and an
 * average-price line. It also draws a full grid, one date label per column, and price and
 * percent-change labels on both sides, centered on the view's middle value. The view configures it
 * through setters, then calls drawBackground, drawGrid and drawEntry, which share topPadding,
 * labelTextHeight and bottomPadding to place the grid area. pointCount, set through
 * setDecimalDigits, marks the last point, which gets the view's "last" drawing calls. drawText,
 * bindCandle and reset do nothing.
 */
package app.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.base.BaseKLineChartView;

import chart.api.IndicatorRenderer;
import chart.api.ValueFormatter;
import app.format.PlainFloatFormatter;
import app.util.DateUtils;

import java.util.Arrays;

/**
 * 分时图的绘制
 */
public class TimeLineDraw<T extends ICandle> implements IndicatorRenderer<T> {

    public Paint gridPaint; //网格画笔
    public Paint candleStrokePaint;  //线条画笔
    public Paint candleFillPaint;  //填充画笔

    public Paint textPaint; //文字
    public float textSize; //文字
    public float textHeight;
    public float textBaseline; //基准线
    public float labelTextHeight;
    public float labelBaseline;
    public float labelTextSize;
    public int gridColumnCount; // 纵向格子数量
    public int gridRowCount; // 横向格子数量
    public int textColor; //文字颜色
    public int downColor; // 均价线颜色
    public int downLabelColor; //下方刻度文字颜色
    /**
     * Set through setDecimalDigits. Position pointCount - 1 is treated as the last point in
     * drawEntry.
     */
    public int pointCount;
    public int upLabelColor;
    /**
     * Color of the price line; downColor colors the average line.
     */
    public int upColor;
    /**
     * Horizontal insets for the left price labels and the right percentage labels.
     */
    public float leftPadding;
    public float rightPadding;
    public float topPadding;
    public float bottomPadding;
    public ValueFormatter chartState;


    public TimeLineDraw() {
        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.candleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.candleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.chartState = new PlainFloatFormatter();

        // Only the fill paint's style is set; the stroke paint keeps the Paint default.
        candleFillPaint.setStyle(Paint.Style.FILL);

    }

    public void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }

    // 设置文字颜色
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    // 设置时间文字大小
    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
        textPaint.setTextSize(labelTextSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Same font-metrics calculation as setTextSize. The result positions the date labels
        // inside the bottom band.
        labelTextHeight = fm.descent - fm.ascent;
        labelBaseline = ((labelTextHeight - fm.bottom - fm.top) / 2);
    }

    // 设置网格底部的 内边距
    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    // 设置顶部的 内边距
    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }

    public void setUpLabelColor(int upLabelColor) {
        this.upLabelColor = upLabelColor;
    }


    // 设置刻度文字大小，在 drawGrid 也有标注
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        // textPaint is shared with the labels, so drawGrid sets the size again before each use.
        textBaseline = ((textHeight - fm.bottom - fm.top) / 2);
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public void setDownLabelColor(int downLabelColor) {
        this.downLabelColor = downLabelColor;
    }

    // 纵向格子数量
    public void setGridColumnCount(int gridColumnCount) {
        this.gridColumnCount = gridColumnCount;
    }

    public void setGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setGridStrokeWidth(float width) {
        gridPaint.setStrokeWidth(width);
    }

    public void setGridRowCount(int gridRowCount) {
        this.gridRowCount = gridRowCount;
    }

    // 左侧文字到边缘的 内边距
    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public void setCandleFillColor(int color) {
        candleFillPaint.setColor(color);
    }

    public void setCandleStrokeWidth(float width) {
        candleStrokePaint.setStrokeWidth(width);
    }


    @Override
    public ValueFormatter getValueFormatter() {
        return chartState;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        chartState = formatter;
    }

    // 顶部内边距
    @Override
    public float getPadding() {
        return topPadding;
    }
    // 底部时间文字高度 + 底部内边距
    @Override
    public float getHeight() {
        return labelTextHeight + bottomPadding;
    }
    @Override
    public void reset() {
    }
    @Override
    public void setDecimalDigits(int pointCount) {
        this.pointCount = pointCount;
    }

    // 绘制底部日期和左右两侧的价格、涨跌幅
    @Override
    public void drawGrid(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, @NonNull Rect rect) {
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(textColor); //字体颜色
        float y = rect.bottom - labelTextHeight + labelBaseline; //底部日期文字的基线y坐标
        // 每格宽度，日期在格子中居中
        int columnWidth = rect.width() / gridColumnCount;
        for(int i = 0; i < gridColumnCount; i++) {
            String text = (String) view.getFiveDays().get(i);
            float textX = rect.left + columnWidth * i + columnWidth / 2.0f - textPaint.measureText(text) / 2;
            canvas.drawText(text, textX, y, textPaint); //在指定位置 绘制时间
        }

        textPaint.setTextSize(textSize);
        float mainMaxValue = view.getMainMaxValue();
        float mainMiddleValue = view.getMainMiddleValue();
        float mainMinValue = view.getMainMinValue();
        float headHeight = rect.height() - topPadding - labelTextHeight - bottomPadding; //网格区域高度
        float rowSpace = headHeight / gridRowCount;  // 横线间距

        // 中间值的价格和 0.00%
        textPaint.setColor(textColor);
        String zeroColumnOne = view.formatPrice(mainMiddleValue, true);
        String zeroColumnTwo = "0.00%";
        // The zero label sits at the vertical middle of the grid.
        float startY = topPadding + gridRowCount / 2f * rowSpace - textHeight + textBaseline;
        canvas.drawText(zeroColumnOne, rect.left + leftPadding, startY, textPaint);
        canvas.drawText(zeroColumnTwo,rect.right - rightPadding - textPaint.measureText(zeroColumnTwo), startY, textPaint);

        // 1.两边的 中间值两边均分渲染
        int mid = gridRowCount / 2;
        for (int i = 0; i < mid; i++) {
            textPaint.setColor(upLabelColor);
            // Example: max 110, middle 100 and mid 2 give 110 (+10%) at i 0 and 105 (+5%) at i 1.
            // A middle value of 0 makes upPercent infinite or NaN.
            float upValue = mainMaxValue - (mainMaxValue - mainMiddleValue) * i / mid;
            float upPercent = (upValue / mainMiddleValue - 1) * 100;
            String upColumnOne = view.formatPrice(upValue, true);
            String upColumnTwo = view.formatValue(upPercent) + "%";
            float upStartY = topPadding + i * rowSpace - textHeight + textBaseline;
            canvas.drawText(upColumnOne, rect.left + leftPadding, upStartY, textPaint);
            canvas.drawText(upColumnTwo,rect.right - rightPadding - textPaint.measureText(upColumnTwo), upStartY, textPaint);

            textPaint.setColor(downLabelColor);
            // The lower rows step from the minimum up toward the middle. Their percentage text is
            // the same row's upPercent with a minus sign.
            String downColumnOne = view.formatPrice(mainMinValue + (mainMiddleValue - mainMinValue) * i / mid, true);
            String downColumnTwo = "-" + view.formatValue(upPercent) + "%";
            // Counts rows up from the bottom line: i 0 labels the bottom line and i 1 the line
            // above it.
            float downStartY = topPadding + (gridRowCount - i) * rowSpace - textHeight + textBaseline;
            canvas.drawText(downColumnOne, rect.left + leftPadding, downStartY, textPaint);
            canvas.drawText(downColumnTwo,rect.right - rightPadding - textPaint.measureText(downColumnTwo), downStartY, textPaint);
        }
    }

    // 绘制横竖 网格坐标
    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Rect rect) {
        // 横线
        float headHeight = rect.height() - topPadding - labelTextHeight - bottomPadding;
        float rowSpace = headHeight / gridRowCount;
        for(int i = 0; i <= gridRowCount; i++) {
            float startX = rect.left;
            float stopX = rect.right;
            float y = rect.top + rowSpace * i + topPadding;
            canvas.drawLine(startX, y, stopX, y, gridPaint);
        }
        // 竖线，包括左右两条边线
        float w = rect.width() / gridColumnCount;
        // The outer borders use rect.left and rect.right exactly, since left + w * count can fall
        // short after integer division.
        for (int i = 0; i <= gridColumnCount; i++) {
            float startX = i == 0 ? rect.left : (i == gridColumnCount ? rect.right : rect.left + w * i);
            canvas.drawLine(startX, rect.top + topPadding, startX, rect.bottom - labelTextHeight - bottomPadding, gridPaint);
        }
    }

    // 绘制分时价格线、填充与均价线
    @Override
    public void drawEntry(@NonNull ICandle preEntry, @NonNull ICandle curEntry, float curX, float startX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position) {
        // 0.不是同一天时，从当前点开始
        if (!DateUtils.isSameDay(preEntry.getDateTime(), curEntry.getDateTime())) {
            preEntry = curEntry;
            curX = startX;
        }
        float preClose = preEntry.getClosePrice();
        // The average price is scaled by the view's decimal places; the close price is not.
        float preAvg = preEntry.getAveragePrice() * view.getDecimalPlaces();
        // The last point uses the view's "last" calls, which take only the previous value. The
        // price line passes -1f as the final argument, and the average line passes preAvg.
        if (position == pointCount - 1) {
            // 1.渲染价格线
            candleStrokePaint.setColor(upColor);
            view.drawLastMainLine(canvas, candleStrokePaint, curX, preClose, startX, -1f);
            // 2.填充Fill颜色
            view.drawLastMainFill(canvas, candleFillPaint, curX, preClose, startX);
            // 3.渲染均价线
            candleStrokePaint.setColor(downColor);
            view.drawLastMainLine(canvas, candleStrokePaint, curX, preAvg, startX, preAvg);
        } else {
            // 1.渲染价格线
            float curClose = curEntry.getClosePrice();
            candleStrokePaint.setColor(upColor);
            view.drawMainLine(canvas, candleStrokePaint, curX, preClose, startX, curClose);
            // 2.填充Fill颜色
            view.drawMainFill(canvas, candleFillPaint, curX, preClose, startX, curClose);
            // 3.渲染均价线
            float curAvg = curEntry.getAveragePrice() * view.getDecimalPlaces();
            candleStrokePaint.setColor(downColor);
            view.drawMainLine(canvas, candleStrokePaint, curX, preAvg, startX, curAvg);
        }
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, float x, float y) {

    }

    @Override
    public void bindCandle(ICandle position, BaseKLineChartView view) {

    }

    // 获取最大值
    @Override
    public float getMaxValue(ICandle point, IndexStatus status) {
        float max;
        // Same range rules as the candle pane: the upper band counts in BOLL unless it is the
        // Float.MIN_VALUE marker.
        if (status == IndexStatus.BOLL) {
            if (point.getUp() == Float.MIN_VALUE) {
                max = point.getHighPrice();
            } else {
                max = Math.max(point.getHighPrice(), point.getUp());
            }
        } else {
            // 选出最高价与三根均线中的最大值
            max = Math.max(Math.max(point.getHighPrice(), point.getMaOne()), Math.max(point.getMaTwo(), point.getMaThree()));
        }
        return max;
    }

    // 获取最小值
    @Override
    public float getMinValue(ICandle point, IndexStatus status) {
        float min;
        if (status == IndexStatus.BOLL) {
            if (point.getDn() == Float.MIN_VALUE) {
                min = point.getLowPrice();
            } else {
                min = Math.min(point.getLowPrice(), point.getDn());
            }
        } else {
            // Sorted ascending, then the first entry that isn't the marker is taken. If every
            // entry is the marker, values[0] stays.
            float[] values = new float[]{point.getMaOne(), point.getMaTwo(), point.getMaThree(), point.getLowPrice()};
            Arrays.sort(values); //Arrays工具类的sort方法来进行排序 升序
            min = values[0];
            for (float o : values) {
                if (o != Float.MIN_VALUE) {
                    min = o;
                    break;
                }
            }
        }
        return min;
    }

}
