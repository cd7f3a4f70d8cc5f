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

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MultiLineXAxisRenderer extends XAxisRenderer {
    public MultiLineXAxisRenderer(@NotNull ViewPortHandler viewPortHandler, @NotNull XAxis xAxis, @NotNull Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        Intrinsics.checkNotNullParameter(viewPortHandler, "viewPortHandler");
        Intrinsics.checkNotNullParameter(xAxis, "xAxis");
        Intrinsics.checkNotNullParameter(trans, "trans");
    }

    @Override
    public void drawLabel(@NotNull Canvas canvas, @NotNull String str, float f2, float f3, @NotNull MPPointF anchor, float f4) {
        List lines;
        float offset;
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(str, "formattedLabel");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        // Draw each line of the label below the previous one
        lines = StringsKt.split(str, new String[]{"\n"}, false, 0);
        int size = lines.size();
        for (int i2 = 0; i2 < size; i2++) {
            Paint paint = this.mAxisLabelPaint;
            Intrinsics.checkNotNullExpressionValue(paint, "mAxisLabelPaint");
            // Each line is shifted down by its index times the paint's text size. For example,
            // with a size of 30, the third line (i2 = 2) is drawn 60 below f3.
            offset = i2 * paint.getTextSize();
            Utils.drawXAxisValue(canvas, (String) lines.get(i2), f2, f3 + offset, this.mAxisLabelPaint, anchor, f4);
        }
    }
}
