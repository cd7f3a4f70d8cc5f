/*
 * Draws a line chart of DataPoint values as a polyline with a gradient fill beneath it, horizontal
 * grid lines, optional Y tick labels and X labels taken from the points. Settings come from a
 * Builder, XML attributes overriding it, or both; setupChart turns the canvas size into the plot
 * rectangle and paints, and setData derives the value range, yScale and tick values from that
 * rectangle. If the size is unknown at construction, onMeasure runs setupChart once and replays
 * setData. onDraw renders either every segment, or, when animated, the first animIndex segments
 * while animRunnable reveals one more per step.
 */
package com.module.common.widget.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.module.common.R;

import library.chart.model.entity.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图表
 */
public class XLineChart extends View {
    /**
     * Total animation time in milliseconds; onDraw divides it evenly across the points to get the
     * delay between steps.
     */
    public long animDuration = 1500;

    /**
     * Pixel size the layout is computed from; it comes from the Builder, XML, or the first measure
     * pass with a positive size.
     */
    public int canvasWidth, canvasHeight;

    /**
     * xLabelCount is how many X labels are drawn, and yLabelCount is how many grid lines and Y
     * tick values there are.
     */
    public int pointCount, xLabelCount, yLabelCount;

    public int axisColor, textColor, lineColor, shaderStartColor, shaderEndColor;

    /**
     * Value range mapped onto the plot height; setData widens an all-equal range by one unit.
     */
    public float minValue, maxValue;

    /**
     * Corners of the plot rectangle in canvas pixels; origin is the bottom-left, and Y grows
     * downward, so origin.y is larger than topLeft.y.
     */
    public PointF bottomRight, origin, topLeft;

    /**
     * Horizontal pixel distance between neighbouring points; it is computed in onDraw before any
     * segment is drawn.
     */
    public float xStep;

    /**
     * Pixels per value unit, so that minValue lands on origin.y and maxValue on topLeft.y.
     */
    public float yScale;

    public float density;

    public Paint axisPaint, textPaint, fillPaint, linePaint;

    public Path path;

    public boolean animated;

    public Canvas canvas;
    /**
     * Added to each fill's right edge so it overlaps the next segment's fill by half a pixel.
     */
    public final float halfPixel = 0.5f;

    /**
     * Y tick labels are drawn only when this equals 1.
     */
    public int showType;

    public String unit = "";

    public String valueFormat = "%.2f";
    public List<? extends DataPoint> dataPoints;
    public List<Float> yTickValues;
    public boolean emptyData;

    /**
     * The last list passed to setData, kept even when empty so onMeasure can call setData again
     * once the plot rectangle exists.
     */
    public List<? extends DataPoint> data;

    /**
     * Set by setupChart so onMeasure lays the chart out only once; later size changes do not
     * recompute the layout.
     */
    public boolean laidOut = false;
    /**
     * Number of segments onDraw draws in animated mode; it starts at 0 and is capped at pointCount
     * by animRunnable.
     */
    public int animIndex = 0;

    /**
     * Each run reveals one more segment and requests a redraw; once animIndex reaches pointCount
     * it stops invalidating, which ends the cycle of onDraw reposting it.
     */
    public Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (animIndex == pointCount) return;
            animIndex ++;
            invalidate();
        }
    };

    /**
     * A chart built through Builder has no XML attributes, so xLabelCount and yLabelCount stay 0
     * and the whole canvas becomes the plot area.
     */
    public XLineChart(Builder builder) {
        super(builder.context);
        path = new Path();
        initFromBuilder(builder, null);
    }

    /**
     * Segment index joins point index-1 to point index, so index 0 draws nothing. The stroke is
     * drawn first, then a gradient-filled quadrilateral is drawn from the line down to the
     * baseline. canvas and xStep must already be set by onDraw.
     */
    private void drawSegment(int index) {
        if (index >= pointCount) return;
        DataPoint p1 = dataPoints.get(index);
        if (index < 1) {
            return;
        }
        DataPoint p0 = dataPoints.get(index - 1);
        canvas.drawLine(origin.x + (index - 1) * xStep, toCanvasY(p0.getValue()), origin.x + index * xStep, toCanvasY(p1.getValue()), linePaint);
        Path mPath = new Path();
        // The fill runs down from the previous point to the baseline, along the baseline, and up
        // to the current point.
        mPath.moveTo(origin.x + (index - 1) * xStep, bottomRight.y);
        mPath.lineTo(origin.x + (index - 1) * xStep, toCanvasY(p0.getValue()));
        mPath.lineTo(origin.x + index * xStep + halfPixel, toCanvasY(p1.getValue()));
        mPath.lineTo(origin.x + index * xStep + halfPixel, bottomRight.y);
        mPath.close();
        canvas.drawPath(mPath, fillPaint);
    }

    /**
     * For example, with origin.y 80, topLeft.y 10, minValue 0 and maxValue 70, yScale is 1 and a
     * value of 35 maps to y 45.
     */
    private float toCanvasY(float y) {
        return origin.y - yScale * (y - minValue);
    }

    /**
     * XML constructors start from an empty Builder, so every default is 0 or false unless an
     * attribute sets it.
     */
    public XLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        initFromBuilder(new Builder(context), attrs);
    }

    public XLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        initFromBuilder(new Builder(context), attrs);
    }


    /**
     * Copies the Builder values and then lets any XML attribute override them, with the Builder
     * value as the fallback. Label counts come only from XML. The plot is set up here only when
     * both canvas dimensions are already positive.
     */
    private void initFromBuilder(Builder builder, @Nullable AttributeSet attrs) {
        this.animated = builder.animated;
        this.showType = builder.showType;
        this.axisColor = builder.axisColor;
        this.textColor = builder.textColor;
        this.lineColor = builder.lineColor;
        this.shaderStartColor = builder.shaderStartColor;
        this.shaderEndColor = builder.shaderEndColor;
        this.canvasHeight = builder.canvasHeight;
        this.canvasWidth = builder.canvasWidth;
        if (attrs != null) {
            TypedArray typedArray = builder.context.obtainStyledAttributes(attrs, R.styleable.LineChart);
            animated = typedArray.getBoolean(R.styleable.LineChart_XisAnim, animated);
            axisColor = typedArray.getColor(R.styleable.LineChart_XaxisColor, axisColor);
            textColor = typedArray.getColor(R.styleable.LineChart_XtextColor, textColor);
            lineColor = typedArray.getColor(R.styleable.LineChart_XlineColor, lineColor);
            shaderStartColor = typedArray.getColor(R.styleable.LineChart_XshaderStartColor, shaderStartColor);
            shaderEndColor = typedArray.getColor(R.styleable.LineChart_XshaderEndColor, shaderEndColor);
            canvasHeight = typedArray.getDimensionPixelSize(R.styleable.LineChart_XcanvasHeight, canvasHeight);
            canvasWidth = typedArray.getDimensionPixelSize(R.styleable.LineChart_XcanvasWidth, canvasWidth);
            xLabelCount = typedArray.getInt(R.styleable.LineChart_XshowXcount, xLabelCount);
            yLabelCount = typedArray.getInt(R.styleable.LineChart_XshowYcount, yLabelCount);
            showType = typedArray.getInt(R.styleable.LineChart_XshowType, showType);
        }

        density = builder.context.getResources().getDisplayMetrics().density;
        origin = new PointF();
        bottomRight = new PointF();
        topLeft = new PointF();
        linePaint = new Paint();
        textPaint = new Paint();
        axisPaint = new Paint();
        fillPaint = new Paint();
        if (canvasWidth > 0 && canvasHeight > 0) {
            setupChart();
        }
    }

    private void setupChart() {
        laidOut = true;
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(5 * density);
        textPaint.setTextSize(10 * density);

        axisPaint.setAntiAlias(true);
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(0.5f * density);

        // A vertical gradient from shaderStartColor at the canvas bottom to shaderEndColor at the
        // top, clamped outside that span.
        Shader shader = new LinearGradient(canvasWidth, canvasHeight, canvasWidth, 0, new int[]{shaderStartColor, shaderEndColor}, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1 * density);

        // 根据是否显示X/Y轴标签，预留标签区域后确定绘图区域
        if (xLabelCount == 0 && yLabelCount == 0) {
            origin.set(0, canvasHeight);
            bottomRight.set(canvasWidth, canvasHeight);
            topLeft.set(0, 0);
        } else if (xLabelCount == 0 && yLabelCount > 0) {
            origin.set(canvasWidth * 0.1f, canvasHeight);
            bottomRight.set(canvasWidth * 0.9f, canvasHeight);
            topLeft.set(canvasWidth * 0.1f, 0);
        } else if (xLabelCount > 0 && yLabelCount == 0) {
            origin.set(0, canvasHeight * 0.8f);
            bottomRight.set(canvasWidth, canvasHeight * 0.8f);
            topLeft.set(0, canvasHeight * 0.1f);
        } else {
            // For example, with a 200x100 canvas and both label kinds, origin is (20,80),
            // bottomRight is (180,80) and topLeft is (20,10). This leaves 10% of the width on each
            // side for Y labels, 10% of the height on top, and 20% below for X labels.
            origin.set(canvasWidth * 0.1f, canvasHeight * 0.8f);
            bottomRight.set(canvasWidth * 0.9f, canvasHeight * 0.8f);
            topLeft.set(canvasWidth * 0.1f, canvasHeight * 0.1f);
        }

    }

    public XLineChart setAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    /**
     * Stores the points and recomputes the range, yScale and ticks from the current plot
     * rectangle. Called before setupChart, origin and topLeft are still (0,0), which is why
     * onMeasure calls it again after setup.
     */
    public XLineChart setData(List<? extends DataPoint> data) {
        this.data = data;
        // A null or empty list makes onDraw return immediately.
        if (data == null || data.size() == 0) {
            emptyData = true;
            pointCount = 0;
            return this;
        }
        emptyData = false;
        this.dataPoints = data;
        pointCount = dataPoints.size();
        if (pointCount == 0) return this;
        yTickValues = new ArrayList<>();
        minValue = findMin(dataPoints);
        maxValue = findMax(dataPoints);
        // An all-equal series (e.g. all 0) has no range: one unit above it keeps yScale finite, so
        // the series draws as a flat line on the baseline and the ticks run from it to one above.
        if (maxValue == minValue) maxValue = minValue + 1;
        // Uses the plot height, so the value range fills exactly the span between origin.y and
        // topLeft.y.
        yScale = (origin.y - topLeft.y) / (maxValue - minValue);
        // Evenly spaced tick values from minValue to maxValue; for example, range 0 to 100 with
        // yLabelCount 5 gives 0, 25, 50, 75 and 100.
        for (int i = 0; i < yLabelCount; i++) {
            yTickValues.add(minValue + i * (maxValue - minValue) / (yLabelCount - 1));
        }
        return this;
    }

    public XLineChart setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
        return this;
    }

    public XLineChart setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    /**
     * Measures a view with no size limit in either direction and returns its width and height.
     */
    public int[] measureView(View view) {
        int[] size = new int[2];
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    /**
     * The running maximum starts at 0, so for an all-negative series the top of the range is 0
     * rather than the largest value.
     */
    public float findMax(List<? extends DataPoint> data) {
        float maxY = 0;
        for (DataPoint item : data) {
            if (item.getValue() >= maxY) {
                maxY = item.getValue();
            }
        }
        return maxY;
    }

    /**
     * Seeds the minimum with the first value, so data must be non-empty.
     */
    public float findMin(List<? extends DataPoint> data) {
        float minY = data.get(0).getValue();
        for (DataPoint item : data) {
            if (item.getValue() <= minY) {
                minY = item.getValue();
            }
        }
        return minY;
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Grid lines and Y labels are drawn first, then X labels, then the data segments on top.
     * yLabelCount and xLabelCount are used as divisors minus one, so each should be at least 2
     * when positive.
     */
    @Override
    public void onDraw(Canvas canvas1) {
        if (emptyData) return;
        if (pointCount == 0) return;
        this.canvas = canvas1;
        // The grid lines use the same spacing as the tick values, so tick i sits on line i.
        float lineStep = (origin.y - topLeft.y) / (yLabelCount - 1);
        for (int i = 0; i < yLabelCount; i++) {
            canvas.drawLine(origin.x, origin.y - i * lineStep, bottomRight.x, bottomRight.y - i * lineStep, axisPaint);
            if (showType == 1) {
                // The tick is formatted with valueFormat, then the unit is appended, and the
                // result is right-aligned 8dp left of the axis and nudged 3dp down toward the
                // line.
                String yLabelValue = String.format(valueFormat, yTickValues.get(i)) + unit;
                float X = origin.x - textPaint.measureText(yLabelValue) - 8 * density;
                canvas.drawText(yLabelValue, X, origin.y - i * lineStep + 3 * density, textPaint);
            }
        }
        // X labels are spaced evenly across the plot width and use the labels of the first
        // xLabelCount points, not of the points under them. The first label is left-aligned, the
        // last is right-aligned so it stays inside bottomRight.x, and the rest are centred. For
        // example, a width of 160 with 3 labels puts them at offsets 0, 80 and 160.
        float xStepTemp = (bottomRight.x - origin.x) / (xLabelCount - 1);
        for (int i = 0; i < xLabelCount; i++) {
            String xLabelValue = dataPoints.get(i).getLabel();
            if (i == 0) {
                canvas.drawText(xLabelValue, origin.x + i * xStepTemp, origin.y + 18 * density, textPaint);
            } else if (i == xLabelCount - 1) {
                float X = origin.x + i * xStepTemp - textPaint.measureText(xLabelValue);
                canvas.drawText(xLabelValue, X, origin.y + 18 * density, textPaint);
            } else {
                float X = origin.x + i * xStepTemp - textPaint.measureText(xLabelValue) / 2;
                canvas.drawText(xLabelValue, X, origin.y + 18 * density, textPaint);
            }
        }
        // Spreads the points across the full plot width, so the first point sits on origin.x and
        // the last on bottomRight.x.
        this.xStep = (bottomRight.x - origin.x) / (pointCount - 1);
        if (animated) {
            // For example, 1500ms over 10 points gives a 150ms delay between revealed segments.
            long duration = animDuration / pointCount;
            for (int i = 0; i < animIndex; i++) {
                drawSegment(i);
            }
            getHandler().postDelayed(animRunnable, duration);
        } else {
            for (int i = 0; i < pointCount; i++) {
                drawSegment(i);
            }
        }
    }

    /**
     * On the first measure pass with a positive size, the spec sizes become the canvas size, and
     * then the layout and data-derived values are rebuilt. The laidOut flag keeps later passes
     * from repeating this.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        String message = "onMeasure w:" + w + "h:" + h;
        if (w > 0 && h > 0&&!laidOut) {
            canvasWidth = w;
            canvasHeight = h;
            setupChart();
            setData(data);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        String message = "onSizeChanged w:" + w + "h:" + h;
    }

    /**
     * Collects construction values for XLineChart; anything not set stays 0 or false.
     */
    public static class Builder {
        public Context context;
        public int axisColor, textColor, lineColor, shaderStartColor, shaderEndColor;
        public int canvasWidth, canvasHeight;
        public boolean animated;
        public int showType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder axisColor(int color) {
            this.axisColor = color;
            return this;
        }

        public XLineChart build() {
            return new XLineChart(this);
        }

        public Builder canvasHeight(int height) {
            this.canvasHeight = height;
            return this;
        }

        public Builder canvasWidth(int width) {
            this.canvasWidth = width;
            return this;
        }

        public Builder animated(boolean isAnimated) {
            this.animated = isAnimated;
            return this;
        }

        public Builder lineColor(int color) {
            this.lineColor = color;
            return this;
        }

        public Builder shaderEndColor(int color) {
            this.shaderEndColor = color;
            return this;
        }

        public Builder shaderStartColor(int color) {
            this.shaderStartColor = color;
            return this;
        }

        public Builder showType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }


    }
}
