/*
 * Shows a read-only dialog with one stock position's figures, fetched from the server as request
 * 883 as soon as the view is built. `newInstance` stores the id under "stockId" in the arguments.
 * `findViewsAndSetUpListeners` binds the text views, reads that id back and starts
 * `loadPositionInfo`. A successful reply fills texts and colors through `updateFragmentInfo`; a
 * server error shows its `error_info`, and a transport failure goes to `PositionErrorHandler`. The
 * request's subscription lives in `disposables` until `onDestroyView` clears it.
 */
package com.talrevel.stock.robotassistant.dialogfragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotStockPositionInfo
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool
import io.reactivex.disposables.CompositeDisposable

class PositionInfoDialogFragment : DialogFragment() {
    private var closeButton: ImageView? = null
    private var stockCodeView: TextView? = null
    private var stockNameView: TextView? = null
    private var positionValueView: TextView? = null
    private var positionCostView: TextView? = null
    private var positionNumView: TextView? = null
    private var availableNumView: TextView? = null
    private var gainLossView: TextView? = null
    private var gainLossRateView: TextView? = null
    private var todayGainLossView: TextView? = null
    private var todayGainLossRateView: TextView? = null
    private var positionPercentView: TextView? = null
    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Overwritten from the arguments before each request. It becomes null when the fragment was
     * built without `newInstance`, and that null is then sent as-is.
     */
    private var stockId: String? = ""

    private var disposables: CompositeDisposable? = CompositeDisposable()

    override fun show(manager: FragmentManager, s: String?) {
        // Same state-loss-tolerant add as the password dialog, but with no keyboard handling
        // because nothing here is editable.
        val transaction = manager?.beginTransaction()
        transaction?.add(this, s)
        transaction?.commitAllowingStateLoss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dialog_robot_positioninfo, container, false)
        findViewsAndSetUpListeners(view)
        return view
    }

    private fun findViewsAndSetUpListeners(view: View) {
        // Taps outside the dialog don't close it; the close button calls `dismiss`.
        dialog?.setCanceledOnTouchOutside(false)
        closeButton = view.findViewById(R.id.iv_dialog_close)
        stockNameView = view.findViewById(R.id.stockName)
        stockCodeView = view.findViewById(R.id.stockCode)
        positionValueView = view.findViewById(R.id.positionValue)
        positionCostView = view.findViewById(R.id.positionCost)
        positionNumView = view.findViewById(R.id.positionNum)
        availableNumView = view.findViewById(R.id.avaliableNum)

        gainLossView = view.findViewById(R.id.gainLoss)
        gainLossRateView = view.findViewById(R.id.gainLossRate)
        todayGainLossView = view.findViewById(R.id.todayGainLoss)
        todayGainLossRateView = view.findViewById(R.id.todayGainLossRate)
        positionPercentView = view.findViewById(R.id.positionPercent)

        // Must be read before `loadPositionInfo`, which sends it.
        stockId = arguments?.getString("stockId")
        // Runs on every `onCreateView`, so a recreated view fetches the figures again.
        loadPositionInfo()
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })

    }

    private fun loadPositionInfo() {
        var params = ArrayList<KeyValueData>()
        params.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        // The id passed to `newInstance` is sent under the key StrategyId.
        params.add(KeyValueData("StrategyId", stockId))
        // The Disposable is kept in `disposables` so `onDestroyView` can dispose it.
        disposables?.add(NetworkRequest.request(true, false, 883, params, false, RobotStockPositionInfo::class.java, object : NetworkRequest.ResultCallback<RobotStockPositionInfo> {
            override fun onResult(data: RobotStockPositionInfo) {
                // `error_no` 0 means success. Any other value leaves the views with their layout
                // text and toasts the server's `error_info`.
                if (data.error_no == 0) {
                    updateFragmentInfo(data)
                } else {
                    ToastTool.showToast(data.error_info)
                }
            }
        }, PositionErrorHandler))

    }

    /**
     * Handles failures that never reach `onResult`: it prints the stack trace and shows a fixed
     * load-failure toast.
     */
    internal object PositionErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            ToastTool.showToast("持仓信息加载失败")
        }
    }

    /**
     * Values are displayed as the server sends them. Counts get the suffix 股 and rates get %; for
     * example, positionCount 300 shows "300股" and profitAndLossRate -1.25 shows "-1.25%".
     */
    private fun updateFragmentInfo(it: RobotStockPositionInfo) {
        stockNameView?.text = it.data.stockName
        stockCodeView?.text = it.data.stockCode

        positionValueView?.text = it.data.marketCapitalization
        positionCostView?.text = it.data.cost
        positionNumView?.text = "${it.data.positionCount}股"
        availableNumView?.text = "${it.data.numberOfAvailable}股"

        gainLossView?.text = it.data.profitAndLossAmount
        // Each gain/loss text is tinted by `ColorUtil.colorOf` applied to its own value, so the
        // amount and the rate are colored independently.
        gainLossView?.setTextColor(ColorUtil.colorOf(it.data.profitAndLossAmount))
        gainLossRateView?.text = "${it.data.profitAndLossRate}%"
        gainLossRateView?.setTextColor(ColorUtil.colorOf(it.data.profitAndLossRate))

        todayGainLossView?.text = it.data.currentProfitAndLossAmount
        todayGainLossView?.setTextColor(ColorUtil.colorOf(it.data.currentProfitAndLossAmount))
        todayGainLossRateView?.text = "${it.data.currentProfitAndLossRate}%"
        todayGainLossRateView?.setTextColor(ColorUtil.colorOf(it.data.currentProfitAndLossRate))

        // Shown without a % suffix, unlike the two rate fields.
        positionPercentView?.text = it.data.positionsRadio

    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val p = dialog?.window
        // 80% of the screen width, truncated, with the height left unchanged; the same sizing as
        // the password dialog.
        p?.setLayout((dm.widthPixels * 0.8).toInt(), dialog?.window!!.attributes.height)
    }

    companion object {
        /**
         * The only place that sets the "stockId" argument that `findViewsAndSetUpListeners` reads.
         */
        fun newInstance(stockId: String): PositionInfoDialogFragment {
            var fragment = PositionInfoDialogFragment()
            val args = Bundle()
            args.putString("stockId", stockId)
            fragment.arguments = args
            return fragment
        }
    }

    fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the pending request while keeping the container usable for a later view.
        disposables?.clear()
        clearCache()
    }
}
