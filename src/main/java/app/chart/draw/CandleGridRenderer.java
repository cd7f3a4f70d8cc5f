/*
 * Draws a price panel with a background grid, fixed time labels along the bottom, price and
 * percent labels at both edges, and a close line, fill and average line for each entry. Setters
 * fill the public paint, colour, count and padding fields before drawing. setTextSize and
 * setLargeTextSize also work out a line height and baseline offset from font metrics. Both write
 * to the one textPaint, so drawGrid sets the size again before each group of labels. The chart
 * view supplies the max, middle and min values, price and percent formatting, and the line and
 * fill calls, while getMaxValue and getMinValue report each candle's range to it.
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

import app.format.PlainFloatFormatter;
import chart.api.IndicatorRenderer;
import chart.api.ValueFormatter;

import java.util.Arrays;

public class CandleGridRenderer<T extends ICandle> implements IndicatorRenderer<T> {

    /**
     * drawBackground draws all of its row and column lines with this paint, and setGridColor and
     * setGridStrokeWidth set its colour and width.
     */
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//网格
    public int gridRowCount;
    public int gridColumnCount;
    /**
     * Written by setDecimalDigits, and drawEntry treats position candleCount - 1 as the last
     * entry.
     */
    public int candleCount;

    //分时线相关
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG); //分时线
    public int closeLineColor;
    public Paint averageLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int averageLineColor;

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //所有文字paint,改变当前文本画笔属性
    public float textSize;
    public int textColor;
    public float largeTextSize; //刻度文字大小
    /**
     * textLineHeight and textBaselineOffset come from setTextSize and place the small bottom time
     * labels, and drawGrid and drawBackground subtract the paddings from the plot area.
     */
    public float leftPadding, rightPadding, bottomPadding, textBaselineOffset, textLineHeight;

    public float topPadding;//顶部padding
    public int riseColor;
    public int fallColor;

    /**
     * Set by setLargeTextSize and used to place the price and percent labels just above their grid
     * lines.
     */
    public float textHeight, textBaseline;
    /**
     * getValueFormatter returns this and setValueFormatter replaces it, while drawGrid takes its
     * label text from the view's formatPrice and formatPercent.
     */
    public ValueFormatter formatter = new PlainFloatFormatter();

    {
        // The instance initializer runs before the constructor body, so both paints are
        // filled-style from the start.
        gridPaint.setStyle(Paint.Style.FILL);
        averageLinePaint.setStyle(Paint.Style.FILL);
    }

    public CandleGridRenderer() {

    }

    public void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        // Line height is descent minus ascent, and the offset is (height - bottom - top) / 2,
        // which drawGrid adds to the top of a text box to get its baseline. Example: ascent -10,
        // descent 3, top -11 and bottom 4 give height 13 and offset (13 - 4 + 11) / 2 = 10.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textLineHeight = fm.descent - fm.ascent;
        textBaselineOffset = ((textLineHeight - fm.bottom - fm.top) / 2);
    }

    @Override
    public void bindCandle(ICandle candle, BaseKLineChartView view) {
    }

    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }

    public void setRiseColor(int riseColor) {
        this.riseColor = riseColor;
    }

    public void setLargeTextSize(float largeTextSize) {
        this.largeTextSize = largeTextSize;
        textPaint.setTextSize(largeTextSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        // Same derivation as setTextSize, but for the large scale text. It leaves textPaint at the
        // large size.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        textBaseline = ((textHeight - fm.bottom - fm.top) / 2);
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public float getPadding() {
        // Space above the first grid line, which drawGrid and drawBackground both add before the
        // first row.
        return topPadding;
    }

    @Override
    public float getHeight() {
        // Matches the strip that drawGrid and drawBackground keep free below the plot for the time
        // labels.
        return textLineHeight + bottomPadding;//底部时间文字高度加底部padding
    }

    @Override
    public void reset() {
        //无
    }

    @Override
    public void setDecimalDigits(int decimalDigits) {
        // The value goes into candleCount, which drawEntry uses to find the last entry.
        this.candleCount = decimalDigits;
    }

    @Override
    public void drawGrid(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, @NonNull Rect rect) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // The baseline sits one text line above rect.bottom plus the baseline offset, so the
        // labels fill the bottom strip.
        float y = rect.bottom - textLineHeight + textBaselineOffset;
        canvas.drawText("9:30",
                rect.left + leftPadding,
                y,
                textPaint);
        String text = "11:30/13:00";
        // Centres the label horizontally as half the rect width minus half its measured width.
        float x = rect.width() / 2f - textPaint.measureText(text) / 2;
        canvas.drawText(text,
                x,
                y,
                textPaint);
        text = "15:00";
        // Right-aligned: the right edge minus rightPadding minus the text width.
        canvas.drawText(text,
                rect.right - rightPadding - textPaint.measureText(text),
                y,
                textPaint);

        // The size is switched before any measureText call, because measuring depends on the
        // paint's current size.
        textPaint.setTextSize(largeTextSize);
        float maxValue = view.getMainMaxValue();
        float middleValue = view.getMainMiddleValue();
        float minValue = view.getMainMinValue();
        float height = rect.height() - topPadding - textLineHeight - bottomPadding;

        float rowSpace = height / gridRowCount;
        textPaint.setColor(textColor);
        // 中值画在中间行线
        float middleY = topPadding + rowSpace * gridRowCount / 2f - textHeight + textBaseline;
        canvas.drawText(view.formatPrice(middleValue, true),
                rect.left + leftPadding,
                middleY,
                textPaint);
        // The middle row is the reference price, so its percent label is a fixed zero.
        String text0 = "0.00%";
        canvas.drawText(text0,
                rect.right - rightPadding - textPaint.measureText(text0),
                middleY,
                textPaint);
        // Integer division, so 5 rows give 2. Row i from the top takes the rise colour, and row
        // gridRowCount - i from the bottom takes the fall colour. The middle label sits at half the
        // plot height, between the two sets.
        int halfRowCount = gridRowCount / 2;
        // With gridRowCount 4 and halfRowCount 2, pass i = 0 labels maxValue on the top line and
        // minValue on the bottom line. Pass i = 1 labels the values halfway between each extreme
        // and the middle.
        for (int i = 0; i < halfRowCount; i++) {
            float value;
            String valueText;
            textPaint.setColor(riseColor);
            // Steps from maxValue toward middleValue. Example: max 11, middle 10, halfRowCount 2
            // and i = 1 give 10.5, and percent (10.5 / 10 - 1) * 100 = 5.
            value = maxValue - (maxValue - middleValue) * i / (float) halfRowCount;
            float percent = (value / middleValue - 1) * 100;
            String p = view.formatPercent(percent) + "%";

            // Same placement rule as the middle label, so each upper value sits just above its row
            // line.
            float tempY = topPadding + rowSpace * i - textHeight + textBaseline;
            valueText = view.formatPrice(value, true);
            canvas.drawText(valueText,
                    rect.left + leftPadding,
                    tempY,
                    textPaint);
            canvas.drawText(p,
                    rect.right - rightPadding - textPaint.measureText(p),
                    tempY,
                    textPaint);

            textPaint.setColor(fallColor);
            p = "-" + view.formatPercent(percent) + "%";
            // Row gridRowCount - i counts up from the bottom line, and the value steps from
            // minValue toward middleValue.
            tempY = topPadding + rowSpace * (gridRowCount - i) - textHeight + textBaseline;
            value = minValue + (middleValue - minValue) * i / (float) halfRowCount;
            valueText = view.formatPrice(value, true);
            canvas.drawText(valueText,
                    rect.left + leftPadding,
                    tempY,
                    textPaint);
            canvas.drawText(p,
                    rect.right - rightPadding - textPaint.measureText(p),
                    tempY,
                    textPaint);
        }
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, float x, float y) {
        //内容，区域显示为空
    }

    /**
     * 绘制中区域背景
     */
    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Rect rect) {
        // Same row spacing as drawGrid. The loop draws gridRowCount + 1 lines, so both the top and
        // bottom edges of the plot get a line.
        float rowSpace = (rect.height() - topPadding - textLineHeight - bottomPadding) / gridRowCount;
        for (int i = 0; i <= gridRowCount; i++) {
            float rowY = rect.top + rowSpace * i + topPadding;
            canvas.drawLine(rect.left, rowY, rect.right, rowY, gridPaint);
        }

        // rect.width() and gridColumnCount are both int, so the division truncates, and a count of
        // 0 throws ArithmeticException. Example: width 1000 with 3 columns gives 333.
        float columnSpace = rect.width() / gridColumnCount;
        for (int i = 0; i <= gridColumnCount; i++) {
            float columnX;
            // The first and last columns snap to the rect edges, so the truncated spacing leaves
            // no gap at the right. Inner columns sit at i * columnSpace.
            if (i == 0) {
                columnX = rect.left;
            } else if (i == gridColumnCount) {
                columnX = rect.right;
            } else {
                columnX = i * columnSpace;
            }
            // Vertical lines run from below the top padding down to the top of the bottom time
            // strip.
            canvas.drawLine(columnX, rect.top + topPadding, columnX, rect.bottom - textLineHeight - bottomPadding, gridPaint);
        }
    }

    // 绘制内容（当前线，均线）
    @Override
    public void drawEntry(@NonNull ICandle lastPoint, @NonNull ICandle curPoint, float lastX, float curX,
                          @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position) {
        float lastDataY = lastPoint.getClosePrice();//收
        // The average price is multiplied by view.getDecimalPlaces() before drawing, while the
        // close price is passed unchanged.
        float avgY = lastPoint.getAveragePrice() * view.getDecimalPlaces();
        // At the last position the view's drawLast calls are used. The close line gets -1 as its
        // end value, and avgY is passed for both ends of the average line.
        if (position == candleCount - 1) {  // 最后一条数据
            linePaint.setColor(closeLineColor);
            view.drawLastMainLine(canvas, linePaint, lastX, lastDataY, curX, -1);//当前线
            view.drawLastMainFill(canvas, averageLinePaint, lastX, lastDataY, curX);
            linePaint.setColor(averageLineColor);
            view.drawLastMainLine(canvas, linePaint, lastX, avgY, curX, avgY);//平均线
        } else {//非当前线
            // Other positions join the previous close and average to the current ones, with the
            // fill drawn under the close line.
            float curDataY = curPoint.getClosePrice();
            linePaint.setColor(closeLineColor);
            view.drawMainLine(canvas, linePaint, lastX, lastDataY, curX, curDataY);
            view.drawMainFill(canvas, averageLinePaint, lastX, lastDataY, curX, curDataY);
            linePaint.setColor(averageLineColor);
            view.drawMainLine(canvas, linePaint, lastX, avgY, curX, curPoint.getAveragePrice() * view.getDecimalPlaces());
        }
    }

    @Override
    public float getMaxValue(ICandle point, IndexStatus indexStatus) {
        if (indexStatus == IndexStatus.BOLL) {
            // A band value equal to Float.MIN_VALUE is left out, so only the high price counts for
            // that candle.
            if (point.getUp() == Float.MIN_VALUE) {//最小值
                return point.getHighPrice();
            } else {
                return Math.max(point.getHighPrice(), point.getUp());
            }
        }
        // Statuses other than BOLL take the largest of the high price and the three moving
        // averages.
        return Math.max(Math.max(point.getHighPrice(), point.getMaOne()), Math.max(point.getMaTwo(), point.getMaThree()));
    }

    @Override
    public float getMinValue(ICandle point, IndexStatus indexStatus) {
        if (indexStatus == IndexStatus.BOLL) {
            // Mirrors getMaxValue: a lower band equal to Float.MIN_VALUE leaves only the low
            // price.
            if (point.getDn() == Float.MIN_VALUE) {
                return point.getLowPrice();
            } else {
                return Math.min(point.getLowPrice(), point.getDn());
            }
        }

        float[] values = new float[]{point.getMaOne(), point.getMaTwo(),
                point.getMaThree(), point.getLowPrice()};
        // Sorting ascending and skipping markers returns the smallest real value. Example:
        // {MIN_VALUE, 9.8, 10.1, 9.5} returns 9.5.
        Arrays.sort(values);
        for (float value : values) {
            if (value != Float.MIN_VALUE) {
                return value;
            }
        }
        // Reached only when all four values are Float.MIN_VALUE, and then getLowPrice() is that
        // marker too.
        return point.getLowPrice();
    }


    public void setAverageLineColor(int averageLineColor) {
        this.averageLineColor = averageLineColor;
    }


    public void setFallColor(int fallColor) {
        this.fallColor = fallColor;
    }


    public void setGridColumnCount(int gridColumnCount) {

        this.gridColumnCount = gridColumnCount;
    }

    public void setGridColor(int gridColor) {
        gridPaint.setColor(gridColor);

    }

    public void setGridStrokeWidth(float gridStrokeWidth) {
        gridPaint.setStrokeWidth(gridStrokeWidth);
    }

    public void setGridRowCount(int gridRowCount) {
        this.gridRowCount = gridRowCount;
    }


    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setCloseLineColor(int closeLineColor) {

        this.closeLineColor = closeLineColor;
    }

    public void setAverageLinePaintColor(int avgPaintColor) {
        averageLinePaint.setColor(avgPaintColor);
    }

    public void setLineStrokeWidth(float width) {
        linePaint.setStrokeWidth(width);
    }

}
