// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.charts.PieChart): a pie chart: slices in their data set's colours around a centre hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawEntryLabels = true;
    private boolean mUsePercentValues = false;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerTextColor = Color.BLACK;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        holePaint.setColor(Color.WHITE);
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /**
     * Draws only the slices and the hole; unlike the real PieChart there is no transparent circle,
     * entry labels, values or centre text, so the transparent circle radius, entry-label,
     * percent-value and centre-text-colour settings change nothing drawn here.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        float offset = Utils.convertDpToPixel(mMinOffset);
        float size = Math.min(getWidth(), getHeight()) - 2 * offset;
        if (size <= 0) return;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (set == null || sum <= 0) return;
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, Math.max(0f, sweep - set.getSliceSpace()), true, slicePaint);
            angle += sweep;
        }
        if (mHoleRadiusPercent > 0f) {
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2f * mHoleRadiusPercent / 100f, holePaint);
        }
    }
}
