/*
 * Shows a lazily loaded reverse-repurchase trade page. On first visibility it adds watchers to the
 * price and amount steppers, styles the line chart, asks for the account's available funds and
 * fills the chart. The watchers keep the confirm button, the field fonts and the stepper values in
 * step with the typed text. bindView opens a popup with a shadowed background. The funds header is
 * filled only when the asynchronous request succeeds.
 */
package com.talrevel.trade.hx.fragment

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.isTextEmpty
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.talrevel.trade.R
import com.talrevel.trade.hx.adapter.ReverseRepurchaseBorrowAdapter
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.dialog.AutoReversePurchaseDialog
import com.talrevel.trade.widget.InsureSnappingStepper
import app.network.ioMain
import app.util3.DecimalTextWatcher
import app.util3.SimpleTextWatcher
import app.util3.SpanTextBuilder
import app.ui.widget.ChartStyler
import app.interceptor.normalSubscribe
import singleton.trade.style.BottomBarStyle
import com.lxj.xpopup.XPopup
import me.grantland.widget.AutofitTextView

class ReverseRepurchaseTradeFragment : BaseLazyLoadFragment(), BottomBarStyle {
    override fun getLayoutId() = R.layout.trade_hx_reverse_repurchase_trade_fragment

    /**
     * On first access this finds the recycler view, gives it a vertical LinearLayoutManager and
     * attaches this adapter to it. requireView throws if the view does not exist yet or has been
     * destroyed.
     */
    private val adapter: ReverseRepurchaseBorrowAdapter by lazy {
        ReverseRepurchaseBorrowAdapter().apply {
            requireView().findViewById<RecyclerView>(R.id.brrowRecyclerView).layoutManager =
                LinearLayoutManager(this@ReverseRepurchaseTradeFragment.context)
            requireView().findViewById<RecyclerView>(R.id.brrowRecyclerView).adapter = this
        }
    }



    override fun initView(contentView: View?) {
    }

    override fun bindView(v: View) {
            context?.let {

                // Each call builds and shows a new popup. Nothing happens when the fragment has no
                // context.
                val popup = XPopup.Builder(it)
                    .moveUpToKeyboard(true)
                    .autoOpenSoftInput(true)
                    .hasShadowBg(true)
                    .asCustom(AutoReversePurchaseDialog(it))
                popup.show()

            }

    }

    private fun afterStepperEdited() {
    }

    /**
     * The confirm button is enabled only when both fields contain text. For example, a price of
     * "3.1" with an empty amount leaves it disabled.
     */
    private fun updateSureButton() {
        this.requireView().findViewById<com.module.common.widget.superview.SuperButton>(R.id.sure_sb).isEnabled =
            !this.requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_price).tvStepperContent.isTextEmpty() &&
                    !this.requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_amount).tvStepperContent.isTextEmpty()
    }

    override fun getTitle(): String {
        return "自动逆回购"
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_price).tvStepperContent.addTextChangedListener(
            object : DecimalTextWatcher(
                requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_price).tvStepperContent,
                3
            ) {
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                    // The base watcher's handling runs first, then the button state, the font and
                    // the stepper value are updated.
                    super.onTextChanged(text, start, before, count)
                    updateSureButton()
                    // The font is bold while the field has text and normal once it is cleared.
                    requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_price).tvStepperContent.typeface =
                        if (text.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    // Passes the typed text to the stepper through setValueString.
                    requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_price)
                        .setValueString(text.toString())
                    afterStepperEdited()

                }
            })

        // The amount field uses a plain SimpleTextWatcher, so it gets none of DecimalTextWatcher's
        // handling. Otherwise it mirrors the price watcher.
        requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_amount).tvStepperContent.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    updateSureButton()
                    requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_amount).tvStepperContent.typeface =
                        if (s.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    requireView().findViewById<InsureSnappingStepper>(R.id.snaping_steper_amount)
                        .setValueString(s.toString())
                    afterStepperEdited()

                }
            })
        val lineChart = requireView().findViewById<LineChart>(R.id.lineChart)
        // Throws if the fragment is detached when this runs.
        ChartStyler.INSTANCE.styleBorderedLineChart(context!!, lineChart)
        // requestData only starts the request. setLineChartData runs at once without waiting for
        // the response.
        requestData()
        setLineChartData()
    }

    override fun requestData() {

        val api =  TradeHxApiManager.getApi().getService().getAssetsInfo(10)
            .compose(ioMain(this@ReverseRepurchaseTradeFragment))
        // Loading and error toasts are turned off, so a failed request changes nothing on screen
        // and the header keeps its layout text.
        api.normalSubscribe(onSuccess = {
            requireView().findViewById<AutofitTextView>(R.id.accountHeader).text = SpanTextBuilder.getBuilder("我的可用资金：")
                .append(String.format("%s元", it.data?.availableText)).emphasize()
                .append("，请交易1000元的整数倍")
                .create()
        }, showLoading = false, showErrorToast = false)
    }

    private fun setLineChartData() {


        // These are five fixed points with x values 0 to 4 and y values from 1000 to 1200, each
        // carrying a time label as entry data. They do not come from the network.
        val lineData =
            listOf(Entry(0F, 1000f,"9:30"), Entry(1F, 1020f,"11:00"),Entry(2F, 1020f,"11:30/13:00"),Entry(3F, 1200f,"14:00"),Entry(4F, 1100f,"15:30"))
        val chartData = ChartStyler.INSTANCE.transferEntryToLineData(lineData)

        requireView().findViewById<LineChart>(R.id.lineChart).apply {
            data = chartData
            // Animates the drawing along the x axis over 500 ms, and invalidate forces a redraw
            // with the new data.
            animateX(500)
            invalidate()
        }
    }
}
