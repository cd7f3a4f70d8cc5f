/*
 * Draws the background grid, divider lines and time-axis labels of a quote chart inside a plot
 * rectangle supplied from outside. Callers hand in rectangles through setRects, pick a layout with
 * setDrawType, and set font size, day/night type, simple mode and axis data through the other
 * setters. onDraw calls drawByType, which fills plotRect with backgroundColor and then switches on
 * drawType to one private layout routine. Every routine mutates the single shared paint step by
 * step, so the order of its setter calls decides each stroke's look. Most routines split plotRect
 * into an upper grid area and a lower strip, with a one-line text band between them from
 * computeChartRect.
 */
package com.module.common.widget.norsatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.quote.model.SeriesData;
import app.quote.draw.QuoteFormat;

public class WaterLineView extends View {
    //draw support
    public StringBuffer textBuffer = new StringBuffer();
    //draw types
    public static final int TYPE_STANDARD = 0;
    /**
     * These values are matched by the switch in drawByType. TYPE_NONE, or any value the switch
     * does not list, paints only the background fill. TYPE_WIDE routes to drawAltTimelineChart and
     * TYPE_EDGE routes to drawWideChart, so go by the switch rather than the names.
     */
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_WIDE = 18;
    public static final int TYPE_EDGE = 19;
    public static final int TYPE_TWO = 22;
    public static final int TYPE_SMALL = 23;
    public static final int TYPE_LONG = 21;
    public static final int TYPE_NONE = -1;

    // panel args
    public int drawType = TYPE_NONE;
    /**
     * setRects stores these references as given, so a caller's later edits to the same Rect
     * objects show up on the next draw. drawByType draws nothing while chartRect or plotRect is
     * null. plotRect is the area every routine draws in.
     */
    public Rect headerRect;
    public Rect chartRect;
    public Rect plotRect;
    /**
     * Only drawDividedChart reads this rect, using its bottom edge for the label baseline. It is
     * not null-checked, so it must be set before a TYPE_LONG draw.
     */
    public Rect footerRect;

    /**
     * The value "2" selects nightMarketTimes in drawTimelineChart and drawSimpleChart. Any other
     * value, including null, selects marketTimesF; the literal-first equals call keeps null from
     * throwing.
     */
    public String dayNightType;
    /**
     * Consulted only for TYPE_STANDARD, where true picks drawSimpleChart and false picks
     * drawTimelineChart.
     */
    public boolean simpleMode;
    /**
     * Font size in pixels for labels. Several routines declare a local int named textSize that
     * holds a pixel height instead, so inside them this.textSize means the font size.
     */
    public int textSize;
    /**
     * Shared by every routine and reset at the start of each drawByType call. Each routine sets
     * style, color, anti-aliasing and text size itself rather than relying on what came before.
     */
    public Paint paint = new Paint();

    //position argus
    public String[] labels;
    /**
     * Filled by setImageData. Entry n is scaled to an x offset as positions[n] * plotRect.width()
     * / positionRange. The array must hold at least labels.length - 1 entries, and positionRange
     * must be non-zero whenever a middle label is drawn.
     */
    public int[] positions;
    public int positionRange;

    //color argus
    public int backgroundColor = 0xFFFFFFFF;
    /**
     * All colors are ARGB ints with full alpha.
     */
    public int lineColor = 0xFFE1E2E5;
    public int highlightColor = 0xFFE1E2E5;
    public int textColor = 0xFF999999;

    //绘制时间
    public String[] marketTimesA = {"9:30", "10:30", "13:00", "14:00", "15:00"};
    /**
     * Preset label sets picked per routine: A for drawStandardChart and the minimum-width
     * measurement, B for drawAltTimelineChart and the TYPE_WIDE branch of drawStandardChart, C for
     * drawWideChart, D for drawTwoPanelChart, E for drawDividedChart, F and the night set for the
     * timeline and simple charts. An entry with a slash is drawn as one label.
     */
    public String[] marketTimesB = {"9:30", "10:45", "12:00/13:00", "14:30", "16:00"};
    public String[] marketTimesC = {"9:15", "10:30", "13:00", "14:00", "15:15"};
    public String[] marketTimesD = {"9:30", "12:30", "16:00"};
    public String[] marketTimesE = {"9:15", "10:30", "11:30/13:00", "14:00", "15:00"};
    public String[] marketTimesF = {"9:15", "12:00/13:00", "16:30"};
    public String[] nightMarketTimes = {"17:15", "20:00", "23:45"};

    /**
     * Number of horizontal bands in the upper grid area, with lines drawn at i = 1 through
     * gridDivisions - 1. The line at i == 2 is solid in highlightColor and the rest are dashed.
     * With 4 bands the lines sit at 1/4, 1/2 (solid) and 3/4 of the area height.
     */
    public int gridDivisions = 4;

    /**
     * Constructor used when inflating from XML.
     */
    public WaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterLineView(Context context) {
        super(context);
    }

    /**
     * 画虚线
     *
     * @param startX startY开始的两个点坐标
     * @param stopX  stopY结束两点的坐标
     */
    private void drawDashedLine(int startX, int startY, int stopX, int stopY, Canvas canvas) {
        // A fresh Paint is built on every call, so dashes always take lineColor. The color that
        // callers set on the shared paint just before calling does not reach them. The interval
        // array draws 3 px on, 3 px off, with a phase of 1.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        // 绘制虚线
        PathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1);
        //添加DashPathEffect
        paint.setPathEffect(effects);
        //画出路径
        canvas.drawPath(path, paint);
    }

    /**
     * 四等分网格，底部显示首、中、尾时间
     */
    private void drawDividedChart(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        // Here the local textSize is the full plotRect height, with no text line subtracted. Grid
        // rows therefore split the whole plot, e.g. height 200 with 4 divisions gives y offsets
        // 50, 100 (solid) and 150.
        int textSize = plotRect.height();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(highlightColor);
        paint.setTextSize(this.textSize);
        // The outer border is stroked in highlightColor here, while the other routines use
        // lineColor.
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, plotRect.bottom, paint);

        paint.setAntiAlias(false);
        for (int i = 1; i < gridDivisions; i++) {
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.top + i * textSize / gridDivisions, plotRect.right, plotRect.top + i * textSize / gridDivisions, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left, plotRect.top + i * textSize / gridDivisions, plotRect.right, plotRect.top + i * textSize / gridDivisions, canvas);
            }
        }
        // Vertical lines fall at quarters of the width, e.g. width 400 gives x offsets 100, 200
        // (solid highlight) and 300.
        for (int i = 1; i < 4; i++) {
            paint.setAntiAlias(false);
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left + plotRect.width() * i / 4, plotRect.top, plotRect.left + plotRect.width() * i / 4, plotRect.bottom, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left + plotRect.width() * i / 4, plotRect.top, plotRect.left + plotRect.width() * i / 4, plotRect.bottom, canvas);
            }
        }
        // drawByType calls this routine only for TYPE_LONG, so on that path execution always
        // continues to the labels.
        if(drawType != TYPE_LONG)
            return;

        // draw text
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);

        String[] texts;
        texts = marketTimesE;
        if (texts == null)
            return;

        // The baseline sits 5 px above footerRect.bottom, below the plot rather than in a band
        // inside it.
        float offsetY = (float)(footerRect.bottom - 5);

        //text list
        {
            // Only entries 0, 2 and the last are used. The first is left-aligned at plotRect.left,
            // the middle is centered, and the last is right-aligned to plotRect.right.
            String text_head = texts[0];
            String text_middle = texts[2];
            String text_tail = texts[texts.length - 1];
            float tw = paint.measureText(text_middle);
            // Centering subtracts half the measured width from the plot's midpoint; e.g. left 0,
            // width 400 and a 40 px label gives x = 180.
            float bx = (float)(plotRect.left + plotRect.width() / 2) - tw / 2;
            QuoteFormat.drawTextIfNotEmpty(text_middle, bx, offsetY, paint, canvas);

            QuoteFormat.drawTextIfNotEmpty(text_head, (float)plotRect.left, offsetY, paint, canvas);

            tw = paint.measureText(text_tail);
            bx = (float)(plotRect.right) - tw;
            QuoteFormat.drawTextIfNotEmpty(text_tail, bx, offsetY, paint, canvas);
        }
    }

    /**
     * 按时间轴位置绘制分隔虚线和时间
     */
    private void drawTimelineChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        // Line height is taken after the font size is set, so the local textSize is the plot
        // height less one text line.
        int textHeight = QuoteFormat.lineHeight(paint);
        int textSize = plotRect.height() - textHeight;
        // Example: plot top 0, bottom 200 and line height 20 give local textSize 180 and a band
        // from 137 to 153 (see computeChartRect).
        Rect rectMiddle = computeChartRect(textSize);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(this.textSize);
        // Two outlined boxes are drawn: one above the text band and one below it, leaving the band
        // itself unframed.
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, rectMiddle.top, paint);
        canvas.drawRect(plotRect.left, rectMiddle.bottom, plotRect.right, plotRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        // Grid rows divide only the upper box (rectMiddle.top - plotRect.top), not the whole plot.
        for (int i = 1; i < gridDivisions; i++) {
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, canvas);
            }
        }

        //time
        String[] texts;
        // The preset is only a fallback; any non-null labels array from setImageData replaces it.
        if("2".equals(dayNightType)){
            texts = nightMarketTimes;
        }else{
            texts = marketTimesF;
        }

        String[] texts2 = labels;
        if(texts2 != null){
            texts = texts2;
        }

        if (texts == null) {
            return;
        }

        int size = texts.length;
        float ExtraPart = (float) (rectMiddle.bottom - 5);
        for (int n = 0; n < size; n++) {
            // Without positions the loop exits at once, and only the first and last labels below
            // get drawn.
            if(positions == null){
                break;
            }

            // The first and last entries are skipped here; they are pinned to the plot edges after
            // the loop instead.
            if (n > 0 && n < size - 1) {
                // Multiplying before dividing keeps precision in integer math; e.g. position 60,
                // width 400 and range 240 give an offset of 100 px.
                int currPos = positions[n] * plotRect.width() / positionRange;
                paint.setAntiAlias(false);
                paint.setColor(highlightColor);
                // The upper segment stops at 6/8 and the lower one starts at 2/8 from the bottom,
                // leaving the text band free for the label.
                drawDashedLine(plotRect.left + currPos, plotRect.top, plotRect.left + currPos, plotRect.top + textSize * 6 / 8, canvas);
                drawDashedLine(plotRect.left + currPos, plotRect.bottom - textSize * 2 / 8, plotRect.left + currPos, plotRect.bottom, canvas);

                paint.setColor(textColor);
                paint.setAntiAlias(true);
                paint.setTextSize(this.textSize);
                String text = texts[n];
                float tw = paint.measureText(text);
                // Each middle label is centered on its divider line.
                float bx = plotRect.left + currPos - tw / 2;

                //text
                QuoteFormat.drawTextIfNotEmpty(text, bx, ExtraPart, paint, canvas);
            }
        }
        //画笔复位
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);

        //text list
        String text_head = texts[0];
        // texts must hold at least one entry, since index 0 is read unconditionally. With a single
        // entry, the same string is drawn at both the left and right edges.
        String text_tail = texts[texts.length - 1];
        QuoteFormat.drawTextIfNotEmpty(text_head, plotRect.left, ExtraPart, paint, canvas);

        float tw = paint.measureText(text_tail);
        float bx = plotRect.right - tw;
        QuoteFormat.drawTextIfNotEmpty(text_tail, bx, ExtraPart, paint, canvas);
    }


    /**
     * 简版：上方图区，底部一行时间
     */
    private void drawSimpleChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        // Here the text band is the last text line, ending 2 px above the plot bottom. For
        // example, bottom 200 and line height 20 give a band of 178 to 198 with the baseline at
        // 193.
        Rect rectMiddle = computeBottomRect(QuoteFormat.lineHeight(paint));

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(this.textSize);
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, rectMiddle.top, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        paint.setColor(highlightColor);
        // A single solid highlight line halves the upper area; gridDivisions is not used in this
        // layout.
        canvas.drawLine(plotRect.left, plotRect.top + (rectMiddle.top - plotRect.top) / 2, plotRect.right, plotRect.top + (rectMiddle.top - plotRect.top) / 2, paint);

        //time
        String[] texts;
        if("2".equals(dayNightType)){
            texts = nightMarketTimes;
        }else{
            texts = marketTimesF;
        }

        String[] texts2 = labels;
        if(texts2 != null){
            texts = texts2;
        }

        if (texts == null) {
            return;
        }

        int size = texts.length;
        float ExtraPart = (float) (rectMiddle.bottom - 5);
        for (int n = 0; n < size; n++) {
            if(positions == null){
                break;
            }

            if (n > 0 && n < size - 1) {
                int currPos = positions[n] * plotRect.width() / positionRange;
                paint.setAntiAlias(false);
                paint.setColor(highlightColor);
                // Dividers run only through the upper area, down to the top of the bottom text
                // band.
                drawDashedLine(plotRect.left + currPos, plotRect.top, plotRect.left + currPos, rectMiddle.top, canvas);

                paint.setColor(textColor);
                paint.setAntiAlias(true);
                paint.setTextSize(this.textSize);
                String text = texts[n];
                float tw = paint.measureText(text);
                float bx = plotRect.left + currPos - tw / 2;

                //text
                QuoteFormat.drawTextIfNotEmpty(text, bx, ExtraPart, paint, canvas);
            }
        }
        //画笔复位
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);

        //text list
        String text_head = texts[0];
        String text_tail = texts[texts.length - 1];
        QuoteFormat.drawTextIfNotEmpty(text_head, plotRect.left, ExtraPart, paint, canvas);

        float tw = paint.measureText(text_tail);
        float bx = plotRect.right - tw;
        QuoteFormat.drawTextIfNotEmpty(text_tail, bx, ExtraPart, paint, canvas);
    }

    /**
     * 以右侧区域宽度的 1/3 为间隔绘制五条时间分隔线
     */
    private void drawAltTimelineChart(Canvas canvas) {
        // Shares the upper/band/lower frame and grid of drawTimelineChart, then places five fixed
        // dividers whose spacing is derived from the part of the plot to the right of 5/11 of its
        // width.
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int textHeight = QuoteFormat.lineHeight(paint);
        int textSize = plotRect.height() - textHeight;
        Rect rectMiddle = computeChartRect(textSize);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(this.textSize);
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, rectMiddle.top, paint);
        canvas.drawRect(plotRect.left, rectMiddle.bottom, plotRect.right, plotRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        for (int i = 1; i < gridDivisions; i++) {
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, canvas);
            }
        }

        //time
        String[] texts = marketTimesB;
        if (texts == null) {
            return;
        }

        // 每段间隔
        Rect rectLeft = new Rect();
        // The split at 5/11 is used only to size the step: the right part's width divided by 3
        // becomes the spacing for all five lines.
        rectLeft.left = plotRect.left;
        rectLeft.right = plotRect.left + plotRect.width() * 5 / 11;
        rectLeft.top = plotRect.top;
        rectLeft.bottom = plotRect.bottom;

        Rect rectRight = new Rect();
        rectRight.left = plotRect.left + plotRect.width() * 5 / 11;
        rectRight.right = plotRect.right;
        rectRight.top = plotRect.top;
        rectRight.bottom = plotRect.bottom;

        // 一段的间隔
        int unit = rectRight.width() / 3;
        // The first line is shifted half a step in from the left edge. Example: width 440 gives a
        // split at 200, a right width of 240, a step of 80, and lines at 40, 120, 200 (solid), 280
        // and 360.
        rectLeft.left = plotRect.left + unit / 2;

        float offsetY = (float) (rectMiddle.bottom - 5);
        for (int i = 0; i <= 4; i++) {
            paint.setAntiAlias(false);
            if (i == 2) {
                paint.setColor(highlightColor);
                // The solid line extends 2 px further than the dashed ones so it meets the band
                // edges, which computeChartRect places 2 px beyond 6/8 and 2/8.
                canvas.drawLine(rectLeft.left + i * unit, rectLeft.top, rectLeft.left + i * unit, rectLeft.top + textSize * 6 / 8 + 2, paint);
                canvas.drawLine(rectLeft.left + i * unit, rectLeft.bottom - textSize * 2 / 8 - 2, rectLeft.left + i * unit, rectLeft.bottom, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(rectLeft.left + i * unit, rectLeft.top, rectLeft.left + i * unit, rectLeft.top + textSize * 6 / 8, canvas);
                drawDashedLine(rectLeft.left + i * unit, rectLeft.bottom - textSize * 2 / 8, rectLeft.left + i * unit, rectLeft.bottom, canvas);
            }
            //text
            if (i == 2) {
                // Only index 2 gets a label inside the loop; indices 0 and 4 are drawn at the plot
                // edges after it, and 1 and 3 are not drawn.
                paint.setColor(textColor);
                paint.setAntiAlias(true);
                paint.setTextSize(this.textSize);
                String text = texts[i];
                float tw = paint.measureText(text);
                float bx = rectLeft.left + unit * i - tw / 2;
                QuoteFormat.drawTextIfNotEmpty(text, bx, offsetY, paint, canvas);
            }
        }
        //画笔复位
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);

        //text list
        String text_head = texts[0];
        // The last entry of marketTimesB is right-aligned to plotRect.right, not placed on the
        // line at i == 4.
        String text_tail = texts[texts.length - 1];
        QuoteFormat.drawTextIfNotEmpty(text_head, plotRect.left, offsetY, paint, canvas);

        float tw = paint.measureText(text_tail);
        float bx = plotRect.right - tw;
        QuoteFormat.drawTextIfNotEmpty(text_tail, bx, offsetY, paint, canvas);
    }

    /**
     * 网格，下方区域中间加一条虚线
     */
    private void drawSingleDividerChart(Canvas canvas) {
        // Draws the framed upper/band/lower layout with the usual grid rows and no labels, then
        // adds one dashed line in the lower strip. That line sits at bottom minus half of (strip
        // height - 2 line heights); e.g. a strip of 47 px with a line height of 20 puts it 3 px
        // above the bottom.
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int textHeight = QuoteFormat.lineHeight(paint);
        // The paint style stays STROKE through the grid here; drawLine is not affected by style,
        // so the result matches the routines that switch to FILL.
        int textSize = this.plotRect.height() - textHeight;
        Rect rectMiddle = computeChartRect(textSize);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(this.textSize);
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, rectMiddle.top, paint);
        canvas.drawRect(plotRect.left, rectMiddle.bottom, plotRect.right, plotRect.bottom, paint);

        paint.setAntiAlias(false);
        for (int i = 1; i < gridDivisions; i++) {
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, canvas);
            }
        }
        //draw half middle dot line
        drawDashedLine(plotRect.left, plotRect.bottom - (plotRect.bottom - rectMiddle.bottom - QuoteFormat.lineHeight(paint) * 2) / 2, plotRect.right, plotRect.bottom - (plotRect.bottom - rectMiddle.bottom - QuoteFormat.lineHeight(paint) * 2) / 2, canvas);
    }


    /**
     * 网格加五等分竖线，不绘制时间
     */
    private void drawGridOnlyChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int textHeight = QuoteFormat.lineHeight(paint);
        int textSize = plotRect.height() - textHeight;
        Rect rectMiddle = computeChartRect(textSize);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(this.textSize);
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, rectMiddle.top, paint);
        canvas.drawRect(plotRect.left, rectMiddle.bottom, plotRect.right, plotRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        for (int i = 1; i < gridDivisions; i++) {
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, canvas);
            }
        }

        // draw column
        for (int i = 1; i < 5; i++) {
            paint.setAntiAlias(false);
            paint.setColor(highlightColor);
            // Four solid dividers fall at fifths of the width, e.g. 80, 160, 240 and 320 for a
            // width of 400. Each one reaches 1 px into the band edge gap.
            canvas.drawLine(plotRect.left + plotRect.width() * i / 5, plotRect.top, plotRect.left + plotRect.width() * i / 5, plotRect.top + textSize * 6 / 8 + 1, paint);
            canvas.drawLine(plotRect.left + plotRect.width() * i / 5, plotRect.bottom - textSize * 2 / 8 - 1, plotRect.left + plotRect.width() * i / 5, plotRect.bottom, paint);
        }
    }

    /**
     * Returns a width threshold: below it, drawStandardChart and drawWideChart skip odd-index
     * labels.
     */
    private int getMinImageWeight(){
        // The shared buffer is cleared first, because it is reused on every call, including once
        // per loop iteration in the chart routines.
        textBuffer.delete(0, textBuffer.length());

        // Entries are joined with no separator, e.g. "9:3010:30…15:00", and four spaces are
        // appended after them.
        for(int i = 0; i<marketTimesA.length; i++){
            textBuffer.append(marketTimesA[i]);
        }
        textBuffer.append(" ");
        textBuffer.append(" ");
        textBuffer.append(" ");
        textBuffer.append(" ");

        // Measured at the font size field, so changing setTextSize changes the threshold.
        return QuoteFormat.measureTextWidth(textBuffer.toString(), textSize);
    }

    /**
     * 按时间数组等分绘制竖线，宽度不足时只画偶数位置的时间
     */
    private void drawStandardChart(Canvas canvas) {
        // Same frame and grid as drawTimelineChart, but dividers split the width evenly by label
        // count instead of by positions.
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int textHeight = QuoteFormat.lineHeight(paint);
        int textSize = plotRect.height() - textHeight;
        Rect rectMiddle = computeChartRect(textSize);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(this.textSize);
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, rectMiddle.top, paint);
        canvas.drawRect(plotRect.left, rectMiddle.bottom, plotRect.right, plotRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        for (int i = 1; i < gridDivisions; i++) {
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, canvas);
            }
        }

        String[] texts;
        // TYPE_WIDE selects the B preset and every other type selects A.
        if (drawType == TYPE_WIDE) {
            texts = marketTimesB;
        } else {
            texts = marketTimesA;
        }
        if (texts == null) {
            return;
        }

        // size counts segments, one less than labels: five labels give four segments and dividers
        // at n = 1, 2, 3.
        int size = texts.length - 1;
        float ExtraPart = (float) (rectMiddle.bottom - 5);
        for (int n = 1; n < size; n++) {
            paint.setAntiAlias(false);
            if (n == 2) {
                paint.setColor(highlightColor);
                // The solid divider at n == 2 extends 1 px into the band gap; e.g. width 400 puts
                // dividers at 100, 200 and 300.
                canvas.drawLine(plotRect.left + plotRect.width() * n / size, plotRect.top, plotRect.left + plotRect.width() * n / size, plotRect.top + textSize * 6 / 8 + 1, paint);
                canvas.drawLine(plotRect.left + plotRect.width() * n / size, plotRect.bottom - textSize * 2 / 8 - 1, plotRect.left + plotRect.width() * n / size, plotRect.bottom, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left + plotRect.width() * n / size, plotRect.top, plotRect.left + plotRect.width() * n / size, plotRect.top + textSize * 6 / 8, canvas);
                drawDashedLine(plotRect.left + plotRect.width() * n / size, plotRect.bottom - textSize * 2 / 8, plotRect.left + plotRect.width() * n / size, plotRect.bottom, canvas);
            }
            int n2 = 2;
            // When the plot is narrower than getMinImageWeight, odd-index labels are skipped but
            // their divider lines are still drawn.
            if (n % n2 != 0 && plotRect.width() < getMinImageWeight()) {
                continue;
            }
            //text
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setTextSize(this.textSize);
            String text = texts[n];
            float tw = paint.measureText(text);
            // Labels are centered on their divider using the same width * n / size position.
            float bx = plotRect.left + plotRect.width() * n / size - tw / 2;
            QuoteFormat.drawTextIfNotEmpty(text, bx, ExtraPart, paint, canvas);
        }

        //画笔复位
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);

        //text list
        String text_head = texts[0];
        // The first and last labels are pinned to the edges rather than placed on dividers.
        String text_tail = texts[texts.length - 1];
        QuoteFormat.drawTextIfNotEmpty(text_head, plotRect.left, ExtraPart, paint, canvas);

        float tw = paint.measureText(text_tail);
        float bx = plotRect.right - tw;
        QuoteFormat.drawTextIfNotEmpty(text_tail, bx, ExtraPart, paint, canvas);
    }


    /**
     * 上方五条横线，下方两条虚线，显示首、中、尾时间
     */
    private void drawWideChart(Canvas canvas) {
        // FILL style stays active through the band fill at the next steps, so the band is painted
        // solid in backgroundColor.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);

        // The local textSize is the plot height less one text line, which sets both the band and
        // the row spacing below.
        int textSize = plotRect.height() - QuoteFormat.lineHeight(paint);
        Rect rectMiddle = computeChartRect(textSize);
        // The band fill covers the full plot width between the upper and lower boxes.
        canvas.drawRect(rectMiddle, paint);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(this.textSize);
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, rectMiddle.top, paint);
        canvas.drawRect(plotRect.left, rectMiddle.bottom, plotRect.right, plotRect.bottom, paint);

        paint.setAntiAlias(false);
        // Five rows are spaced by textSize / 8 rather than gridDivisions. For example, textSize
        // 160 gives rows at 20, 40 (solid), 60, 80 and 100; the upper box ends at 122.
        for (int i = 1; i < 6; i++) {
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.top + i * textSize / 8, plotRect.right, plotRect.top + i * textSize / 8, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left, plotRect.top + i * textSize / 8, plotRect.right, plotRect.top + i * textSize / 8, canvas);
            }
        }

        // Integer math evaluates left to right: for textSize 160, 160 / 8 * 2 / 3 gives 13, so the
        // two dashed lines sit 13 and 26 px above the bottom.
        for (int i = 1; i <= 2; i++) {
            drawDashedLine(plotRect.left, plotRect.bottom - textSize / 8 * 2 / 3 * i, plotRect.right, plotRect.bottom - textSize / 8 * 2 / 3 * i, canvas);
        }

        // Five entries give four segments below (size = 4).
        String[] texts = marketTimesC;
        if (texts == null) {
            return;
        }

        // draw text
        int size = texts.length - 1;
        // The baseline sits two thirds of the way down the band, unlike the routines that place it
        // 5 px above the band bottom.
        float ExtraPart = (float) (rectMiddle.top + rectMiddle.height() * 2 / 3);
        // Dividers fall at quarters of the width; the solid one at n == 2 extends 2 px to meet the
        // band edges.
        for (int n = 1; n < size; n++) {
            paint.setAntiAlias(false);
            if (n == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left + plotRect.width() * n / size, plotRect.top, plotRect.left + plotRect.width() * n / size, plotRect.top + textSize * 6 / 8 + 2, paint);
                canvas.drawLine(plotRect.left + plotRect.width() * n / size, plotRect.bottom - textSize * 2 / 8 - 2, plotRect.left + plotRect.width() * n / size, plotRect.bottom, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left + plotRect.width() * n / size, plotRect.top, plotRect.left + plotRect.width() * n / size, plotRect.top + textSize * 6 / 8, canvas);
                drawDashedLine(plotRect.left + plotRect.width() * n / size, plotRect.bottom - textSize * 2 / 8, plotRect.left + plotRect.width() * n / size, plotRect.bottom, canvas);
            }
            int n2 = 2;
            if (n % n2 != 0 && plotRect.width() < getMinImageWeight()) {
                continue;
            }
            //text
            if (n != 2) {
                // Only the middle label at index 2 is drawn inside the loop; the first and last
                // follow after it.
                continue;
            }
            paint.setColor(textColor);
            paint.setAntiAlias(true);
            paint.setTextSize(this.textSize);
            // This reads marketTimesC directly, which is the same array as texts here.
            String text = marketTimesC[n];
            float tw = paint.measureText(text);
            float bx = plotRect.left + plotRect.width() * n / size - tw / 2;
            QuoteFormat.drawTextIfNotEmpty(text, bx, ExtraPart, paint, canvas);
        }
        //画笔复位
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);

        //text list
        String text_head = marketTimesC[0];
        String text_tail = marketTimesC[marketTimesC.length - 1];
        QuoteFormat.drawTextIfNotEmpty(text_head, plotRect.left, ExtraPart, paint, canvas);

        float tw = paint.measureText(text_tail);
        float bx = plotRect.right - tw;
        QuoteFormat.drawTextIfNotEmpty(text_tail, bx, ExtraPart, paint, canvas);
    }

    /**
     * 在宽度 6/13 处分成两段
     */
    private void drawTwoPanelChart(Canvas canvas) {
        // Same frame and grid as drawTimelineChart, with a single divider at 6/13 of the width and
        // three labels.
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int textHeight = QuoteFormat.lineHeight(paint);
        int textSize = plotRect.height() - textHeight;
        Rect rectMiddle = computeChartRect(textSize);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setTextSize(this.textSize);
        canvas.drawRect(plotRect.left, plotRect.top, plotRect.right, rectMiddle.top, paint);
        canvas.drawRect(plotRect.left, rectMiddle.bottom, plotRect.right, plotRect.bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        for (int i = 1; i < gridDivisions; i++) {
            if (i == 2) {
                paint.setColor(highlightColor);
                canvas.drawLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, paint);
            } else {
                paint.setColor(lineColor);
                drawDashedLine(plotRect.left, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, plotRect.right, plotRect.top + i * (rectMiddle.top - plotRect.top) / gridDivisions, canvas);
            }
        }

        // 每段间隔
        Rect rectLeft = new Rect();
        // Example: width 390 gives a divider at x offset 180.
        rectLeft.left = plotRect.left;
        rectLeft.right = plotRect.left + plotRect.width() * 6 / 13;
        rectLeft.top = plotRect.top;
        rectLeft.bottom = plotRect.bottom;

        Rect rectRight = new Rect();
        // Only rectLeft.right is used for drawing; the label and divider both sit at 6/13.
        rectRight.left = plotRect.left + plotRect.width() * 7 / 13;
        rectRight.right = plotRect.right;
        rectRight.top = plotRect.top;
        rectRight.bottom = plotRect.bottom;

        // The baseline is 5 px above the band bottom, matching the timeline routines.
        float ExtraPart = (float) (rectMiddle.bottom - 5);

        paint.setColor(lineColor);
        // The divider is split around the text band, with 6/8 above and 2/8 below, just like the
        // other charts.
        drawDashedLine(rectLeft.right, rectLeft.top, rectLeft.right, rectLeft.top + textSize * 6 / 8, canvas);
        drawDashedLine(rectLeft.right, rectLeft.bottom - textSize * 2 / 8, rectLeft.right, rectLeft.bottom, canvas);
        //time
        String[] texts = marketTimesD;
        if (texts == null) {
            return;
        }

        //画笔复位
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(this.textSize);
        String text_head = texts[0];
        String text_tail = texts[texts.length - 1];
        QuoteFormat.drawTextIfNotEmpty(text_head, plotRect.left, ExtraPart, paint, canvas);

        float tw = paint.measureText(text_tail);
        float bx = plotRect.right - tw;
        QuoteFormat.drawTextIfNotEmpty(text_tail, bx, ExtraPart, paint, canvas);
        // marketTimesD needs at least two entries here; its second entry is centered on the
        // divider.
        String text_mid = texts[1];
        tw = paint.measureText(text_mid);
        bx = rectLeft.right - tw / 2;
        QuoteFormat.drawTextIfNotEmpty(texts[1], bx, ExtraPart, paint, canvas);
    }

    /**
     * Entry point from onDraw. It returns before drawing anything while either required rect is
     * missing.
     */
    private void drawByType(Canvas canvas) {
        if (this.chartRect == null)
            return;

        if (this.plotRect == null)
            return;

        // The reset clears any paint state left by the previous frame or routine before the
        // background fill.
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(this.plotRect, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);

        // No default case: unknown types leave just the background fill.
        switch (drawType){
            case TYPE_STANDARD:
                if(simpleMode) {
                    drawSimpleChart(canvas);
                }else{
                    drawTimelineChart(canvas);
                }
                break;
            case TYPE_SIMPLE:
                drawSingleDividerChart(canvas);
                break;
            case TYPE_EDGE:
                drawWideChart(canvas);
                break;
            case TYPE_WIDE:
                drawAltTimelineChart(canvas);
                break;
            case TYPE_LONG:
                drawDividedChart(canvas);
                break;
            case TYPE_TWO:
                drawTwoPanelChart(canvas);
                break;
            case TYPE_SMALL:
                drawGridOnlyChart(canvas);
                break;
        }

        buildDrawingCache();
    }


    /**
     * 上面6/8，下面2/8，返回两者之间的文字区域
     *
     * @param mHeight 去掉一行文字后的高度
     */
    private Rect computeChartRect(int mHeight) {
        // Returns the one-line text band, spanning the full plot width. Its height works out to
        // about one text line minus 4 px, since mHeight is the plot height less that line.
        Rect rect = new Rect();
        rect.left = plotRect.left;
        rect.right = plotRect.right;
        // Example: plot 0 to 200 with mHeight 180 gives top 0 + 135 + 2 = 137 and bottom 200 - 45
        // - 2 = 153.
        rect.top = plotRect.top + mHeight * 6 / 8 + 2;
        rect.bottom = plotRect.bottom - mHeight * 2 / 8 - 2;
        return rect;
    }

    /**
     * 底部文字区域，距底边 2
     *
     * @param mHeight 文字行高
     */
    private Rect computeBottomRect(int mHeight) {
        // The band ends 2 px above the plot bottom and is one mHeight tall.
        Rect rect = new Rect();
        rect.left = plotRect.left;
        rect.right = plotRect.right;
        rect.bottom = plotRect.bottom - 2;
        rect.top = rect.bottom - mHeight;
        return rect;
    }


    /**
     * AT_MOST and EXACTLY both take the spec's size, so the view fills whatever bound it is given.
     * UNSPECIFIED yields 0.
     */
    private int resolveSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        int result;

        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = value;
                break;
            default:
                result = 0;
        }

        return result;
    }

    /**
     * Expects hour * 100 + minute, e.g. 930 becomes "09:30" and 1305 becomes "13:05". Single-digit
     * hours and minutes are zero-padded.
     */
    private String formatTime(int p) {
        StringBuffer sb = new StringBuffer();
        int hour = p / 100;
        if (hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        sb.append(':');
        int min = p % 100;
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        return sb.toString();
    }

    /**
     * Sets drawType back to TYPE_NONE so the next draw paints only the background. Rects, labels
     * and colors are kept.
     */
    public void clearState() {
        paint.reset();
        drawType = -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawByType(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    /**
     * The size computed by super is replaced right after by resolveSize for each axis.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(widthMeasureSpec), resolveSize(heightMeasureSpec));
    }

    /**
     * None of the setters invalidate the view; a caller must request a redraw after changing
     * state.
     */
    public void setRects(Rect headerRect, Rect chartRect, Rect plotRect, Rect footerRect){
        this.chartRect = chartRect;
        this.headerRect = headerRect;
        this.plotRect = plotRect;
        this.footerRect = footerRect;
    }

    public void setDayNightType(String type){
        dayNightType = type;
    }

    public void setDrawType(int type){
        drawType = type;
    }

    /**
     * A null argument keeps the previous labels, positions and range. positionRange becomes the
     * divisor when scaling positions to x offsets.
     */
    public void setImageData(SeriesData cData){
        if(cData == null)
            return;

        labels = cData.getTimeAxisText();
        positions = cData.getTimeAxisIndex();
        positionRange = cData.getCapacity();
    }

    public void setSimpleBoo(boolean boo){
        simpleMode = boo;
    }

    /**
     * Pixels passed to Paint.setTextSize. It also feeds line height, band size and the
     * minimum-width threshold.
     */
    public void setTextSize(int size){
        textSize = size;
    }
}
