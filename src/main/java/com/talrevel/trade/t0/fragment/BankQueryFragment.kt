/*
 * Lets the user enter a bank password for a strategy and query that account's fund balance through
 * the trade robot API. newInstance packs the strategy id and bank name into arguments, and
 * initView reads them back, binds the views and wires the listeners. Typing keeps bankPasswordStr
 * and the button state in step, and a tap sends one request. On success the same input field is
 * reused to show the balance and is locked; on an error the server's message appears in a dialog.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import app.network.RxSchedulers
import app.util3.ToastUtil
import app.common.net.robot.ext.robotSubscribe
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.onTextChange
import com.talrevel.trade.R
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.dialog.CustomDialogFragment
import com.talrevel.trade.t0.robot.TradeRobotApiManager

class BankQueryFragment : BaseLazyLoadFragment() {
  companion object {
    /**
     * @param strategyId 策略id
     */
    fun newInstance(strategyId:String,bankName:String?): BankQueryFragment = BankQueryFragment().also {
      it.arguments = Bundle().apply {
        putString("strategyId",strategyId)
        putString("bankName",bankName)
      }
      it.setArgumentsCalculated(true)
    }
  }

  private lateinit var bankName: TextView
  private lateinit var bankPasswordEditView:EditText
  private lateinit var queryBtn:TextView
  private lateinit var passwordTip:TextView

  /**
   * Mirror of the password field, updated by the text-change listener so that queryRequest and
   * changeButtonBg read this string rather than the view.
   */
  private var bankPasswordStr = ""
  private var strategyId:String? = ""
  private var bankNameStr:String? = ""

  override fun requestData() {

  }

  override val layoutId: Int
    get() = R.layout.trade_fragment_robot_bankquery

  override fun initView(root: View?) {
    root?.let {
      bankName = it.findViewById(R.id.bankName)
      bankPasswordEditView = it.findViewById(R.id.bankPasswordEditView)
      queryBtn = it.findViewById(R.id.queryBtn)
      passwordTip = it.findViewById(R.id.passwordTip)

      bankNameStr = arguments?.getString("bankName")
      strategyId = arguments?.getString("strategyId")

      // The bank name comes only from the arguments, so a null name leaves the label empty.
      bankName.text = bankNameStr

      setEvent()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  private fun setEvent() {
    bankPasswordEditView.onTextChange { s, _, _, _ ->
      bankPasswordStr = s.toString()
      changeButtonBg()
    }

    queryBtn.setOnClickListener {
      queryRequest()
    }
  }

  /**
   * 发送请求
   */
  private fun queryRequest() {
    // An empty password never reaches the network: the field shakes, a toast appears and the
    // method returns.
    if (TextUtils.isEmpty(bankPasswordStr)) {
      shakeEditText(bankPasswordEditView)
      ToastUtil.showCancel("请输入银行密码")
      return
    }

    // bankNameStr and strategyId are sent as read from the arguments and may be null if they were
    // not supplied.
    val map = mapOf(
        "StrategyToken" to TradeRobotManager.getCurrentStrategyToken(),
        "BankName" to bankNameStr,
        "BankPassWord" to bankPasswordStr,
        "StrategyId" to strategyId
    )

    TradeRobotApiManager.getInstance().hxApi().postRobotRequest(map)
        .compose(RxSchedulers.ioMain(this))
        .robotSubscribe(success = {
          if (it.error_no == 0) {
            passwordTip.text = "银行余额"
            bankPasswordEditView.setText(it.data?.fundBalance)
            // Plain-text input shows the balance unmasked, and disabling the field and hiding the
            // button stop a second query.
            bankPasswordEditView.inputType = InputType.TYPE_CLASS_TEXT
            bankPasswordEditView.isEnabled = false
            queryBtn.visibility = View.GONE
          } else {
            val builder = CustomDialogFragment.Builder(context!!)
            val dialog:CustomDialogFragment = CustomDialogFragment.newInstance(builder)
            builder.setTitle("查询失败")
                .setContent(it.error_info)
                .setBtnText("确定")
            dialog.show(childFragmentManager, "")
          }
        },fragment = this,showLoading = true,showDialog = true)
  }

  private fun changeButtonBg() {
    // Disables the button whenever the password is empty.
    queryBtn.isEnabled = !TextUtils.isEmpty(bankPasswordStr)
  }

  private fun shakeEditText(view: View) {
    val shake = AnimationUtils.loadAnimation(context, R.anim.trade_shake)//加载动画资源文件
    // With CycleInterpolator(7f), the shake animation's offset repeats seven times over its
    // duration.
    shake.interpolator = CycleInterpolator(7f)
    view.startAnimation(shake)
  }

  override fun onFragmentResume(firstResume: Boolean) {
    super.onFragmentResume(firstResume)
    requestData()
  }
}
