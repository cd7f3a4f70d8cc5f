/*
 * A screen where the user types a bank password and asks for that bank's balance. createFragment
 * stores the user id and bank name in the arguments, and initView reads them back and shows the
 * name. Once the fragment is first visible, a text watcher and a click listener are attached. The
 * watcher strips spaces, copies the focused password text into bankPassword and recolors the
 * button. queryBank reads that same field, sends it with the bank name in a request, and on
 * success shows the balance in the password box, locks the box and hides the button.
 */
package com.talrevel.stock.robotassistant.fragment

import kotterknife.bindView
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBankData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment

class BankQueryFragment : BaseLazyLoadFragment() {

    /**
     * Read from the "bankName" argument and sent as BankName; it becomes null if the argument is
     * missing.
     */
    private var bankNameValue: String? = ""
    private var userId: String? = ""
    /**
     * Holds the password text captured by the watcher; while it is empty, the query is refused and
     * the button is gray.
     */
    private var bankPassword: String = ""


    companion object FACTORY {
        /**
         * The keys "userId" and "bankName" must match the ones initView reads, or those fields
         * come back null.
         */
        fun createFragment(userId: String, bankName: String?): BankQueryFragment {
            val args = Bundle()
            args.putString("userId", userId)
            args.putString("bankName", bankName)
            val fragment = BankQueryFragment()
            fragment.arguments = args
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    /**
     * kotterknife resolves these views on first access, so they can only be touched after the view
     * has been inflated.
     */
    private val bankName: TextView by bindView(R.id.bankName)
    private val bankPasswordEditView: EditText by bindView(R.id.bankPasswordEditView)
    private val queryBtn: TextView by bindView(R.id.queryBtn)
    private val passwordTip: TextView by bindView(R.id.passwordTip)

    override fun initView(view: View?) {
        bankNameValue = arguments?.getString("bankName")
        userId = arguments?.getString("userId")
        bankName.text = bankNameValue
    }

    /**
     * Every edit of the password field passes through here before the query can use it.
     */
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            val content = editable.toString()
            if (StringUtils.containsSpace(content)) {
                // Removes the first space. Changing the Editable here runs this callback again
                // with the shorter text.
                val space = content.indexOfFirst { it.isWhitespace() }
                editable.delete(space, space + 1)
                ToastTool.showToast("不可输入空格")
                return
            }
            // Text that changes while the field does not have focus is not copied, so bankPassword
            // keeps its last typed value.
            if (bankPasswordEditView.hasFocus()) {
                bankPassword = content

            }
            // Runs after each edit without a space, so deleting the last character turns the
            // button gray again.
            updateQueryButton()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Listeners are attached here, so typing is tracked only after the first-visible callback
        // has run.
        bindListeners()
    }

    private fun bindListeners() {
        bankPasswordEditView.addTextChangedListener(passwordWatcher)
        queryBtn.setOnClickListener {
            queryBank()
        }
    }

    override fun requestData() {

    }

    override fun onFragmentResume(isFirstResume: Boolean) {
        super.onFragmentResume(isFirstResume)
        requestData()
    }

    private fun queryBank() {
        // An empty password shakes the field, shows a toast and sends nothing.
        if (TextUtils.isEmpty(bankPassword)) {
            shakeView(bankPasswordEditView)
            ToastTool.showToast("请输入银行密码")
            return
        }

        // Request parameters in order: the strategy token and security id from UserManager, plus
        // the bank name and the captured password.
        val stockGoodsList = ArrayList<KeyValueData>()
        stockGoodsList.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        stockGoodsList.add(KeyValueData("BankName", bankNameValue))
        stockGoodsList.add(KeyValueData("BankPassWord", bankPassword))
        stockGoodsList.add(KeyValueData("securityId", UserManager.getSecurityId(activity)))
        // The returned disposable is added to mDisposables, and the result arrives in the
        // ResultCallback below.
        mDisposables.add(NetworkRequest.request(true, false, 889, stockGoodsList, false, RobotBankData::class.java, NetworkRequest.ResultCallback<RobotBankData> { data ->
            run {
                // An error_no of 0 means success; any other value shows the server's error_info in
                // a dialog.
                if (data.error_no == 0) {
                    passwordTip.text = "银行余额"
                    // The balance reuses the password box, and fundBalance is read null-safely
                    // because data may be null.
                    bankPasswordEditView.setText(data.data?.fundBalance)
                    //银行余额
                    bankPasswordEditView.setInputType(InputType.TYPE_CLASS_TEXT) //普通字体
                    bankPasswordEditView.isEnabled = false  //设置是否可用
                    queryBtn.visibility = View.GONE

                } else {
                    // The builder is passed to the factory first and filled with title, content
                    // and button text before show is called.
                    val customBuilder = CustomDialogFragment.Builder(baseActivity)
                    val customDialogFragment = CustomDialogFragment.Factory.create(ADLinkData(), customBuilder)
                    customBuilder.title("查询失败")
                            .content(data.error_info)
                            .buttonText("确定")
                    customDialogFragment.show(childFragmentManager, "")
                }
            }
        }, NetworkRequest.ErrorCallback { throwable -> throwable.stackTrace }))

    }


    /**
     * 晃动View
     */
    private fun shakeView(view: View) {
        val anim = AnimationUtils.loadAnimation(baseActivity, R.anim.shake)
        // CycleInterpolator follows sin(2π·cycles·t), so with 7f the shake swings back and forth
        // seven times over one run.
        val cylc = CycleInterpolator(7f) //设置晃动几次
        anim.interpolator = cylc
        view.startAnimation(anim)
    }

    /**
     * Red when the password is non-empty and gray when it is empty, for example red after typing
     * "1" and gray after deleting it.
     */
    private fun updateQueryButton() {
        if (!TextUtils.isEmpty(bankPassword)) {
            queryBtn.setBackgroundResource(R.drawable.shape_button_red)
        } else {
            //灰色
            queryBtn.setBackgroundResource(R.drawable.shape_button_gray_n)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_bankquery
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


}
