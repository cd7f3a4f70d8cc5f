/*
 * Configures MPAndroidChart views and fills them with data for strategy return curves, a
 * strategy-versus-benchmark comparison, a pie breakdown, a bar-and-line combination and a plain
 * value line. The style functions set static appearance such as touch, axes, grid and colors. The
 * draw functions turn entity lists into entries, axis ranges, axis formatters and data sets, then
 * assign the chart data and call invalidate. Draw functions set no touch, grid or axis-color
 * options, so those come from whichever style function was applied to the same chart. Index-based
 * formatters capture the lists of the call that installed them, so a later draw replaces them
 * together with the data.
 */
package app.chart

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.module.common.util.DimenUtils as DensityUtils
import app.util2.DecimalUtils
import app.util2.StringUtils
import com.calveren.R
import com.calveren.mvp.model.entity.StrategyCurvesEntity
import com.calveren.mvp.model.entity.StrategySubEntity
import com.calveren.mvp.model.entity.ValueEntity
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import kotlin.math.max
import kotlin.math.min

object ChartHelper {

    /**
     * Plots the strategy series as one filled cubic curve with a horizontal gradient stroke and an
     * icon on its last point. Each entry carries its time as data only at the first, middle and
     * last index, with an empty string elsewhere, and the x-axis formatter reads that data back,
     * so only those three dates appear. The y range is the data range padded by 3 on both sides.
     * datalist must hold at least one item, because the last entry is looked up by index.
     */
    @JvmStatic
    fun drawStrategyCurve(
        context: Context,
        lineChart: LineChart,
        datalist: ArrayList<StrategyCurvesEntity>,
        gradientWidth: Float
    ) {
        // Both bounds start at -1 rather than at the first value, so the range always includes -1:
        // values 2, 5 and 4 give minY -1 and maxY 5, and axis bounds -4 and 8.
        var minY = -1f
        var maxY = -1f
        val values: ArrayList<Entry> = ArrayList<Entry>()
        // The middle index is (size - 1) shr 1 because the infix shr binds looser than minus; for
        // 9 entries the dated indices are 0, 4 and 8, and for 2 entries they are 0 and 1.
        datalist.forEachIndexed { index, bean ->
            val endPoint =
                index == 0 || index == datalist.size - 1 || index == (datalist.size - 1 shr 1)
            values.add(
                Entry(
                    index.toFloat(),
                    bean.strategy.toFloat(),
                    if (endPoint) bean.time else ""
                )
            )
            minY = min(minY, bean.strategy.toFloat())
            maxY = max(maxY, bean.strategy.toFloat())
        }
        // Raising the visible-value limit keeps the renderer from skipping its value pass on long
        // series; that pass also draws entry icons such as the last-point dot, even though value
        // text is turned off.
        lineChart.maxVisibleValueCount = Int.MAX_VALUE
        lineChart.axisLeft.axisMaximum = maxY + 3
        lineChart.axisLeft.axisMinimum = minY - 3
        // A forced count equal to the entry count puts a label at every whole index from 0 to size
        // - 1, and the formatter returns empty text for all but the three dated entries.
        lineChart.xAxis.setLabelCount(values.size, true)
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // toInt truncates the axis position, and positions outside the entry list get an
                // empty label.
                val i = value.toInt()
                return if (i <= values.size - 1 && i >= 0) {
                    val data = values[i].data.toString()
                    data
                } else ""
            }
        }
        // Y labels append a percent sign to the raw float text, so 12.5 shows as 12.5% and 3 as
        // 3.0%.
        lineChart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return "${value}%"
            }
        }
        // create a dataSet and give it a type
        val set1 = LineDataSet(values, "set1")
        set1.setDrawFilled(true)
        set1.setDrawCircles(false)
        set1.setDrawCircleHole(false)
        set1.setDrawValues(false)
        set1.isHighlightEnabled = true
        // Filling down to the axis minimum instead of zero makes the shaded area reach the bottom
        // edge of the plot whatever the data range.
        set1.fillFormatter = IFillFormatter { _, _ ->
            lineChart.axisLeft.axisMinimum
        }
        // Fill drawables are used only from API 18; below that the fill color is 0, which is fully
        // transparent.
        if (Utils.getSDKInt() >= 18) {
            set1.fillDrawable = ContextCompat.getDrawable(context, R.drawable.fade_red)
        } else {
            set1.fillColor = 0
        }
        set1.fillAlpha = 255
        set1.color = ContextCompat.getColor(context, R.color.c_ffa094)
        set1.lineWidth = 1.5f
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        // Only the final entry gets an icon, drawn at that point during the value pass.
        set1.getEntryForIndex(datalist.size - 1).icon = ContextCompat.getDrawable(context, R.drawable.dot_last_point);

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1) // add the datasets
        // create a data object with the datasets
        val data = LineData(dataSets)
        lineChart.data = data
        // Round caps and the shader go on the renderer's shared line paint, not on the data set,
        // so they apply to every line this chart draws. The horizontal gradient runs from x 0 to
        // gradientWidth pixels and repeats past it, and it replaces the set color for the stroke.
        lineChart.renderer.paintRender.strokeCap = Paint.Cap.ROUND
        lineChart.renderer.paintRender.shader = LinearGradient(
            0f,
            0f,
            gradientWidth,
            0f,
            ContextCompat.getColor(context, R.color.c_ffa094),
            ContextCompat.getColor(context, R.color.c_fe3d6f),
            Shader.TileMode.REPEAT
        )
        lineChart.invalidate();
    }


    @JvmStatic
    fun drawStrategyWithBenchmark(
        context: Context,
        lineChart: LineChart,
        datalist: ArrayList<StrategyCurvesEntity>,
        subList: ArrayList<StrategySubEntity>,
        showSubPoints: Boolean = true
    ) {
        var minY = -1f
        var maxY = -1f
        val sValues: ArrayList<Entry> = ArrayList<Entry>()
        val hValues: ArrayList<Entry> = ArrayList<Entry>()
        // Positions are reset first so an index left from an earlier call cannot mark a point on
        // this curve.
        subList.forEach {
            it.position = -1
        }
        datalist.forEachIndexed { index, bean ->
            sValues.add(
                Entry(
                    index.toFloat(),
                    bean.strategy.toFloat(),
                    bean
                )
            )
            hValues.add(Entry(index.toFloat(), bean.hs300.toFloat(), bean))
            // The range covers both series at once, and because the bounds start at -1, -1 always
            // lies inside it.
            minY = min(minY, min(bean.strategy.toFloat(), bean.hs300.toFloat()))
            maxY = max(maxY, max(bean.strategy.toFloat(), bean.hs300.toFloat()))
            // only the first sub record with the same date gets this position
            for (recent in subList) {
                // When two curve points share a date, the later index overwrites position, because
                // the outer loop runs in index order.
                if (TextUtils.equals(recent.date, bean.time)) {
                    recent.position = index
                    break
                }
            }
        }
        lineChart.maxVisibleValueCount = Int.MAX_VALUE
        // Bounds are the combined range padded by 3, passed through
        // DecimalUtils.roundDoubleChecked with 0 as the second argument before becoming floats.
        lineChart.axisLeft.axisMaximum =
            DecimalUtils.roundDoubleChecked((maxY + 3).toDouble(), 0).toFloat()
        lineChart.axisLeft.axisMinimum =
            DecimalUtils.roundDoubleChecked((minY - 3).toDouble(), 0).toFloat()
        // This gives at most four forced x labels, or one per entry when there are fewer than 4.
        // With 10 entries the axis runs from 0 to 9, so the labels fall at 0, 3, 6 and 9.
        lineChart.xAxis.setLabelCount(if (sValues.size >= 4) 4 else sValues.size, true)
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val i = value.toInt()
                return if (i <= sValues.size - 1 && i >= 0) {
                    // The cast holds because every entry in sValues was built with its
                    // StrategyCurvesEntity as data.
                    val data = sValues[i].data as StrategyCurvesEntity
                    data.time
                } else ""
            }
        }
        // Four forced y labels split the padded range into three equal steps; each passes through
        // roundDoubleChecked with 2 as the second argument, and a percent sign is appended.
        lineChart.axisLeft.setLabelCount(4, true)
        lineChart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return "${DecimalUtils.roundDoubleChecked(value.toDouble(), 2)}%"
            }
        }

        // create a dataSet and give it a type
        val set1 = LineDataSet(sValues, "set1")
        set1.setDrawFilled(true)
        set1.setDrawCircles(false)
        set1.setDrawCircleHole(false)
        set1.setDrawValues(false)
        set1.isHighlightEnabled = true
        set1.fillFormatter = IFillFormatter { _, _ ->
            lineChart.axisLeft.axisMinimum
        }
        set1.color = ContextCompat.getColor(context, R.color.c_red)
        set1.lineWidth = 1f
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        if (Utils.getSDKInt() >= 18) {
            set1.fillDrawable = ContextCompat.getDrawable(context, R.drawable.fade_light_red)
        } else {
            set1.fillColor = 0
        }
        set1.fillAlpha = 255
        set1.setCircleColor(ContextCompat.getColor(context, R.color.c_red))
        // Dashes are 2dp on and 2dp off, converted to pixels by DensityUtils.
        set1.enableDashedLine(
            DensityUtils.dpToPx(2f), DensityUtils.dpToPx(2f), 0f
        )
        // Only sub records that found a curve point (position 0 or more) get an icon. Type 1 and
        // type 2 pick different drawables, and any other type leaves the point bare. The icons
        // appear even with values off, because the value pass draws icons too.
        if (showSubPoints) {
            subList.forEach {
                if (it.position >= 0) {
                    when (it.type) {
                        1 -> {
                            set1.getEntryForIndex(it.position).icon =
                                ContextCompat.getDrawable(context, R.drawable.dot_sub_point)
                        }
                        2 -> {
                            set1.getEntryForIndex(it.position).icon =
                                ContextCompat.getDrawable(context, R.drawable.dot_unsub_point)
                        }
                    }
                }
            }
        }

        // The benchmark set has highlighting and icons disabled, so highlights land only on set1.
        val set2 = LineDataSet(hValues, "set2")
        set2.setDrawFilled(false)
        set2.setDrawCircles(false)
        set2.setDrawCircleHole(false)
        set2.setDrawValues(false)
        set2.isHighlightEnabled = false
        set2.setDrawIcons(false)
        set2.color = ContextCompat.getColor(context, R.color.c_b0caff)
        set2.lineWidth = 1f
        set2.mode = LineDataSet.Mode.CUBIC_BEZIER

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1) // add the datasets
        dataSets.add(set2)
        // create a data object with the datasets
        val data = LineData(dataSets)
        lineChart.data = data
        lineChart.invalidate()
    }

    /**
     * Styles a line chart with a left axis, dashed vertical grid lines and bottom x labels, and
     * with the right axis off. Touch stays on while scaling and tap highlighting are off, so
     * highlights come only from dragging, which the library enables by default.
     */
    @JvmStatic
    fun styleGridLineChart(lineChart: LineChart) {
        lineChart.setNoDataText("")
        lineChart.setBackgroundColor(
            ContextCompat.getColor(
                lineChart.context,
                R.color.c_transparent
            )
        )
        lineChart.setTouchEnabled(true)
        lineChart.setScaleEnabled(false)
        lineChart.setDrawGridBackground(false)
        lineChart.setDrawBorders(false)

        lineChart.description.isEnabled = false
        lineChart.legend.isEnabled = false
        lineChart.isHighlightPerTapEnabled = false

        lineChart.axisLeft.run {
            isEnabled = true
            setDrawAxisLine(true)
            gridColor = ContextCompat.getColor(
                lineChart.context,
                R.color.c_div
            )
            setDrawLabels(true)
            textSize = 10.0f
            textColor = ContextCompat.getColor(
                lineChart.context,
                R.color.c_secondary
            )
        }
        lineChart.axisRight.run {
            isEnabled = false
            setDrawAxisLine(false)
        }
        lineChart.xAxis.run {
            setDrawGridLines(true)
            setDrawAxisLine(true)
            gridColor = ContextCompat.getColor(
                lineChart.context,
                R.color.c_div
            )
            // Vertical grid lines are dashed at 2dp on and 2dp off and drawn behind the curves;
            // the left axis's horizontal grid lines stay solid because no dash is set there.
            gridDashedLine =
                DashPathEffect(floatArrayOf(DensityUtils.dpToPx(2f), DensityUtils.dpToPx(2f)), 0f)
            setDrawLabels(true)
            setDrawGridLinesBehindData(true)
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 10.0f
            textColor = ContextCompat.getColor(
                lineChart.context,
                R.color.c_secondary
            )
        }
    }

    /**
     * Strips a line chart down to the plotted data, with no touch, axis lines, labels or grid. A
     * minimum offset of 16 keeps space around the content on every side.
     */
    @JvmStatic
    fun styleBareLineChart(lineChart: LineChart) {
        lineChart.setNoDataText("")
        lineChart.setBackgroundColor(
            ContextCompat.getColor(
                lineChart.context,
                R.color.c_transparent
            )
        )
        lineChart.setTouchEnabled(false)
        lineChart.setDrawGridBackground(false)
        lineChart.setDrawBorders(false)
        lineChart.minOffset = 16f

        lineChart.description.isEnabled = false
        lineChart.legend.isEnabled = false

        lineChart.xAxis.setDrawAxisLine(false)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.xAxis.setDrawLabels(false)
        lineChart.xAxis.setDrawGridLinesBehindData(true)
        lineChart.axisLeft.setDrawAxisLine(false)
        lineChart.axisLeft.isEnabled = false
        lineChart.axisRight.setDrawAxisLine(false)
        lineChart.axisRight.isEnabled = false
    }

    /**
     * Styles a line chart with thin solid vertical grid lines, dashed horizontal lines from the
     * left axis, 9-size left labels in the primary color and bottom x labels drawn by
     * MultiLineXAxisRenderer. Touch is off entirely, so nothing can be highlighted or dragged.
     */
    @JvmStatic
    fun styleTrendLineChart(lineChart: LineChart) {
        lineChart.setNoDataText("")
        lineChart.setBackgroundColor(
            ContextCompat.getColor(
                lineChart.context,
                R.color.c_transparent
            )
        )
        lineChart.setTouchEnabled(false)
        lineChart.setScaleEnabled(false)
        lineChart.setDrawGridBackground(false)
        lineChart.setDrawBorders(false)
        // An extra bottom offset of 20 is added beyond what the axis reserves, leaving more room
        // under the plot for the x labels.
        lineChart.extraBottomOffset = 20f

        lineChart.description.isEnabled = false
        lineChart.legend.isEnabled = false
        lineChart.isHighlightPerTapEnabled = false

        lineChart.xAxis.run {
            setDrawGridLines(true)
            setDrawAxisLine(true)
            gridLineWidth = 0.5f
            gridColor = ContextCompat.getColor(
                lineChart.context,
                R.color.c_d6e3ff
            )
            setDrawLabels(true)
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 10.0f
            textColor = ContextCompat.getColor(
                lineChart.context,
                R.color.c_secondary
            )
        }
        // The replacement renderer is built from this chart's viewport handler, x axis and
        // left-axis transformer, so it maps x positions with the same transform as data plotted
        // against the left axis.
        lineChart.setXAxisRenderer(
            MultiLineXAxisRenderer(
                lineChart.viewPortHandler,
                lineChart.xAxis,
                lineChart.getTransformer(YAxis.AxisDependency.LEFT)
            )
        )

        lineChart.axisLeft.run {
            isEnabled = true
            setDrawAxisLine(true)
            gridDashedLine = DashPathEffect(floatArrayOf(DensityUtils.dpToPx(2f), DensityUtils.dpToPx(2f)), 0f)
            gridLineWidth = 0.5f
            gridColor = ContextCompat.getColor(
                lineChart.context,
                R.color.c_d6e3ff
            )
            setDrawLabels(true)
            textSize = 9.0f
            textColor = ContextCompat.getColor(
                lineChart.context,
                R.color.c_primary
            )
        }
        lineChart.axisRight.run {
            isEnabled = false
            setDrawAxisLine(false)
        }
    }

    /**
     * Builds the same curve as drawStrategyCurve with different drawables and colors and a 2-unit
     * line width. It has three dated labels at the first, middle and last index, a y range from
     * the -1-seeded bounds padded by 3, and a last-point icon, so datalist must not be empty.
     */
    @JvmStatic
    fun drawHomeCurve(
        context: Context,
        lineChart: LineChart,
        datalist: ArrayList<StrategyCurvesEntity>,
        gradientWidth: Float
    ) {
        var minY = -1f
        var maxY = -1f
        val values: ArrayList<Entry> = ArrayList<Entry>()
        datalist.forEachIndexed { index, bean ->
            val endPoint =
                index == 0 || index == datalist.size - 1 || index == (datalist.size - 1 shr 1)
            values.add(
                Entry(
                    index.toFloat(),
                    bean.strategy.toFloat(),
                    if (endPoint) bean.time else ""
                )
            )
            minY = min(minY, bean.strategy.toFloat())
            maxY = max(maxY, bean.strategy.toFloat())
        }
        lineChart.maxVisibleValueCount = Int.MAX_VALUE
        lineChart.axisLeft.axisMaximum = maxY + 3
        lineChart.axisLeft.axisMinimum = minY - 3
        lineChart.xAxis.setLabelCount(values.size, true)
        lineChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val i = value.toInt()
                return if (i <= values.size - 1 && i >= 0) {
                    val data = values[i].data.toString()
                    data
                } else ""
            }
        }
        lineChart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return "${value}%"
            }
        }
        // create a dataSet and give it a type
        val set1 = LineDataSet(values, "set1")
        set1.setDrawFilled(true)
        set1.setDrawCircles(false)
        set1.setDrawCircleHole(false)
        set1.setDrawValues(false)
        set1.isHighlightEnabled = true
        set1.fillFormatter = IFillFormatter { _, _ ->
            lineChart.axisLeft.axisMinimum
        }
        if (Utils.getSDKInt() >= 18) {
            set1.fillDrawable =
                ContextCompat.getDrawable(context, R.drawable.home_curves_fill_fade)
        } else {
            set1.fillColor = 0
        }
        set1.fillAlpha = 255
        set1.color = ContextCompat.getColor(context, R.color.c_ffa494)
        set1.lineWidth = 2f
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.getEntryForIndex(datalist.size - 1).icon =
            ContextCompat.getDrawable(context, R.drawable.home_curves_last_point)

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1) // add the datasets
        // create a data object with the datasets
        val data = LineData(dataSets)
        lineChart.data = data
        lineChart.renderer.paintRender.strokeCap = Paint.Cap.ROUND
        // The shared render paint again gets the round cap and a gradient repeating every
        // gradientWidth pixels, which affects every line this chart's renderer draws.
        lineChart.renderer.paintRender.shader = LinearGradient(
            0f,
            0f,
            gradientWidth,
            0f,
            ContextCompat.getColor(context, R.color.c_ffa494),
            ContextCompat.getColor(context, R.color.c_fa4644),
            Shader.TileMode.REPEAT
        )
        lineChart.invalidate();
    }

    /**
     * Styles a pie chart as a solid disc: hole and translucent-ring radius 0, no entry labels,
     * legend, description or touch, and no minimum offset. Percent mode makes the library hand
     * formatters each slice's share of the total, so values 1, 1 and 2 become 25, 25 and 50.
     */
    @JvmStatic
    fun stylePieChart(pieChart: PieChart) {
        pieChart.setNoDataText("")
        pieChart.setBackgroundColor(
            ContextCompat.getColor(
                pieChart.context,
                R.color.c_transparent
            )
        )
        pieChart.setTouchEnabled(false)
        pieChart.minOffset = 0f
        pieChart.description.isEnabled = false
        pieChart.legend.isEnabled = false
        pieChart.setDrawEntryLabels(false)
        pieChart.holeRadius = 0f
        pieChart.transparentCircleRadius = 0f
        pieChart.setUsePercentValues(true)
    }

    /**
     * Builds one unlabelled slice per float in list order and colors them from the pie_colors
     * array resource. The library cycles through the colors when there are more slices than
     * colors. Slice sizes are relative, so 3 and 1 draw as three quarters and one quarter,
     * whatever the sum.
     */
    @JvmStatic
    fun drawPieChart(context: Context, pieChart: PieChart, datalist: ArrayList<Float>) {
        val entries = ArrayList<PieEntry>().also {
            for (data in datalist) {
                it.add(PieEntry(data, ""))
            }
        }
        val set = PieDataSet(entries, "set1").apply {
            setDrawValues(false)
            sliceSpace = 0f
            valueFormatter = PercentFormatter()
            // The int array from ResourceKt.getIntArray2 is turned into a List because the colors
            // property takes a list of color ints.
            colors = app.util.android.ResourceKt.getIntArray2(context, R.array.pie_colors).toList()
        }
        pieChart.data = PieData(set)
        pieChart.invalidate()
    }

    /**
     * Styles a combined bar and line chart in which only the right axis shows labels. The left
     * axis is disabled but still sets the scale of the bars that depend on it. Vertical grid lines
     * are dashed at 2dp and 2dp with axis lines hidden. Extra offsets add 10 above and 1dp
     * converted to pixels below, and a minimum offset of 0 lets content reach the view edges.
     */
    @JvmStatic
    fun styleCombinedChart(combinedChart: CombinedChart) {
        combinedChart.setNoDataText("")
        combinedChart.setBackgroundColor(
            ContextCompat.getColor(
                combinedChart.context,
                R.color.c_transparent
            )
        )
        combinedChart.setTouchEnabled(false)
        combinedChart.setDrawGridBackground(false)
        combinedChart.setDrawBorders(false)
        combinedChart.setExtraOffsets(0f, 10f, 0f, DensityUtils.dpToPx(1f))
        combinedChart.minOffset = 0f

        combinedChart.description.isEnabled = false
        combinedChart.legend.isEnabled = false
        combinedChart.xAxis.run {
            setDrawGridLines(true)
            setDrawAxisLine(false)
            gridDashedLine =
                DashPathEffect(floatArrayOf(DensityUtils.dpToPx(2f), DensityUtils.dpToPx(2f)), 0f)
            gridColor = ContextCompat.getColor(
                combinedChart.context,
                R.color.c_d6e3ff
            )
            setDrawLabels(true)
            position = XAxis.XAxisPosition.BOTTOM
            textSize = 10.0f
            textColor = ContextCompat.getColor(
                combinedChart.context,
                R.color.c_secondary
            )
        }
        combinedChart.axisLeft.run {
            isEnabled = false
            setDrawAxisLine(false)
        }
        combinedChart.axisRight.run {
            isEnabled = true
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(true)
            textSize = 9.0f
            textColor = ContextCompat.getColor(
                combinedChart.context,
                R.color.c_secondary
            )
        }
    }

    /**
     * Plots valueNum as bars on the left axis and the fairly percentage as a line on the right
     * axis, both at x equal to the list index. Bar labels show each item's value string instead of
     * the bar height, x labels show each item's date, and right-axis labels are percentages. The
     * bar width is only adjusted once combinedChart has a measured width; otherwise the library
     * default stays.
     */
    @JvmStatic
    fun drawBarLineCombo(
        context: Context,
        combinedChart: CombinedChart,
        dataList: ArrayList<ValueEntity>
    ) {
        val barEntryList = java.util.ArrayList<BarEntry>()
        val lineEntryList = java.util.ArrayList<Entry>()
        var minValue = 0f
        dataList.forEachIndexed { index, bean ->
            barEntryList.add(BarEntry(index.toFloat(), bean.valueNum))
            // fairly is read as percent text: "12.5%" becomes 12.5 once the sign is removed, and
            // text that is still not a number throws NumberFormatException before anything reaches
            // the chart.
            lineEntryList.add(Entry(index.toFloat(), bean.fairly.replace("%", "").toFloat()))
            // minValue starts at 0, so it follows the data only when a bar is negative;
            // all-positive data keeps 0 as the left-axis minimum.
            minValue = kotlin.math.min(minValue, bean.valueNum)
        }
        //valueBar
        val barDataSet = BarDataSet(barEntryList, "set1").apply {
            color = ContextCompat.getColor(context, R.color.colorAccent)
            highLightColor = ContextCompat.getColor(context, R.color.colorAccent)
            valueTextSize = 10f
            setDrawValues(true)
            // The lookup uses the bar's x, which equals its index in dataList; an x outside the
            // list, or a null entry, falls back to the library's numeric label.
            valueFormatter = object : ValueFormatter() {
                override fun getBarLabel(barEntry: BarEntry?): String {
                    return barEntry?.let {
                        val i = it.x.toInt()
                        // 显示实际估值
                        if (i >= 0 && i < dataList.size) {
                            dataList[i].value
                        } else super.getBarLabel(it)
                    } ?: super.getBarLabel(barEntry)
                }
            }
            axisDependency = YAxis.AxisDependency.LEFT
        }
        val barData = BarData(barDataSet)
        // Bar width is in x units: 10dp divided by the pixels per entry. For a width of 1000px and
        // 10 entries, 1000 / 10 = 100 (integer division), so 30px gives 0.3. With no entries or
        // no measured width, the default bar width is kept.
        val pxPerEntry = if (dataList.isEmpty()) 0 else combinedChart.measuredWidth / dataList.size
        if (pxPerEntry > 0) {
            barData.setBarWidth(DensityUtils.dpToPx(10f) / pxPerEntry)
        }
        //fair
        val lineDataSet = LineDataSet(lineEntryList, "set2").apply {
            lineWidth = 0.5f
            color = ContextCompat.getColor(context, R.color.c_yellow)
            circleRadius = 2f
            circleHoleRadius = 0f
            setDrawCircleHole(false)
            valueTextColor = ContextCompat.getColor(context, R.color.c_yellow)
            setDrawValues(false)
            axisDependency = YAxis.AxisDependency.RIGHT
        }
        val lineData = LineData(lineDataSet)
        //set combinedDataSet
        val combinedData = CombinedData().apply {
            // The combined data holds one BarData and one LineData, and each setData overload
            // fills its own slot.
            setData(barData)
            setData(lineData)
        }
        //set axis
        //x轴
        combinedChart.xAxis.run {
            // Half an index unit of padding on both sides keeps the end bars inside the axis: 5
            // items give an x range of -0.5 to 4.5 around bar centers 0 to 4.
            axisMinimum = -0.5f
            axisMaximum = dataList.size - 0.5f
            setLabelCount(dataList.size, false)
            // Labels are not forced, so the library chooses the positions, and the formatter
            // indexes dataList with the truncated position.
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    // 显示日期
                    return dataList[value.toInt()].date
                }
            }
        }
        //y轴
        minValue = if (minValue < 0) minValue * 1.5f else minValue
        combinedChart.axisLeft.run {
            axisMinimum = minValue
        }
        //右轴
        combinedChart.axisRight.run {
            // The right axis is the one the fairly line uses; its five unforced labels pass
            // through roundDoubleChecked with 0 as the second argument and get a percent sign.
            setLabelCount(5, false)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return "${DecimalUtils.roundDoubleChecked(value.toDouble(), 0)}%"
                }
            }
        }
        combinedChart.data = combinedData
        combinedChart.invalidate()
    }

    /**
     * 绘制数值折线图
     */
    @JvmStatic
    fun drawValueLineChart(
        context: Context,
        lineChart: LineChart,
        dataList: ArrayList<ValueEntity>
    ) {
        // Parses each item's value through StringUtils.getPureMoney into a float and plots it at
        // its index as a single line on the left axis. clear drops the previous data and
        // highlights before the new entries are built.
        lineChart.clear()
        val valueList = ArrayList<Entry>()
        // Sentinels start at the float extremes, so the first value sets both bounds.
        var min = Float.MAX_VALUE
        var max = -Float.MAX_VALUE
        dataList.forEachIndexed { index, it ->
            val value = StringUtils.getPureMoney(it.value).toFloat()
            valueList.add(Entry(index.toFloat(), value))
            min = kotlin.math.min(min, value)
            max = kotlin.math.max(max, value)
        }
        val lineDataSet = LineDataSet(valueList, "set").apply {
            lineWidth = 0.5f
            color = ContextCompat.getColor(context, R.color.colorAccent)
            circleRadius = 2f
            circleHoleRadius = 0f
            setDrawCircleHole(false)
            valueTextColor = ContextCompat.getColor(context, R.color.colorAccent)
            setDrawValues(false)
            axisDependency = YAxis.AxisDependency.LEFT
        }
        lineChart.xAxis.run {
            // There are at most 7 x labels, forced to even spacing only when the list has 7 or
            // fewer items. So 5 items get labels at 0 to 4, while 30 items leave the library to
            // pick about 7 positions.
            setLabelCount(min(7, dataList.size), dataList.size <= 7)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    if (value.toInt() < dataList.size) {
                        return StringUtils.dateToReport(dataList[value.toInt()].date)
                    }
                    return ""
                }
            }
        }
        lineChart.axisLeft.run {
            // Each bound is padded by 5% of the spread, so values from 100 to 200 give an axis
            // from 95 to 205.
            axisMinimum = min - (max - min) * 0.05f
            axisMaximum = max + (max - min) * 0.05f
            // Five forced labels split the padded range into four equal steps. Each shows two
            // decimals through String.format, which uses the default locale's decimal separator.
            setLabelCount(5, true)
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return String.format("%.2f", value)
                }
            }
        }
        lineChart.data = LineData(lineDataSet)
        lineChart.invalidate()
    }
}
