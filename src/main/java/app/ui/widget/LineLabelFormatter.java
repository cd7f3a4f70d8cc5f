package app.ui.widget;

import com.talrevel.mpcharting.charts.LineChart;
import com.talrevel.mpcharting.data.DataSet;
import com.talrevel.mpcharting.data.LineDataSet;

import j.s.b.f.n_2;

import org.jetbrains.annotations.Nullable;

public final class LineLabelFormatter implements j.s.b.g.e {
    public final LineChart chart;

    // 取第一个数据集中对应下标的 Entry 附带的字符串作为 X 轴标签
    @Override
    @Nullable
    public final String a(float value, j.s.b.e.a_2 axis) {
        // The axis value is truncated to an int index, so 2.9 reads entry 2. Returns null when
        // there is no line data set, no entry, or no attached String.
        j.s.b.i.b.e firstDataSet = ((n_2) this.chart.getData()).k(0);
        DataSet set = firstDataSet instanceof LineDataSet ? (LineDataSet) firstDataSet : null;
        j.s.b.f.f entry = set != null ? set.U((int) value) : null;
        Object it = entry != null ? entry.a() : null;
        Object text = it instanceof String ? it : null;
        return (String) text;
    }

    public LineLabelFormatter(LineChart chart) {
        this.chart = chart;
    }
}
