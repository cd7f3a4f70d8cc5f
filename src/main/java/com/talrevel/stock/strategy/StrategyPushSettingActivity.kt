/*
 * Shows a list of strategies with one push switch each, plus a master switch, and keeps both in
 * sync with the server. loadSettings fetches the tip texts and the strategy list, hands the list
 * to the adapter and sets the master switch from it. Each toggle, per row or master, edits the
 * status of the entries in that same list and calls saveSettings, which posts the whole list. A
 * failed save calls loadSettings again, and pull-to-refresh calls it too.
 */
package com.talrevel.stock.strategy

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.StrategyData
import com.talrevel.stock.data.entity.kotlinData.StrategyPushData
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.SlipButton
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.util.LogUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class StrategyPushSettingActivity : SystemBasicSubActivity() {
    override fun setLayout() {
        setContentView(R.layout.strategy_push_setting_layout)
    }
    private var tipsView:TextView?=null
    private var allSwitchButton: SlipButton? = null
    private var strategyListView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: StrategyAdapter2? = null
    /**
     * Holds the server's list. The adapter shows it, and the master and row listeners change its
     * status values in place, so what is saved is what is shown.
     */
    private var strategies: ArrayList<StrategyData>? = null
    /**
     * Set by loadSettings. If the master switch is turned on before the first load finishes, the
     * dialog opens with a null body.
     */
    private var warningTip: String? = null
    private var dataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(this.mainTitleLayout)
        refreshLayout = findViewById<SmartRefreshLayout?>(com.hz.hkus.R.id.refreshLayout)
        tipsView=findViewById(R.id.pushSettingTips)
        allSwitchButton = findViewById(R.id.allSwitchBtn)
        strategyListView = findViewById(R.id.strategyListView)
        titleNameView.setText("设置")
        adapter = StrategyAdapter2()
        strategyListView?.layoutManager = LinearLayoutManager(this)
        strategyListView?.adapter = adapter
        strategyListView?.addItemDecoration(
            ItemDecorationBuilder(this).setDecorationType(2).setLeftPadding(DensityUtil.dp2px(12))
                .setRightPadding(com.talrevel.stock.util.DensityUtil.dp2px(12)).build()
        )
        // The first fetch runs before any listener is attached. Until it returns, strategies is
        // null and the switch handlers do nothing to the list.
        loadSettings()
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadSettings()
            }
        })

        allSwitchButton?.SetOnChangedListener(object : SlipButton.OnChangedListener {
            override fun OnChanged(CheckState: Boolean) {
                // Turning the master on needs confirmation in a dialog. Turning it off applies at
                // once in the else branch.
                if(CheckState){
                    val builder = CustomDialogFragment.Builder(this@StrategyPushSettingActivity)
                    val dialog = CustomDialogFragment.Factory.newInstance(ADLinkData(), builder)
                    builder
                        .title("")
                        .content(warningTip)
                        .leftRightButtons("取消", "开启").leftBtnColor(R.color.NC13).rightBtnColor(R.color.NC9)
                        .leftBtnBackground(R.drawable.shape_blue_edge).rightBtnBackground(R.drawable.shape_blue_s)
                        .buttonClickListener(object : CustomDialogFragment.ButtonClickListener {
                            // Cancel only resets the master switch's look. No statuses change and
                            // nothing is sent.
                            override fun onLeftClick(dialog: CustomDialogFragment) {
                                allSwitchButton?.setCheck(false)
                                allSwitchButton?.invalidate()

                            }

                            // Confirm sets every status to 0, which is the value the row binding
                            // shows as on, then saves.
                            override fun onRightClick(dialog: CustomDialogFragment) {
                                strategies?.let {
                                    for(i in it.indices){
                                        it.get(i).status = 0
                                    }
                                    adapter?.let {
                                        it.notifyDataSetChanged()
                                    }
                                }
                                // true tells saveSettings to set the statuses to 0 again. It also
                                // skips the check that would uncheck the master.
                                saveSettings(true)
                            }
                        })
                        .backgroundClickListener(object : CustomDialogFragment.BackgroundClickListener {
                            override fun onClick(dialog: CustomDialogFragment) {

                            }

                        })

                    dialog.show(supportFragmentManager, "dialog")


                }else{
                    LogUtil.d("strategyNameList","false"+strategies)
                    // Sets every status to 1 and saves. With a non-empty list, saveSettings then
                    // finds a 1 and leaves the master unchecked. With an empty list it finds none
                    // and checks the master again.
                    strategies?.let {
                        for(i in it.indices){
                            it.get(i).status = 1
                        }
                        adapter?.let {
                            it.notifyDataSetChanged()
                        }

                        saveSettings(false)
                    }


                }


            }

        })


    }


    private fun loadSettings(){
        val parameter = arrayListOf<KeyValueData>()
        parameter.add(KeyValueData("usertoken", UserManager.userToken()))
        parameter.add(KeyValueData("PackType", ScreenSize.packType))
        parameter.add(KeyValueData("Version", ScreenSize.versionName))

        // Does a fetch with request code 961. On success the result callback fills the views. On
        // error it only ends the refresh as failed and logs it.
        mDisposables.add(NetworkRequest.request(
            false,
            false,
            961,
            parameter,
            false,
            StrategyPushData::class.java,
            object : NetworkRequest.ResultCallback<StrategyPushData> {
                override fun onResult(data: StrategyPushData) {
                    refreshLayout?.finishRefresh()
                    tipsView?.let {
                        it.text = data.data.settingtip
                    }
                    warningTip = data.data.warningtip
                    // The new list replaces the old one by reference. Any unsaved edits to the
                    // previous list are dropped.
                    strategies = data.data.settings

                    adapter?.let {
                        it.setNewData(strategies)
                    }
                    dataLoaded = true
                    // The master is on only if no entry has status 1. For example, statuses
                    // [0,0,1] give off, [0,0] give on, and an empty list also gives on.
                    var tempBoolean = true
                    strategies?.let {
                        for( i in it.indices){
                            if(it.get(i).status==1)
                                tempBoolean = false

                        }

                        if(tempBoolean){
                            allSwitchButton?.setCheck(true)
                            allSwitchButton?.invalidate()
                        }else{
                            allSwitchButton?.setCheck(false)
                            allSwitchButton?.invalidate()
                        }


                    }

                }
            },
            NetworkRequest.ErrorCallback { t ->
                refreshLayout?.finishRefresh(false)
                LogUtil.d("StrategyPushSetting", "load failed: " + t)
            }))



    }

    /**
     * When set2Zero is false the statuses are sent as they are. The loop only decides the master
     * switch, the same way loadSettings does.
     */
    private fun saveSettings(set2Zero:Boolean){
        strategies?.let {
            val json = LinkedHashMap<String, Any>()
            json.put("packtype", ScreenSize.packType)
            json.put("version", ScreenSize.versionName)
            json.put("usertoken", UserManager.userToken())
            var tempBoolean = true
            for( i in it.indices){
                // When set2Zero is true, tempBoolean stays true. So the master ends up checked
                // after a confirmed enable-all.
                if(set2Zero){
                    it.get(i).status = 0

                }else{
                    if(it.get(i).status==1)
                        tempBoolean = false
                }

            }

            if(tempBoolean){
                allSwitchButton?.setCheck(true)
                allSwitchButton?.invalidate()
            }else{
                allSwitchButton?.setCheck(false)
                allSwitchButton?.invalidate()
            }

            // The list goes in as it is, and Gson writes it as the items array. LinkedHashMap
            // keeps the body's keys in the order they were added.
            json.put("items", it)
            // The whole payload travels as one JSON string in a single parameter, not as separate
            // form fields.
            val parameter = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(json)))

            // Posts with request code 962. A success is only logged and does not reload, so the
            // local list stays as the source of truth until the next fetch.
            mDisposables.add(NetworkRequest.request(
                true,
                false,
                962,
                parameter,
                false,
                Any::class.java,
                NetworkRequest.ResultCallback<Any> { refreshData ->
                    LogUtil.d("Test",refreshData.toString()+"")
                },
                NetworkRequest.ErrorCallback { t ->
                    LogUtil.d("StrategyPushSetting", "save failed: " + t)
                    // Reload so the switches show what the server actually holds.
                    loadSettings()
                }))

        }
    }
    override fun refreshData() {

    }
    /**
     * Inner class so its listeners can reach the activity's strategies list and saveSettings.
     */
    private inner class StrategyAdapter2 :
        BaseQuickAdapter<StrategyData, BaseViewHolder>(R.layout.item_strategy_pushsetting) {
        override fun convert(holder: BaseViewHolder, item: StrategyData) =
            bindItem(holder, item)

        protected fun bindItem(holder: BaseViewHolder, item: StrategyData) {
            holder.setText(R.id.strategyName, item?.strategyname)

            // status 0 means push is on, 1 means it is off
            val btn = holder.getView<SlipButton>(R.id.switchBtn)
            // A status of 0 checks the row switch. Any other value, not only 1, leaves it
            // unchecked.
            if(item.status==0){
                btn.setCheck(true)

            }else{
                btn.setCheck(false)
                btn.invalidate()
            }

            // A new listener is set on each bind, so a recycled view never writes to the row it
            // showed before.
            btn.SetOnChangedListener(object : SlipButton.OnChangedListener {
                override fun OnChanged(CheckState: Boolean) {
                    strategies?.let {
                        // Looks up the row by its current adapter position. getOrNull returns null
                        // for a position outside the list, such as a row being removed, and then
                        // no status is changed.
                        val strategyData = it.getOrNull(holder.adapterPosition)
                        strategyData?.let {
                            it.status = if(CheckState) 0 else 1
                        }
                    }
                    // Saves even when the position lookup failed. This also recomputes the master
                    // switch from the updated list.
                    saveSettings(false)

                }

            })



        }




    }








}
