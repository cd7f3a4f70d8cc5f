/*
 * Runs the T+1 strategy-follow login screen: the user picks an account type, types an account and
 * password, and sends them with device details to the robot login API. One text watcher strips
 * spaces from both fields and enables the login button only when both hold text. On view creation
 * it restores the stored account type and saved account, then fetches robot status for the remark
 * dialogs. chooseIndex1 links the picker, the restore step and the login request, because it
 * selects the accountTypeData entry. A login with error_no 0 stores the token, type, account and
 * broker id in TradeRobotManager and asks the host activity to query follow info.
 */
package com.talrevel.trade.t1.fragment

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.TextView
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.R
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.co.dialog.TradeCommonMessageDialog
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.dialog.BrokerTradeChooseTypeLoginDialog
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity
import com.talrevel.trade.util.TradeUtil
import kotlinx.android.synthetic.main.t1_fragment_strategy_follow_login.*
import com.lxj.xpopup.XPopup as PopupHelper
import app.network.RxSchedulers
import com.talrevel.trade.util.DeviceInfo
import app.util3.StringUtils
import app.util3.ToastUtil
import app.interceptor.commonSubscribe
import app.interceptor.robotSubscribe

/**
 * T+1 策略跟投登录页
 */
class T1StrategyFollowLoginFragment : BaseFragment() {

    /**
     * Built on the first pick and reused later, so later opens only reset its selection and show
     * it again.
     */
    private var optionsDialog: BrokerTradeChooseTypeLoginDialog? = null
    /**
     * Index into TradeRobotManager.accountTypeData; the login request sends that entry's value as
     * loginTradeType.
     */
    private var chooseIndex1: Int = 0
    /**
     * Only handed back to the dialog to restore its second column; the label and the request
     * ignore it.
     */
    private var chooseIndex2: Int = 0
    /**
     * Filled when fetchRobot answers and stays null until then, so remark dialogs can receive
     * null.
     */
    private var brokerStatus: RobotEntity? = null
    /**
     * Read from TradeRobotManager when the fragment is constructed; each toggle writes it back at
     * once.
     */
    private var saveStatus: Boolean  //保存账号
    init {
        saveStatus = TradeRobotManager.tradeRobotUserAccountIsSave
    }

    override fun getLayoutId(): Int {
        return R.layout.t1_fragment_strategy_follow_login
    }

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {

        // The same watcher on both fields, so an edit to either one re-checks the login button.
        tradeAccountEditView.addTextChangedListener(textWatcher)
        tradePasswordEditView.addTextChangedListener(textWatcher)

        saveAccountBtn.setOnClickListener {
            if(TradeUtil.fastClick(it)) {
                return@setOnClickListener
            }
            // Flips the local flag and the stored flag together, then redraws the button to match.
            this.saveStatus = !saveStatus
            TradeRobotManager.tradeRobotUserAccountIsSave = this.saveStatus
            changeButtonBg()

        }

        loginBtn.setOnClickListener {
            if(TradeUtil.fastClick(it)) {
                return@setOnClickListener
            }

            // tradeLogin runs as the dialog helper's callback; brokerStatus may still be null if
            // fetchRobot has not answered yet.
            TradeCommonMessageDialog.showType3RemarkDialogOrInvoke(context!!, brokerStatus){
                tradeLogin()
            }
        }
        // 选择账号类型
        accountTypeLayout.setOnClickListener {
            if(TradeUtil.fastClick(it)) {
                return@setOnClickListener
            }
            showOptionPickerView()
        }
        // Fills the fields from storage before the network call, so they do not wait on it.
        getAccountData()
        // Runs with no loading indicator; on success it keeps the status and shows the remark
        // dialog with it.
        TradeCommonMessageDialog.fetchRobot().compose(RxSchedulers.ioMain(this)).commonSubscribe(onSuccess = {
            brokerStatus = it.data
                TradeCommonMessageDialog.showRemarkDialog(context!!,brokerStatus)
        }, showLoading = false)

    }

    override fun initView(view: View?) {
    }
    private  val textWatcher: TextWatcher = object:TextWatcher{
        override fun afterTextChanged(s: Editable) {
            val content: String = s.toString()
            if (StringUtils.containsSpace(content)) {
                // Changing s here runs this watcher again, so removing the first space repeats
                // until the text holds no space.
                val space = content.indexOfFirst { it.isWhitespace() }
                // Example: "a b c" loses index 1 to give "ab c", and the nested pass gives "abc",
                // so the toast shows twice.
                s.delete(space, space + 1)
                ToastUtil.showCancel("不可输入空格")
            }
            showAccountBtnStatus()
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {

        }

    }


    /**
     * 弹框选择账号类型
     *
     */
    private fun showOptionPickerView() {

        // Reuse path: the existing dialog only gets its selection reset before it shows.
        if (optionsDialog != null) {
            optionsDialog?.setSelectedIndex(chooseIndex1, chooseIndex2)
            optionsDialog?.show()
        } else {
            // A detached fragment has no context, so no dialog is built.
            val context = context?:return
            optionsDialog = BrokerTradeChooseTypeLoginDialog(
                context,
                TradeRobotManager.accountTypeData
            ) { options1, options2 -> chooseAccoutType(options1, options2) }
            optionsDialog?.setSelectedIndex(chooseIndex1, chooseIndex2)
            PopupHelper.Builder(context)
                .asCustom(optionsDialog)
                .show()

        }
    }




    /**
     * Stores both picked indices and sets the label from the first-level entry's key only.
     */
    private fun chooseAccoutType(options1: Int, options2: Int) {
        this.chooseIndex1 = options1
        this.chooseIndex2 = options2

        // requireView throws if the view is already destroyed.
        var view = requireView().findViewById<TextView>(R.id.accountType)
        view.text = TradeRobotManager.accountTypeData.get(options1).key

    }

    /**
     * 展示保存的账号数据
     */
    private fun getAccountData() {
        //获取当前选择的账号类型
        val robotTradeType = TradeRobotManager.currentTradeRobotType
        // The stored current type is used directly as the index into accountTypeData.
        this.chooseIndex1 = robotTradeType

        // Restoring resets the second-level choice to 0.
        chooseAccoutType(robotTradeType, 0)

        //获取保存的账号
        val robotUserAccountValue = TradeRobotManager.getRobotAccountValue(
            TradeRobotManager.accountTypeData.get(this.chooseIndex1).value
        )
        // Only a non-empty saved account fills the field; setText fires the watcher, which updates
        // the login button.
        if (robotUserAccountValue?.isEmpty() == false && robotUserAccountValue.length > 0) {
            tradeAccountEditView.setText(robotUserAccountValue)
        }
        // Draws the save button to match saveStatus as read at construction.
        changeButtonBg()

    }

    //切换保存按钮
    private fun changeButtonBg() {
        // Both branches set the same background; only the icon and text colour differ.
        if(saveStatus) {
            saveAccountBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t0_account_icon_save_yes, 0, 0, 0)
            saveAccountBtn.setBackgroundResource(R.drawable.trade_shape_arc_f7f8fa_14)
            saveAccountBtn.setTextColor(getColor(R.color.t0_NC13))
        } else {
            saveAccountBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t0_account_icon_save_no, 0, 0, 0)
            saveAccountBtn.setTextColor(getColor(R.color.t0_login_normal_color))
            saveAccountBtn.setBackgroundResource(R.drawable.trade_shape_arc_f7f8fa_14)
        }
    }



    /**
     * 执行输入框抖动
     * @param editText 要抖动的输入框
     */
    private fun shakeEditText(editText: View) {
        //加载动画
        val shake = AnimationUtils.loadAnimation(getContext(), R.anim.trade_shake)
        // Seven cycles within the animation's duration turn the loaded animation into a
        // back-and-forth shake.
        val cycleInterpolator = CycleInterpolator(7.0f)
        shake.interpolator = cycleInterpolator
        editText.startAnimation(shake) //开始动画
    }

    /**
     * 登录交易账号
     */
    private fun tradeLogin() {
        // An empty account shakes that field and stops, so the password is checked only once an
        // account is present.
        if (TextUtils.isEmpty(tradeAccountEditView.getText())) {
            shakeEditText(tradeAccountEditView)
            return
        }
        if (TextUtils.isEmpty(tradePasswordEditView.getText())) {
            shakeEditText(tradePasswordEditView)
            return
        }
        // The value, not the index, becomes loginTradeType and the key for saved data.
        val accountType = TradeRobotManager.accountTypeData.get(this.chooseIndex1).value

        StringUtils.hideSoftKeyboard(context, tradePasswordEditView)

        // The accountType key is fixed at 0, and the chosen type travels in loginTradeType. osv
        // joins with no space, so release "13" becomes "Android13".
        val observable = TradeRobotApiManager.getInstance().hxApi().login(
            mapOf(
            "account" to tradeAccountEditView.text.toString(),
            "passWord" to tradePasswordEditView.text.toString(),
            "accountType" to 0,
            "appId" to CommonDataProvider.appType.toString(),
            "appUserId" to CommonDataProvider.appUserId,
            "clientDeviceInfo" to mapOf(
                "deviceType" to 2,
                "lip" to DeviceInfo.lip(),
                "mac" to DeviceInfo.mac(),
                "imei" to DeviceInfo.imei(),
                "osv" to "Android" + Build.VERSION.RELEASE
            ),
            "encryptMobile" to CommonDataProvider.authToken,
            "EncryptMethod" to CommonDataProvider.encryptMethod,
            "loginTradeType" to accountType
        )).compose(RxSchedulers.ioMain(this))


        // Shows loading during the call; the handler branches on error_no.
        observable.robotSubscribe(onSuccess = {

            when (it.error_no) {
                0 -> {
                    val data = it.data
                    TradeRobotManager.saveStrategyToken(data?.strategyToken, accountType)

                    // Stores the value that getAccountData later reads back as the current type.
                    TradeRobotManager.currentTradeRobotType = accountType
                    // Called on every success without checking saveStatus here.
                    TradeRobotManager.saveRobotAccountValue(
                        tradeAccountEditView.getText().toString(),
                        accountType
                    )
                    val brokerUserId = it.data?.BrokerUserId
                    // The broker id is stored only when non-empty, in the normal slot if
                    // accountType equals NORMAL_LOGIN's value, otherwise in the Df slot.
                    if(brokerUserId.isNullOrEmpty().not()){
                        if(TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value ==accountType){
                            TradeRobotManager.tradeNormalBrokerUserId = it.data?.BrokerUserId!!
                        }else{
                            TradeRobotManager.tradeDfBrokerUserId = it.data?.BrokerUserId!!
                        }
                    }
                    // isSuccess is stored as its string form, and only when present.
                    if (it.data?.isSuccess != null) {
                        TradeRobotManager.saveCurrentBrokerJump(it.data?.isSuccess!!.toString())
                    }

                    (activity as? T1StrategyFollowActivity)?.queryStrategyFollowInfo()
                }
                else -> {
                    // Any non-zero error_no shows the server's error_info and changes no stored
                    // data.
                    ToastUtil.showCancel(it.error_info)
                }
            }
        }, context = context, showLoading = true)

    }



    private fun showAccountBtnStatus() {
        // True only when both fields hold text; spaces are already removed by the watcher.
        loginBtn.isEnabled = TextUtils.isEmpty(tradeAccountEditView.text).not()&&TextUtils.isEmpty(tradePasswordEditView.text).not()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
