/*
 * Draws up to three polylines over a horizontal grid, parsing each point from the text of any
 * object. onDraw recomputes the plot box from padding and text height. It then takes the left
 * scale from range() and the right scale from line2Range(), and hands both down to drawLabels and
 * drawLine, which map values through yOf. Subclasses hook in by overriding line2Range or drawGrid.
 * The left/top/right/bottom fields are only meaningful once onDraw has set them. Setters only
 * store values; nothing here calls invalidate().
 */
package com.talrevel.stock.quant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时折线图（量化产品页）：至多三条线，line1 / line3 用左侧刻度，line2 用右侧刻度（threeAverage 时三条共用一个刻度）；
 * 横轴每条线按 lineNCount 个点等分（未设时按数据个数），xCoordinateSpecical 时 line2 只占后五分之四（9:30 起）。
 */
public class ChartForTimeView extends View {
    /**
     * Four bands give five horizontal grid lines and five scale labels per side.
     */
    private static final int ROWS = 4;

    protected List<?> line1Data;
    protected List<?> line2Data;
    protected List<?> line3Data;
    /**
     * Starts empty; drawXLabels treats both empty and null as "no x labels".
     */
    protected List<String> xCoordinateList = new ArrayList<>();
    protected int line1Count = 150;
    protected int line2Count = 120;
    protected int line3Count;
    protected boolean showXAll;
    protected boolean xCoordinateSpecical;
    /**
     * When true, format() shortens values of 10000 and above with 万 or 亿.
     */
    protected boolean formatWithUnits = true;
    protected boolean showLine2Labels = true;
    protected boolean leftCoordinateInt;
    protected boolean threeAverage;
    /**
     * Default true, so each scale is widened to include 0.
     */
    protected boolean startFromZero = true;
    /**
     * Only right-hand scale labels get a "%" suffix from this flag (see drawLabels).
     */
    protected boolean xCoordinatePercent;

    protected final Paint line1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint line2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint line3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 绘图区：左、上、右、下 */
    protected float left, top, right, bottom;

    public ChartForTimeView(Context context) {
        this(context, null);
    }

    public ChartForTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartForTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = dp(1);
        // Text size is in sp, so it follows the user's font scaling; the line paints get it too,
        // but only textPaint draws text.
        float text = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics());
        line1Paint.setColor(Color.parseColor("#458CF5"));
        line2Paint.setColor(Color.parseColor("#FFB000"));
        line3Paint.setColor(Color.parseColor("#B247CF"));
        for (Paint p : new Paint[]{line1Paint, line2Paint, line3Paint}) {
            p.setStrokeWidth(stroke);
            p.setStyle(Paint.Style.STROKE);
            p.setTextSize(text);
        }
        gridPaint.setColor(Color.parseColor("#e8e8e8"));
        gridPaint.setStrokeWidth(dp(0.5f));
        textPaint.setColor(Color.parseColor("#9999A3"));
        textPaint.setTextSize(text);
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top inset of half a text height leaves room for the top label. The bottom keeps a
        // full text row plus 6dp for the x labels.
        float textHeight = textPaint.descent() - textPaint.ascent();
        left = getPaddingLeft();
        right = getWidth() - getPaddingRight();
        top = getPaddingTop() + textHeight / 2;
        bottom = getHeight() - getPaddingBottom() - textHeight - dp(6);
        // A view too small for a plot box draws nothing at all, not even the grid.
        if (right <= left || bottom <= top) {
            return;
        }
        double[] leftRange;
        double[] rightRange;
        // With threeAverage, all three lines share one scale, so the right-hand labels are
        // suppressed below.
        if (threeAverage) {
            leftRange = range(line1Data, line2Data, line3Data);
            rightRange = leftRange;
        } else {
            leftRange = range(line1Data, line3Data);
            rightRange = line2Range();
        }
        drawGrid(canvas);
        drawLabels(canvas, leftRange, line1Paint.getColor(), true, leftCoordinateInt);
        if (showLine2Labels && !threeAverage && !isEmpty(line2Data)) {
            drawLabels(canvas, rightRange, line2Paint.getColor(), false, false);
        }
        drawXLabels(canvas);
        drawLine(canvas, line1Data, line1Count, leftRange, line1Paint, 0);
        float line2Start = xCoordinateSpecical ? (right - left) / 5 : 0;
        drawLine(canvas, line2Data, line2Count, rightRange, line2Paint, line2Start);
        drawLine(canvas, line3Data, line3Count, leftRange, line3Paint, 0);
    }

    /** line2 的刻度（子类可按昨收等另定） */
    protected double[] line2Range() {
        return range(line2Data);
    }

    /** 各条线的最小、最大值；startFromZero 时含 0；全相等时上下各留 1 */
    protected double[] range(List<?>... lines) {
        // Starting min above max marks "nothing parsed yet". It is reset to 0/0 below if no value
        // was parseable, which then becomes [-1, 1].
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (List<?> line : lines) {
            if (line == null) {
                continue;
            }
            for (Object item : line) {
                Double value = toDouble(item);
                if (value != null) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        // True only when every list was null, empty or unparseable.
        if (min > max) {
            min = 0;
            max = 0;
        }
        if (startFromZero) {
            min = Math.min(min, 0);
            max = Math.max(max, 0);
        }
        // Equal bounds would make yOf divide by zero. For example, values all 2 with startFromZero
        // off give [2,2], widened to [1,3].
        if (max == min) {
            max += 1;
            min -= 1;
        }
        // Example: values 3 and 5 with startFromZero give [0, 5].
        return new double[]{min, max};
    }

    protected static Double toDouble(Object item) {
        if (item == null) {
            return null;
        }
        try {
            // Commas are stripped first, so "1,234.5" parses as 1234.5; text that still fails
            // yields null and the point is skipped.
            return Double.parseDouble(item.toString().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    protected float yOf(double value, double[] range) {
        // Linear map with range[0] at bottom and range[1] at top: for range [0,100], top 10 and
        // bottom 210, the value 25 lands at 210 - 0.25*200 = 160.
        return (float) (bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top));
    }

    protected void drawGrid(Canvas canvas) {
        // Only horizontal lines; the vertical ones come from drawXLabels when showXAll is set.
        float row = (bottom - top) / ROWS;
        for (int i = 0; i <= ROWS; i++) {
            canvas.drawLine(left, top + row * i, right, top + row * i, gridPaint);
        }
    }

    /** 左 / 右侧五个刻度值，写在格线上 */
    protected void drawLabels(Canvas canvas, double[] range, int color, boolean atLeft, boolean asInt) {
        // textPaint is shared with the x labels, so its color is restored at the end.
        int old = textPaint.getColor();
        textPaint.setColor(color);
        float row = (bottom - top) / ROWS;
        for (int i = 0; i <= ROWS; i++) {
            // Labels go from max down to min: range [0,100] gives 100, 75, 50, 25, 0.
            double value = range[1] - (range[1] - range[0]) * i / ROWS;
            String label = format(value, asInt, !atLeft && xCoordinatePercent);
            float x = atLeft ? left : right - textPaint.measureText(label);
            float y = top + row * i;
            // The top label is moved below its line by the ascent so it stays inside the view; the
            // others sit 2dp above their line.
            y = i == 0 ? y - textPaint.ascent() : y - dp(2);
            canvas.drawText(label, x, y, textPaint);
        }
        textPaint.setColor(old);
    }

    protected String format(double value, boolean asInt, boolean percent) {
        // A new DecimalFormat on each call, so format() keeps no state between labels.
        DecimalFormat decimal = new DecimalFormat(asInt ? "0" : "0.00");
        String text;
        // Example: 123456789 gives "1.23亿" and 56789 gives "5.68万". Below 10000, or with
        // formatWithUnits off, the plain value is printed.
        if (formatWithUnits && Math.abs(value) >= 100000000) {
            text = decimal.format(value / 100000000) + "亿";
        } else if (formatWithUnits && Math.abs(value) >= 10000) {
            text = decimal.format(value / 10000) + "万";
        } else {
            text = decimal.format(value);
        }
        return percent ? text + "%" : text;
    }

    /** showXAll：全部横轴文字等分排开；否则只写首尾两个 */
    protected void drawXLabels(Canvas canvas) {
        if (isEmpty(xCoordinateList)) {
            return;
        }
        // Baseline sits at the bottom padding, in the text row that onDraw reserved below the
        // plot.
        float y = getHeight() - getPaddingBottom() - textPaint.descent();
        int size = xCoordinateList.size();
        // One label is drawn at the left edge. With two or more, only the first and last are
        // drawn, and the last is right-aligned.
        if (!showXAll || size == 1) {
            String first = xCoordinateList.get(0);
            canvas.drawText(first, left, y, textPaint);
            if (size > 1) {
                String last = xCoordinateList.get(size - 1);
                canvas.drawText(last, right - textPaint.measureText(last), y, textPaint);
            }
            return;
        }
        // Example: 3 labels over a 300px plot sit at 0, 150 and 300. The middle one is centred,
        // and each also gets a vertical grid line.
        float step = (right - left) / (size - 1);
        for (int i = 0; i < size; i++) {
            String text = xCoordinateList.get(i);
            float width = textPaint.measureText(text);
            float x = i == 0 ? left : i == size - 1 ? right - width : left + step * i - width / 2;
            canvas.drawLine(left + step * i, top, left + step * i, bottom, gridPaint);
            canvas.drawText(text, x, y, textPaint);
        }
    }

    /** 折线：count 个点铺满 start 到右边（count 为 0 时按数据个数），不能解析的点跳过 */
    protected void drawLine(Canvas canvas, List<?> data, int count, double[] range, Paint paint, float start) {
        if (isEmpty(data)) {
            return;
        }
        // A non-positive count falls back to the number of data items.
        int slots = count > 0 ? count : data.size();
        // A single slot gives step 0, so all points share one x and draw at most a vertical
        // segment.
        float step = slots > 1 ? (right - left - start) / (slots - 1) : 0;
        float lastX = 0, lastY = 0;
        boolean hasLast = false;
        for (int i = 0; i < data.size(); i++) {
            Double value = toDouble(data.get(i));
            // A skipped item still takes its slot, because x uses the item index. The segment then
            // joins its parsed neighbours across the gap.
            if (value == null) {
                continue;
            }
            float x = left + start + step * i;
            float y = yOf(value, range);
            if (hasLast) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
            hasLast = true;
        }
    }

    /**
     * Lists are stored by reference, and onDraw reads them as they are at draw time.
     */
    public List<?> getLine1Data() { return line1Data; }
    public void setLine1Data(List<?> line1Data) { this.line1Data = line1Data; }
    public List<?> getLine2Data() { return line2Data; }
    public void setLine2Data(List<?> line2Data) { this.line2Data = line2Data; }
    public List<?> getLine3Data() { return line3Data; }
    public void setLine3Data(List<?> line3Data) { this.line3Data = line3Data; }
    public List<String> getXCoordinateList() { return xCoordinateList; }
    public void setXCoordinateList(List<String> xCoordinateList) { this.xCoordinateList = xCoordinateList; }
    public int getLine1Count() { return line1Count; }
    public void setLine1Count(int line1Count) { this.line1Count = line1Count; }
    public int getLine2Count() { return line2Count; }
    public void setLine2Count(int line2Count) { this.line2Count = line2Count; }
    public int getLine3Count() { return line3Count; }
    public void setLine3Count(int line3Count) { this.line3Count = line3Count; }
    public boolean getShowXAll() { return showXAll; }
    public void setShowXAll(boolean showXAll) { this.showXAll = showXAll; }
    public boolean isXCoordinateSpecical() { return xCoordinateSpecical; }
    public void setXCoordinateSpecical(boolean xCoordinateSpecical) { this.xCoordinateSpecical = xCoordinateSpecical; }
    public boolean isFormatWithUnits() { return formatWithUnits; }
    public void setFormatWithUnits(boolean formatWithUnits) { this.formatWithUnits = formatWithUnits; }
    public boolean getShowLine2Labels() { return showLine2Labels; }
    public void setShowLine2Labels(boolean showLine2Labels) { this.showLine2Labels = showLine2Labels; }
    public void setLeftCoordinateInt(boolean leftCoordinateInt) { this.leftCoordinateInt = leftCoordinateInt; }
    public void setThreeAverage(boolean threeAverage) { this.threeAverage = threeAverage; }
    public void setIsStartFromZero(boolean startFromZero) { this.startFromZero = startFromZero; }
    public void setXCoordinatePercent(boolean xCoordinatePercent) { this.xCoordinatePercent = xCoordinatePercent; }
    public void setLine1Color(int color) { line1Paint.setColor(color); }
    public void setLine2Color(int color) { line2Paint.setColor(color); }
    public void setLine3Color(int color) { line3Paint.setColor(color); }
}
