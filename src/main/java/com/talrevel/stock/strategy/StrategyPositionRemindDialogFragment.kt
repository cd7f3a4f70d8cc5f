/*
 * Shows a dialog listing strategy position-change reminders from a StrategyDialogBean passed in
 * the arguments. newInstance stores the bean; onCreateView inflates the layout, wires the views
 * and an inner list adapter, then reads the bean back to fill the title, update time and rows.
 * Each row shows a strategy's bought and sold stocks, capped at three names each, plus a button
 * that opens that strategy's detail screen and closes the dialog. onStart widens the window to 80%
 * of the screen width.
 */
package com.talrevel.stock.strategy

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.StrategyDialogBean
import com.talrevel.stock.data.entity.kotlinData.StrategyRemindData
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import io.reactivex.disposables.CompositeDisposable

/**
 * <pre>
 *     desc   : 策略调仓通知弹框
 *  </pre>
 */
class StrategyPositionRemindDialogFragment : DialogFragment() {

    companion object {
        /**
         * The bean goes under the "data" key, which bindArguments reads back, so the dialog must
         * be built here for that read to find it.
         */
        fun newInstance(data: StrategyDialogBean): StrategyPositionRemindDialogFragment {
            val fragment = StrategyPositionRemindDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var closeBtn: ImageView? = null
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var updateTimeView: TextView? = null

    private var adapter: StrategyStockAdapter? = null

    private val disposables = CompositeDisposable()

    /**
     * Adds the fragment under tag s with commitAllowingStateLoss, so showing does not throw if the
     * host has already saved its state.
     */
    override fun show(manager: FragmentManager, s: String?) {
        val ft = manager?.beginTransaction()
        ft?.add(this, s)
        ft?.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the app's dialog style with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_strategy_remind, container, false)
        // Order matters: initViews creates closeBtn and the adapter, which setCloseListener and
        // bindArguments then use.
        initViews(root!!)
        setCloseListener()
        bindArguments()
        return root
    }

    private fun initViews(root: View) {
        // Tapping outside does not close the dialog; only the close button or a row's button does.
        dialog?.setCanceledOnTouchOutside(false)
        closeBtn = root.findViewById<ImageView>(R.id.closeBtn)
        titleView = root.findViewById<TextView>(R.id.postionNumTitle)
        recyclerView = root.findViewById<RecyclerView>(R.id.postionRecyclerView)
        updateTimeView = root.findViewById<TextView>(R.id.updateTime)
        adapter = StrategyStockAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        // Adds 10dp spacing between rows.
        recyclerView?.addItemDecoration(ItemDecorationBuilder(context).setDividerType(4).setDividerHeight(DensityUtil.dp2px(10)).build())
    }

    private fun bindArguments() {
        // The cast requires the "data" argument set by newInstance; without it the cast fails.
        val data = arguments?.getSerializable("data") as StrategyDialogBean
        bindData(data)
    }

    private fun setCloseListener() {
        closeBtn?.setOnClickListener {
            dismiss()
        }
    }

    private fun bindData(dialogBean: StrategyDialogBean) {

        val data = dialogBean.data
        titleView?.text = data.title
        // The prefix text is followed directly by lastmodifiedtime as the bean holds it.
        updateTimeView?.text = "*实时调仓数据更新截至${data.lastmodifiedtime}"
        adapter?.setNewData(data.strategies)


    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Only the width changes; the height is kept from the window's current attributes. For
        // example, a 1080px-wide screen gives 864px.
        dialog?.window?.setLayout((dm.widthPixels * 0.8).toInt(),
                dialog!!.window!!.attributes.height)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private inner class StrategyStockAdapter() : BaseQuickAdapter<StrategyRemindData, BaseViewHolder>(R.layout.item_dialog_strategy_stock) {
        /**
         * The adapter calls this for each visible row, and rows are reused.
         */
        override fun convert(helper: BaseViewHolder, item: StrategyRemindData) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: StrategyRemindData) {
            helper.setText(R.id.strategyName, item.strategyname)
            val buyStockBuffer = StringBuffer()
            // Clears the text and hides the tag first, so a reused row keeps no stocks from its
            // previous item when buystocks is null.
            helper.setText(R.id.buyStocks, "")
            helper.setGone(R.id.buyTag, false)

            item.buystocks?.let {
                // Joins at most three names with "、" and then adds "...". For example, [A, B, C,
                // D] gives "A、B、C、..." and [A, B, C] gives "A、B、C".
                for (i in it.indices) {
                    if (i >= 3) {
                        buyStockBuffer.append("...")
                        break
                    }
                    buyStockBuffer.append(it[i])
                    if (i < it.size - 1) {
                        buyStockBuffer.append("、")
                    }
                }

                helper.setText(R.id.buyStocks, buyStockBuffer)

                // An empty or null list hides the buy tag; a null list also clears the text.
                helper.setGone(R.id.buyTag, it.isNotEmpty())

            }

            val sellStockBuffer = StringBuffer()
            // Same reset as the buy side, for reused rows whose sellstocks is null.
            helper.setText(R.id.sellStocks, "")
            helper.setGone(R.id.sellTag, false)

            item.sellstocks?.let {
                // Same three-name cap as the buy side.
                for (i in it.indices) {
                    if (i >= 3) {
                        sellStockBuffer.append("...")
                        break
                    }
                    sellStockBuffer.append(it[i])
                    if (i < it.size - 1) {
                        sellStockBuffer.append("、")
                    }
                }
                helper.setText(R.id.sellStocks, sellStockBuffer)

                // An empty or null list hides the sell tag; a null list also clears the text.
                helper.setGone(R.id.sellTag, it.isNotEmpty())

            }

            helper.getView<SuperButton>(R.id.goPositionBtn)
                    .setOnClickListener {
                        // Opens the detail screen for this row's strategyid and courseid, passing
                        // true. The dialog is dismissed even when no context is available.
                        context?.let {
                            // 跳转到具体策略
                            StrategyNewDetailActivity.launch(it, java.lang.Long.valueOf(item.strategyid), java.lang.Long.valueOf(item.courseid)
                                    , true)
                        }
                        dismiss()
                    }

        }
    }

}
