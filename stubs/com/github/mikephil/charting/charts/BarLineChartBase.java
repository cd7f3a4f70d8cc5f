// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.charts.BarLineChartBase): a chart with an x axis and left / right y axes: fits the axes to the data, lays out the content area and draws borders, grid, axis lines, labels and the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    protected boolean mScaleEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected final Paint mBorderPaint = new Paint();
    protected final Paint mGridBackgroundPaint = new Paint();
    private final Paint yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint yLinePaint = new Paint();

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        yLinePaint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /**
     * Only stored; this stub handles no touches, so there is no pinch or drag zoom as in the real
     * chart.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** Room left of the first and right of the last x value (half a bar for bar data). */
    protected float xSpace() {
        return 0f;
    }

    protected void calcMinMax() {
        float xMin = mData.getXMin() - xSpace();
        float xMax = mData.getXMax() + xSpace();
        mXAxis.calculate(xMin, xMax);
        fit(mAxisLeft, YAxis.AxisDependency.LEFT);
        fit(mAxisRight, YAxis.AxisDependency.RIGHT);
    }

    private void fit(YAxis axis, YAxis.AxisDependency side) {
        float min = mData.getYMin(side);
        float max = mData.getYMax(side);
        if (min == Float.MAX_VALUE) {
            min = mData.getYMin(null);
            max = mData.getYMax(null);
        }
        axis.calculate(min, max);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        yLabelPaint.setTextSize(axis.getTextSize());
        float max = 0f;
        for (float v : yValues(axis)) max = Math.max(max, yLabelPaint.measureText(axis.getFormattedLabel(v)));
        return max + Utils.convertDpToPixel(axis.getXOffset()) * 2;
    }

    /**
     * Splits the axis range evenly with both ends included, e.g. 0 to 10 with 6 labels gives 0, 2,
     * 4, 6, 8, 10, and 0 to 7 gives steps of 1.4; the real renderer rounds to tidy intervals
     * unless the label count is forced.
     */
    private float[] yValues(YAxis axis) {
        int n = Math.max(2, axis.getLabelCount());
        float[] values = new float[n];
        float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (n - 1);
        for (int i = 0; i < n; i++) values[i] = axis.getAxisMinimum() + step * i;
        return values;
    }

    /**
     * Reserves no room for the legend, which the real offset calculation adds.
     */
    protected void calculateOffsets() {
        float min = Utils.convertDpToPixel(mMinOffset);
        float left = min + Utils.convertDpToPixel(mExtraLeftOffset) + labelWidth(mAxisLeft);
        float right = min + Utils.convertDpToPixel(mExtraRightOffset) + labelWidth(mAxisRight);
        float top = min + Utils.convertDpToPixel(mExtraTopOffset);
        float bottom = min + Utils.convertDpToPixel(mExtraBottomOffset);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelHeight = mXAxis.getTextSize() * 1.2f + Utils.convertDpToPixel(mXAxis.getYOffset());
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) top += labelHeight;
            else bottom += labelHeight;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.getAxisMinimum());
    }

    /**
     * Draws no highlights, legend or description, which the real chart also draws.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        calculateOffsets();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        if (mDrawBorders) canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        mXAxisRenderer.renderGridLines(canvas);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, false);
        mXAxisRenderer.renderAxisLine(canvas);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            mRenderer.drawValues(canvas);
        }
        mXAxisRenderer.renderAxisLabels(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer trans, boolean left) {
        if (!axis.isEnabled()) return;
        float[] values = yValues(axis);
        if (axis.isDrawGridLinesEnabled()) {
            yLinePaint.setColor(axis.getGridColor());
            yLinePaint.setStrokeWidth(axis.getGridLineWidth());
            yLinePaint.setPathEffect(axis.getGridDashedLine());
            for (float v : values) {
                float y = trans.yToPixel(v);
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, yLinePaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() < 0 && axis.getAxisMaximum() > 0) {
            yLinePaint.setColor(axis.getZeroLineColor());
            yLinePaint.setStrokeWidth(Utils.convertDpToPixel(axis.getZeroLineWidth()));
            yLinePaint.setPathEffect(null);
            float y = trans.yToPixel(0f);
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, yLinePaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            yLinePaint.setColor(axis.getAxisLineColor());
            yLinePaint.setStrokeWidth(axis.getAxisLineWidth());
            yLinePaint.setPathEffect(axis.getAxisLineDashedLine());
            float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), yLinePaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            yLabelPaint.setTextSize(axis.getTextSize());
            yLabelPaint.setColor(axis.getTextColor());
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            yLabelPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float offset = Utils.convertDpToPixel(axis.getXOffset());
            float x = left ? mViewPortHandler.contentLeft() + (outside ? -offset : offset)
                    : mViewPortHandler.contentRight() + (outside ? offset : -offset);
            for (float v : values) {
                canvas.drawText(axis.getFormattedLabel(v), x, trans.yToPixel(v) + axis.getTextSize() / 3f, yLabelPaint);
            }
        }
    }
}
