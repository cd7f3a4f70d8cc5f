// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.charts.BarChart): a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean mHighlightFullBarEnabled = false;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    /**
     * Always pads the x range by half a bar width, which the real BarChart does only after
     * setFitBars(true).
     */
    @Override
    protected float xSpace() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }
}
