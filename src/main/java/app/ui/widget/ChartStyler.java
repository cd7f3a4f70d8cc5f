package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;

import androidx.core.content.ContextCompat;

import com.talrevel.mpcharting.charts.BarChart;
import com.talrevel.mpcharting.charts.LineChart;
import com.talrevel.mpcharting.components.XAxis;
import com.talrevel.mpcharting.components.YAxis;
import com.talrevel.mpcharting.data.Entry;
import com.talrevel.mpcharting.data.LineDataSet;
import com.talrevel.trade.R;
import com.talrevel.trade.t0.widget.GradientLineChartRender;
import com.talrevel.trade.t0.widget.IncomdeDetailMarkerView;
import com.talrevel.trade.t0.widget.RoundBarChartRender;

import j.s.b.f.n_2;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no state; use INSTANCE, which is created when the class loads.
 */
public final class ChartStyler {
    public static final ChartStyler INSTANCE;
    /**
     * Wraps the entries in a single data set labelled "Values" and returns data holding only that
     * set.
     */
    @NotNull
    public final n_2 transferEntryToLineData(@NotNull List<? extends Entry> $this$transferEntryToLineData) {
        LineDataSet lineDataSet = new LineDataSet((List) $this$transferEntryToLineData, "Values");
        lineDataSet.u2(true);
        lineDataSet.k2(Color.parseColor("#2772FF"));
        lineDataSet.t2(false);
        lineDataSet.y1(Color.parseColor("#2772FF"));
        lineDataSet.q2(3.0F);
        lineDataSet.W1(false);
        lineDataSet.b(false);
        lineDataSet.d2(1.0F);
        List dataSets = CollectionsKt.listOf(lineDataSet);
        n_2 lineData = new n_2(dataSets);
        lineData.J(false);
        return lineData;
    }

    /**
     * Scaling is turned off, so gestures cannot zoom the chart. This method does not call
     * invalidate, so the styling appears when the chart next redraws.
     */
    public final void styleBarChart(@NotNull Context context, @NotNull BarChart barChart) {
        barChart.setMinOffset(8.0F);
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        barChart.setDrawBorders(false);
        barChart.setScaleEnabled(false);
        IncomdeDetailMarkerView mv = new IncomdeDetailMarkerView(context, 0);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        // The renderer is built from this chart's animator and viewport handler, so create one per
        // chart.
        RoundBarChartRender renderer = new RoundBarChartRender(barChart, barChart.getAnimator(), barChart.getViewPortHandler());
        barChart.setRenderer(renderer);
        j.s.b.e.b component = barChart.getLegend();
        component.g(false);
        component = barChart.getDescription();
        component.g(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.y0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(false);
        xAxis.f0(false);
        xAxis.h0(false);
        xAxis.d0(-0.5F);
        YAxis left = barChart.getAxisLeft();
        left.N0(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.f0(false);
        left.g0(true);
        left.h0(true);
        left.J0(true);
        left.R0(Color.parseColor("#213352"));
        left.S0(0.5F);
        left.h(ContextCompat.getColor(context, R.color.t0_NC3));
        left.i(12.0F);
        // Dash pattern with phase 0: 10 units drawn, then 5 skipped, repeating.
        float[] intervals = new float[]{10.0F, 5.0F};
        left.m0(new DashPathEffect(intervals, 0.0F));
        left.l0(Color.parseColor("#213352"));
        left.p0(3, true);
        left.P0(20.0F);
        left.O0(20.0F);
        left.F = 100.0F;
        component = barChart.getAxisRight();
        component.g(false);
    }

    /**
     * Uses the same axis setup as styleBarChart without the J0, R0 and S0 calls, plus a gradient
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
        j.s.b.e.b component = barChart.getLegend();
        component.g(false);
        component = barChart.getDescription();
        component.g(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.y0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(false);
        xAxis.f0(false);
        xAxis.h0(false);
        xAxis.d0(-0.5F);
        YAxis left = barChart.getAxisLeft();
        left.N0(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.f0(false);
        left.g0(true);
        left.h0(true);
        left.h(ContextCompat.getColor(context, R.color.t0_NC3));
        left.i(12.0F);
        float[] intervals = new float[]{10.0F, 5.0F};
        left.m0(new DashPathEffect(intervals, 0.0F));
        left.l0(Color.parseColor("#213352"));
        left.p0(3, true);
        left.P0(20.0F);
        left.O0(20.0F);
        left.F = 100.0F;
        component = barChart.getAxisRight();
        component.g(false);
        barChart.invalidate();
    }

    /**
     * Bordered variant with a 0.5 border and no marker or custom renderer. X labels come from
     * entry strings, and left labels pass through AxisLabelFormatter, which blanks all but two
     * values.
     */
    public final void styleBorderedLineChart(@NotNull Context context, @NotNull LineChart barChart) {
        barChart.setNoDataText("暂无数据");
        barChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(0.5F);
        barChart.setBorderColor(Color.parseColor("#D6E3FF"));
        barChart.setScaleEnabled(false);
        j.s.b.e.b component = barChart.getLegend();
        component.g(false);
        component = barChart.getDescription();
        component.g(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.y0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(true);
        xAxis.f0(false);
        xAxis.h0(true);
        xAxis.i(10.0F);
        xAxis.l0(Color.parseColor("#D6E3FF"));
        xAxis.p0(3, true);
        xAxis.h(Color.parseColor("#979DAC"));
        // The formatter casts this chart's data and reads its first data set, so the chart must
        // hold line data.
        xAxis.s0(new LineLabelFormatter(barChart));
        YAxis left = barChart.getAxisLeft();
        left.N0(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        left.f0(false);
        left.g0(true);
        left.h0(true);
        left.h(ContextCompat.getColor(context, R.color.t0_NC5));
        left.i(9.0F);
        left.m0(new DashPathEffect(new float[]{10.0F, 5.0F}, 0.0F));
        left.l0(Color.parseColor("#D6E3FF"));
        left.s0(new AxisLabelFormatter(left));
        left.p0(5, true);
        component = barChart.getAxisRight();
        component.g(false);
        barChart.invalidate();
    }

    static {
        INSTANCE = new ChartStyler();
    }
}
