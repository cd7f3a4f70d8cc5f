/*
 * Configures MPAndroidChart pie and bar charts through the init methods, then fills them from a
 * QuotesDetailsFundData through the set methods. Each set method builds entries and a matching
 * colour list, sets the data and calls invalidate to redraw. Bar entries sit at x = 0, 1, 2 and so
 * on by list position, and the five-day chart maps those positions back to the item names on its x
 * axis. A null list produces no entries rather than an error.
 */
package com.talrevel.stock.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.talrevel.stock.data.entity.QuotesDetailsFundData;

import java.util.ArrayList;
import java.util.List;

/**
 * The fund-flow charts of a quote's bottom tab: the day's flow as a pie, inflow and outflow by order size as
 * bars, the net flow of the last five days as bars (red in, green out).
 */
public class ChartUtils {

    private static final int IN = Color.parseColor("#E93030");
    private static final int OUT = Color.parseColor("#1AA54B");
    /**
     * Colours for successive items of one list; add() cycles through them with i % 4, so a fifth
     * item reuses the first shade.
     */
    private static final int[] IN_SHADES = {Color.parseColor("#B71C1C"), Color.parseColor("#E93030"), Color.parseColor("#F26B6B"), Color.parseColor("#F9A5A5")};
    private static final int[] OUT_SHADES = {Color.parseColor("#0B6E2E"), Color.parseColor("#1AA54B"), Color.parseColor("#5BC47F"), Color.parseColor("#A4E0B8")};

    public static void initPieChart(PieChart chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setUsePercentValues(true);
        chart.setDrawEntryLabels(false);
        chart.setHoleRadius(55f);
        chart.setNoDataText("暂无数据");
    }

    public static void initFundBarChart(BarChart chart) {
        initBarChart(chart);
        // The order-size bars carry no names, so their index labels are hidden.
        chart.getXAxis().setDrawLabels(false);
    }

    public static void initFiveDayBarChart(BarChart chart) {
        initBarChart(chart);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    private static void initBarChart(BarChart chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.setNoDataText("暂无数据");
    }

    /** Simple: inflow against outflow; else each order size's inflow and outflow. */
    public static void setPieChartData(PieChart chart, QuotesDetailsFundData data, boolean simple) {
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (simple) {
            // totalin and totalout are strings; parse turns null or unparsable text into 0.
            entries.add(new PieEntry(parse(data.totalin), "流入"));
            entries.add(new PieEntry(parse(data.totalout), "流出"));
            colors.add(IN);
            colors.add(OUT);
        } else {
            // Inflow slices come first, then outflow, and each entry appends its colour with it,
            // so the two lists stay index-aligned.
            add(entries, colors, data.inlist, IN_SHADES);
            add(entries, colors, data.outlist, OUT_SHADES);
        }
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(colors);
        set.setDrawValues(false);
        chart.setData(new PieData(set));
        chart.invalidate();
    }

    /** The day's inflow (in) or outflow by order size. */
    public static void setFundBarChartData(BarChart chart, QuotesDetailsFundData data, boolean in) {
        List<QuotesDetailsFundData.Item> items = in ? data.inlist : data.outlist;
        List<BarEntry> entries = new ArrayList<>();
        // A null list gives the chart an empty data set.
        for (int i = 0; items != null && i < items.size(); i++) {
            entries.add(new BarEntry(i, items.get(i).value));
        }
        BarDataSet set = new BarDataSet(entries, in ? "流入" : "流出");
        set.setColor(in ? IN : OUT);
        chart.setData(new BarData(set));
        chart.invalidate();
    }

    /** The net flow of the last five days: hislist, or list when simple. */
    public static void setFiveDayBarChartData(BarChart chart, List<QuotesDetailsFundData.Item> hislist,
                                              List<QuotesDetailsFundData.Item> list, boolean simple) {
        List<QuotesDetailsFundData.Item> days = simple ? list : hislist;
        List<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        final List<String> dates = new ArrayList<>();
        for (int i = 0; days != null && i < days.size(); i++) {
            entries.add(new BarEntry(i, days.get(i).value));
            // Zero is drawn in the inflow colour; only negative days are green.
            colors.add(days.get(i).value >= 0 ? IN : OUT);
            dates.add(days.get(i).name);
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setColors(colors);
        // One label per day, and at least one, so an empty list still gives a valid count.
        chart.getXAxis().setLabelCount(Math.max(dates.size(), 1), false);
        chart.getXAxis().setValueFormatter((value, axis) -> {
            // Axis values are rounded to the nearest bar index; positions outside the list, such
            // as -1 or 5 for five days, get no label.
            int i = Math.round(value);
            return i >= 0 && i < dates.size() ? dates.get(i) : "";
        });
        chart.setData(new BarData(set));
        chart.invalidate();
    }

    private static void add(List<PieEntry> entries, List<Integer> colors, List<QuotesDetailsFundData.Item> items, int[] shades) {
        for (int i = 0; items != null && i < items.size(); i++) {
            entries.add(new PieEntry(items.get(i).value, items.get(i).name));
            colors.add(shades[i % shades.length]);
        }
    }

    /**
     * Float.parseFloat throws NullPointerException on null and NumberFormatException on bad text;
     * both are runtime exceptions and become 0.
     */
    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
