/*
 * An Android view that draws the crosshair, the pointer labels and the rows of numbers laid over a
 * stock chart whose drawing area is the rectangle handed to setImageRect. Callers push data
 * through the ChartInteractable setters. setIndexData and setEntityData store the data and call
 * postInvalidate, and onDraw then draws the crosshair (only while a touch position is set) and the
 * text that drawMode selects. The global ChartDrawState.chartType, layoutMode and paramMap choose
 * which numbers and labels are drawn. While drawing, the helpers record the rectangles of the
 * tappable icons, and the is...Hit methods test touch points against the rectangles left by the
 * last frame. The field drawX is a horizontal pen position shared by the text helpers: each one
 * draws at drawX and moves it to the right, so the order of the calls fixes the layout. Call
 * setTextSize before setImageRect, because setImageRect applies the text size when it splits the
 * area into its upper and lower parts.
 */
package com.talrevel.stock.image.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ChartDrawState;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.image.indicator.BandDataBuilder;
import com.talrevel.stock.image.indicator.ChartConfig;
import com.talrevel.stock.image.listener.ChartInteractable;
import com.talrevel.stock.image.listener.QuoteDataListener;
import com.talrevel.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexView extends View implements ChartInteractable {
    /**
     * Color of the crosshair lines and the first color given to textPaint; drawCrosshair sets it
     * again before each crosshair.
     */
    private int gridColor = -8089952;
    /**
     * Stays 0 until setTextSize is called; it is applied to textPaint in setImageRect, drawMaInfo
     * and drawPriceInfo.
     */
    private int textSize = 0;
    /**
     * Shared pen position: drawIndicatorTag, drawBarTag and the chart-type branches read it, draw
     * there and then move it right, so values written later in a frame start where the previous
     * helper stopped.
     */
    private int drawX;
    /**
     * One paint shared by most text and shapes; each step sets its own color (and sometimes its
     * size) before drawing, so a step that skips this inherits whatever the previous step left.
     */
    private TextPaint textPaint;
    /**
     * Chart area in view coordinates; while it is null onDraw draws nothing. The strip between the
     * view top and imageRect.top holds the text row above the chart.
     */
    private Rect imageRect;
    private float lineWidth = 0;
    /**
     * Font height at the current text size, taken in setImageRect and subtracted before the area
     * is split into its upper and lower parts.
     */
    private int textHeight;
    /**
     * Receives onChartTouch from setElementData and onChartTouchEnd from every frame drawn without
     * a touch position.
     */
    private QuoteDataListener quoteListener;
    // index of the selected k-line element
    private int selectedIndex;
    /**
     * touchX and touchY both negative means no crosshair; drawCrosshair, the type 2 branch and the
     * type 3 and 6 branches all test for this state.
     */
    private int touchX = -1;
    private int touchY = -1;
    /**
     * Selects what onDraw adds after the crosshair (1 for the moving-average and indicator rows;
     * 0, 18, 19, 22 and 23 for the price row) and, in drawPointerLabels, how the time label is
     * formatted.
     */
    private int drawMode;
    private SystemBasicActivity activity;

    private IEntityData entityData;
    private Map<String, ?> pointData;
    private Map<String, ?> indexData;
    /**
     * Set in setImageRect to 6/8 and 2/8 of the chart height after textHeight is removed; for a
     * height of 400 and textHeight 40 they are 360*6/8 = 270 and 360*2/8 = 90.
     */
    private int upperAreaHeight;
    private int lowerAreaHeight;

    /**
     * Colors of the three moving-average values, read from resources while the fields are
     * initialized, which happens after the View super constructor has run.
     */
    private int ma1Color = getResources().getColor(R.color.C512);
    private int ma2Color = getResources().getColor(R.color.C513);
    private int ma3Color = getResources().getColor(R.color.C514);

    /**
     * Colors of the first, second and third value in the lower-area indicator rows.
     */
    private int firstLineColor = -16396338;
    private int secondLineColor = -348849;
    private int thirdLineColor = -3407668;

    /**
     * Colors of the close value, the average value and the time text; timeTextColor is also used
     * for the volume text of chart type 6.
     */
    private int closeTextColor = -16028956;
    private int averageTextColor = -147646;
    private int timeTextColor = -7759963;
    /**
     * Background and text colors of the indicator name tag; updateSkinColors replaces these
     * initial values.
     */
    private int tagBackgroundColor = -1578259;
    private int tagTextColor = -13679011;

    /**
     * Handed to ColorUtil.timeFormat to choose the date format of the time labels; set through
     * setKlDescription.
     */
    private String klDescription = "";

    /**
     * Landscape flag: it gates the price row, the right-aligned time text and the pop marker.
     */
    private boolean horizontal;
    /**
     * Horizontal gap in pixels between consecutive values in the lower-area rows.
     */
    private int itemSpacing = 10;

    /**
     * Horizontal padding on each side of the indicator tag text, so the tag is the text width plus
     * 2 * tagPadding.
     */
    private int tagPadding = 5;
    /**
     * Hit rectangle of the question icon in the chart type 2 row; drawMaInfo resets its left and
     * right edges on every frame but its top and bottom only on frames drawn without a crosshair.
     */
    private Rect indicatorTagRect;

    /**
     * arrowRect is the hit area of the arrow in the chart type 2 row; dataTagRect is the hit area
     * of the question icon in the chart type 5 row.
     */
    private Rect arrowRect;
    private Rect dataTagRect;

    /**
     * Hit rectangles of the question icons drawn by drawBullBearTag (type 4) and drawMultiTags
     * (type 3); once created they keep their last position.
     */
    private Rect bullBearTagRect;
    private Rect dividendTagRect;

    /**
     * popDataList holds the bubble entries given to setPopData; popDrawData is the entry drawn in
     * the current frame and is cleared again by drawPopContent.
     */
    private FzzjPopDrawData popDrawData;
    private List<FzzjPopDrawData> popDataList;

    /**
     * Question icon decoded in each constructor; its width and height set the size of every icon
     * hit rectangle.
     */
    private Bitmap questionBitmap;
    Handler redrawHandler; // 重新绘制控件
    Runnable redrawTask; // 重新绘制任务
    /**
     * Hit area of the pop marker icon; drawMaInfo sets it to null when the marker is not drawn, so
     * isPopHit then reports no hit.
     */
    private Rect popRect;
    /**
     * Paint for the pointer labels, created on first use and kept between frames.
     */
    private Paint pointerPaint;
    /**
     * markerColorOrange, markerColorYellow and markerColorBlue color the three labels drawn by
     * drawPopMarker.
     */
    private final int markerColorOrange = -28893;
    private final int markerColorBlue = -16087553;
    private final int markerColorYellow = -18407;
    private final int markerColorPurple = -5093425;

    /**
     * With horizontal and an entity whose isKLTimeType is true, this lets the layout 0
     * moving-average row end with the pop marker.
     */
    private boolean klTimeEnabled = false;

    private boolean touchEnabled = false;

    /**
     * All three constructors run the same setup and decode the question icon.
     */
    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        questionBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.market_qushi_question);
    }

    public IndexView(Context context) {
        super(context);
        initView(context);
        questionBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.market_qushi_question);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        questionBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.market_qushi_question);
    }

    private void initView(Context context) {
        // The view must be created with a SystemBasicActivity as its context; any other context
        // makes this cast throw ClassCastException.
        activity = (SystemBasicActivity) context;
        // Line width from resources; it is the stroke width of the crosshair lines drawn with
        // textPaint.
        lineWidth = getResources().getDimensionPixelOffset(
                R.dimen.image_line_width);

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setColor(gridColor);

        // Tag colors are picked once here, so changing MyApplication.SKIN_MODE later does not
        // recolor an existing view.
        updateSkinColors();
    }

    private void updateSkinColors() {
        // Skin mode 1 selects the second pair of tag colors; any other mode restores the same pair
        // the fields start with.
        if (MyApplication.SKIN_MODE == 1) {
            tagBackgroundColor = -13354683;
            tagTextColor = -1;
        } else {
            tagBackgroundColor = -1578259;
            tagTextColor = -13679011;
        }
    }

    public void setQuoteInfo(QuoteDataListener quoteListener) {
        this.quoteListener = quoteListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == imageRect)
            return;
        if (entityData == null) {
            return;
        }
        drawCrosshair(canvas);
        drawByMode(canvas);
    }

    private void drawCrosshair(Canvas canvas) {
        // Without a touch position the listener is told the touch has ended on every frame, and
        // nothing else of the crosshair is drawn; a single negative coordinate is enough to draw
        // it.
        if (touchX < 0 && touchY < 0) {
            if (quoteListener != null) {
                quoteListener.onChartTouchEnd();
            }
            return;
        }

        textPaint.setColor(gridColor);
        // A single-session market gets one vertical line over the full height; other markets get
        // two segments, one over the upper area and one over the lower area, leaving the strip
        // between them where drawPointerLabels puts the time label.
        if (MarketTypeResolver.isSingleSessionMarket(entityData.stockMarkt())) {
            canvas.drawLine(touchX, imageRect.top, touchX,
                    imageRect.top + imageRect.height(), textPaint);
        } else {
            // The lower segment runs from imageRect.bottom up by lowerAreaHeight.
            int paletteAxisY = imageRect.bottom;
            // vertical line through the upper area
            canvas.drawLine(touchX, imageRect.top, touchX, imageRect.top
                    + upperAreaHeight, textPaint);
            // vertical line through the lower area
            canvas.drawLine(touchX, paletteAxisY, touchX, imageRect.bottom
                    - lowerAreaHeight, textPaint);
        }
        // horizontal line
        canvas.drawLine(imageRect.left, touchY, imageRect.right, touchY,
                textPaint);

        drawPointerLabels(canvas);

        // Bubbles are drawn only for chart type 2, for each entry whose k-line index equals
        // selectedIndex; drawPopBubble reads the entry through the popDrawData field, so it is
        // assigned just before the call.
        if (!StringUtils.isEmptyList(popDataList)
                && ChartDrawState.chartType == 2) {

            int len = popDataList.size();

            for (int i = 0; i < len; i++) {
                FzzjPopDrawData data = popDataList.get(i);

                if (data.getkLineIndex() == selectedIndex) {
                    popDrawData = data;
                    drawPopBubble(canvas);
                }
            }
        }

    }


    private void drawByMode(Canvas canvas) {
        // The price modes draw the price row only in landscape, mode 1 draws the moving-average
        // and indicator rows, and every other mode draws only the crosshair.
        switch (drawMode) {
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                if (horizontal) {
                    drawPriceInfo(canvas);
                }
                break;
            case 1:
                drawMaInfo(canvas);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec),
                measureSize(heightMeasureSpec));
    }

    /**
     * EXACTLY and AT_MOST both take the offered size, and UNSPECIFIED gives 0, so the view has no
     * content size of its own.
     */
    private int measureSize(int measureSpec) {
        int result = 0;
        int spec = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (spec == MeasureSpec.EXACTLY || spec == MeasureSpec.AT_MOST) {
            result = size;
        }
        return result;

    }

    /**
     * Only stores the size; textPaint picks it up on the next setImageRect, drawMaInfo or
     * drawPriceInfo.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Must follow setTextSize, because the font height taken here with the current text size is
     * subtracted before the area is split 6:2 between the upper and lower parts.
     */
    public void setImageRect(Rect imageRect) {
        this.imageRect = imageRect;
        textPaint.setTextSize(textSize);
        textHeight = ColorUtil.fontHeight(textPaint);
        upperAreaHeight = (imageRect.height() - textHeight) * 6 / 8;
        lowerAreaHeight = (imageRect.height() - textHeight) * 2 / 8;
    }

    @Override
    public void setTouchPosition(int x, int y) {
        touchX = x;
        touchY = y;
    }

    @Override
    public void setElementData(IElementData elementData, int drawMode,
                               IEntityData entityData) {
        this.drawMode = drawMode;
        if (quoteListener != null) {
            quoteListener.onChartTouch(elementData, drawMode, entityData);
        }
        if (activity instanceof SystemBasicImageActivity) {
            ((SystemBasicImageActivity) activity).onElementSelected(elementData);
        }
    }

    @Override
    public void setIndexData(Map<String, ?> pointData,
                             Map<String, ?> indexData, int KLIndex, int touchType,
                             IEntityData entityData) {
        this.pointData = pointData;
        this.indexData = indexData;
        selectedIndex = KLIndex;
        this.drawMode = touchType;
        this.entityData = entityData;
        postInvalidate();
    }

    @Override
    public void setEntityData(IEntityData entityData, int selectedIndex,
                              int drawMode) {
        this.selectedIndex = selectedIndex;
        this.entityData = entityData;
        this.drawMode = drawMode;
        postInvalidate();
    }

    @Override
    public boolean isIndicatorTagHit(int eventX, int eventY) {
        if (drawMode != 1)
            return false;
        if (ChartDrawState.chartType != 2)
            return false;

        return indicatorTagRect != null && indicatorTagRect.contains(eventX, eventY);
    }

    @Override
    public boolean isMultiTagHit(int eventX, int eventY) {
        if (drawMode != 1)
            return false;
        if (ChartDrawState.chartType != 3)
            return false;

        return null != dividendTagRect
                && dividendTagRect.contains(eventX, eventY);
    }

    @Override
    public boolean isArrowHit(int eventX, int eventY) {
        if (drawMode != 1)
            return false;
        if (ChartDrawState.chartType != 2)
            return false;

        return null != arrowRect && arrowRect.contains(eventX, eventY);
    }

    @Override
    public boolean isDataTagHit(int eventX, int eventY) {
        if (drawMode != 1)
            return false;
        if (ChartDrawState.chartType != 5)
            return false;

        return null != dataTagRect && dataTagRect.contains(eventX, eventY);
    }

    @Override
    public void setKlTimeEnabled(boolean enabled) {
        this.klTimeEnabled = enabled;
    }

    @Override
    public boolean isPopHit(int eventX, int eventY) {
        return null != popRect && popRect.contains(eventX, eventY);
    }

    @Override
    public boolean isBullBearHit(int eventX, int eventY) {
        return null != bullBearTagRect && bullBearTagRect.contains(eventX, eventY);
    }

    @Override
    public void setTouch(boolean boo) {
        touchEnabled = boo;
    }

    // draws the moving average values above the chart and the indicator values in the lower area
    private void drawMaInfo(Canvas canvas) {
        // Chart type 6 is drawn from entityData alone, so it is the only type that goes on without
        // pointData.
        if (null == entityData)
            return;
        if (pointData == null && ChartDrawState.chartType != 6)
            return;
        // Number of decimals that ColorUtil.formatNumber applies to the price values.
        int point = entityData.getPoint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        int fontHeight = ColorUtil.fontHeight(textPaint);
        // area above the chart
        Rect textRect = new Rect();
        // The text strip runs from the top of the view down to the top of the chart area.
        textRect.top = 0;
        textRect.left = imageRect.left;
        textRect.bottom = imageRect.top;
        textRect.right = imageRect.right;

        // The selected element index is used to index every value array below; only some branches
        // check it against the array length.
        int i = selectedIndex;
        // Baseline roughly centered in the strip: with imageRect.top = 60 and a metrics height of
        // 24, y = 30 + 6 = 36.
        int y = textRect.bottom / 2 + ColorUtil.metricsHeight(textPaint.getFontMetrics()) / 4;

        drawTimeText(i, textRect, y, canvas);

        // Layout 0: three moving averages whose periods are parsed from paramMap.get(0), which
        // must hold three numeric strings or parseInt throws NumberFormatException.
        if (ChartDrawState.layoutMode == 0) {
            if (pointData != null && pointData.size() > 0) {
                drawX = imageRect.left;

                String targetString = "";
                textPaint.setColor(getResources().getColor(R.color.C1));
                ColorUtil.drawText(targetString, drawX, y, textPaint, canvas);

                int m1 = Integer.parseInt(ChartDrawState.paramMap.get(0)[0]);
                int m2 = Integer.parseInt(ChartDrawState.paramMap.get(0)[1]);
                int m3 = Integer.parseInt(ChartDrawState.paramMap.get(0)[2]);
                Map<String, ?> q = pointData;
                textPaint.setColor(ma1Color);
                // Each moving-average item starts 20 px after the end of the previous text.
                drawX = (int) (drawX + (textPaint.measureText(targetString) + 20));
                // The value appears only from index m1 - 1 on and when the array is long enough;
                // with m1 = 5, index 3 shows only the period and index 4 shows the period and the
                // value.
                if (selectedIndex >= (m1 - 1)
                        && ((long[]) q.get("")).length > i)
                    targetString = "" + m1 + ""
                            + ColorUtil.formatNumber(((long[]) q.get(""))[i], point);
                else {
                    targetString = "" + m1 + "";
                }
                ColorUtil.drawText(targetString, drawX, y, textPaint, canvas);

                drawX = (int) (drawX + (textPaint.measureText(targetString) + 20));
                textPaint.setColor(ma2Color);
                if (selectedIndex >= (m2 - 1)
                        && ((long[]) q.get("")).length > i)
                    targetString = "" + m2 + ""
                            + ColorUtil.formatNumber(((long[]) q.get(""))[i], point);
                else
                    targetString = "" + m2 + "";
                ColorUtil.drawText(targetString, drawX, y, textPaint, canvas);
                drawX = (int) (drawX + (textPaint.measureText(targetString) + 20));
                textPaint.setColor(ma3Color);
                if (selectedIndex >= (m3 - 1)
                        && ((long[]) q.get("")).length > i)
                    targetString = "" + m3 + ""
                            + ColorUtil.formatNumber(((long[]) q.get(""))[i], point);
                else
                    targetString = "" + m3 + "";
                ColorUtil.drawText(targetString, drawX, y, textPaint, canvas);

                // The marker follows the third value; when it is not drawn popRect is set to null,
                // which turns off isPopHit.
                if (horizontal) {
                    if (klTimeEnabled && entityData.isKLTimeType()) {
                        drawPopMarker(canvas, drawX + textPaint.measureText(targetString) + 20);
                    } else {
                        popRect = null;
                    }
                }
            }
        } else if (ChartDrawState.layoutMode == 1) {
            // Layout 1: all three values are gated by the first period from paramMap.get(1), and
            // the items are spaced 5 px apart.
            if (pointData != null && pointData.size() > 0) {
                drawX = imageRect.left;
                int m1 = Integer.parseInt(ChartDrawState.paramMap.get(1)[0]);
                textPaint.setColor(ma1Color);
                Map<String, ?> q = pointData;
                String targetString;
                if (selectedIndex >= (m1 - 1)) {
                    targetString = "" + ColorUtil.formatNumber(
                            ((long[]) q.get(""))[i], point);
                } else {
                    targetString = "";
                }
                ColorUtil.drawText(targetString, drawX, y, textPaint, canvas);
                drawX = (int) (drawX + (textPaint.measureText(targetString) + 5));
                textPaint.setColor(ma2Color);
                if (selectedIndex >= (m1 - 1)) {
                    targetString = "" + ColorUtil.formatNumber(
                            ((long[]) q.get(""))[i], point);
                } else {
                    targetString = "";
                }
                ColorUtil.drawText(targetString, drawX, y, textPaint, canvas);
                drawX = (int) (drawX + (textPaint.measureText(targetString) + 5));
                textPaint.setColor(ma3Color);
                if (selectedIndex >= (m1 - 1)) {
                    targetString = "" + ColorUtil.formatNumber(
                            ((long[]) q.get(""))[i], point);
                } else {
                    targetString = "";
                }
                ColorUtil.drawText(targetString, drawX, y, textPaint, canvas);
            }
        }

        // lower area: indicator name tag followed by the indicator values
        float lowerRectHeight = (imageRect.height() - fontHeight) * 2 / 8;
        // Baseline three quarters of a font height below the top of the lower area; with bottom
        // 460, lower height 90 and font 40, y2 = 460 - 90 + 30 = 400.
        int y2 = imageRect.bottom - (int) lowerRectHeight
                + fontHeight * 3 / 4;
        // Besides drawing the tag, this moves drawX to just right of it, so every value below
        // starts there.
        drawIndicatorTag(lowerRectHeight, y2, textPaint, canvas);

        // Type 9: three int values, each with a label from paramMap.get(9); value stays -1 when
        // the array is missing, and any negative value shows the label alone.
        if (ChartDrawState.chartType == 9) {
            if (indexData != null) {
                Map<String, ?> q = indexData;
                textPaint.setColor(firstLineColor);
                int value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                String targetString;
                if (value >= 0)
                    targetString = "" + ChartDrawState.paramMap.get(9)[0] + ""
                            + ColorUtil.formatNumber(value, 2);
                else
                    targetString = "" + ChartDrawState.paramMap.get(9)[0] + "";
                ColorUtil.drawText(targetString, drawX, y2, textPaint, canvas);
                textPaint.setColor(secondLineColor);
                value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                String date;
                if (value >= 0)
                    date = "" + ChartDrawState.paramMap.get(9)[1] + ""
                            + ColorUtil.formatNumber(value, 2);
                else
                    date = "" + ChartDrawState.paramMap.get(9)[1] + "";

                drawX = (int) (drawX + (textPaint.measureText(targetString) + itemSpacing));
                ColorUtil.drawText(date, drawX, y2, textPaint, canvas);
                textPaint.setColor(thirdLineColor);
                value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                String ds;
                if (value >= 0)
                    ds = "" + ChartDrawState.paramMap.get(9)[2] + ""
                            + ColorUtil.formatNumber(value, 2);
                else
                    ds = "" + ChartDrawState.paramMap.get(9)[2] + "";
                drawX = (int) (drawX + (textPaint.measureText(date) + itemSpacing));
                ColorUtil.drawText(ds, drawX, y2, textPaint, canvas);
            }
        } else if (ChartDrawState.chartType == 8) {
            if (indexData != null) {
                Map<String, ?> q = indexData;
                textPaint.setColor(firstLineColor);
                int value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                String targetString = "";
                if (value >= 0)
                    targetString += ColorUtil.formatNumber(value, 2);
                ColorUtil.drawText(targetString, drawX, y2, textPaint, canvas);
                textPaint.setColor(secondLineColor);

                value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                String date = "";
                if (value >= 0) {
                    date += ColorUtil.formatNumber(value, 2);
                }

                drawX = (int) (drawX + (textPaint.measureText(targetString) + itemSpacing));
                ColorUtil.drawText(date, drawX, y2, textPaint, canvas);

                textPaint.setColor(thirdLineColor);
                String ds = "";
                if (q.get("") != null) {
                    ds += ColorUtil.formatNumber(
                            ((int[]) q.get(""))[i], 2);
                }

                drawX = (int) (drawX + (textPaint.measureText(date) + itemSpacing));
                ColorUtil.drawText(ds, drawX, y2, textPaint, canvas);
            }
        } else if (ChartDrawState.chartType == 10) {
            if (indexData != null) {
                Map<String, ?> q = indexData;
                textPaint.setColor(firstLineColor);
                int value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                int kdjNum = Integer.valueOf(ChartDrawState.paramMap.get(10)[0]);
                String targetString;
                if (selectedIndex >= (kdjNum - 1)) {
                    targetString = "" + kdjNum + "" + ColorUtil.formatNumber(value, 2);
                } else {
                    targetString = "" + kdjNum + "";
                }
                ColorUtil.drawText(targetString, drawX, y2, textPaint, canvas);
                textPaint.setColor(secondLineColor);

                value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                kdjNum = Integer.valueOf(ChartDrawState.paramMap.get(10)[1]);
                String date;
                if (selectedIndex >= (kdjNum - 1)) {
                    date = "" + kdjNum + "" + ColorUtil.formatNumber(value, 2);
                } else {
                    date = "" + kdjNum + "";
                }
                drawX = (int) (drawX + (textPaint.measureText(targetString) + itemSpacing));
                ColorUtil.drawText(date, drawX, y2, textPaint, canvas);

                textPaint.setColor(thirdLineColor);
                value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                String date2;
                kdjNum = Integer.valueOf(ChartDrawState.paramMap.get(10)[2]);
                if (selectedIndex >= (kdjNum - 1)) {
                    date2 = "" + kdjNum + "" + ColorUtil.formatNumber(value, 2);
                } else {
                    date2 = "" + kdjNum + "";
                }
                drawX = (int) (drawX + (textPaint.measureText(date) + itemSpacing));
                ColorUtil.drawText(date2, drawX, y2, textPaint, canvas);

            }
        } else if (ChartDrawState.chartType == 11) {
            if (indexData != null) {
                Map<String, ?> q = indexData;
                textPaint.setColor(firstLineColor);
                int value = -1;
                if (q.get("") != null) {
                    value = ((int[]) q.get(""))[i];
                }
                int kdjNum = Integer.valueOf(ChartDrawState.paramMap.get(11)[0]);
                ColorUtil.drawText(selectedIndex >= (kdjNum - 1)
                                ? "" + kdjNum + "" + ColorUtil.formatNumber(value, 2)
                                : "" + kdjNum + "",
                        drawX, y2, textPaint, canvas);
            }
        } else if (ChartDrawState.chartType == 7) {
            if (indexData != null) {
                Map<String, ?> q = indexData;
                textPaint.setColor(firstLineColor);
                if (q == null || q.size() == 0)
                    return;
                String targetString = ""
                        + (q.get("") != null ? ColorUtil.formatNumber(
                        Math.round(((float[]) q.get(""))[i]), entityData.getPoint()) : "");
                ColorUtil.drawText(targetString, drawX, y2, textPaint, canvas);
                textPaint.setColor(secondLineColor);

                String date = ""
                        + (q.get("") != null ? ColorUtil.formatNumber(
                        Math.round(((float[]) q.get(""))[i]), entityData.getPoint()) : "");
                drawX = (int) (drawX + (textPaint.measureText(targetString) + itemSpacing));
                ColorUtil.drawText(date, drawX, y2, textPaint, canvas);
            }
        } else if (ChartDrawState.chartType == 2) {

            if (indexData != null) {
                Map<String, ?> q = indexData;
                Map<String, Float> configMap = ChartConfig.configMap;
                if (q == null)
                    return;

                List<Integer> indexKeys = new ArrayList<Integer>();
                List<Object> indexValues = new ArrayList<Object>();
                Set<String> indexSet = q.keySet();
                Collection<?> indexCollection = q.values();
                Iterator<String> indexSetIt = indexSet.iterator();
                Iterator<?> indexCollectionIt = indexCollection.iterator();
                while (indexSetIt.hasNext()) {
                    String indexKey = indexSetIt.next();
                    Object indexValue = indexCollectionIt.next();
                    if (StringUtils.isNumeric(indexKey)) {
                        indexKeys.add(Integer.parseInt(indexKey));
                        indexValues.add(indexValue);
                    }
                }
                String labelValue = "";
                // configMap maps numeric index keys to floats; the loop stops at the first
                // non-numeric key, so only keys met before it are collected. labelValue is the
                // value for the selected index, or stays empty.
                if (configMap != null && configMap.size() > 0) {
                    List<Integer> configKeys = new ArrayList<Integer>();
                    List<Object> configValues = new ArrayList<Object>();
                    Set<String> configSet = configMap.keySet();
                    Collection<Float> configCollection = configMap.values();
                    Iterator<String> configSetIt = configSet.iterator();
                    Iterator<Float> configCollectionIt = configCollection
                            .iterator();
                    while (configSetIt.hasNext()) {
                        String configKey = configSetIt.next();
                        if (!StringUtils.isNumeric(configKey)) {
                            break;
                        }
                        configKeys.add(Integer.parseInt(configKey));
                        configValues.add(configCollectionIt.next());
                    }
                    if (configKeys.contains(i)) {
                        labelValue = String.valueOf(configValues.get(configKeys
                                .indexOf(i)));
                    }
                }

                // The colored status text is shown only when the selected index has a status and a
                // crosshair is present. Statuses 0, 1 and 2 pick a color, and any other status
                // keeps the previous paint color.
                if (indexKeys.contains(i) && (touchX >= 0 || touchY >= 0)) {
                    int status = (Integer) indexValues.get(indexKeys
                            .indexOf(i));
                    String targetString = "";
                    if (status == 0) {
                        textPaint.setColor(getResources().getColor(
                                R.color.C12));
                        targetString = "";
                    } else if (status == 1) {
                        textPaint.setColor(getResources().getColor(
                                R.color.C15));
                        targetString = "";
                    } else if (status == 2) {
                        textPaint.setColor(getResources().getColor(
                                R.color.C13));
                        targetString = "";
                    }
                    ColorUtil.drawText(targetString, drawX, y2, textPaint,
                            canvas);

                    textPaint.setColor(getResources().getColor(R.color.C3));
                    float labelX = drawX + textPaint.measureText(targetString) + itemSpacing;
                    ColorUtil.drawText("", labelX, y2, textPaint,
                            canvas);
                    // The icon's hit area starts after the label text and is four bitmap widths
                    // wide, wider than the icon that is drawn.
                    if (indicatorTagRect == null) {
                        indicatorTagRect = new Rect();
                    }
                    indicatorTagRect.left = (int) (textPaint.measureText("") + labelX + itemSpacing);
                    indicatorTagRect.right = indicatorTagRect.left
                            + questionBitmap.getWidth() * 4;

                    if (touchX >= 0 || touchY >= 0) {
                        ColorUtil.drawText(labelValue, labelX + textPaint.measureText("") + itemSpacing,
                                y2, textPaint, canvas);
                    }
                } else {
                    // Without a status for this index, or without a crosshair, the three colored
                    // items are written in sequence, each moving drawX by its width plus
                    // itemSpacing.
                    textPaint.setColor(getResources().getColor(R.color.C12));
                    ColorUtil.drawText("", drawX, y2, textPaint,
                            canvas);

                    textPaint.setColor(getResources().getColor(R.color.C15));
                    drawX = (int) (drawX + (textPaint.measureText("") + itemSpacing));
                    ColorUtil.drawText("", drawX, y2, textPaint,
                            canvas);

                    textPaint.setColor(getResources().getColor(R.color.C13));
                    drawX = (int) (drawX + (textPaint.measureText("") + itemSpacing));
                    ColorUtil.drawText("", drawX, y2, textPaint,
                            canvas);

                    textPaint.setColor(getResources().getColor(R.color.C3));
                    float labelX = drawX + textPaint.measureText("") + itemSpacing;
                    ColorUtil.drawText("", labelX, y2, textPaint,
                            canvas);
                    if (indicatorTagRect == null) {
                        indicatorTagRect = new Rect();
                    }
                    indicatorTagRect.left = (int) (textPaint.measureText("") + labelX + itemSpacing);
                    indicatorTagRect.right = indicatorTagRect.left
                            + questionBitmap.getWidth() * 4;

                    if (touchX >= 0 || touchY >= 0) {
                        float valueX = labelX + textPaint.measureText("") + itemSpacing;
                        ColorUtil.drawText(String.valueOf(labelValue), valueX, y2,
                                textPaint, canvas);
                    }
                }
                // The icon and the vertical edges of its hit area are set only on frames without a
                // crosshair; with a crosshair the top and bottom keep their earlier values.
                if (touchX < 0 && touchY < 0) {
                    // question mark is only shown without crosshair
                    if (indicatorTagRect == null) {
                        indicatorTagRect = new Rect();
                    }
                    indicatorTagRect.top = imageRect.bottom
                            - (int) lowerRectHeight;
                    indicatorTagRect.bottom = indicatorTagRect.top
                            + questionBitmap.getHeight() * 2;
                    canvas.drawBitmap(questionBitmap, indicatorTagRect.left,
                            indicatorTagRect.top, textPaint);
                }
                // text and arrow at the right edge of the lower area
                Bitmap arrowBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.other_arrow_blue);
                float drawArrowX = imageRect.right
                        - textPaint.measureText("")
                        - arrowBitmap.getWidth() - itemSpacing;
                textPaint.setColor(getResources().getColor(R.color.C13));
                ColorUtil.drawText("", drawArrowX, y2,
                        textPaint, canvas);

                // The two 2 * height terms cancel, so the arrow's top sits at the top of the lower
                // area.
                canvas.drawBitmap(arrowBitmap, imageRect.right
                                - arrowBitmap.getWidth() - itemSpacing,
                        imageRect.bottom - (int) lowerRectHeight
                                - arrowBitmap.getHeight() * 2
                                + arrowBitmap.getHeight() * 2, textPaint);

                if (arrowRect == null) {
                    arrowRect = new Rect();
                }
                // The arrow's hit area runs from the start of its text to the right edge and from
                // two bitmap heights above the lower area down to three heights into it; with a
                // height of 10 that is top - 20 to top + 30.
                arrowRect.right = imageRect.right;
                arrowRect.left = (int) drawArrowX;
                arrowRect.top = imageRect.bottom - (int) lowerRectHeight
                        - arrowBitmap.getHeight() * 2;
                arrowRect.bottom = arrowRect.top + arrowBitmap.getHeight() * 5;

            }
        } else if (ChartDrawState.chartType == 5) {
            // Type 5: one float value, shown blank while selectedIndex is below 3, then two items
            // with fixed colors and a question icon whose hit area is three bitmap widths and
            // heights.
            if (indexData != null) {
                Map<String, ?> q = indexData;

                if (q == null || q.size() == 0)
                    return;
                textPaint.setColor(firstLineColor);
                if (i >= 0 && q.get("") != null
                        && i < ((float[]) q.get("")).length) {
                    String valueStr = ColorUtil.formatFloat(((float[]) q.get(""))[i]);
                    String targetString = "" + (selectedIndex < 3 ? "" : valueStr);
                    ColorUtil.drawText(targetString, drawX, y2, textPaint, canvas);
                    textPaint.setColor(-16733893);

                    drawX = (int) (drawX + (textPaint.measureText(targetString) + itemSpacing));
                    ColorUtil.drawText("", drawX, y2, textPaint, canvas);

                    textPaint.setColor(-48566);
                    drawX = (int) (drawX + (textPaint.measureText("") + itemSpacing));
                    ColorUtil.drawText("", drawX, y2, textPaint, canvas);

                    if (dataTagRect == null) {
                        dataTagRect = new Rect();
                    }
                    drawX = (int) (drawX + (textPaint.measureText("") + itemSpacing));
                    dataTagRect.right = drawX + questionBitmap.getWidth() * 3;
                    dataTagRect.left = drawX;
                    dataTagRect.top = imageRect.bottom - (int) lowerRectHeight;
                    dataTagRect.bottom = dataTagRect.top
                            + questionBitmap.getHeight() * 3;
                    canvas.drawBitmap(questionBitmap, dataTagRect.left,
                            dataTagRect.top, textPaint);
                }
            }
        } else if (ChartDrawState.chartType == 4) {
            // Type 4: the band values and their question icon come from drawBullBearTag.
            drawBullBearTag(y2, canvas, i);
        } else if (ChartDrawState.chartType == 3) {
            // Type 3: without a crosshair all five tags are drawn; with one, only the tags of the
            // selected element.
            if (touchX < 0 && this.touchY < 0) {
                drawMultiTags(y2, canvas, i, false);
            } else {
                drawMultiTags(y2, canvas, i, true);
            }
        } else if (ChartDrawState.chartType == 6) {
            // Type 6: the selected element's volume, replaced by entityData.maxVol() when there is
            // no crosshair.
            long vol = entityData.elementAt(i).getVol();

            if (touchX < 0 && this.touchY < 0) {
                // without crosshair the maximum volume is shown
                vol = entityData.maxVol();
            }

            // For markets that MarketTypeResolver does not report as price-scaled, the volume
            // becomes ColorUtil.convertUnit(vol / 10) plus vol / 100.
            if (!MarketTypeResolver
                    .isPriceScaledMarket(entityData.stockMarkt())) {
                long base = vol / 100;
                vol = ColorUtil.convertUnit(vol / 10) + base;
            }
            String volStr = ColorUtil.formatVolume(vol);

            // valStr starts empty and may be replaced as the volume string is rewritten; it is
            // drawn at the bottom left corner, 2 px above imageRect.bottom.
            String valStr = "";
            if (volStr.contains("")) {
                volStr = volStr.replace("", "");
                valStr = "";
            } else if (volStr.contains("")) {
                volStr = volStr.replace("", "");
                valStr = "";
            }
            textPaint.setColor(timeTextColor);
            ColorUtil.drawText(volStr, drawX, y2, textPaint, canvas);
            ColorUtil.drawText(valStr, imageRect.left, imageRect.bottom - 2,
                    textPaint, canvas);
        }

    }



    // draws the price, the average and the time above the chart
    private void drawPriceInfo(Canvas canvas) {
        // Draws nothing when no element exists at selectedIndex.
        if (entityData == null)
            return;
        IElementData element = entityData.elementAt(selectedIndex);
        if (element == null)
            return;
        int point = entityData.getPoint();
        long close = element.getClose();
        long average = element.getAverage();
        // For markets that MarketTypeResolver does not report as two-session, the average becomes
        // ColorUtil.convertUnit(average) plus average / 10 before formatting.
        if (!MarketTypeResolver
                .isTwoSessionMarket(entityData.stockMarkt())) {
            long base = average / 10;
            average = ColorUtil.convertUnit(average) + base;
        }
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        // area above the chart
        Rect textRect = new Rect();
        textRect.top = 0;
        textRect.left = imageRect.left;
        // The baseline is 5 px above the chart top, so the text sits at the bottom of the strip.
        textRect.bottom = imageRect.top - 5;
        textRect.right = imageRect.right;

        textPaint.setColor(closeTextColor);
        String text = ColorUtil.formatNumber(close, point);
        String textPri = ColorUtil.formatNumber(average, point);
        drawX = textRect.left;
        int y = textRect.bottom;

        // Each prefix is followed by its value after 5 px, and the average group starts 10 px
        // after the close value.
        String priefText = "";
        ColorUtil.drawText(priefText, drawX, y, textPaint, canvas);
        drawX = (int) (drawX + (textPaint.measureText(priefText) + 5));
        ColorUtil.drawText(text, drawX, y, textPaint, canvas);
        textPaint.setColor(averageTextColor);
        drawX = (int) (drawX + (textPaint.measureText(text) + 10));
        priefText = "";
        ColorUtil.drawText(priefText, drawX, y, textPaint, canvas);
        drawX = (int) (drawX + (textPaint.measureText(priefText) + 5));
        ColorUtil.drawText(textPri, drawX, y, textPaint, canvas);

        textPaint.setColor(timeTextColor);
        String tradeTime;
        tradeTime = ColorUtil.formatTime(entityData.elementAt(selectedIndex)
                .getTimestamp());
        // An empty formatted time leaves the time out; it is the last thing drawn, so nothing else
        // is skipped.
        if (tradeTime == null || "".equals(tradeTime)) {
            return;
        }
        ColorUtil.drawText(tradeTime, textRect.right
                - (int) textPaint.measureText(tradeTime), y, textPaint, canvas);
    }

    /**
     * When BandDataBuilder returns bands, the first two maps, keyed by element index, supply two
     * values that are rounded for display; a non-empty list must hold at least two maps for
     * list.get(1). fill records that the first band has a value at this index, and that value
     * decides the colored box drawn at the end.
     */
    private void drawBullBearTag(int y2, Canvas canvas, int index) {
        List<Map<Integer, Float>> list = BandDataBuilder
                .build(entityData);
        boolean empty = StringUtils.isEmptyList(list);
        int fill = 0;
        double zhiBo = 0;
        if (!empty) {
            Map<Integer, Float> firstBand = list.get(0);
            Map<Integer, Float> secondBand = list.get(1);

            StringBuilder firstBandSb = new StringBuilder("");
            StringBuilder secondBandSb = new StringBuilder("");

            if (firstBand != null && secondBand != null && firstBand.size() > 1
                    && secondBand.size() > 1) {
                if (firstBand.containsKey(index)) {
                    zhiBo = StringUtils.round(firstBand.get(index).floatValue(),
                            1.0, 2, 0);

                    firstBandSb.append(zhiBo);
                    fill = 1;
                } else {
                    firstBandSb.append("");
                }

                if (secondBand.containsKey(index)) {
                    secondBandSb.append(StringUtils.round(
                            secondBand.get(index).floatValue(), 1.0, 2, 0));
                } else {
                    secondBandSb.append("");
                }

            } else {
                firstBandSb.append("");
                secondBandSb.append("");
                secondBandSb.append("");
            }

            // Switches textPaint to the bull-bear text size for the rest of this frame; drawMaInfo
            // and drawPriceInfo set textSize again at their start.
            textPaint.setTextSize(getResources().getDimensionPixelOffset(
                    R.dimen.quote_bullbear_tag));
            textPaint.setColor(Color.parseColor(""));
            ColorUtil.drawText(firstBandSb.toString(), drawX, y2, textPaint,
                    canvas);
            drawX = (int) (drawX
                    + (textPaint.measureText(firstBandSb.toString()) + itemSpacing));

            textPaint.setColor(Color.parseColor(""));
            ColorUtil.drawText(secondBandSb.toString(), drawX, y2, textPaint,
                    canvas);

            drawX = (int) (drawX
                    + (textPaint.measureText(secondBandSb.toString()) + itemSpacing));

        }

        textPaint.setColor(Color.parseColor(""));
        ColorUtil.drawText("", drawX, y2, textPaint, canvas);

        drawX = (int) (drawX
                + (textPaint.measureText("") + itemSpacing));

        textPaint.setColor(Color.parseColor(""));
        ColorUtil.drawText("", drawX, y2, textPaint, canvas);

        drawX = (int) (drawX
                + (textPaint.measureText("") + itemSpacing));
        textPaint.setColor(Color.parseColor(""));
        ColorUtil.drawText("", drawX, y2, textPaint, canvas);

        drawX = (int) (drawX
                + (textPaint.measureText("") + itemSpacing));

        // The question icon comes after the labels, starts at the top of the lower area, and its
        // hit area is three bitmap widths and heights.
        if (bullBearTagRect == null) {
            bullBearTagRect = new Rect();
        }
        bullBearTagRect.right = drawX + questionBitmap.getWidth() * 3;
        bullBearTagRect.left = drawX;
        bullBearTagRect.top = imageRect.bottom - lowerAreaHeight;
        bullBearTagRect.bottom = bullBearTagRect.top + questionBitmap.getHeight()
                * 3;
        canvas.drawBitmap(questionBitmap, bullBearTagRect.left, bullBearTagRect.top,
                textPaint);

        if (fill != 0) {
            String priefText;
            // The rounded first-band value picks one of four bands split at 20, 50 and 80; 35, for
            // example, takes the second branch.
            if (zhiBo < 20) {
                textPaint.setColor(Color.parseColor(""));
                priefText = "";
            } else if (zhiBo >= 20 && zhiBo < 50) {
                textPaint.setColor(Color.parseColor(""));
                priefText = "";
            } else if (zhiBo >= 50 && zhiBo < 80) {
                textPaint.setColor(Color.parseColor(""));
                priefText = "";
            } else {
                textPaint.setColor(Color.parseColor(""));
                priefText = "";
            }
            // A 36 by 21 px box is drawn flush with the right edge and ending at the baseline,
            // with its text 44 px from the edge and to the left of the box.
            canvas.drawRect(imageRect.right - 36, y2 - 21, imageRect.right, y2,
                    textPaint);
            canvas.drawText(priefText,
                    imageRect.right - 44 - textPaint.measureText(priefText), y2,
                    textPaint);
        }
    }

    /**
     * Draws the colored tags of the selected element, or all tags when fill is false.
     */
    private void drawMultiTags(int y2, Canvas canvas, int index, boolean fill) {
        // Each of the five tag kinds has its own color and text; the text size is switched to the
        // tag dimension before the tags are drawn.
        int color1 = Color.parseColor("");
        int color2 = Color.parseColor("");
        int color3 = Color.parseColor("");
        int color4 = Color.parseColor("");
        int color5 = Color.parseColor("");

        textPaint.setTextSize(getResources().getDimensionPixelOffset(
                R.dimen.quote_dydn_tag));
        // Tag kinds of the element at index; values outside 1 to 5 are skipped.
        List<Integer> marketings = entityData.elementAt(index)
                .getMultivavalue();

        if (dividendTagRect == null) {
            dividendTagRect = new Rect();
        }

        // With fill set but no tag kinds for the element, no tags are drawn, yet the question icon
        // below is still placed after drawX.
        if (fill && !StringUtils.isEmptyList(marketings)) {

            for (int mar : marketings) {
                switch (mar) {
                    case 1:
                        drawBarTag(canvas, color1, "", y2);
                        break;
                    case 2:
                        drawBarTag(canvas, color2, "", y2);
                        break;
                    case 3:
                        drawBarTag(canvas, color3, "", y2);
                        break;
                    case 4:
                        drawBarTag(canvas, color4, "", y2);
                        break;
                    case 5:
                        drawBarTag(canvas, color5, "", y2);
                        break;

                    default:
                        break;
                }
            }

        } else if (!fill) {
            drawBarTag(canvas, color1, "", y2);
            drawBarTag(canvas, color2, "", y2);
            drawBarTag(canvas, color3, "", y2);
            drawBarTag(canvas, color4, "", y2);
            drawBarTag(canvas, color5, "", y2);
        }

        // The icon starts one bitmap width after the last tag, and its hit area is three bitmap
        // widths and heights from the top of the lower area.
        dividendTagRect.left = drawX + questionBitmap.getWidth();
        dividendTagRect.right = dividendTagRect.left + questionBitmap.getWidth() * 3;
        dividendTagRect.top = imageRect.bottom - lowerAreaHeight;
        dividendTagRect.bottom = dividendTagRect.top + questionBitmap.getHeight()
                * 3;
        canvas.drawBitmap(questionBitmap, dividendTagRect.left, dividendTagRect.top,
                textPaint);
    }

    /**
     * Draws a small colored square followed by its text.
     */
    private void drawBarTag(Canvas canvas, int color, String txt, int y2) {

        // Leaves 20 px, draws a 12 px square whose bottom is on the baseline, and starts the text
        // 18 px after the square's left edge. With drawX = 100 the square spans 120 to 132, the
        // text starts at 138, and drawX ends at 138 plus the text width.
        drawX += 20;
        textPaint.setColor(color);

        canvas.drawRect(drawX, y2 - 12, drawX + 12, y2, textPaint);
        drawX += 18;
        canvas.drawText(txt, drawX, y2, textPaint);
        drawX = (int) (drawX + textPaint.measureText(txt));
    }

    // draws the indicator name tag at the left of the lower area
    private void drawIndicatorTag(float lowRectHeight, int textY,
                                  Paint paint, Canvas canvas) {
        // Builds the tag label from the chart type (types 7 to 11 add their paramMap parameters),
        // then draws a background running from the top of the lower area to 8 px below the
        // baseline. Any other chart type keeps the initial label.
        String targetString = "";
        Rect rect = new Rect();
        rect.left = imageRect.left;
        rect.top = imageRect.bottom - (int) lowRectHeight;
        rect.bottom = textY + 8;
        if (ChartDrawState.chartType == 9) {
            targetString = "" + ChartDrawState.paramMap.get(9)[0]
                    + "" + ChartDrawState.paramMap.get(9)[1]
                    + "" + ChartDrawState.paramMap.get(9)[2] + "";
        } else if (ChartDrawState.chartType == 8) {
            targetString = "" + ChartDrawState.paramMap.get(8)[0]
                    + "" + ChartDrawState.paramMap.get(8)[1]
                    + "" + ChartDrawState.paramMap.get(8)[2] + "";
        } else if (ChartDrawState.chartType == 7) {
            targetString = "" + ChartDrawState.paramMap.get(7)[0]
                    + "" + ChartDrawState.paramMap.get(7)[1]
                    + "" + ChartDrawState.paramMap.get(7)[2] + "";
        } else if (ChartDrawState.chartType == 10) {
            targetString = "" + ChartDrawState.paramMap.get(10)[0]
                    + "" + ChartDrawState.paramMap.get(10)[1]
                    + "" + ChartDrawState.paramMap.get(10)[2] + "";
        } else if (ChartDrawState.chartType == 11) {
            targetString = "" + ChartDrawState.paramMap.get(11)[0] + "";
        } else if (ChartDrawState.chartType == 2) {
            targetString = "";
        } else if (ChartDrawState.chartType == 5) {
            targetString = "";
        } else if (ChartDrawState.chartType == 6) {
            targetString = "";
        } else if (ChartDrawState.chartType == 4) {
            targetString = "";
        } else if (ChartDrawState.chartType == 3) {
            targetString = "";
        }

        float strWidth = paint.measureText(targetString);

        // The tag is the text width plus tagPadding on both sides; text 50 px wide gives right =
        // left + 60 and then drawX = left + 70.
        rect.right = rect.left + (int) strWidth + tagPadding * 2;
        paint.setColor(tagBackgroundColor);
        canvas.drawRect(rect, paint);

        paint.setColor(tagTextColor);
        canvas.drawText(targetString, rect.left + tagPadding, textY, paint);

        drawX = rect.right + itemSpacing;
    }

    /**
     * Draws only in landscape; the time is right-aligned in the strip above the chart, with a
     * fallback string when formatting yields nothing.
     */
    private void drawTimeText(int i, Rect textRect, int y, Canvas canvas) {
        if (horizontal) {
            String tradeTime = "";
            if (entityData != null && entityData.elementAt(i) != null) {
                tradeTime = ColorUtil.formatTimestamp(entityData.elementAt(i)
                        .getTimestamp(), ColorUtil.timeFormat(klDescription), "");
            }
            if (tradeTime == null || "".equals(tradeTime)) {
                tradeTime = "";
            }
            textPaint.setColor(timeTextColor);
            ColorUtil.drawText(tradeTime, textRect.right
                    - (int) textPaint.measureText(tradeTime), y, textPaint,
                    canvas);
        }
    }

    @Override
    public void setKlDescription(String klDescription) {
        this.klDescription = klDescription;
    }

    private void drawPointerLabels(Canvas canvas) {
        // selectedIndex -1 means nothing is selected, so no labels are drawn.
        if (selectedIndex == -1)
            return;
        IElementData element = entityData.elementAt(selectedIndex);
        if (element == null)
            return;

        String priceText = ColorUtil.formatNumber(element.getClose(),
                entityData.getPoint());

        if (pointerPaint == null) {
            pointerPaint = new Paint();
            pointerPaint.setAntiAlias(true);
        }
        pointerPaint.setTextSize(getResources().getDimensionPixelOffset(
                R.dimen.quote_pointer_price_tag));

        // price label at the left edge, on the horizontal line
        int tagX = imageRect.left;
        // The price label box is centered on the horizontal crosshair line and is the text width
        // plus 12 px wide, with the text 6 px in from the left.
        int tagY = touchY - ColorUtil.metricsHeight(pointerPaint.getFontMetrics())
                / 2 - 3;

        int tagBottom = touchY
                + ColorUtil.metricsHeight(pointerPaint.getFontMetrics()) / 2 + 1;

        int tagRight = (int) (imageRect.left
                + pointerPaint.measureText(priceText) + 12);
        pointerPaint.setColor(-11245184);
        canvas.drawRect(tagX, tagY, tagRight, tagBottom, pointerPaint);
        int textY = touchY + ColorUtil.metricsHeight(pointerPaint.getFontMetrics())
                / 4;
        pointerPaint.setColor(Color.WHITE);
        canvas.drawText(priceText, tagX + 6, textY, pointerPaint);

        // time label above the lower area
        String timeText = ColorUtil.formatTimestamp(element.getTimestamp(),
                ColorUtil.timeFormat(klDescription), "");
        // Modes 20 and 21 show the raw timestamp string, mode 1 keeps the klDescription format,
        // and every other mode uses ColorUtil.formatTime.
        if (drawMode != 20 && drawMode != 21) {
            if (drawMode != 1) {
                timeText = ColorUtil.formatTime(element.getTimestamp());
            }
        } else {
            timeText = element.getTimestamp();
        }

        float timeWidth = pointerPaint.measureText(timeText) + 12;
        // The label is centered on the vertical line and then pulled inside the chart; with right
        // = 500, a width of 80 and touchX = 480, the start 440 becomes 420.
        float tagXTime = touchX - timeWidth / 2;

        // keep the label inside the chart
        if (tagXTime + timeWidth > imageRect.right) {
            tagXTime = imageRect.right - timeWidth;
        }
        if (tagXTime < imageRect.left) {
            tagXTime = imageRect.left;
        }

        // The time label ends at the top of the lower area, in the gap left between the two
        // vertical crosshair segments.
        float tagBottomTime = imageRect.bottom - lowerAreaHeight;
        float tagTopTime = tagBottomTime - 6
                - ColorUtil.metricsHeight(pointerPaint.getFontMetrics());
        pointerPaint.setColor(-11245184);
        canvas.drawRect(tagXTime, tagTopTime, tagXTime + timeWidth,
                tagBottomTime, pointerPaint);

        float textYTime = tagBottomTime
                - ColorUtil.metricsHeight(pointerPaint.getFontMetrics()) / 4;
        pointerPaint.setColor(Color.WHITE);
        canvas.drawText(timeText, tagXTime + 6, textYTime, pointerPaint);
        // bonus info at the top left
        String dividendText = "";
        // The bonus box in the top-left corner is drawn only when the element carries bonus info;
        // otherwise the method ends here.
        if (!StringUtils.isEmpty(element.getBonusInfo())) {
            dividendText = element.getBonusInfo();
        } else {
            return;
        }
        if (StringUtils.isEmpty(dividendText)) {
            return;
        }
        pointerPaint.setTextSize(getResources().getDimensionPixelOffset(
                R.dimen.quote_ex_dividend_tag));
        pointerPaint.setColor(-1291873716);
        float dividendWidth = pointerPaint.measureText(dividendText) + 12;
        float tagXDividend = imageRect.left;
        float tagYDividend = imageRect.top;
        float bottomYDividend = imageRect.top + 6
                + ColorUtil.metricsHeight(pointerPaint.getFontMetrics());
        canvas.drawRect(tagXDividend, tagYDividend, tagXDividend
                + dividendWidth, bottomYDividend, pointerPaint);

        float textYDividend = bottomYDividend
                - ColorUtil.metricsHeight(pointerPaint.getFontMetrics()) / 4;
        pointerPaint.setColor(Color.WHITE);
        canvas.drawText(dividendText, tagXDividend + 6, textYDividend,
                pointerPaint);
    }

    @Override
    public void setHorizontalBoo(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public void setPopData(List<FzzjPopDrawData> drawData,
                           FzzjPopDrawData popDrawData) {
        popDataList = drawData;
        this.popDrawData = popDrawData;
    }

    /**
     * Places the bubble left of the marker, or right of it when there is no room.
     */
    private void drawPopBubble(Canvas canvas) {

        // The left-pointing bubble goes to the left of the entry's marker rectangle; if that would
        // start before imageRect.left, the right-pointing bubble is placed at the marker's right
        // edge. Only the left and top of the new rectangle are set, and those are what
        // drawPopContent reads.
        if (popDrawData == null)
            return;

        popDrawData.setFzzjPopImage(BitmapFactory.decodeResource(getResources(),
                R.drawable.fzzj_bubble_left));
        Bitmap bubbleBitmap = popDrawData.getFzzjPopImage();
        int bubbleBitmapWidth = bubbleBitmap.getWidth();
        Rect bubbleRest = popDrawData.getFzzjImageRect();

        float left = bubbleRest.left - bubbleBitmapWidth;
        if (left < imageRect.left) {
            bubbleBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.fzzj_bubble_right);
            popDrawData.setFzzjPopImage(bubbleBitmap);
            left = bubbleRest.right;
        }

        Rect bbRest = new Rect();
        bbRest.left = (int) left;
        bbRest.top = bubbleRest.bottom;

        popDrawData.setFzzjPopImage(bubbleBitmap);
        popDrawData.setFzzjPopImageRect(bbRest);
        drawPopContent(canvas);
    }

    /**
     * Draws the bubble with its text.
     */
    private void drawPopContent(Canvas canvas) {
        // Posts redrawTask once before drawing, then draws the bubble lifted by half the marker
        // height plus 5 px, with its text centered in the bitmap.
        if (popDrawData == null || popDrawData.getFzzjPopImageRect() == null)
            return;

        if (redrawHandler != null && redrawTask != null) {
            redrawHandler.post(redrawTask);
        }

        Rect popImageRect = popDrawData.getFzzjPopImageRect();
        Bitmap bubbleBitmap = popDrawData.getFzzjPopImage();

        String text = "";
        switch (popDrawData.getType()) {
            case 0:
                text = "";
                break;

            case 1:
                text = "";
                break;
            case 2:
                text = "";
                break;
            default:
                break;
        }

        Paint paint = new Paint();
        canvas.drawBitmap(popDrawData.getFzzjPopImage(), popImageRect.left,
                popImageRect.top - popDrawData.getFzzjImageHeight() / 2.0F
                        + 5, paint);

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getResources().getDimensionPixelOffset(
                R.dimen.quote_ex_dividend_tag));

        float textWidth = paint.measureText(text);
        float fontHeight = ColorUtil.metricsHeight(paint.getFontMetrics());
        canvas.drawText(
                text,
                popImageRect.left
                        + (bubbleBitmap.getWidth() - textWidth) / 2,
                popImageRect.top
                        + (bubbleBitmap.getHeight() - fontHeight) / 2 + 2,
                paint);

        // redraw after 3 seconds
        if (redrawHandler == null)
            redrawHandler = new Handler();
        // Removing the pending task first means each frame leaves one delayed redraw, not a
        // growing queue; when no task was supplied, a default one calls invalidate on this view.
        if (redrawTask != null) {
            redrawHandler.removeCallbacks(redrawTask);
        } else {
            redrawTask = () -> IndexView.this.invalidateView();
        }

        redrawHandler.postDelayed(redrawTask, 3000);
        // Clearing the entry means the bubble comes back only when drawCrosshair selects a
        // matching entry again.
        popDrawData = null;

    }

    private void invalidateView() {
        this.invalidate();
    }

    @Override
    public void setRedrawCallback(Handler handler, Runnable runnable) {
        // Replaces the handler and task used by drawPopContent for its immediate post and its
        // delayed redraw.
        redrawHandler = handler;
        redrawTask = runnable;
    }

    /**
     * Writes three colored labels on the strip's baseline, with 20 px after the first and third
     * and no gap after the second, then the question icon and its hit area.
     */
    public void drawPopMarker(Canvas canvas, float startX) {
        String firstLabel = "";
        float firstWidth = textPaint.measureText(firstLabel);

        String secondLabel = "";
        float secondWidth = textPaint.measureText(secondLabel);

        String thirdLabel = "";
        float thirdWidth = textPaint.measureText(thirdLabel);

        int y = imageRect.top / 2 + ColorUtil.metricsHeight(textPaint.getFontMetrics()) / 4;
        drawColoredText(startX, firstLabel, markerColorOrange, y, canvas);
        startX = startX + (firstWidth + 20);
        drawColoredText(startX, secondLabel, markerColorYellow, y, canvas);
        startX = startX + secondWidth;
        drawColoredText(startX, thirdLabel, markerColorBlue, y, canvas);
        startX = startX + (thirdWidth + 20);
        if (popRect == null) {
            popRect = new Rect();
        }
        // The hit area is two bitmap widths wide and runs from 5 px below (baseline - icon height)
        // to twice the baseline; with y = 36 that is down to 72.
        popRect.right = questionBitmap.getWidth() * 2 + (int) startX;
        popRect.left = (int) startX;
        popRect.top = y - questionBitmap.getHeight() + 5;
        popRect.bottom = y * 2;
        canvas.drawBitmap(questionBitmap, popRect.left, popRect.top, textPaint);

    }

    /**
     * Sets textPaint's color, which stays set for whatever textPaint draws next.
     */
    private void drawColoredText(float x, String text, int color, int y, Canvas canvas) {
        textPaint.setColor(color);
        ColorUtil.drawText(text, x, y, textPaint, canvas);
    }

    /**
     * Hides the crosshair and drops all data, so the next onDraw returns early; the stored hit
     * rectangles are kept.
     */
    public void reset() {
        touchX = -1;
        touchY = -1;
        entityData = null;
        pointData = null;
        indexData = null;
        postInvalidate();
    }

}
