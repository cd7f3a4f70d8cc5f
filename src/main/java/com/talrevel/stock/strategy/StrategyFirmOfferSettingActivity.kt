/*
 * Lets the user choose how a strategy's first trade is timed and whether it runs automatically or
 * manually, then posts that choice. During setup it loads the saved settings with request 915 into
 * two pairs of radio buttons. It also asks request 909 whether submitting is allowed, which
 * enables llBottom or shows tvTimeLast. Tapping rbUnlockDate opens a lazily built time picker that
 * writes the chosen time onto the button's text. Submitting reads the checked buttons and that
 * text into a JSON body for request 916 and opens the detail screen when the response data is
 * true.
 */
package com.talrevel.stock.strategy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.common.JsonUtils
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.StrategySettingBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.util.StatusBarHelper
import com.talrevel.stock.util.StatusBarUtil
import com.zentalia.futures.util.ToastUtils
import kotlinx.android.synthetic.main.activity_firm_offer_setting.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Suppresses lint's locale warning for the SimpleDateFormat that sdf builds without a Locale.
 */
@SuppressLint("SimpleDateFormat")
class StrategyFirmOfferSettingActivity : SystemBasicSubActivity() {

    /**
     * Sent with request 915 and passed to the detail screen after a successful submit.
     */
    private var strategyId: Long = 6
    private var selectedDate: Date? = null
    /**
     * The pattern has no seconds, which matches the picker columns chosen below; the formatted
     * string is what submitSettings later sends as date.
     */
    private val sdf by lazy { SimpleDateFormat("yyyy/MM/dd HH:mm") }

    /**
     * On confirm, the chosen date is stored and shown on rbUnlockDate. On cancel, the choice falls
     * back to rbLockDate only while rbUnlockDate's text still equals the literal label compared
     * here.
     */
    private val mDialogAll: TimePickerView by lazy {
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            selectedDate = date
            rbUnlockDate.text = sdf.format(date)
        }).addOnCancelClickListener(View.OnClickListener {
            if (rbUnlockDate.text == "指定日期") {
                rbLockDate.isChecked = true
            }
        })
                .setType(BooleanArray(6) { it != 5 })// every column except the last one
                .setSubCalSize(16)
                .setContentTextSize(16)
                .setItemVisibleCount(5)
                .isCyclic(true)
                .setDividerColor(resources.getColor(R.color.NC4))
                .setSubmitColor(Color.parseColor("#458CF5"))
                .setTitleText("选择日期")
                .setLineSpacingMultiplier(2f)
                .isDialog(false)
                .setTextColorCenter(resources.getColor(R.color.NC1))
                .build()
    }

    companion object {
        /**
         * Passes no extras, so the screen always works with the default strategyId.
         */
        fun launch(context: Context) {
            val starter = Intent(context, StrategyFirmOfferSettingActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Listeners are bound before the two requests go out, so every view is wired before either
     * response can change it.
     */
    override fun setLayout() {
        setContentView(R.layout.activity_firm_offer_setting)

        translatedStatusBar()
        // Pads the root by the status bar height so the content starts below the translucent
        // status bar.
        clRootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        StatusBarHelper.translucent(this)

        bindListeners()
        refreshData()
        loadTradeStatus()
    }

    private fun bindListeners() {
        rbUnlockDate.setOnClickListener { mDialogAll.show() }
        // Enabled until request 909's response sets it from result.data.
        llBottom.isEnabled = true
        llBottom.setOnClickListener { submitSettings() }
        ivBack.setOnClickListener { finish() }
    }

    private fun submitSettings() {
        val map = HashMap<String, Any>()

        // firstTradeType is 1 with the button text as date when rbUnlockDate is checked, 2 with an
        // empty date for rbLockDate, and 0 with an empty date when neither is checked.
        if (rbUnlockDate.isChecked) {
            map["date"] = rbUnlockDate.text
            map["firstTradeType"] = 1
        } else if (rbLockDate.isChecked) {
            map["date"] = ""
            map["firstTradeType"] = 2
        } else {
            map["firstTradeType"] = 0
            map["date"] = ""
        }

        // Sends 1 for rbAuto, 2 for rbManual and 0 for neither. Reading back in refreshData uses
        // executingState 0 for rbAuto and 1 for rbManual.
        map["tradePlan"] = if (rbAuto.isChecked) {
            1
        } else if (rbManual.isChecked) {
            2
        } else {
            0
        }

        map["strategyId"] = 6
        map["usertoken"] = UserManager.userToken()

        // The whole map travels as one JSON string under the key jsonStringBody, and the returned
        // disposables join mDisposables.
        mDisposables.addAll(NetworkRequest.createPostByBody(true, false, 916,
                arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))), object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(obj: Any?) {
                // The cast throws ClassCastException when the callback delivers anything other
                // than a String.
                val result: BaseStrategyBean<Boolean> = Gson().fromJson(obj as String, object : TypeToken<BaseStrategyBean<Boolean>>() {}.type)

                // Null data is not equal to true, so it falls into the toast branch that shows
                // error_info.
                if ((result.data as Boolean?) == true) {
                    StrategyFirmOfferDetailActivity.start(this@StrategyFirmOfferSettingActivity, strategyId)
                } else {
                    ToastUtils.showShort(result.error_info)
                }
            }
        }))
    }

    override fun refreshData() {
        //915
        val map = HashMap<String, Any>()
        map["strategyId"] = strategyId
        map["usertoken"] = UserManager.userToken()

        mDisposables.addAll(NetworkRequest.createPostByBody(true, false, 915,
                arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(map))), object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(obj: Any?) {
                val result: BaseStrategyBean<StrategySettingBean> = Gson().fromJson(obj as String, object : TypeToken<BaseStrategyBean<StrategySettingBean>>() {}.type)

                val data = result.data
                // Types 0 and 2 both check rbLockDate. Only type 1 checks rbUnlockDate and
                // restores the saved date as its text, while selectedDate stays unset.
                rbLockDate.isChecked = data.firstTradeType == 2 || data.firstTradeType == 0
                rbUnlockDate.isChecked = data.firstTradeType == 1
                if (rbUnlockDate.isChecked) {
                    rbUnlockDate.text = data.date
                }

                // Any executingState other than 0 or 1 leaves both buttons unchecked.
                rbAuto.isChecked = data.executingState == 0
                rbManual.isChecked = data.executingState == 1
            }
        }))
    }

    private fun loadTradeStatus() {
        //909
        val params = ArrayList<KeyValueData>()
        // Sends an empty parameter list, so no user token goes with this request.
        mDisposables.add(NetworkRequest.createPostByBodyV2(909, params, object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(obj: Any?) {
                val result: BaseStrategyBean<Boolean> = JsonUtils.getInstance().fromJson(obj as String, object : TypeToken<BaseStrategyBean<Boolean>>() {}.type)

                // True enables submitting and hides tvTimeLast. False disables llBottom and shows
                // tvTimeLast.
                llBottom.isEnabled = result.data
                tvTimeLast.visibility = if(result.data) View.GONE else View.VISIBLE
            }
        }))
    }
}
