/*
 * Holds one shared instance with no state, whose methods apply fixed MPAndroidChart styling to a
 * chart passed in, plus a helper that wraps entries in a single blue LineData. The bar style and
 * the first line style share an axis setup with three forced left-axis labels and custom renderers
 * and markers. The bordered line style instead installs LineLabelFormatter on the X axis and
 * AxisLabelFormatter on the left axis. Only the two line styles call invalidate at the end.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.talrevel.trade.R;
import com.talrevel.trade.t0.widget.GradientLineChartRender;
import com.talrevel.trade.t0.widget.IncomdeDetailMarkerView;
import com.talrevel.trade.t0.widget.RoundBarChartRender;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.LineData;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ChartStyler {
    /**
     * Created once in the static initializer when the class loads; the class keeps no other
     * fields.
     */
    public static final ChartStyler INSTANCE;
    @NotNull
    public final LineData transferEntryToLineData(@NotNull List<? extends Entry> entries) {
        // Wraps the given entries in one data set labelled Values: a blue line of width 1, filled
        // circles of radius 3, no value text and highlighting off.
        LineDataSet lineDataSet = new LineDataSet((List) entries, "Values");
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleColor(Color.parseColor("#2772FF"));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setColor(Color.parseColor("#2772FF"));
        lineDataSet.setCircleRadius(3.0F);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(1.0F);
        List dataSets = CollectionsKt.listOf(lineDataSet);
        LineData lineData = new LineData(dataSets);
        // Turning values off on the LineData repeats it for every set it holds, here just the one.
        lineData.setDrawValues(false);
        return lineData;
    }

    public final void styleBarChart(@NotNull Context context, @NotNull BarChart barChart) {
        // Sets a minimum offset of 8, hides borders, disables scaling and shows grey placeholder
        // text while the chart has no data.
        barChart.setMinOffset(8.0F);
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        barChart.setDrawBorders(false);
        barChart.setScaleEnabled(false);
        IncomdeDetailMarkerView mv = new IncomdeDetailMarkerView(context, 0);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        // The replacement renderer is built from the chart's own animator and view port handler,
        // so it follows the chart's animations and drawing area.
        RoundBarChartRender renderer = new RoundBarChartRender(barChart, barChart.getAnimator(), barChart.getViewPortHandler());
        barChart.setRenderer(renderer);
        // The legend, the description and, at the end, the right axis are disabled, leaving only
        // the left axis to carry labels.
        ComponentBase component = barChart.getLegend();
        component.setEnabled(false);
        component = barChart.getDescription();
        component.setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(false);
        // Starting the X axis at -0.5 leaves half a unit before x 0, so an item at x 0 is not
        // clipped at the left edge.
        xAxis.setAxisMinimum(-0.5F);
        YAxis left = barChart.getAxisLeft();
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(true);
        left.setDrawLabels(true);
        // The zero line is drawn solid at width 0.5 in the grid color, so it stands apart from the
        // dashed grid lines.
        left.setDrawZeroLine(true);
        left.setZeroLineColor(Color.parseColor("#213352"));
        left.setZeroLineWidth(0.5F);
        left.setTextColor(ContextCompat.getColor(context, R.color.t0_NC3));
        left.setTextSize(12.0F);
        float[] intervals = new float[]{10.0F, 5.0F};
        left.setGridDashedLine(new DashPathEffect(intervals, 0.0F));
        left.setGridColor(Color.parseColor("#213352"));
        // Forcing exactly three labels places them at the axis minimum, middle and maximum.
        left.setLabelCount(3, true);
        // Adds 20 percent of the data range as space above and below the data.
        left.setSpaceTop(20.0F);
        left.setSpaceBottom(20.0F);
        // Writes the range field directly; the library recomputes mAxisRange from min and max when
        // it next calculates the axis, so this value only holds until then.
        left.mAxisRange = 100.0F;
        component = barChart.getAxisRight();
        component.setEnabled(false);
    }

    /**
     * Uses the same axis setup as styleBarChart without the zero-line calls, plus a gradient
     * line renderer and marker argument 1. It ends with invalidate so the new style draws at once.
     */
    public final void styleLineChart(@NotNull Context context, @NotNull LineChart barChart) {
        barChart.setMinOffset(10.0F);
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        barChart.setDrawBorders(false);
        barChart.setScaleEnabled(false);
        IncomdeDetailMarkerView mv = new IncomdeDetailMarkerView(context, 1);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        GradientLineChartRender renderer = new GradientLineChartRender(barChart, barChart.getAnimator(), barChart.getViewPortHandler());
        barChart.setRenderer(renderer);
        ComponentBase component = barChart.getLegend();
        component.setEnabled(false);
        component = barChart.getDescription();
        component.setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(false);
        xAxis.setAxisMinimum(-0.5F);
        YAxis left = barChart.getAxisLeft();
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(true);
        left.setDrawLabels(true);
        left.setTextColor(ContextCompat.getColor(context, R.color.t0_NC3));
        left.setTextSize(12.0F);
        float[] intervals = new float[]{10.0F, 5.0F};
        left.setGridDashedLine(new DashPathEffect(intervals, 0.0F));
        left.setGridColor(Color.parseColor("#213352"));
        left.setLabelCount(3, true);
        left.setSpaceTop(20.0F);
        left.setSpaceBottom(20.0F);
        left.mAxisRange = 100.0F;
        component = barChart.getAxisRight();
        component.setEnabled(false);
        barChart.invalidate();
    }

    /**
     * Styles a line chart with a thin light border and no custom renderer or marker. Unlike the
     * other two styles, it labels the X axis and leaves the minimum offset unchanged.
     */
    public final void styleBorderedLineChart(@NotNull Context context, @NotNull LineChart barChart) {
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(0.5F);
        barChart.setBorderColor(Color.parseColor("#D6E3FF"));
        barChart.setScaleEnabled(false);
        ComponentBase component = barChart.getLegend();
        component.setEnabled(false);
        component = barChart.getDescription();
        component.setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(10.0F);
        xAxis.setGridColor(Color.parseColor("#D6E3FF"));
        // Three forced X labels fall at the axis minimum, middle and maximum; LineLabelFormatter
        // truncates each to an entry index, so an X range of 0 to 10 shows the strings of entries
        // 0, 5 and 10.
        xAxis.setLabelCount(3, true);
        xAxis.setTextColor(Color.parseColor("#979DAC"));
        xAxis.setValueFormatter(new LineLabelFormatter(barChart));
        YAxis left = barChart.getAxisLeft();
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(true);
        left.setDrawLabels(true);
        left.setTextColor(ContextCompat.getColor(context, R.color.t0_NC5));
        left.setTextSize(9.0F);
        left.setGridDashedLine(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
        left.setGridColor(Color.parseColor("#D6E3FF"));
        // The formatter keeps this axis and reads its limits at format time, so five forced labels
        // give five grid lines but text only at the top and bottom.
        left.setValueFormatter(new AxisLabelFormatter(left));
        left.setLabelCount(5, true);
        component = barChart.getAxisRight();
        component.setEnabled(false);
        barChart.invalidate();
    }

    static {
        INSTANCE = new ChartStyler();
    }
}
