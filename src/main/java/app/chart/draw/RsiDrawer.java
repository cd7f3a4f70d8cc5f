/*
 * Draws the RSI panel: a header with a fixed title and the panel maximum, labelled readings for
 * three RSI series of one item, and a line per series between neighbouring points. Setters store
 * colors, padding and text sizes, and the text-size setters cache line heights and centering
 * baselines used by the header layout, getPadding and drawBackground. One textPaint serves header
 * text and the three lines, so each step sets size or color first. drawGrid measures the title
 * width that drawText places readings after, so it must run first. A reading equal to
 * Float.MIN_VALUE gets no label, no segment and no part in the minimum.
 */
package app.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IRSI;
import com.module.chart.base.BaseKLineChartView;

import chart.api.IndicatorRenderer;
import chart.api.ValueFormatter;
import app.format.PlainFloatFormatter;
import chart.indicator.RsiIndicator;

public class RsiDrawer implements IndicatorRenderer<IRSI> {
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Returned by getValueFormatter; setValueFormatter does not replace it, and labels are
     * formatted through the view's formatValue.
     */
    public ValueFormatter config;

    public int backgroundColor;
    public int titleColor;
    public int valueColor;
    //边框颜色，
    public int borderColor;

    public int rsi1Color;
    public int rsi2Color;
    public int rsi3Color;

    public float titleTextSize;
    public float titleTextHeight;
    public float titleBaseline;
    public float valueTextSize;
    public float valueTextHeight;
    public float valueBaseline;
    public float padding;

    public String title;
    /**
     * Scratch label rebuilt for each series while drawText runs.
     */
    public String rsiText;
    /**
     * Title width at title size, set in drawGrid; drawText offsets readings by it, so it is 0
     * until drawGrid has run.
     */
    public float titleWidth;

    public RsiDrawer() {
        config = new PlainFloatFormatter();
        title = "RSI(6, 12, 24)  ";
    }

    public void setGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setGridStrokeWidth(float strokeWidth) {
        gridPaint.setStrokeWidth(strokeWidth);
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    public void setTextStrokeWidth(float strokeWidth) {
        textPaint.setStrokeWidth(strokeWidth);
    }

    public void setValueColor(int color) {
        this.valueColor = color;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setRsi1Color(int rsi1Color) {
        this.rsi1Color = rsi1Color;
    }

    public void setRsi2Color(int rsi2Color) {
        this.rsi2Color = rsi2Color;
    }

    public void setRsi3Color(int rsi3Color) {
        this.rsi3Color = rsi3Color;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setTitleTextSize(float textSize) {
        this.titleTextSize = textSize;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        this.titleTextHeight = fm.descent - fm.ascent;
        // Baseline that centers the font's top-to-bottom span in the band: with ascent -20,
        // descent 5, top -22 and bottom 6, the height is 25 and the baseline is (25 - 6 + 22) / 2
        // = 20.5.
        this.titleBaseline = (titleTextHeight - fm.bottom - fm.top) / 2;
    }

    public void setValueTextSize(float textSize) {
        this.valueTextSize = textSize;
        // The size is set only to read metrics; each draw sets the size again, so the setter order
        // does not affect output.
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        this.valueTextHeight = fm.descent - fm.ascent;
        this.valueBaseline = (valueTextHeight - fm.bottom - fm.top) / 2;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return config;
    }

    @Override
    public float getPadding() {
        // Header band height, e.g. padding 4, title 25 and value 20 give 4 * 2 + 25 + 20 = 53;
        // drawBackground's separator uses the same sum.
        return padding * 2 + titleTextHeight + valueTextHeight;
    }

    @Override
    public float getHeight() {
        return 0;
    }

    @Override
    public void drawGrid(@NonNull Canvas canvas, @NonNull BaseKLineChartView chartView, @NonNull Rect rect) {
        //title
        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(titleColor);
        // Measured after the title size is set, because measureText depends on the current size.
        titleWidth = textPaint.measureText(title);
        canvas.drawText(title, rect.left + padding, rect.top + padding + titleBaseline, textPaint);

        //Max value
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueColor);
        // Second header row: the view's panel maximum, one more padding and one title height below
        // the top.
        String text = chartView.formatValue(chartView.getChildMaxValue());
        canvas.drawText(text, rect.left + padding, rect.top + padding * 2 + titleTextHeight + valueBaseline, textPaint);
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, float x, float y) {
        // The item is cast to IRSI, so the view's item at this position must implement it.
        IRSI point = (IRSI) view.getItem(position);
        // Readings start right of the measured title and share its baseline.
        x += padding + titleWidth;
        y += padding + titleBaseline;
        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(rsi1Color);
        // Each label is "RSI", the period from RsiIndicator, a colon, the formatted value and two
        // spaces; a Float.MIN_VALUE reading draws nothing and leaves x where it is.
        if (Float.MIN_VALUE != point.getRsi1()) {
            rsiText = "RSI" + RsiIndicator.periodOne + ":" + view.formatValue(point.getRsi1()) + "  ";
            canvas.drawText(rsiText, x, y, textPaint);
            x += textPaint.measureText(rsiText);
        }

        textPaint.setColor(rsi2Color);
        if (Float.MIN_VALUE != point.getRsi2()) {
            rsiText = "RSI" + RsiIndicator.periodTwo + ":" + view.formatValue(point.getRsi2()) + "  ";
            canvas.drawText(rsiText, x, y, textPaint);
            x += textPaint.measureText(rsiText);
        }

        textPaint.setColor(rsi3Color);
        if (Float.MIN_VALUE != point.getRsi3()) {
            // The third label is last, so it has no trailing spaces and x is not advanced.
            rsiText = "RSI" + RsiIndicator.periodThree + ":" + view.formatValue(point.getRsi3());
            canvas.drawText(rsiText, x, y, textPaint);
        }
    }

    @Override
    public void bindCandle(ICandle candle, BaseKLineChartView chartView) {

    }

    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Rect rect) {
        // Top edge of the panel.
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top,
                gridPaint);

        // Separator under the header, at the getPadding offset.
        canvas.drawLine(rect.left, rect.top + valueTextHeight + titleTextHeight + padding * 2, rect.right,
                rect.top + valueTextHeight + titleTextHeight + padding * 2,
                gridPaint);

        // Bottom edge of the panel.
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom,
                gridPaint);
    }

    @Override
    public void drawEntry(@NonNull IRSI currentPoint, @NonNull IRSI lastPoint, float currentX, float lastX, @NonNull Canvas canvas,
                          @NonNull BaseKLineChartView view, int position) {
        // Both currentPoint and lastPoint are tested for the marker before a segment is drawn.
        if (Float.MIN_VALUE != currentPoint.getRsi1() && Float.MIN_VALUE != lastPoint.getRsi1()) {
            // Requiring both ends keeps a segment from being drawn toward the y of an absent
            // reading; the color is set per series because textPaint is shared with header text.
            textPaint.setColor(rsi1Color);
            view.drawChildLine(canvas, textPaint, currentX, currentPoint.getRsi1(), lastX, lastPoint.getRsi1());
        }

        if (Float.MIN_VALUE != currentPoint.getRsi2() && Float.MIN_VALUE != lastPoint.getRsi2()) {
            textPaint.setColor(rsi2Color);
            view.drawChildLine(canvas, textPaint, currentX, currentPoint.getRsi2(), lastX, lastPoint.getRsi2());
        }

        if (Float.MIN_VALUE != currentPoint.getRsi3() && Float.MIN_VALUE != lastPoint.getRsi3()) {
            textPaint.setColor(rsi3Color);
            view.drawChildLine(canvas, textPaint, currentX, currentPoint.getRsi3(), lastX, lastPoint.getRsi3());
        }
    }

    @Override
    public void setDecimalDigits(int digits) {
    }

    @Override
    public void reset() {

    }

    @Override
    public float getMaxValue(IRSI lineEntity, IndexStatus IndexStatus) {
        // Largest of the three readings; Float.MIN_VALUE is not filtered here, but as the smallest
        // positive float it only sets the result when no reading is larger.
        return Math.max(lineEntity.getRsi1(), Math.max(lineEntity.getRsi2(), lineEntity.getRsi3()));
    }

    @Override
    public float getMinValue(IRSI lineEntity, IndexStatus IndexStatus) {
        // Starts at Float.MAX_VALUE and keeps the smallest present reading, skipping
        // Float.MIN_VALUE: readings 30, absent and 70 give 30.
        float min = Float.MAX_VALUE;
        for (float v : new float[]{lineEntity.getRsi1(), lineEntity.getRsi2(), lineEntity.getRsi3()}) {
            if (Float.MIN_VALUE != v) {
                min = Math.min(min, v);
            }
        }
        // When every reading is absent, min is still Float.MAX_VALUE and Float.MIN_VALUE is
        // returned instead; a present reading equal to Float.MAX_VALUE takes the same path.
        return min == Float.MAX_VALUE ? Float.MIN_VALUE : min;
    }
}
