/*
 * Screen for picking holdings to authorize for a robot strategy. A Step1Fragment, built from the
 * strategyId extra, reports each list change to onStocksUpdated, which recolours the commit
 * button, sets canSubmit and keeps the list. A click then sends each qualifying stock as indexed
 * form fields in request 871. If the server returns error_no 0 the screen closes, a server error
 * shows error_info, and a failed request shows a toast.
 */
package com.talrevel.stock.robotassistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import kotterknife.bindView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.entity.kotlinData.RobotStep
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.robotassistant.fragment.Step1Fragment
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool

class AddStockActivity : SystemBasicSubActivity(), Step1Fragment.Step1CallBack {

    /**
     * Assigned in onCreate before the commit button gets its listener.
     */
    private lateinit var chooseStocksFragment: Step1Fragment
    private val commitBtn by bindView<TextView>(R.id.commitBtn)
    private var canSubmit = false
    /**
     * Holds the same list object passed to onStocksUpdated; it is assigned only when that list
     * qualifies or is empty.
     */
    private var selectedStocks = arrayListOf<RobotStep.StockInfo>()
    companion object {

        // The only shown way to supply the strategyId extra that onCreate reads.
        fun startActivity(context: Context, strategyId: String) {
            val intent = Intent(context, AddStockActivity::class.java)
            intent.putExtra("strategyId",strategyId)
            context.startActivity(intent)
        }

    }

    override fun setLayout() {
        setContentView(R.layout.robot_add_stock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "添加授权股票"
        val strategyId = intent.getStringExtra("strategyId")
        // The fragment is added under tag "1" into contentLayout and reports back through the
        // Step1CallBack methods of this activity.
        chooseStocksFragment = Step1Fragment.newInstance(strategyId)
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(R.id.contentLayout, chooseStocksFragment,"1")
        transaction.commit()
        // Clicks do nothing until onStocksUpdated has set canSubmit.
        commitBtn.setOnClickListener {
            if(canSubmit) {
                submitStocks()
            }
        }

    }

    private fun submitStocks() {
        // When StringUtils.isEmpty reports the selection empty, the screen closes without any
        // request.
        if(StringUtils.isEmpty(selectedStocks)) {
            finish()
            return
        }else {
            val keyValueData = arrayListOf<KeyValueData>()
            // index counts only accepted stocks, so field names stay contiguous: if the second of
            // three stocks fails the check, the third is sent as StockInfo[1].
            var index  = 0
            val selectedStocksSize = selectedStocks.size
            for (j in 0 until selectedStocksSize) {
                val stockNum = selectedStocks[j].stockNum
                val info = selectedStocks[j]
                    // A stock qualifies when it is checked and its chosen quantity is at least 100
                    // and no more than numberOfShares; for example, 300 of 500 passes, while 50 or
                    // 600 do not.
                    if (info.isChecked && (stockNum <= info.numberOfShares) && stockNum >= 100) {
                        keyValueData.add(KeyValueData("StockInfo[$index].stockCode", selectedStocks[j].stockCode))
                        keyValueData.add(KeyValueData("StockInfo[$index].numberOfShares", stockNum.toString()))
                        keyValueData.add(KeyValueData("StockInfo[$index].lastPrice", selectedStocks[j].lastPrice.toString()))
                        keyValueData.add(KeyValueData("StockInfo[$index].exchangeId", selectedStocks[j].exchangeId))
                        keyValueData.add(KeyValueData("StockInfo[$index].side", selectedStocks[j].side))
                        keyValueData.add(KeyValueData("StockInfo[$index].price", selectedStocks[j].price.toString()))
                        index++
                    }

            }
            // The strategy token is appended once, after all stock fields.
            keyValueData.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))
            val disposable = NetworkRequest.request(true, false, 871, keyValueData, false, RobotBaseData::class.java, NetworkRequest.ResultCallback { result ->
                val data = result as RobotBaseData
                if (data.error_no == 0) {
                    finish()
                } else {
                    ToastTool.showToast(data.error_info)
                }
            }, AddStockErrorCallback)
            // The request is kept in the base class's mDisposables.
            mDisposables.add(disposable)
        }

    }

    override fun onStocksUpdated(stockList: ArrayList<RobotStep.StockInfo>) {
        // Despite its name, notchecked ends true only when at least one stock passes the same
        // check used in submitStocks; the loop stops at the first one.
        var notchecked = false
        for (i in stockList) {
            val stockNum = i.stockNum
            if ( i.isChecked && (stockNum <= i.numberOfShares) && stockNum >= 100) {
                notchecked = true
                break
            }else {
                notchecked =false
            }
        }
        if(notchecked) {
            commitBtn.setBackgroundResource(R.drawable.shape_button_red)
            canSubmit = true
            // When nothing qualifies, selectedStocks keeps its previous list, but canSubmit is
            // false, so it cannot be sent.
            selectedStocks = stockList
        }else {
            commitBtn.setBackgroundResource(R.drawable.shape_button_gray_n)
            canSubmit = false

        }
        // This runs after the check above, so an empty list turns the button back on, and a click
        // then closes the screen through the empty branch of submitStocks.
        if(StringUtils.isEmpty(stockList)) {
            commitBtn.setBackgroundResource(R.drawable.shape_button_red)
            canSubmit = true
            selectedStocks = stockList
        }
    }

    override fun onTextReceived(text: String) {
    }

    override fun refreshData() {
    }

    /**
     * Handles request failures; it shows a generic toast and leaves the screen open.
     */
    private object AddStockErrorCallback : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            ToastTool.showToast("提交失败，请稍后重试")
        }
    }

}
