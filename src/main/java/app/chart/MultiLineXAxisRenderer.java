package app.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;

import j.k.a.a.n.q_2;

import java.util.List;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MultiLineXAxisRenderer extends q_2 {
    public MultiLineXAxisRenderer(@NotNull j.k.a.a.o.l_2 viewPortHandler, @NotNull XAxis xAxis, @NotNull j.k.a.a.o.i_2 trans) {
        super(viewPortHandler, xAxis, trans);
        Intrinsics.checkNotNullParameter(viewPortHandler, "viewPortHandler");
        Intrinsics.checkNotNullParameter(xAxis, "xAxis");
        Intrinsics.checkNotNullParameter(trans, "trans");
    }

    @Override
    public void m(@NotNull Canvas canvas, @NotNull String str, float f2, float f3, @NotNull j.k.a.a.o.g anchor, float f4) {
        List lines;
        float offset;
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(str, "formattedLabel");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        // Draw each line of the label below the previous one
        lines = StringsKt.split(str, new String[]{"\n"}, false, 0);
        int size = lines.size();
        for (int i2 = 0; i2 < size; i2++) {
            Paint paint = this.e;
            Intrinsics.checkNotNullExpressionValue(paint, "mAxisLabelPaint");
            // Each line is shifted down by its index times the paint's text size. For example,
            // with a size of 30, the third line (i2 = 2) is drawn 60 below f3.
            offset = i2 * paint.getTextSize();
            j.k.a.a.o.k_2.n(canvas, (String) lines.get(i2), f2, f3 + offset, this.e, anchor, f4);
        }
    }
}
