package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

import kotlin.text.StringsKt__StringsKt;

import m.k2.v.f0;

import q.d.a.d;

public final class MultiLineXAxisRenderer extends XAxisRenderer {
    public MultiLineXAxisRenderer(@d ViewPortHandler viewPortHandler, @d XAxis xAxis, @d Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        f0.p(viewPortHandler, "viewPortHandler");
        f0.p(xAxis, "xAxis");
        f0.p(trans, "trans");
    }

    @Override
    public void drawLabel(@d Canvas canvas, @d String str, float f2, float f3, @d MPPointF anchor, float f4) {
        List lines;
        float offset;
        f0.p(canvas, "c");
        f0.p(str, "formattedLabel");
        f0.p(anchor, "anchor");
        // Draw each line of the label below the previous one
        lines = StringsKt__StringsKt.O4(str, new String[]{"\n"}, false, 0, 6, null);
        int size = lines.size();
        for (int i2 = 0; i2 < size; i2++) {
            Paint paint = this.mAxisLabelPaint;
            f0.o(paint, "mAxisLabelPaint");
            // Each line is shifted down by its index times the paint's text size. For example,
            // with a size of 30, the third line (i2 = 2) is drawn 60 below f3.
            offset = i2 * paint.getTextSize();
            Utils.drawXAxisValue(canvas, (String) lines.get(i2), f2, f3 + offset, this.mAxisLabelPaint, anchor, f4);
        }
    }
}
