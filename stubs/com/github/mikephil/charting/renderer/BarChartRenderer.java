// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.renderer.BarChartRenderer): draws each bar data set as rectangles (each bar through drawPaint, which subclasses may reshape), with values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected final BarDataProvider mChart;
    protected final RectF mBarRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
    }

    /**
     * Bars are drawn at full size with no animator phase, and their value labels are drawn in this
     * pass; MPAndroidChart scales by the animator and draws labels in drawValues, which stays
     * empty in this stub.
     */
    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            BarBuffer buffer = new BarBuffer(set.getEntryCount() * 4);
            float half = data.getBarWidth() / 2f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF r = new RectF(e.getX() - half, Math.max(e.getY(), 0f), e.getX() + half, Math.min(e.getY(), 0f));
                trans.rectToPixel(r);
                buffer.buffer[i * 4] = r.left;
                buffer.buffer[i * 4 + 1] = r.top;
                buffer.buffer[i * 4 + 2] = r.right;
                buffer.buffer[i * 4 + 3] = r.bottom;
            }
            for (int j = 0; j < buffer.size(); j += 4) {
                mRenderPaint.setColor(set.getColor(j / 4));
                drawPaint(c, buffer, j, set, mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    BarEntry e = set.getEntryForIndex(j / 4);
                    mValuePaint.setColor(set.getValueTextColor());
                    mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
                    String text = set.getValueFormatter() != null ? set.getValueFormatter().getBarLabel(e) : String.valueOf(e.getY());
                    c.drawText(text, (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f, buffer.buffer[j + 1] - Utils.convertDpToPixel(3f), mValuePaint);
                }
            }
        }
    }

    /** Draws the bar whose left, top, right, bottom start at buffer.buffer[index]. */
    protected void drawPaint(Canvas c, BarBuffer buffer, int index, IBarDataSet dataSet, Paint paint) {
        c.drawRect(buffer.buffer[index], buffer.buffer[index + 1], buffer.buffer[index + 2], buffer.buffer[index + 3], paint);
    }

    protected boolean isInBoundsX(Entry e, IBarDataSet set) {
        return e != null && e.getX() >= set.getXMin() && e.getX() <= set.getXMax();
    }

    protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
        mBarRect.set(x - barWidthHalf, y1, x + barWidthHalf, y2);
        trans.rectToPixel(mBarRect);
    }

    protected void setHighlightDrawPos(Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }

    /**
     * Stack index and isHighlightFullBarEnabled are ignored, so the whole bar from zero to its y
     * is highlighted; MPAndroidChart can highlight one part of a stacked bar.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) continue;
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            prepareBarHighlight(e.getX(), e.getY(), 0f, data.getBarWidth() / 2f, mChart.getTransformer(set.getAxisDependency()));
            setHighlightDrawPos(high, mBarRect);
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }
}
