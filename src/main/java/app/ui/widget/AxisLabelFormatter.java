/*
 * Blanks every Y-axis label except those equal to the axis's current maximum or minimum;
 * ChartStyler installs it on the bordered line chart's left axis.
 */
package app.ui.widget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.talrevel.trade.util.TradeUtil;

public final class AxisLabelFormatter implements IAxisValueFormatter {
    public final YAxis axis;

    // 只在坐标轴的两端显示标签
    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        // Compares with exact float equality against the limits read at each call.
        if (value != this.axis.getAxisMaximum()) {
            if (value != this.axis.getAxisMinimum()) {
                return "";
            }
        }

        return TradeUtil.INSTANCE.removeDecimalPart(String.valueOf(value));
    }

    public AxisLabelFormatter(YAxis axis) {
        this.axis = axis;
    }
}
