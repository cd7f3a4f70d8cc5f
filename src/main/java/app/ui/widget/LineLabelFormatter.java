/*
 * X-axis label formatter that ChartStyler attaches to the bordered line chart; it reads labels
 * from entry data at format time and stores none itself.
 */
package app.ui.widget;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.jetbrains.annotations.Nullable;

public final class LineLabelFormatter implements IAxisValueFormatter {
    public final LineChart chart;

    // 取第一个数据集中对应下标的 Entry 附带的字符串作为 X 轴标签
    @Override
    @Nullable
    public final String getFormattedValue(float value, AxisBase axis) {
        ILineDataSet firstDataSet = this.chart.getData().getDataSetByIndex(0);
        DataSet set = firstDataSet instanceof LineDataSet ? (LineDataSet) firstDataSet : null;
        // The float is truncated toward zero, so -0.5 and 0.9 both map to index 0; an index
        // outside the set, or a first set that is not a LineDataSet, gives a null label.
        Entry entry = set != null && (int) value >= 0 && (int) value < set.getEntryCount() ? set.getEntryForIndex((int) value) : null;
        Object data = entry != null ? entry.getData() : null;
        Object text = data instanceof String ? data : null;
        // Entry data that is not a String also yields null.
        return (String) text;
    }

    public LineLabelFormatter(LineChart chart) {
        this.chart = chart;
    }
}
