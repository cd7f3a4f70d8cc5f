package app.chart;

import android.graphics.Canvas;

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
    public void drawLabel(@NotNull Canvas canvas, @NotNull String formattedLabel, float x, float y, @NotNull MPPointF anchor, float angleDegrees) {
        List lines;
        float offset;
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(formattedLabel, "formattedLabel");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        // Draw each line of the label below the previous one
        lines = StringsKt.split(formattedLabel, new String[]{"\n"}, false, 0);
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            Intrinsics.checkNotNullExpressionValue(this.mAxisLabelPaint, "mAxisLabelPaint");
            // Each line is shifted down by its index times the paint's text size. For example,
            // with a size of 30, the third line (i = 2) is drawn 60 below y.
            offset = i * this.mAxisLabelPaint.getTextSize();
            Utils.drawXAxisValue(canvas, (String) lines.get(i), x, y + offset, this.mAxisLabelPaint, anchor, angleDegrees);
        }
    }
}
