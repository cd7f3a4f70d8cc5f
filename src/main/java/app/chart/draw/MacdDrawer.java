/*
 * Draws the MACD panel: a header with a fixed title and the scaled panel maximum, DIF and DEA
 * readings for one item, a histogram bar colored by sign, and DIF and DEA lines between
 * neighbouring points. Setters fill in colors, padding, bar width and text sizes, and the
 * text-size setters cache line heights and centering baselines shared by the header layout,
 * getPadding and drawBackground. textPaint serves header text and both lines, while barPaint is
 * kept apart for the filled bars. drawGrid must run before drawText because it measures the title
 * width the readings are placed after. Header and reading labels divide values by the view's
 * getDecimalPlaces; bars and lines use raw values.
 */
package app.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IMACD;
import com.module.chart.base.BaseKLineChartView;

import chart.api.IndicatorRenderer;
import chart.api.ValueFormatter;
import app.format.PlainFloatFormatter;

/**
 * MACD绘制器
*/
public class MacdDrawer implements IndicatorRenderer<IMACD> {

    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //标题、最大小值文字
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //柱子画笔
    public Paint barPaint;

    /**
     * Returned by getValueFormatter; setValueFormatter leaves it as the PlainFloatFormatter from
     * the constructor unless this public field is assigned directly.
     */
    public ValueFormatter config;

    public int backgroundColor;
    public int titleColor;
    public int valueColor;
    public int borderColor;
    public int difColor;
    public int deaColor;
    public int positiveColor;
    public int negativeColor;

    public float titleTextSize;
    public float titleTextHeight;
    public float titleBaseline;
    public float valueTextSize;
    public float valueTextHeight;
    public float valueBaseline;
    public float padding;

    /**
     * Half the bar width in canvas units, recomputed on every drawBar call from barWidth and the
     * view's scale.
     */
    public float barHalfWidth;
    /**
     * Unscaled bar width; it stays 0, which gives zero-width bars, until setBarWidth is called.
     */
    public float barWidth = 0f;

    public String title;
    public String valueText;

    /**
     * Title width at title size, measured in drawGrid and read by drawText to start the readings
     * after the title.
     */
    public float titleWidth;

    public MacdDrawer() {
        // barPaint fills its rectangles; its color is chosen per bar in drawBar by the sign of the
        // value.
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        config = new PlainFloatFormatter();
        title = "MACD(12,26,9)  ";
    }

    /**
     * Draws one histogram bar centered on currentX, spanning between the y of macd and the y of
     * zero as given by the view's getChildY.
     */
    private void drawBar(Canvas canvas, BaseKLineChartView chartView, float currentX, float macd) {
        // 计算柱子在画布坐标系中的半宽
        barHalfWidth = (barWidth / 2) * chartView.getScaleX();
        // Example: barWidth 10 at scaleX 1.5 gives a half width of 7.5, so the bar spans currentX
        // - 7.5 to currentX + 7.5. Zero takes the positive branch; for a negative value the top
        // and bottom arguments swap so zero's y comes first.
        if (macd >= 0) {
            barPaint.setColor(positiveColor);
            canvas.drawRect(currentX - barHalfWidth, chartView.getChildY(macd), currentX + barHalfWidth,
                    chartView.getChildY(0), barPaint);
        } else {
            barPaint.setColor(negativeColor);
            canvas.drawRect(currentX - barHalfWidth, chartView.getChildY(0), currentX + barHalfWidth,
                    chartView.getChildY(macd), barPaint);
        }

    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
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

    /**
     * textPaint is also passed to drawChildLine for the DIF and DEA lines, so this width reaches
     * those calls as well.
     */
    public void setValueStrokeWidth(float strokeWidth) {
        textPaint.setStrokeWidth(strokeWidth);
    }

    public void setValueColor(int color) {
        this.valueColor = color;
    }

    /**
     * The argument is ignored; config keeps its current formatter.
     */
    @Override
    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }


    public void setDifColor(int difColor) {
        this.difColor = difColor;
    }

    public void setDeaColor(int deaColor) {
        this.deaColor = deaColor;
    }

    public void setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
    }

    public void setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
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
        // Baseline that centers the font's top-to-bottom span in a band titleTextHeight tall: with
        // ascent -28, descent 7, top -30 and bottom 8, the height is 35 and the baseline is (35 -
        // 8 + 30) / 2 = 28.5.
        this.titleBaseline = (titleTextHeight - fm.bottom - fm.top) / 2;
    }

    public void setValueTextSize(float textSize) {
        this.valueTextSize = textSize;
        // Like the title setter, this sets textPaint's size only to read metrics; draws set the
        // size again before use.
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
        // Header band height: two paddings plus both text rows; drawBackground draws the header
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
        // The title size must be set before measuring, since measureText uses the current text
        // size.
        titleWidth = textPaint.measureText(title);
        canvas.drawText(title, rect.left + padding, rect.top + padding + titleBaseline, textPaint);

        //Max value
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueColor);
        // The maximum is divided by getDecimalPlaces before formatting: if that returned 100, a
        // child max of 250 would be formatted from 2.5. drawText scales DIF and DEA the same way.
        String text = chartView.formatValue(chartView.getChildMaxValue() / chartView.getDecimalPlaces());
        canvas.drawText(text, rect.left + padding, rect.top + padding * 2 + titleTextHeight + valueBaseline, textPaint);
    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, float x, float
            y) {
        // The item is cast to IMACD, so the view's item at this position must implement it.
        IMACD point = (IMACD) view.getItem(position);

        // Readings start right of the title measured in drawGrid, on the title's baseline.
        x += padding + titleWidth;
        y += padding + titleBaseline;

        // Unlike the KDJ and RSI readings there is no Float.MIN_VALUE check: DIF is always drawn
        // with two trailing spaces and x advanced by its width, then DEA last.
        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(difColor);
        valueText = "DIF:" + view.formatValue(point.getDif() / view.getDecimalPlaces()) + "  ";
        canvas.drawText(valueText, x, y, textPaint);
        x += textPaint.measureText(valueText);

        textPaint.setColor(deaColor);
        valueText = "DEA:" + view.formatValue(point.getDea() / view.getDecimalPlaces());
        canvas.drawText(valueText, x, y, textPaint);

    }

    @Override
    public void bindCandle(ICandle candle, BaseKLineChartView chartView) {

    }

    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Rect rect) {
        // Top edge of the panel.
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top,
                gridPaint);

        // Separator under the header at the getPadding offset.
        canvas.drawLine(rect.left, rect.top + valueTextHeight + titleTextHeight + padding * 2, rect.right,
                rect.top + valueTextHeight + titleTextHeight + padding * 2,
                gridPaint);

        // Bottom edge of the panel.
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom,
                gridPaint);
    }

    @Override
    public void drawEntry(@NonNull IMACD currentPoint, @NonNull IMACD lastPoint, float currentX, float lastX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position) {
        // The bar is drawn for lastPoint at lastX, so each call paints the previous item's bar,
        // not currentPoint's.
        drawBar(canvas, view, lastX, lastPoint.getMacd());

        // A DIF or DEA of exactly 0 on currentPoint skips that segment; lastPoint's value is not
        // checked. Colors are set per line because textPaint is shared with header text.
        if (0 != currentPoint.getDif()) {
            textPaint.setColor(difColor);
            view.drawChildLine(canvas, textPaint, currentX, currentPoint.getDif(), lastX, lastPoint.getDif());
        }
        if (0 != currentPoint.getDea()) {
            textPaint.setColor(deaColor);
            view.drawChildLine(canvas, textPaint, currentX,  currentPoint.getDea(), lastX, lastPoint
                    .getDea());
        }
    }

    @Override
    public float getMaxValue(IMACD point, IndexStatus IndexStatus) {
        // The range includes the histogram value as well as both lines, so bars and lines fit the
        // same scale.
        return Math.max(point.getMacd(), Math.max(point.getDea(), point.getDif()));
    }

    @Override
    public float getMinValue(IMACD point, IndexStatus IndexStatus) {
        // Smallest of histogram, DEA and DIF, so negative bars fall inside the panel's scale.
        return Math.min(point.getMacd(), Math.min(point.getDea(), point.getDif()));
    }

    @Override
    public void setDecimalDigits(int digits) {
    }

    @Override
    public void reset() {

    }
}
