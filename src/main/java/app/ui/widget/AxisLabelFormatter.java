package app.ui.widget;

import com.talrevel.mpcharting.components.YAxis;
import com.talrevel.trade.util.TradeUtil;

public final class AxisLabelFormatter implements j.s.b.g.e {
    public final YAxis axis;

    // 只在坐标轴的两端显示标签
    @Override
    public final String a(float value, j.s.b.e.a_2 axisBase) {
        // Uses exact float equality; every other value gets an empty label, not null.
        if (value != this.axis.w()) {
            if (value != this.axis.v()) {
                return "";
            }
        }

        return TradeUtil.INSTANCE.removeDecimalPart(String.valueOf(value));
    }

    public AxisLabelFormatter(YAxis axis) {
        this.axis = axis;
    }
}
