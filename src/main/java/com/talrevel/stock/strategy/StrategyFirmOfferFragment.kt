/*
 * Shows the signed-in user's strategies, each with a coloured state, and a header with a security
 * name, account and icon. The user can stop a running strategy or open its detail screen. On first
 * visibility the fragment sets up pull-to-refresh and the list, then loadAll sends two independent
 * requests whose callbacks fill the header and replace the shared strategies list. Stopping is a
 * chain: a row's stop tap stores strategyId, a prompt request picks the dialog text, confirming
 * the dialog with id 0 sends the stop request, and success reloads everything while failure shows
 * the server's error. Every request's subscription is added to mDisposables.
 */
package com.talrevel.stock.strategy

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.chatroom.common.JsonUtils
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.SecurityInfoBean
import com.talrevel.stock.data.entity.StrategyBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class StrategyFirmOfferFragment : BaseLazyLoadFragment() {

    companion object {
    }

    /**
     * Id of the strategy whose stop button was tapped last; confirmStop sends it, so it must be
     * set before the dialog is confirmed, and a later tap on another row overwrites it.
     */
    private var strategyId: Long = 0

    /**
     * Created on first use and reused for both the stop confirmation (id 0) and the failure notice
     * (id 1); only id 0 reaches confirmStop, so dismissing the failure notice sends nothing.
     */
    private val dialog: StrategyDialog by lazy {
        StrategyDialog(activity!!).apply {
            setOnConfirmClickListener(object : StrategyDialog.Companion.OnDialogClickListener {
                override fun onClick(id: Int) {
                    when (id) {
                        0 -> confirmStop()
                    }
                }

            })
        }
    }
    /**
     * Handed to the adapter by reference, so handlers change it in place and then notify instead
     * of building a new adapter.
     */
    private val strategies = ArrayList<StrategyBean>()

    /**
     * Runs once, on first visibility, so the view lookups in the setup methods find an already
     * inflated layout.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initRefresh()
        initList()
        loadAll()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_strategy_firm_offer
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initRefresh() {
        // Pulling down reloads both header and list; load-more is turned off because the strategy
        // request carries no paging parameters.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadAll()
                }
            })
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setEnableLoadMore(false)
        }

    }

    private fun initList() {
        view!!.findViewById<RecyclerView>(R.id.rvContent).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        view!!.findViewById<RecyclerView>(R.id.rvContent).apply {
            adapter = ContentAdapter(R.layout.item_firm_offer, strategies)
        }
    }

    /**
     * The two responses may arrive in either order, and only the strategy response ends the
     * refresh animation.
     */
    private fun loadAll() {
        loadSecurityInfo()
        loadStrategies()
    }

    private fun loadStrategies() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("userId", UserManager.getUserId()))
        mDisposables.add(NetworkRequest.request(908, params, object : NetworkRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                handleStrategies(result)
            }

        }))
    }

    /**
     * If the response holds three strategies, the list is cleared and refilled with exactly those
     * three, so rows from earlier loads never linger.
     */
    private fun handleStrategies(result: String) {
        val baseBean = JsonUtils.getInstance().fromJson<BaseStrategyBean<List<StrategyBean>>>(result, object : TypeToken<BaseStrategyBean<List<StrategyBean>>>() {
        }.type)
        strategies.clear()
        strategies.addAll(baseBean.data)
        view!!.findViewById<RecyclerView>(R.id.rvContent).apply {
            adapter?.notifyDataSetChanged()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
    }

    private fun loadSecurityInfo() {
        val params = ArrayList<KeyValueData>()
        val map = HashMap<String, Any>()
        map["strategyId"] = 6L
        map["usertoken"] = UserManager.userToken()
        // The map is sent as one JSON string under the key jsonStringBody, the same body shape
        // confirmStop uses.
        params.add(KeyValueData("jsonStringBody", JsonUtils.getInstance().toJson(map)))
        mDisposables.add(NetworkRequest.request(true, false, 911, params, object : NetworkRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                handleSecurityInfo(result)
            }
        }))
    }

    private fun handleSecurityInfo(result: String) {
        val baseBean = JsonUtils.getInstance().fromJson<BaseStrategyBean<SecurityInfoBean>>(result, object : TypeToken<BaseStrategyBean<SecurityInfoBean>>() {
        }.type)
        view!!.findViewById<TextView>(R.id.tvTitleName).apply {
            // Name and account are joined with no separator; the icon falls back to default_img
            // while loading or on failure.
            text = baseBean.data.securityName + baseBean.data.securityAccount
        }
        StringUtils.loadImage(baseBean.data.iconUrl, view!!.findViewById<ImageView>(R.id.ivTitle), R.drawable.default_img)

    }

    private fun loadStopPrompt() {
        val params = ArrayList<KeyValueData>()
        mDisposables.add(NetworkRequest.request(909, params, object : NetworkRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                handleStopPrompt(result)
            }
        }))

    }

    /**
     * The boolean in data picks the message: true warns that the strategy stops only after the
     * current trading day ends, false says only that its positions are then left to the user; both
     * versions use two buttons.
     */
    private fun handleStopPrompt(result: String) {
        val baseBean = JsonUtils.getInstance().fromJson<BaseStrategyBean<Boolean>>(result, object : TypeToken<BaseStrategyBean<Boolean>>() {
        }.type)
        dialog.setSingleButton(false)
        dialog.setDialogTitle("确定要停止策略吗？")
        if (baseBean.data) {
            dialog.setDialogMessage("策略将在本交易日结束后停止。策略停止后，本策略产生的持仓将由您自行决定后续的交易。")
        } else {
            dialog.setDialogMessage("策略停止后，本策略产生的持仓将由您自行决定后续的交易。")
        }
        dialog.showWithId(0)
    }

    /**
     * Reads strategyId, which StopClickListener set before loadStopPrompt opened the dialog.
     */
    private fun confirmStop() {
        val params = ArrayList<KeyValueData>()
        val map = HashMap<String, Any>()
        map["strategyId"] = strategyId
        map["usertoken"] = UserManager.userToken()
        params.add(KeyValueData("jsonStringBody", JsonUtils.getInstance().toJson(map)))
        mDisposables.add(NetworkRequest.request(true, false, 910, params, object : NetworkRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                handleStopResult(result)
            }
        }))

    }

    /**
     * Success reloads header and list so the row shows its new state; otherwise the dialog becomes
     * a one-button notice with error_info in the title and an empty message, shown with id 1 so
     * the confirm listener ignores it.
     */
    private fun handleStopResult(result: String) {
        val baseBean = JsonUtils.getInstance().fromJson<BaseStrategyBean<Boolean>>(result, object : TypeToken<BaseStrategyBean<Boolean>>() {
        }.type)
        if (baseBean.data) {
            loadAll()
        } else {
            dialog.setSingleButton(true)
            dialog.setDialogTitle("失败原因：${baseBean.error_info}")
            dialog.setDialogMessage("")
            dialog.showWithId(1)
        }
    }

    private inner class ContentAdapter : BaseQuickAdapter<StrategyBean, BaseViewHolder> {

        constructor(layoutResId: Int, data: List<StrategyBean>?) : super(layoutResId, data)

        override fun convert(helper: BaseViewHolder, bean: StrategyBean) {
            helper.setText(com.talrevel.stock.app2.R.id.tvName, bean.strategyName)
            val tvState = helper.getView<TextView>(R.id.tvState)
            // State 0 shows as running in blue, 1 as stopping in red, and any other value as
            // stopped in grey.
            when (bean.strategyState) {
                0 -> {
                    tvState.text = "运行中"
                    tvState.setTextColor(Color.parseColor("#458CF5"))
                }
                1 -> {
                    tvState.text = "停止中"
                    tvState.setTextColor(Color.parseColor("#FF424A"))
                }
                else -> {
                    tvState.text = "已停止"
                    tvState.setTextColor(Color.parseColor("#9999A3"))
                }
            }
            // The stop button is visible only for state 0; listeners are set on every bind because
            // a recycled row would otherwise keep the previous bean.
            helper.setVisible(R.id.tvStop, bean.strategyState == 0)
            helper.getView<TextView>(R.id.tvStop).setOnClickListener(StopClickListener(bean))
            helper.getView<TextView>(R.id.tvDetail).setOnClickListener(DetailClickListener(bean))
        }

        /**
         * Holds the row's own bean, so the id stored on tap matches the row that was tapped.
         */
        inner class StopClickListener(private val bean: StrategyBean) : View.OnClickListener {
            override fun onClick(v: View) {
                strategyId = bean.strategyId
                loadStopPrompt()
            }

        }

        inner class DetailClickListener(private val bean: StrategyBean) : View.OnClickListener {
            override fun onClick(v: View) {
                // Uses the adapter's mContext to open the detail screen for this row's strategy
                // id.
                StrategyFirmOfferDetailActivity.start(mContext, bean.strategyId)
            }

        }
    }

}
