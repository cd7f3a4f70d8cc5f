// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting.renderer.DataRenderer): draws a chart's data; holds the paints renderers share.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer {
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.mAnimator = animator;
        this.mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getPaintRender() {
        return mRenderPaint;
    }

    public abstract void drawData(Canvas c);

    /**
     * Both drawValues and drawHighlighted have empty bodies in this stub, while in MPAndroidChart
     * they are abstract and each chart renderer draws its values and highlights.
     */
    public void drawValues(Canvas c) {
    }

    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
