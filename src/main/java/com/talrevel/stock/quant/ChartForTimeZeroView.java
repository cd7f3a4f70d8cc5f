package com.talrevel.stock.quant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 三线分时图（资金流 / 北向个股展开行）：在 ChartForTimeView 上加一条虚线零轴（零在刻度范围内时）。
 */
public class ChartForTimeZeroView extends ChartForTimeView {
    private final Paint zeroPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartForTimeZeroView(Context context) {
        this(context, null);
    }

    public ChartForTimeZeroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartForTimeZeroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        zeroPaint.setColor(Color.parseColor("#9999A3"));
        zeroPaint.setStyle(Paint.Style.STROKE);
        zeroPaint.setStrokeWidth(dp(0.5f));
        // Dashes are 3dp on and 3dp off, starting at phase 0.
        zeroPaint.setPathEffect(new DashPathEffect(new float[]{dp(3), dp(3)}, 0));
    }

    @Override
    protected void drawGrid(Canvas canvas) {
        super.drawGrid(canvas);
        // The scale is recomputed with the same range() call as the left scale outside
        // threeAverage.
        double[] range = range(line1Data, line3Data);
        // Zero must lie strictly inside: [-5, 8] draws the axis, while [0, 8] does not, because
        // zero already sits on the bottom grid line there.
        if (range[0] < 0 && range[1] > 0) {
            float y = yOf(0, range);
            canvas.drawLine(left, y, right, y, zeroPaint);
        }
    }
}
