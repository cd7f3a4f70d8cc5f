// Stand-in for the in-house chart library's small line chart (com.fenvalor.xchartlib.LineChart):
// draws the y values of its data as one polyline scaled to the view, red when the last value is not
// below the first, green otherwise.
package com.fenvalor.xchartlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fenvalor.xchartlib.entity.IChartData;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
    private final List<IChartData> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<? extends IChartData> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /** Lays the current data out and redraws. */
    public void setupMockDataChart() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        if (n < 2 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float[] y = new float[n];
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            float v;
            try {
                v = data.get(i).yValue();
            } catch (NumberFormatException e) {
                v = i > 0 ? y[i - 1] : 0f;
            }
            y[i] = v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float range = max - min == 0 ? 1f : max - min;
        float pad = paint.getStrokeWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * pad;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * pad;
        path.reset();
        for (int i = 0; i < n; i++) {
            float px = getPaddingLeft() + pad + w * i / (n - 1);
            float py = getPaddingTop() + pad + h * (max - y[i]) / range;
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        paint.setColor(y[n - 1] >= y[0] ? Color.parseColor("#FF424A") : Color.parseColor("#00A93B"));
        canvas.drawPath(path, paint);
    }
}
