/*
 * Draws one line of summary text for a selected bar, in one of two layouts. bindData formats the
 * bar's values into a reused InfoData holder, choosing the candle layout (open, high, low, close,
 * change) when type is 1 and otherwise the time, price, change, average and volume layout, then
 * invalidates. onDraw lays the stored strings out left to right on one shared baseline, advancing
 * x by each string's measured width plus a gap. Text size and color come from exampleDimension and
 * exampleColor through updatePaint. onDraw reads infoData, so bindData needs to run before the
 * first draw.
 */
package com.module.common.widget.norsatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.module.common.R;

import app.quote.draw.QuoteFormat;
import app.quote.model.InfoData;
import app.quote.model.KLineBar;
import app.quote.model.SeriesData;

/**
 * 显示经典样式的简单信息
 *
 */
public class InfoView extends View {
    /**
     * Gaps in pixels after each item in the candle layout (klSpace) and the other layout
     * (rtSpace); init replaces these defaults with dimension resources.
     */
    public int klSpace = 10;
    public int rtSpace = 20;
    public InfoData infoData;
    /**
     * A value of 1 selects the candle layout in both bindData and onDraw.
     */
    public int mode;
    public String exampleString = "";
    public int exampleColor = 0xFFFF0000;
    public float exampleDimension = 0;
    public Drawable exampleDrawable;

    public TextPaint textPaint;
    public float textWidth;
    /**
     * Font descent below the baseline, used by onDraw to centre the text vertically.
     */
    public float fontBottom;

    public InfoView(Context context) {
        super(context);
        init(null, 0);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Only the string and dimension attributes are read from XML, and each falls back to its field
     * default. recycle returns the TypedArray, so it must come after the last read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView, defStyle, 0);

        String attrString = a.getString(R.styleable.InfoView_exampleString);
        if (attrString != null) {
            exampleString = attrString;
        }
        exampleDimension = a.getDimension(R.styleable.InfoView_exampleDimension, exampleDimension);

        a.recycle();

        // Set up a default TextPaint object
        textPaint = new TextPaint();
        // The paint needs to exist before updatePaint, which applies size and color and measures
        // with it.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Update TextPaint and text measurements from attributes
        updatePaint();

        klSpace = getResources().getDimensionPixelOffset(R.dimen.info_kl_space);
        rtSpace = getResources().getDimensionPixelOffset(R.dimen.info_rt_space);
    }

    /**
     * Re-applies size and color and recomputes textWidth and fontBottom from the current attribute
     * values.
     */
    private void updatePaint() {
        textPaint.setTextSize(exampleDimension);
        textPaint.setColor(exampleColor);
        textWidth = textPaint.measureText(exampleString);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        fontBottom = fontMetrics.bottom;
    }

    /**
     * One InfoData is created on first use and then overwritten on every call. Prices are
     * formatted with the series' digit count, and each label is prefixed with a string resource.
     */
    public void bindData(KLineBar data, int type, SeriesData q) {
        this.mode = type;
        if (infoData == null) {
            infoData = new InfoData();
        }

        if (type == 1) {
            infoData.setOpen(getResources().getString(R.string.o) + " " + QuoteFormat.formatPrice(data.getOpen(), q.getDigits()));
            infoData.setHigh(getResources().getString(R.string.h) + " " + QuoteFormat.formatPrice(data.getHigh(), q.getDigits()));
            infoData.setLow(getResources().getString(R.string.l) + " " + QuoteFormat.formatPrice(data.getLow(), q.getDigits()));
            infoData.setClose(getResources().getString(R.string.c) + " " + QuoteFormat.formatPrice(data.getClose(), q.getDigits()));
            infoData.setChange(data.getChange());
        } else {
            infoData.setTime(QuoteFormat.formatTime(data.getTime(), 1));
            infoData.setClose(getResources().getString(R.string.p) + " " + QuoteFormat.formatPrice(data.getClose(), q.getDigits()));
            // The average is divided by ten, then the roundOffset of the raw average is added
            // before formatting with the series' digits. The second setAverage call replaces the
            // first with the labelled text that onDraw shows.
            double mid = data.getAverage() / 10.0;
            int size = QuoteFormat.roundOffset(data.getAverage());
            double first = mid + size;
            infoData.setAverage(QuoteFormat.formatPrice(first, q.getDigits()));
            infoData.setAverage(getResources().getString(R.string.a) + " " + QuoteFormat.formatPrice(first, q.getDigits()));
            infoData.setVolume(getResources().getString(R.string.v) + " " + data.getVolume());
            infoData.setChange(data.getChange());
        }
        // invalidate has to run on the UI thread, so bindData is meant to be called from there.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the text.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth();
        int contentHeight = getHeight();

        // The baseline is centred in the padded height, shifted by the font descent; for example,
        // height 60, no padding and fontBottom 6 give (60 + 6) / 2 = 33.
        float textBaseY = paddingTop + (contentHeight - paddingTop - paddingBottom + fontBottom) / 2;
        float currentX = getPaddingLeft();
        textPaint.setColor(0xFF383838);
        if (mode == 1) {
            canvas.drawText(infoData.getOpen(), currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText(infoData.getOpen()) + klSpace;
            canvas.drawText(infoData.getHigh(), currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText(infoData.getHigh()) + klSpace;
            canvas.drawText(infoData.getLow(), currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText(infoData.getLow()) + klSpace;
            canvas.drawText(infoData.getClose(), currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText(infoData.getClose()) + klSpace;
            // The change value is drawn after a plain label, in parentheses, in a color chosen by
            // QuoteFormat from the change.
            canvas.drawText(getResources().getString(R.string.change) + " ", currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText(getResources().getString(R.string.change) + " ");
            textPaint.setColor(QuoteFormat.getChangeColor(infoData.getChange()));
            canvas.drawText("(" + infoData.getChange() + ")", currentX, textBaseY, textPaint);

        } else {
            canvas.drawText(infoData.getTime(), currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText(infoData.getTime()) + rtSpace;
            canvas.drawText(infoData.getClose(), currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText(infoData.getClose());
            textPaint.setColor(QuoteFormat.getChangeColor(infoData.getChange()));
            canvas.drawText("(" + infoData.getChange() + ")", currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText("(" + infoData.getChange() + ")") + rtSpace;
            // Restores the default text color after the colored change, so the average and volume
            // are not tinted.
            textPaint.setColor(0xFF383838);
            canvas.drawText(infoData.getAverage(), currentX, textBaseY, textPaint);
            currentX = currentX + textPaint.measureText(infoData.getAverage()) + rtSpace;
            canvas.drawText(infoData.getVolume(), currentX, textBaseY, textPaint);

        }
    }

    /**
     * Gets the example string attribute value.
     *
     * @return The example string attribute value.
     */
    public String getExampleString() {
        return exampleString;
    }

    /**
     * Sets the view's example string attribute value.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        // The string, color and dimension setters call updatePaint so the paint matches the new
        // value. No setter invalidates, so changes appear on the next redraw.
        this.exampleString = exampleString;
        updatePaint();
    }

    /**
     * Gets the example color attribute value.
     *
     * @return The example color attribute value.
     */
    public int getExampleColor() {
        return exampleColor;
    }

    /**
     * Sets the view's example color attribute value.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        this.exampleColor = exampleColor;
        updatePaint();
    }

    /**
     * Gets the example dimension attribute value.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return exampleDimension;
    }

    /**
     * Sets the view's example dimension attribute value. This dimension
     * is the font size.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        this.exampleDimension = exampleDimension;
        updatePaint();
    }

    /**
     * Gets the example drawable attribute value.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return exampleDrawable;
    }

    /**
     * Sets the view's example drawable attribute value.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        this.exampleDrawable = exampleDrawable;
    }
}
