/*
 * Shows the stocks of one trade plan, fetched 20 per page with request 877 for the strategy id
 * that launch passes in, and lets the user pause, resume, delete or restore each stock and change
 * its share count. Pull-to-refresh sets pageNumber back to 1 and load-more raises it. refreshData
 * ties each response to the page it asked for, so it can drop late answers and step back after a
 * failed load-more. A row's popup runs check request 881, whose result field picks the dialog
 * text, then a password dialog, then state request 880 or 879, which patches that row in place.
 * New share counts come back through onUpdateComplete.
 */
package com.talrevel.stock.robotassistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.entity.kotlinData.TradePlanData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.robotassistant.dialogfragment.PasswordDialogFragment
import com.talrevel.stock.robotassistant.dialogfragment.PositionInfoDialogFragment
import com.talrevel.stock.robotassistant.dialogfragment.StrategyDetialsPopWindow
import com.talrevel.stock.robotassistant.dialogfragment.UpdateStockNumDialogFragment
import com.talrevel.stock.tool.ToastTool
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

class TradePlanManageActivity :
    SystemBasicSubActivity(), UpdateStockNumDialogFragment.UpdateCompelteCallBack {

    /**
     * Puts the strategy id under the "strategyId" extra, which onCreate reads back; refreshData
     * and applyStockState send it with their requests.
     */
    companion object {
        fun launch(context: Context, strategyId: String) {
            val intent = Intent(context, TradePlanManageActivity::class.java)
            intent.putExtra("strategyId", strategyId)
            context.startActivity(intent)
        }
    }

    /**
     * Looked up with findViewById on every access, so it only works once the content view has been
     * set.
     */
    private val refreshLayout: SmartRefreshLayout
        get() = findViewById(com.hz.hkus.R.id.refreshLayout)

    private val recyclerView: RecyclerView
        get() = findViewById(com.talrevel.stock.app2.R.id.recyclerView)

    private var emptyView: View? = null

    private var adapter: StockAdapter? = null

    /**
     * Holds data.result from the latest successful 881 response. It stays 0 until such a response
     * arrives, and showStopDialog, showDeleteDialog and applyStockState read it to choose text and
     * follow-up.
     */
    private var result = 0

    /**
     * Empty until onCreate copies in the launch extra.
     */
    private var strategyId = ""

    private val addBtnLayout: ConstraintLayout
        get() = findViewById(R.id.addBtnLayout)


    override fun setLayout() {
        setContentView(R.layout.robot_trade_plan_manage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)

        titleNameView.text = "交易计划管理"

        strategyId = intent.getStringExtra("strategyId")
        val layoutManager = LinearLayoutManager(this)

        recyclerView.layoutManager = layoutManager
        // The adapter starts over the stocks list. With setHeaderFooterEmpty(true, true), the
        // header and footer stay visible next to the empty view.
        adapter = StockAdapter()
        recyclerView.adapter = adapter
        emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, recyclerView, false)
        adapter?.setEmptyView(emptyView)
        adapter?.setHeaderFooterEmpty(true, true)
        recyclerView.addItemDecoration(createItemDecoration(16))
        // Load-more asks for the next page, and handlePlanData appends it because pageNumber is
        // then above 1.
        adapter?.setOnLoadMoreListener(
            {
                pageNumber += 1
                refreshData()
            },
            recyclerView
        )

        setupAddButton()

        // Refresh starts again from page 1, which makes handlePlanData replace the list instead of
        // appending to it.
        refreshLayout.setOnRefreshListener {
            pageNumber = 1
            refreshData()
        }


    }

    /**
     * onCreate never calls refreshData, so this is also the first load. Reloading only on page 1
     * means coming back to the screen refreshes a one-page list but keeps extra pages the user has
     * already loaded.
     */
    override fun onResume() {
        super.onResume()
        if(pageNumber == 1) {
            refreshData()
        }
    }

    /**
     * Opens AddStockActivity for this strategy; when the user comes back, onResume reloads the
     * list if it is still on page 1.
     */
    private fun setupAddButton() {
        addBtnLayout.setOnClickListener {
            AddStockActivity.startActivity(this, strategyId)
        }


    }


    /**
     * The list StockAdapter is built over; later code reads rows through adapter.data.
     */
    private var stocks = ArrayList<TradePlanData.Stock>()

    /**
     * 1-based page index shared by refreshData, its callbacks, handlePlanData and onResume; the
     * value 1 means the next result replaces the list.
     */
    private var pageNumber = 1

    /**
     * Sends request 877 for the current page with page size 20. requestPage keeps the page number
     * at send time, so a page-3 load-more that answers after a refresh has reset pageNumber to 1
     * is ignored and cannot be appended to the fresh list.
     */
    override fun refreshData() {

        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))
        list.add(KeyValueData("StrategyId", strategyId))
        list.add(KeyValueData("page", pageNumber))
        list.add(KeyValueData("PageSize", 20))
        val requestPage = pageNumber
        mDisposables.add(NetworkRequest.request(true, false, 877, list, false,
            TradePlanData::class.java,
            object : NetworkRequest.ResultCallback<TradePlanData> {
                override fun onResult(result: TradePlanData) {
                    // A response for a page that is no longer current is dropped.
                    if (requestPage != pageNumber) {
                        return
                    }
                    // After either a success or a server error, the refresh spinner and the
                    // load-more footer are both stopped.
                    if (result.error_no == 0) {
                        handlePlanData(result)
                    } else {
                        ToastTool.showToast(result.error_info)
                    }
                    refreshLayout.finishRefresh()
                    adapter?.loadMoreComplete()
                }
            }, object : NetworkRequest.ErrorCallback {
                override fun onError(throwable: Throwable) {
                    throwable.stackTrace
                    // A failed load-more steps back so the same page is requested again.
                    if (requestPage == pageNumber && pageNumber > 1) {
                        pageNumber -= 1
                    }

                    // Both indicators stop, so the user can try again by pulling or scrolling.
                    adapter?.loadMoreComplete()
                    refreshLayout.finishRefresh()
                }
            }))
    }

    /**
     * Page 1 replaces the adapter data and later pages are appended. Only an empty page ends
     * load-more, by calling loadMoreEnd(true). With 45 stocks, pages 1 to 3 bring 20, 20 and 5
     * rows, and page 4 brings none, which ends loading.
     */
    private fun handlePlanData(result: TradePlanData) {
        if (pageNumber == 1) {
            adapter?.setNewData(result.data)
        } else {
            adapter?.addData(result.data)
        }
        if (result.data.isEmpty()) {
            adapter?.loadMoreEnd(true)
        } else {
            adapter?.setEnableLoadMore(true)
        }
    }

    /**
     * The space between rows is the padding argument in dp (16 here) turned into px, with a fixed
     * 16 dp margin; setType(4) is passed on unchanged.
     */
    private fun createItemDecoration(padding: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
            .setType(4)
            .setMargin(DensityUtil.dip2px(16))
            .setSpacing(DensityUtil.dip2px(padding))
            .build()
    }

    /**
     * An inner class, so the row handlers can call the activity's requests and dialogs and read
     * strategyId.
     */
    private inner class StockAdapter :
        BaseQuickAdapter<TradePlanData.Stock, BaseViewHolder>(R.layout.item_robot_trade_plan, stocks) {
        override fun convert(helper: BaseViewHolder, item: TradePlanData.Stock) {
            bindStockItem(helper, item)
        }

        /**
         * Earnings and rates are shown as the server sends them, and each is coloured by
         * ColorUtil.getValueColor from the same value.
         */
        private fun bindStockItem(helper: BaseViewHolder, stock: TradePlanData.Stock) {
            helper.setText(R.id.stockName, stock.stockName)
            // The code gets a leading slash so it reads as a suffix to the name.
            helper.setText(R.id.stockcode, "/${stock.stockCode}")
            helper.setText(R.id.value1, stock.tradeEarning)
            helper.setText(R.id.value2, stock.accumulatedIncomeRate)
            helper.setText(R.id.value3, stock.countEarningsRate)

            helper.setTextColor(R.id.value1, ColorUtil.getValueColor(stock.tradeEarning))
            helper.setTextColor(R.id.value2, ColorUtil.getValueColor(stock.accumulatedIncomeRate))
            helper.setTextColor(R.id.value3, ColorUtil.getValueColor(stock.countEarningsRate))

            helper.setText(R.id.num, "${stock.authorizationCopies}")

            val optBtn = helper.getView<ImageView>(R.id.moreOperateImg)
            val statusText = helper.getView<TextView>(R.id.status)
            val statusImg = helper.getView<ImageView>(R.id.workStatusImg)
            // The labels show the states: 0 running, 1 stopping, 2 pausing, 3 paused, 4 stopped.
            // Only 0, 2 and 3 make the overflow button visible; 1 and 4 leave it as the recycled
            // view had it, and any other value leaves the whole badge unchanged.
            when (stock.robotRunState) {
                0 -> {
                    optBtn.visibility = View.VISIBLE
                    statusText?.text = "运行中"
                    statusText?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.NC13))
                    statusText?.setBackgroundResource(R.drawable.shape_arc_button_458cf5)
                    statusImg?.setImageResource(R.drawable.tag_working)
                }
                1 -> {
                    //停止中
                    statusText?.text = "停止中"
                    statusText?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.NC4))
                    statusText?.setBackgroundResource(R.drawable.shape_arc_button_f7f8fa)
                    statusImg?.setImageResource(R.drawable.tag_worklater)
                }
                2 -> {
                    optBtn.visibility = View.VISIBLE
                    statusText?.text = "暂停中"
                    statusText?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.NC15))
                    statusText?.setBackgroundResource(R.drawable.shape_arc_button_ffb000)
                    statusImg?.setImageResource(R.drawable.tag_worklater)
                }
                3 -> {
                    optBtn.visibility = View.VISIBLE
                    statusText?.text = "暂停"
                    statusText?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.NC15))
                    statusText?.setBackgroundResource(R.drawable.shape_arc_button_ffb000)
                    statusImg?.setImageResource(R.drawable.tag_working)
                }
                4 -> {
                    //停止
                    statusText?.text = "停止"
                    statusText?.setTextColor(ContextCompat.getColor(this@TradePlanManageActivity, R.color.NC4))
                    statusText?.setBackgroundResource(R.drawable.shape_arc_button_f7f8fa)
                    statusImg?.setImageResource(R.drawable.tag_working)
                }
            }
            // The popup goes left of the button by the button's width plus 32 dp, at the button's
            // top in window coordinates. For example, a 40 px button at x = 900 with 32 dp = 96 px
            // places the popup at x = 764.
            optBtn.setOnClickListener {
                val popWindow = StrategyDetialsPopWindow(this@TradePlanManageActivity)
                val location = IntArray(2)
                optBtn?.getLocationInWindow(location)
                popWindow.setStatus(stock.robotRunState)
                popWindow.setPosition(
                    location[0] - optBtn.width - DensityUtil.dip2px(32),
                    location[1]
                )
                popWindow.bind(this@TradePlanManageActivity, optBtn, false, optBtn?.width!!, object: StrategyDetialsPopWindow.PopWindowActionListener {

                    // helper.adapterPosition is read when an action fires, so it gives the row's
                    // current index, or -1 if the row has been removed.
                    override fun updateAuthStockNum() {
                        //修改投资份数
                        updateStockNum(stock, helper.adapterPosition)
                    }

                    override fun showPosition() {
                        //查看持仓信息
                        PositionInfoDialogFragment.newInstance(stock.id)
                            .show(supportFragmentManager, "postion")
                    }

                    override fun showTradeRecord() {
                        //查看交易记录
                        TradeRecordActivity.launch(
                            this@TradePlanManageActivity,
                            strategyId, stock.id, stock.stockCode
                        )
                    }

                    // Action 0 makes stopStock open showStopDialog, which offers pause or resume
                    // depending on the row's state.
                    override fun stopStrategy() {
                        //暂停
                        stopStock(stock, helper.adapterPosition, 0)
                    }

                    // Action 1 makes stopStock open showDeleteDialog, which offers delete or, for
                    // some states, restore.
                    override fun deleteStrategy() {
                        stopStock(stock, helper.adapterPosition, 1)
                    }

                })
                popWindow.show()
            }

            // Tapping the row itself passes the stock's code and name to moveToStock.
            helper.itemView.setOnClickListener {

                moveToStock(stock.stockCode, stock.stockName)

            }

        }
    }

    /**
     * The dialog gets the row position and hands it back through onUpdateComplete.
     */
    private fun updateStockNum(stock: TradePlanData.Stock, position: Int) {
        UpdateStockNumDialogFragment.newInstance(strategyId, stock, position)
            .show(supportFragmentManager, "updateStockNum")
    }


    /**
     * Sends request 881 with no parameters before either dialog opens. On success it stores
     * data.result in the activity's result field and opens the dialog that matches action. On a
     * server error only a toast appears, and network errors go to RobotDataErrorHandler.
     */
    private fun stopStock(stock: TradePlanData.Stock, position: Int, action: Int) {
        mDisposables.add(NetworkRequest.request(false, false, 881, null, false,
            RobotBaseData::class.java,
            object : NetworkRequest.ResultCallback<RobotBaseData> {
                override fun onResult(result: RobotBaseData) {
                    if (result.error_no == 0) {
                        val status = result.data

                        // A success response must carry data; if data is null, the !! here throws.
                        this@TradePlanManageActivity.result = status!!.result
                        if (action == 0) {
                            showStopDialog(stock, position)
                        } else if( action == 1) {
                            showDeleteDialog(stock, position)
                        }


                    } else {
                        ToastTool.showToast(result.error_info)
                    }
                }
            }, RobotDataErrorHandler))
    }

    /**
     * The text depends on the row's state. State 0 asks whether to pause and warns that extra
     * shares made today are closed at once. States 2 and 3 ask whether to resume, and when result
     * is 0 they warn that positions were closed and the stock must be authorised again. Any other
     * state keeps an empty title and message.
     */
    private fun showStopDialog( stock: TradePlanData.Stock, position: Int) {

        val data = ADLinkData()
        val builder = CustomDialogFragment.Builder(this)
        val dialog = CustomDialogFragment.Factory.newInstance(data, builder)

        var title = ""
        var message = ""
        var okBtn = "确定"
        val cancelBtn = "取消"
        // runState is fixed here, so the password callback acts on the state this dialog showed.
        val runState = stock.robotRunState
        when(runState) {
            0 -> {
                title = "是否暂停该授权股票？"
                message = "盘中暂停可能导致结果数量与初始持仓数量不同，今日产生的多余份额将立即被平仓。"
                okBtn = "确定暂停"

            }
            2, 3 -> {
                title = "是否恢复该股票？"
                if (result == 0) {
                    message = "策略暂停后将对股票进行平仓操作，恢复策略需对持仓个股进行再次授权。"
                    okBtn = "确定恢复"
                } else {
                    message = ""
                    okBtn = "确定恢复"
                }

            }
        }

        builder
            .title(title)
            .content(message)
            .leftRightButtons(cancelBtn, okBtn)
            .leftBtnColor(R.color.NC12).rightBtnColor(R.color.NC9)
            .leftBtnBackground(R.drawable.shape_red_edge1).rightBtnBackground(R.drawable.shape_red)
            .buttonClickListener(object: CustomDialogFragment.ButtonClickListener {
                // Confirming opens a password dialog, and the state change is sent only after
                // onPasswordVerified.
                override fun onRightClick(dialog: CustomDialogFragment) {
                    supportFragmentManager.let {

                        val fragment = PasswordDialogFragment.newInstance()
                        fragment.setCompleteCallback(object : PasswordDialogFragment.PasswordCompleteCallback {
                            override fun onPasswordVerified() {

                                applyStockState(runState, stock, position)

                            }
                        })
                        fragment.show(it, "password")

                    }

                }

                // Cancel runs no action.
                override fun onLeftClick(dialog: CustomDialogFragment) {
                }
            })

        dialog.show(supportFragmentManager, "stopStrategy")
    }

    /**
     * Sends request 880 with State 1 when the row was 2 or 3 (resume) and State 0 otherwise; for
     * example, runState 0 sends State 0. On success the row takes the state the server returns. If
     * result was 0 and the row was 3, AddStockActivity opens so the stock can be authorised again.
     */
    private fun applyStockState(runState: Int, stock: TradePlanData.Stock, position: Int) {
        val list = ArrayList<KeyValueData>()
        var state = when(runState) {
            2, 3 -> 1
            else -> 0
        }
        list.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))
        list.add(KeyValueData("StrategyId", strategyId))
        list.add(KeyValueData("State", state))
        list.add(KeyValueData("Id", stock.id))

        mDisposables.add(NetworkRequest.request(true, false, 880, list, false,
            RobotBaseData::class.java,
            object : NetworkRequest.ResultCallback<RobotBaseData> {
                override fun onResult(result: RobotBaseData) {
                    if (result.error_no == 0) {
                        // The row is found by the index taken when the popup action fired, not by
                        // stock id.
                        adapter!!.data[position].robotRunState = result.state
                        adapter?.notifyItemChanged(position)
                        if (this@TradePlanManageActivity.result == 0 && runState == 3) {
                            AddStockActivity.startActivity(this@TradePlanManageActivity, strategyId)
                        }
                    } else {
                        ToastTool.showToast(result.error_info)
                    }
                }
            }, ToggleStateErrorHandler))
    }

    /**
     * States 0, 2 and 3 ask whether to delete and say it takes effect at once, or on T+1 if
     * confirmed after the close. State 1 asks whether to restore. State 4 asks whether to restore
     * only when result is non-zero; otherwise its title and message stay empty.
     */
    private fun showDeleteDialog( stock: TradePlanData.Stock, position: Int) {

        val data = ADLinkData()
        val builder = CustomDialogFragment.Builder(this)
        val dialog = CustomDialogFragment.Factory.newInstance(data, builder)

        var title = ""
        var message = ""
        var okBtn = "确定"
        val cancelBtn = "取消"
        when(stock.robotRunState) {
            0, 2, 3 -> {
                title = "是否删除该股票？"
                message = "股票删除确认后，立即生效，盘后确认t+1日生效。"
            }
            1 -> {

                title = "是否恢复该股票？"
                message = ""
                okBtn = "确定恢复"

            }
            4 -> {
                if (result != 0) {
                    title = "是否恢复该股票？"
                    okBtn = "确定恢复"

                }

            }
        }

        builder
            .title(title)
            .content(message)
            .leftRightButtons(cancelBtn, okBtn)
            .leftBtnColor(R.color.NC12).rightBtnColor(R.color.NC9)
            .leftBtnBackground(R.drawable.shape_red_edge1).rightBtnBackground(R.drawable.shape_red)
            .buttonClickListener(object: CustomDialogFragment.ButtonClickListener {
                override fun onRightClick(dialog: CustomDialogFragment) {
                    supportFragmentManager.let {

                        val fragment = PasswordDialogFragment.newInstance()
                        fragment.setCompleteCallback(object : PasswordDialogFragment.PasswordCompleteCallback {
                            override fun onPasswordVerified() {
                                // The state is read from the row when the password is verified:
                                // only state 1 sends State 1, and every other state, 4 included,
                                // sends 0.
                                if(stock.robotRunState != 1) {
                                    updateStockStatus(stock.id, position, 0)
                                } else {
                                    updateStockStatus(stock.id, position, 1)
                                }
                            }
                        })
                        fragment.show(it, "password")

                    }

                }

                override fun onLeftClick(dialog: CustomDialogFragment) {
                }
            })

        dialog.show(supportFragmentManager, "stopStrategy")
    }

    /**
     * Sends request 879 with the stock id and State but no strategy id. On success the row at
     * position takes the returned state and is redrawn. Server errors show a toast, and network
     * errors go to StockStateErrorHandler.
     */
    private fun updateStockStatus(stockId: String, position: Int, state: Int) {
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))
        list.add(KeyValueData("StockId", stockId))
        list.add(KeyValueData("State", state))

        mDisposables.add(NetworkRequest.request(true, false, 879, list, false,
            RobotBaseData::class.java,
            object : NetworkRequest.ResultCallback<RobotBaseData> {
                override fun onResult(result: RobotBaseData) {
                    if (result.error_no == 0) {
                        adapter!!.data[position].robotRunState = result.state
                        adapter?.notifyItemChanged(position)
                    } else {
                        ToastTool.showToast(result.error_info)
                    }
                }
            }, StockStateErrorHandler))
    }

    /**
     * Writes the new share count into the row at position and redraws only that row, without
     * fetching the page again.
     */
    override fun onUpdateComplete(position: Int, num: Int) {
        adapter!!.data[position].authorizationCopies = num
        adapter?.notifyItemChanged(position)
    }

}
