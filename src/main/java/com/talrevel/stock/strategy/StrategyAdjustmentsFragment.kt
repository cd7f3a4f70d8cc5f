/*
 * Shows a paged list of position records for one strategy. When the first record is flagged, it
 * also runs a risk check that may put a blocking dialog over the screen. Arguments read in
 * onCreate fix the list mode, the strategy id and the course id. onViewCreated builds the adapter
 * over the shared records list, onFirstVisible attaches it along with the pull-to-refresh
 * handlers, and onFragmentResume starts the first load and reloads whenever the user token
 * changes. loadData owns the page counter and the records list, while checkRisk picks between a
 * login prompt and a risk dialog whose confirm action opens a web page or posts the risk type
 * through submitRiskType.
 */
package com.talrevel.stock.strategy

import android.graphics.Color
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PositionBean
import com.talrevel.stock.data.entity.RiskUrlBean
import com.talrevel.stock.data.entity.StrategyRiskBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.fragment.StrategyRiskDialogFragment
import com.talrevel.stock.quant.fragment.ToHuaXinLoginDialogFragment
import com.talrevel.stock.strategy.adapter.StrategyHistoryAdapter
import com.talrevel.stock.ui.component.loading.LoadingDialog
import com.talrevel.trade.hx.TradeHuaxinManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talrevel.stock.util.LogUtil as DebugLog

class StrategyAdjustmentsFragment : BaseLazyLoadFragment() {
    /**
     * Created on first use, so the builder receives the activity only once the fragment is in use;
     * the same dialog instance is shown and dismissed across every load.
     */
    private val loadingDialog by lazy {
        LoadingDialog.Builder(activity)
            .setStyle(1)
            .build()
    }

    /**
     * List mode from the arguments: 0 selects short time mode, a visible operation column and one
     * request id in loadData; any other value selects the other request id and hides the column.
     */
    private var type = 0

    /**
     * Token seen at the last load; onFragmentResume compares it with the current token to decide
     * whether the list must be reloaded.
     */
    private var lastUserToken: String? = null

    private var historyAdapter: StrategyHistoryAdapter? = null

    /**
     * Created in checkRisk on first need and then reused, so later checks reconfigure the same
     * dialog instead of building a new one.
     */
    private var riskDialog: StrategyRiskDialogFragment? = null

    private var strategyId = ""
    private var courseId = ""

    companion object {
        /**
         * Stores the three values in the arguments bundle, which onCreate reads back, so they are
         * available again if the system recreates the fragment.
         */
        fun newInstance(type: Int, strategyId: String, courseId: String): StrategyAdjustmentsFragment {
            val args = Bundle()
            args.putInt("type", type)
            args.putString("strategyId", strategyId)
            args.putString("courseId", courseId)
            val fragment = StrategyAdjustmentsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_strategy_all_record
    }

    /**
     * Backing list handed to the adapter by reference; loadData mutates it in place and then
     * notifies the adapter, so it is never reassigned.
     */
    private val records = ArrayList<PositionBean>()

    /**
     * One-based index of the page to request next; refresh resets it to 1, load-more increments
     * it, and a failed request rolls it back.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to mode 0 and empty ids.
        type = arguments?.getInt("type") ?: 0
        strategyId = arguments?.getString("strategyId") ?: ""
        courseId = arguments?.getString("courseId") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is built over records before the superclass hook runs, and it receives both
        // ids right after.
        historyAdapter = StrategyHistoryAdapter(records)
        super.onViewCreated(view, savedInstanceState)

        historyAdapter?.apply {
            setCourseId(this@StrategyAdjustmentsFragment.courseId)
            setStrategyId(this@StrategyAdjustmentsFragment.strategyId)
        }

        // Mode 0 shows the operation column header in the title row and other modes hide it, in
        // step with the adapter's short time flag set next to it.
        if (type == 0) {
            historyAdapter?.setShortTimeMode(true)
            requireView().findViewById<View>(R.id.llAdjustmentsTitle)
                .findViewById<TextView>(R.id.tvOperation)
                .visibility = View.VISIBLE

        } else {
            historyAdapter?.setShortTimeMode(false)
            requireView().findViewById<View>(R.id.llAdjustmentsTitle)
                .findViewById<TextView>(R.id.tvOperation)
                .visibility = View.GONE
        }
    }

    /**
     * Attaches the layout manager and the adapter built in onViewCreated, then the refresh and
     * load-more handlers; both handlers go through loadData and differ only in how they move page.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        requireView().findViewById<RecyclerView>(R.id.rvContent).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        requireView().findViewById<RecyclerView>(R.id.rvContent).apply {
            adapter = historyAdapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).run {
            setOnRefreshListener(
                object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
                    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                        // Reset before loading so that loadData clears records instead of
                        // appending to them.
                        page = 1
                        loadData()
                    }
                })

            setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                    // Advanced before the request; onError undoes this on failure, so the next
                    // pull retries the same page.
                    page++
                    loadData()
                }
            })
        }
    }

    /**
     * The first resume always shows the loading dialog and loads page 1. Later resumes reload only
     * when the user token differs from the saved one, so coming back under the same session keeps
     * the current list and page.
     */
    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        if (first) {
            lastUserToken = UserManager.userToken()
            loadingDialog.show()
            page = 1
            loadData()
        } else {
            if (lastUserToken != UserManager.userToken()) {
                lastUserToken = UserManager.userToken()
                loadingDialog.show()
                page = 1
                loadData()
            }
        }
    }

    /**
     * Requests the current page with 20 items per page, choosing the request id by type. Load-more
     * stays enabled while fewer records are held than totalCount: with totalCount 45 it is on
     * after pages 1 and 2 (20 and 40 records) and off after page 3 (45). Both callbacks dismiss
     * the loading dialog and end any refresh or load-more in progress.
     */
    fun loadData() {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = 20
        param["usertoken"] = UserManager.userToken()
        param["strategyId"] = strategyId
        param["courseId"] = courseId.toLong()
        // All parameters travel under a single key whose value is the Gson-serialised map.
        val params = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(param)))
        mDisposables.add(
            NetworkRequest.requestJson(
                true,
                false,
                if (type == 0) 957 else 926,
                params,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(data: Any?) {
                        // The callback receives the raw JSON string and parses it into a wrapper
                        // holding a list of PositionBean plus totalCount.
                        data as String
                        val result = Gson().fromJson<BaseStrategyBean<List<PositionBean>>>(
                            data,
                            object : TypeToken<BaseStrategyBean<List<PositionBean>>>() {}.type
                        )
                        // Cleared inside the callback rather than before the request, so the old
                        // list stays visible until new data arrives.
                        if (page == 1) {
                            records.clear()
                        }
                        records.addAll(result.data)
                        // The empty view appears only when no records are held after this page; an
                        // empty later page leaves earlier records shown.
                        if (records.isEmpty()) {
                            requireView().findViewById<View>(R.id.rlEmpty).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvContent).visibility = View.GONE
                        } else {
                            requireView().findViewById<View>(R.id.rlEmpty).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvContent).visibility = View.VISIBLE
                            historyAdapter?.notifyDataSetChanged()
                            // Only the first record's isSub flag decides the risk check, and it
                            // runs after every successful load, load-more included, while that
                            // flag is 1.
                            if (records[0].isSub == 1) {
                                checkRisk()
                            }
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(
                            records.size < result.totalCount
                        )
                        loadingDialog.dismiss()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    }
                },
                object : NetworkRequest.ErrorCallback {
                    override fun onError(throwable: Throwable?) {
                        throwable?.printStackTrace()
                        // Page 1 is never decremented, so the counter never drops below 1.
                        if (page > 1) {
                            page--
                        }
                        loadingDialog.dismiss()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                    }
                }
            )
        )
    }

    /**
     * Does nothing for users who are not logged in. Otherwise it posts the token, the strategy id
     * as courseid and the trade broker id. It acts only when riskCheck is 1, and alertType then
     * picks the dialog.
     */
    private fun checkRisk() {
        //风险测评
        if (!UserManager.isLogin()) {
            return
        }
        val bodyParams = mutableListOf<KeyValueData>()
        bodyParams.add(KeyValueData("action", "loadquantrisk"))
        bodyParams.add(KeyValueData("usertoken", UserManager.userToken()))
        bodyParams.add(KeyValueData("courseid", strategyId))
        bodyParams.add(KeyValueData("custcode", TradeHuaxinManager.getTradeHxBrokerId()))
        mDisposables.add(
            NetworkRequest.request(
                960,
                bodyParams,
                StrategyRiskBean::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(data: Any?) {
                        val strategyRiskBean = data as StrategyRiskBean
                        if (strategyRiskBean.riskCheck == 1) {
                            // Each check sets the title, the agreement text and a cancel action
                            // that finishes the host activity, so cancelling leaves the screen.
                            if (riskDialog == null) {
                                riskDialog = StrategyRiskDialogFragment.create()
                            }
                            riskDialog?.apply {
                                setTitle(buildAlertSpan(strategyRiskBean))
                                setAgreement(buildReadTipSpan(strategyRiskBean))
                                setOnCancelListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        activity?.finish()
                                    }
                                })
                            }

                            // A non-zero alertType with no trade broker id shows the login prompt
                            // instead and returns before the risk dialog appears; closing the
                            // prompt finishes its activity.
                            if (strategyRiskBean.alertType != 0 && TextUtils.isEmpty(TradeHuaxinManager.getTradeHxBrokerId())) {
                                val dialog = ToHuaXinLoginDialogFragment.create()
                                dialog.setCloseListener(object : ToHuaXinLoginDialogFragment.CloseListener {
                                    override fun onClose() {
                                        dialog.activity?.finish()
                                    }
                                })
                                dialog.show(childFragmentManager, "login")
                                return
                            }
                            // Types 1 and 2 offer reassessment by opening riskUrl in WebActivity,
                            // type 3 confirms by posting userRiskType, and any other value shows
                            // nothing.
                            when (strategyRiskBean.alertType) {
                                1, 2 -> {
                                    riskDialog?.apply {
                                        setConfirmText("重新评估")
                                        setOnConfirmListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                val intent = ActivityRequestContext()
                                                intent.setTitle("风险评估")
                                                intent.setUrl(strategyRiskBean.riskUrl)
                                                this@StrategyAdjustmentsFragment.moveNextActivity(WebActivity::class.java, intent)
                                            }
                                        })
                                    }
                                    riskDialog?.show(childFragmentManager, "")
                                }
                                3 -> {
                                    riskDialog?.apply {
                                        setConfirmText("确定")
                                        setOnConfirmListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                // Sends back the risk type that came with this
                                                // check's reply.
                                                submitRiskType(strategyRiskBean.userRiskType.toString())
                                            }
                                        })
                                    }
                                    riskDialog?.show(childFragmentManager, "")
                                }
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     *  action=setquantrisk
     *  courseid  策略id
     *  risktype 风险类型
     */
    private fun submitRiskType(riskType: String) {
        // Posts the strategy id under courseid together with the given risk type; the reply is
        // only logged, and no error callback is passed.
        val bodyParams = mutableListOf<KeyValueData>()
        bodyParams.add(KeyValueData("action", "setquantrisk"))
        bodyParams.add(KeyValueData("usertoken", UserManager.userToken()))
        bodyParams.add(KeyValueData("courseid", strategyId))
        bodyParams.add(KeyValueData("risktype", riskType))
        mDisposables.add(
            NetworkRequest.requestString(960,
                bodyParams,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(data: Any?) {
                        // 不处理返回值
                        DebugLog.debug("abcde", data as String)
                    }
                })
        )
    }

    /**
     * Colours userRiskString and priskTypeString inside alertMessage with C12, widening each span
     * by one character on both sides. For "ab[XY]c" with userRiskString "XY" at index 3, the span
     * runs from 2 to 6 and covers "[XY]". If a substring is missing or starts at index 0, the
     * start is negative, setSpan throws, and the catch returns the text with only the spans
     * already set.
     */
    private fun buildAlertSpan(strategyRiskBean: StrategyRiskBean?): SpannableString? {
        if (strategyRiskBean == null) {
            return null
        }
        val alertMessage = strategyRiskBean.alertMessage ?: return null
        val spannableString = SpannableString(alertMessage)
        try {
            spannableString.setSpan(
                ForegroundColorSpan(ActivityCompat.getColor(requireActivity(), R.color.C12)),
                alertMessage.indexOf(strategyRiskBean.userRiskString) - 1,
                alertMessage.indexOf(strategyRiskBean.userRiskString) + strategyRiskBean.userRiskString.length + 1,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ActivityCompat.getColor(requireActivity(), R.color.C12)),
                alertMessage.indexOf(strategyRiskBean.priskTypeString) - 1,
                alertMessage.indexOf(strategyRiskBean.priskTypeString) + strategyRiskBean.priskTypeString.length + 1,
                SpannableString.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

    /**
     * Turns each risk item's readText inside readTip into a link to its readUrl. Items with an
     * empty text or url, or whose text is absent, are skipped, and only the first occurrence of a
     * text is linked. For "Read A and B" with readText "B", the span runs from 11 to 12.
     */
    private fun buildReadTipSpan(strategyRiskBean: StrategyRiskBean?): SpannableString? {
        if (strategyRiskBean == null) {
            return null
        }
        val readTip = strategyRiskBean.readTip ?: return null
        val spannableString = SpannableString(readTip)
        try {
            // Any exception thrown while walking the items is caught, and the text is returned
            // with the links added so far.
            val riskItems = strategyRiskBean.rl.RiskItems
            for (riskItem in riskItems) {
                if (TextUtils.isEmpty(riskItem.readText) || TextUtils.isEmpty(riskItem.readUrl)) {
                    //数据错误不高亮
                    continue
                }
                val index = readTip.indexOf(riskItem.readText)
                if (index == -1) {
                    //在字串中不存在不高亮
                    continue
                }
                spannableString.setSpan(
                    ClickListenerSpan(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            openRiskUrl(riskItem)
                        }
                    }),
                    index,
                    index + riskItem.readText.length,
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

    /**
     * Clickable span without underline that forwards clicks to the given listener.
     */
    class ClickListenerSpan(private val mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {
        /**
         * Clears the tapped view's background before forwarding the click to the wrapped listener.
         */
        override fun onClick(view: View) {
            view.setBackgroundColor(Color.TRANSPARENT)
            mListener.onClick(view)
        }

        /**
         * Keeps the default link drawing but forces a fixed colour and removes the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = 0xff498ff2.toInt()
            ds.isUnderlineText = false
        }
    }

    /**
     * Opens the item's url in WebActivity and uses the item's text as the page title.
     */
    private fun openRiskUrl(riskUrl: RiskUrlBean) {
        val intent = ActivityRequestContext()
        intent.setTitle(riskUrl.readText)
        intent.setUrl(riskUrl.readUrl)
        moveNextActivity(WebActivity::class.java, intent)
    }


}
