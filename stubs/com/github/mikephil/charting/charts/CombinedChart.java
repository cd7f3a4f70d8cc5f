// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.charts.CombinedChart): bars and lines in one chart (bars drawn first).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;

public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider, BarDataProvider {
    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        final BarChartRenderer bars = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        final LineChartRenderer lines = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mRenderer = new DataRenderer(mAnimator, mViewPortHandler) {
            @Override
            public void drawData(Canvas c) {
                bars.drawData(c);
                lines.drawData(c);
            }
        };
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    protected float xSpace() {
        BarData bars = getBarData();
        return bars == null ? 0f : bars.getBarWidth() / 2f;
    }

    /**
     * Always false; the real CombinedChart returns a flag set by setHighlightFullBarEnabled, false
     * by default.
     */
    @Override
    public boolean isHighlightFullBarEnabled() {
        return false;
    }
}
