/*
 * Draws the KDJ panel of a candle chart: a header with a fixed title and the panel maximum, the K,
 * D and J readings of one item, and one colored line per series between neighbouring points.
 * Setters store colors, padding and text sizes, and the text-size setters also cache each size's
 * line height and centering baseline, which the header layout, getPadding and drawBackground all
 * reuse. One textPaint serves the title, the labels and the series lines, so every draw step sets
 * size or color before it draws. drawGrid measures the title width that drawText uses to place
 * readings after the title, so it must run first.
 */
package app.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IKDJ;
import com.module.chart.base.BaseKLineChartView;

import chart.api.IndicatorRenderer;
import chart.api.ValueFormatter;
import app.format.PlainFloatFormatter;

/**
 * KDJ绘制器
 */
public class KdjDrawer implements IndicatorRenderer<IKDJ> {

    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Formatter returned by getValueFormatter, set to a PlainFloatFormatter in the constructor;
     * setValueFormatter does not replace it, and reading labels go through the chart view's
     * formatValue instead.
     */
    public ValueFormatter config;

    public String title;

    public int backgroundColor;
    public int titleColor;
    public int valueColor;
    public int borderColor;
    public int kColor;
    public int dColor;
    public int jColor;
    /**
     * Width of the title at title size, measured on each drawGrid; drawText starts readings this
     * far right, so it stays 0 until drawGrid has run once.
     */
    public float titleWidth;
    /**
     * Scratch label rebuilt for each of K, D and J while drawText runs.
     */
    public String valueText;

    public float titleTextSize;
    public float titleTextHeight;
    public float titleBaseline;
    public float valueTextSize;
    public float valueTextHeight;
    public float valueBaseline;
    public float padding;

    public KdjDrawer() {
        config = new PlainFloatFormatter();
        title = "KDJ(9,3,3)  ";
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

    public void setKColor(int kColor) {
        this.kColor = kColor;
    }

    public void setDColor(int dColor) {
        this.dColor = dColor;
    }

    public void setJColor(int jColor) {
        this.jColor = jColor;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setTitleTextSize(float textSize) {
        this.titleTextSize = textSize;
        // The size is set here only to read font metrics; every draw sets the size again before
        // use, so the order of the two size setters does not change what is drawn.
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        this.titleTextHeight = fm.descent - fm.ascent;
        // Baseline offset that centers the font's top-to-bottom span in a band titleTextHeight
        // tall: with ascent -28, descent 7, top -30 and bottom 8, the height is 35 and the
        // baseline is (35 - 8 + 30) / 2 = 28.5 below the band's top.
        this.titleBaseline = (titleTextHeight - fm.bottom - fm.top) / 2;
    }

    public void setValueTextSize(float textSize) {
        this.valueTextSize = textSize;
        // Same metrics as the title setter, for the max-value row; textPaint keeps this size until
        // the next draw resets it.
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
        // Height of the header band: padding above and below plus both text row heights, e.g.
        // padding 4, title 35 and value 30 give 4 * 2 + 35 + 30 = 73. drawBackground puts its
        // separator at this same offset.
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
        // measureText depends on the current text size, so the title size must be set before this
        // line.
        titleWidth = textPaint.measureText(title);
        canvas.drawText(title, rect.left + padding, rect.top + padding + titleBaseline, textPaint);

        //Max value
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueColor);
        // Second header row: the view's current panel maximum, formatted by the view, placed one
        // more padding and one title height below the top.
        String text = chartView.formatValue(chartView.getChildMaxValue());
        canvas.drawText(text, rect.left + padding, rect.top + padding * 2 + titleTextHeight + valueBaseline, textPaint);

    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, float x, float
            y) {
        // The item is cast to IKDJ, so the view's item at this position must implement it.
        IKDJ point = (IKDJ) view.getItem(position);
        // Readings start after the measured title and on the title's baseline; when the caller
        // passes the rect's left and top they share the title row.
        x += padding + titleWidth;
        y += padding + titleBaseline;
        // Readings use the title text size, not the value text size.
        textPaint.setTextSize(titleTextSize);

        textPaint.setColor(kColor);
        // A reading equal to Float.MIN_VALUE is skipped and x does not move, so the next reading
        // takes its place with no gap; each drawn label ends in two spaces and x advances by its
        // measured width.
        if (Float.MIN_VALUE != point.getK()) {
            valueText = "K:" + view.formatValue(point.getK()) + "  ";
            canvas.drawText(valueText, x, y, textPaint);
            x += textPaint.measureText(valueText);
        }

        textPaint.setColor(dColor);
        if (Float.MIN_VALUE != point.getD()) {
            valueText = "D:" + view.formatValue(point.getD()) + "  ";
            canvas.drawText(valueText, x, y, textPaint);
            x += textPaint.measureText(valueText);
        }

        textPaint.setColor(jColor);
        if (Float.MIN_VALUE != point.getJ()) {
            // J is the last reading: it has no trailing spaces and x is not advanced.
            valueText = "J:" + view.formatValue(point.getJ());
            canvas.drawText(valueText, x, y, textPaint);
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

        // Separator under the header, at the same offset getPadding returns.
        canvas.drawLine(rect.left, rect.top + valueTextHeight + titleTextHeight + padding * 2, rect.right,
                rect.top + valueTextHeight + titleTextHeight + padding * 2,
                gridPaint);

        // Bottom edge of the panel.
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom,
                gridPaint);
    }

    @Override
    public void drawEntry(@NonNull IKDJ currentPoint, @NonNull IKDJ lastPoint, float curX, float lastX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position) {
        // Only currentPoint is checked for Float.MIN_VALUE; lastPoint's value goes to
        // drawChildLine as it is. The color is set per series because textPaint is shared with the
        // header text.
        if (Float.MIN_VALUE != currentPoint.getK()) {
            textPaint.setColor(kColor);
            view.drawChildLine(canvas, textPaint, curX, currentPoint.getK(), lastX, lastPoint.getK());
        }

        if (Float.MIN_VALUE != currentPoint.getD()) {
            textPaint.setColor(dColor);
            view.drawChildLine(canvas, textPaint, curX, currentPoint.getD(), lastX, lastPoint.getD());
        }

        if (Float.MIN_VALUE != currentPoint.getJ()) {
            textPaint.setColor(jColor);
            view.drawChildLine(canvas, textPaint, curX, currentPoint.getJ(), lastX, lastPoint.getJ());
        }
    }

    @Override
    public void setDecimalDigits(int digits) {
    }

    @Override
    public void reset() {

    }

    @Override
    public float getMaxValue(IKDJ lineEntity, IndexStatus IndexStatus) {
        // Largest of the three readings for the panel range; Float.MIN_VALUE is not filtered and
        // counts as the smallest positive float.
        return Math.max(lineEntity.getK(), Math.max(lineEntity.getD(), lineEntity.getJ()));
    }

    @Override
    public float getMinValue(IKDJ lineEntity, IndexStatus IndexStatus) {
        // Smallest of K, D and J; a Float.MIN_VALUE reading takes part as a value just above zero,
        // unlike RsiDrawer's minimum, which skips it.
        return Math.min(lineEntity.getK(), Math.min(lineEntity.getD(), lineEntity.getJ()));
    }
}
