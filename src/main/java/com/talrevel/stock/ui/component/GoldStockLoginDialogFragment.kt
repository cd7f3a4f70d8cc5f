/*
 * Shows a dialog that gets stock picks for the user, either from a typed mobile number and SMS
 * code or from the logged-in user's bound mobile, and optionally with a chosen stock code. The
 * FACTORY companion stores a Builder plus arguments for source type, stock-code mode and top
 * image; onCreateView binds the views, then setupDialog reads those values and decides which
 * fields show. Submitting either calls requestGoldStock, whose ResultHandler posts the outcome
 * under the "GET_GOLDSTOCK_SUCCESS_CLOSE" RxBus key, or hands off to UserManager.login. The
 * subscription made in setupDialog turns that key into a result screen, and a second key fills in
 * the stock code.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.os.Bundle
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.fenvalor.xlibkit.rxbus.RxBus
import io.reactivex.disposables.CompositeDisposable

class GoldStockLoginDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Set only by newInstance and never written into the arguments bundle, so setupDialog checks
     * isInitialized before using it.
     */
    private lateinit var builder: Builder

    /**
     * A singleton holding no fragment reference, it turns each response into one string event:
     * code -1 posts the server message, any other code posts its number as text, e.g. code 0 posts
     * "0", which showResultMessage shows as the success screen.
     */
    private object ResultHandler : NetworkRequest.ResultCallback<QuantDkActiveResponse> {
        override fun onResult(value: QuantDkActiveResponse) {
            if (-1 == value.code ) {
                RxBus.getDefault().post("GET_GOLDSTOCK_SUCCESS_CLOSE",value.message)
            } else {
                RxBus.getDefault().post("GET_GOLDSTOCK_SUCCESS_CLOSE",value.code.toString())
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the three views wired in bindViews route here; once showMessage replaces the submit
        // button's listener, its taps no longer reach this method.
        when (v!!.id) {
            R.id.closeBtn -> dismiss()
            R.id.getCode -> {
                // Focus moves to the code field even when requestSmsCode then stops on an empty
                // mobile number.
                codeInput.requestFocus();
                requestSmsCode();
            }
            R.id.getGoldStockBtn -> {
                submitForm();
            }
        }
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        // A null manager makes this do nothing; committing with state loss lets the dialog be
        // added after the host has saved its state, at the cost of that addition not being kept in
        // saved state.
        val mBeginTransaction = manager?.beginTransaction()
        mBeginTransaction?.add(this, tag)
        mBeginTransaction?.commitAllowingStateLoss()
    }

    /**
     * 重写后，将样式应用到对话框上
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style must be set before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_getgoldstock_dialog, container, false)!!;
        bindViews(view)
        // bindViews must run first, since setupDialog writes into every bound view.
        setupDialog()
        return view
    }

    /**
     * 重写后，修改对话框宽度等的样式
     */
    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.getWindowManager()?.getDefaultDisplay()?.getMetrics(dm)
        // Width becomes 70% of the screen width, e.g. 1080 px gives 756 px; the height keeps the
        // window's current value.
        dialog?.window?.setLayout((dm.widthPixels * 0.7).toInt(), dialog.window.attributes.height)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onDestroyView() {
        // setupDialog subscribes this fragment for each view it makes; the bus would keep it otherwise.
        RxBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private lateinit var topImage: ImageView
    private lateinit var dialogTitle: TextView
    private lateinit var dialogContent: TextView
    private lateinit var loginGroup: Group
    private lateinit var stockCodeView: TextView;
    private lateinit var divider: View
    private lateinit var mobileInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var getCodeButton: TextView
    private lateinit var getGoldStockButton: TextView
    private lateinit var countdownView: CountdownTextView
    private lateinit var closeButton:ImageView
    /**
     * showStockCode and fromType hold defaults until setupDialog overwrites them from the
     * arguments.
     */
    private var showStockCode = false
    /**
     * Sent as "fromtype" and parsed with toInt for the login call, so it must be numeric text.
     */
    private var fromType = "17"
    /**
     * Collects the disposable of each gold-stock request.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()

    private fun bindViews(view: View) {
        topImage = view.findViewById(R.id.topImage)
        dialogTitle = view.findViewById(R.id.dialogTitle)
        dialogContent = view.findViewById(R.id.dialogContent)
        loginGroup = view.findViewById(R.id.loginGroup)
        mobileInput = view.findViewById(R.id.mobile)
        codeInput = view.findViewById(R.id.code)
        getCodeButton = view.findViewById(R.id.getCode)
        getGoldStockButton = view.findViewById(R.id.getGoldStockBtn)
        countdownView = view.findViewById(R.id.countdown_progress)
        closeButton = view.findViewById(R.id.closeBtn)
        stockCodeView=view.findViewById(R.id.stockCode)
        divider=view.findViewById(R.id.divider1)
        getCodeButton.setOnClickListener(this)
        getGoldStockButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
    }

    private fun setupDialog() {
        // A fragment the system re-creates (rotation, restored process) has no builder: it closes.
        if (!::builder.isInitialized) { dismissAllowingStateLoss(); return }
        fromType = arguments?.getSerializable("fromtype") as String
        showStockCode = arguments?.getSerializable("isShowStockCode") as Boolean
        val builder = this.builder
        setTopImage()
        setTitle(builder.getTitle())
        setContent(builder.getContent())
        // Runs after setTitle, so the title text it assigns replaces the builder's; setTitle only
        // decides visibility.
        refreshLoginState()
        // 注册完成
        RxBus.getDefault().subscribe(this, "GET_GOLDSTOCK_SUCCESS_CLOSE", object : RxBus.Callback<String> {
            override fun onEvent(data: String) {
                // Any sticky copy of the result is cleared before it is shown, so the same result
                // does not reach a later subscriber again.
                RxBus.getDefault().removeStickyEvent("GET_GOLDSTOCK_SUCCESS_CLOSE", String::class.java)
                showResultMessage(data)
            }
        })
        // 注册自选股票
        RxBus.getDefault().subscribe(this, "GET_GOLDSTOCK_STOCKCODE", object : RxBus.Callback<String> {
            override fun onEvent(data: String) {
                RxBus.getDefault().removeStickyEvent("GET_GOLDSTOCK_STOCKCODE", String::class.java)
                // The picked code is written straight into the view that submitForm validates and
                // requestGoldStock sends.
                stockCodeView.text=data
            }
        })
        // Opens the A-share search screen; the "GET_GOLDSTOCK_STOCKCODE" subscription above is
        // what fills this view.
        stockCodeView.setOnClickListener {
            val context = ActivityRequestContext()
            context.isAStock=true
            (activity as SystemBasicActivity).moveNextActivity(LocalSearchActivity::class.java,context)
        }
    }

    /**
     * Maps result strings: "0" success, "-2" and "-3" a notice, "-4" a VIP notice, each with a
     * stock-code variant; any other string, including a server message for code -1, becomes a
     * toast and the form stays open.
     */
    private fun showResultMessage(data: String) {
        StringUtils.hideKeyboard(context, codeInput)
        when (data) {
            "0" -> {
                showMessage(if (showStockCode)"稍后助理将与您电话联系，预约名师为您全方位诊断个股，请您注意接听电话，祝您投资顺利！"
                else "稍后助理将与您电话联系，发布金股信息，请您注意接听电话，祝您投资顺利！",
                        "提交成功", "我知道了")
            }
            "-2", "-3" -> {
                showMessage(if (showStockCode)"稍后助理将与您电话联系，预约名师为您全方位诊断个股，请您注意接听电话，祝您投资顺利！"
                else "马上联系您的投资助理，领取盘前金股，祝您投资愉快！", "温馨提示", "我知道了")
            }
            "-4" -> {
                showMessage(if (showStockCode)"您已是示例财经的VIP用户，诊股是您的专属服务，联系您的助教咨询即可，紧跟导师节奏，祝您投资愉快！"
                else "您已是示例财经的VIP用户，请留意产品导师的股票提示，祝您投资愉快！", "温馨提示", "我知道了")
            }
            else -> ToastTool.showToast(data)
        }
    }

    /**
     * Turns the dialog into a message screen by hiding the form rows and relabelling the submit
     * button.
     */
    private fun showMessage(message: String, title: String, btnText: String) {
        countdownView.visibility = View.GONE
        dialogContent.text = message
        dialogTitle.text = title
        dialogContent.visibility = if (!TextUtils.isEmpty(message)) View.VISIBLE else View.GONE
        loginGroup.visibility = View.GONE
        stockCodeView.visibility = View.GONE
        divider.visibility = View.GONE
        getGoldStockButton.text = btnText
        // Replaces the submit listener, so the next tap closes the dialog instead of submitting
        // again; only outside stock-code mode is "LIVE_GETGOLD_FINISH" posted first.
        getGoldStockButton.setOnClickListener {
            if(!showStockCode){
                RxBus.getDefault().post("LIVE_GETGOLD_FINISH", "")
            }
            dismiss()
        }
    }

    private fun setTopImage() {
        var url = arguments?.getSerializable("topImgUrl") as String
        // The fallback image depends on the stock-code mode; a non-empty url is loaded with it
        // passed along, an empty one shows it as the background.
        val defaultImage = if (showStockCode) R.drawable.liveroom_dialog_top_bg else R.drawable.getgold_top_bg
        if (!StringUtils.isEmpty(url)) {
            StringUtils.loadImage(url, topImage, defaultImage)
        }else{
            topImage.setBackgroundResource(defaultImage)
        }
    }

    private fun setTitle(message: String) {
        // An empty title leaves both the text and the visibility from the layout unchanged.
        if (!StringUtils.isEmpty(message)) {
            dialogTitle.visibility = View.VISIBLE
            dialogTitle.text = message
        }
    }

    private fun setContent(message: String) {
        if (!StringUtils.isEmpty(message)) {
            dialogContent.visibility = View.VISIBLE
            dialogContent.text = message
        } else {
            dialogContent.visibility = View.GONE
        }
    }

    /**
     * Three cases: logged in with a bound mobile hides the mobile and code inputs; logged in
     * without one, or logged out, shows them and hides the content. Stock-code mode then overrides
     * the title and shows the stock code row.
     */
    private fun refreshLoginState() {
        // 如果已经登录，只显示 领金股的按钮
        if (UserManager.isLogin()) {
            if (UserManager.isMobileBound()) {
                // 手机号获取成功
                loginGroup.visibility = View.GONE
                dialogTitle.text = "领金股"
            } else {
                // 手机号获取失败
                loginGroup.visibility = View.VISIBLE
                dialogTitle.text = "领金股"
                dialogContent.visibility = View.GONE
            }
        } else {
            // 未登录
            loginGroup.visibility = View.VISIBLE
            dialogTitle.text = "领金股"
            dialogContent.visibility = View.GONE
        }
        if(showStockCode){
            dialogTitle.text = "名师诊股对症下药"
            stockCodeView.visibility =View.VISIBLE
            divider.visibility =View.VISIBLE
        }else{
            stockCodeView.visibility =View.GONE
            divider.visibility =View.GONE
        }
    }


    private fun submitForm() {
        val stock=stockCodeView.text.toString();
        val stockCode=stock.trim();
        // Checks run in order stock code, mobile, code; the first empty field shakes and
        // submission stops. The trimmed copy is used only for this check and the login call.
        if(showStockCode&&TextUtils.isEmpty(stockCode)){
            shakeView(stockCodeView)
            return
        }
        // loginGroup 为可见，表示需要输入手机号和验证码
        if (loginGroup.visibility == View.VISIBLE) {
            val mobile = mobileInput.text.toString()
            val code = codeInput.text.toString();
            if (TextUtils.isEmpty(mobile)) {
                shakeView(mobileInput)
                return
            }
            if (TextUtils.isEmpty(code)) {
                shakeView(codeInput)
                return
            }
            // A logged-in user without a bound mobile verifies the typed code in the gold-stock
            // request; a logged-out user goes through UserManager.login with the mobile, code,
            // numeric fromType and stock code instead.
            if (UserManager.isLogin() && !UserManager.isMobileBound()){
                requestGoldStock(true,mobile,code);
            }else{
                val mBaseActivity = (activity as SystemBasicActivity?)
                UserManager.login(mBaseActivity, 104, mobile,code,"",fromType.toInt(),1,stockCode)
            }
        } else {
            // loginGroup 为不可见, 证明已经是登录状态
            // 如果是登录状态，点击领金股，直接提交手机号获取金股信息 requestGoldStock()
            dialogTitle.text = "领金股"
            dialogContent.text = "投资机会稍纵即逝，马上领取拥抱金股"
            if(showStockCode){
                dialogTitle.text = "名师诊股对症下药"
                dialogContent.text=""
            }
            // The bound-user path sends the stored mobile with an empty code and no verification.
            val mobile = UserManager.userMobile()
            requestGoldStock(false,mobile,"");
        }
    }
    /**
     * 获取金股
     */
    private fun requestGoldStock(isverify:Boolean,mobile:String,code:String){
        // For the bound-user path the parameters are verify=0, getMobile=1 and code ""; the
        // typed-code path sends verify=1 and omits getMobile.
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("action", "getgoldstock"))
        params.add(KeyValueData("mobile", mobile))
        params.add(KeyValueData("code", code))
        if(showStockCode) {
            // Sends the view text untrimmed, unlike the check in submitForm.
            params.add(KeyValueData("stockcode", stockCodeView.text.toString()))
        }
        if(!isverify){
            params.add(KeyValueData("getMobile", "1"))
        }
        val userToken = UserManager.userToken()
        params.add(KeyValueData("usertoken", userToken))
        params.add(KeyValueData("verify", if(isverify) 1 else 0))
        params.add(KeyValueData("fromtype", fromType))
        // The result arrives through ResultHandler and the RxBus event, not through this fragment
        // directly.
        disposables!!.add(NetworkRequest.request(829, params, QuantDkActiveResponse::class.java, ResultHandler))
    }
    /**
     * 抖动
     */
    private fun shakeView(shakeView: View) {
        val shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        // CycleInterpolator repeats the loaded animation for seven cycles, turning it into a
        // shake.
        val interpolator = CycleInterpolator(7f);
        shake.interpolator = interpolator;
        shakeView.startAnimation(shake);
    }
    /**
     * 获取验证码
     */
    private fun requestSmsCode() {
        val mobile = mobileInput.text.toString();
        if (TextUtils.isEmpty(mobile)) {
            shakeView(mobileInput)
            return
        }
        // The button label is cleared while the countdown shows and is restored when it finishes.
        getCodeButton.text = ""
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("mobile", mobile))
        // 如果是登录状态
        if (UserManager.isLogin() && !UserManager.isMobileBound()){
            params.add(KeyValueData("smsType", 30))
        } else {
            params.add(KeyValueData("smsType", 29))
        }
        val context = ActivityRequestContext()
        context.requestID = 448
        context.keyValueDatas = params
        (getContext() as SystemBasicActivity).addRequestToRequestCache(context)
        countdownView.visibility = View.VISIBLE
        countdownView.start(60, 60f)
        // When the countdown ends the label returns and the countdown hides, making the button
        // usable again.
        countdownView.setOnFinish(object : CountdownTextView.OnFinishListener {
            override fun onFinish() {
                getCodeButton.text = "获取验证码"
                countdownView.visibility = View.GONE
            }
        });
    }
    /**
     * 用于辅助创建 GoldStockLoginDialogFragment
     */
    class Builder(private val context: Context) {
        /**
         * Only content has a setter, so title stays "" and getTitle returns an empty string.
         */
        fun getTitle():  String{
            return title
        }
        fun getContent():  String{
            return content
        }

        private var title:  String = ""
        private var content:  String = ""

        /**
         * Returns the same builder so calls can be chained.
         */
        fun setContent(content:  String): Builder {
            this.content = content
            return this
        }
    }


    companion object FACTORY {
        /**
         * The bundle keys here must match the ones read in setupDialog and setTopImage; the
         * builder is kept only in the fragment field.
         */
        fun newInstance(fromtype: String, isShowStockCode: Boolean, topImgUrl: String, builder: Builder): GoldStockLoginDialogFragment {
            val fragment = GoldStockLoginDialogFragment()
            fragment.builder = builder
            val bundle = Bundle()
            bundle.putSerializable("fromtype", fromtype)
            bundle.putSerializable("topImgUrl", topImgUrl)
            bundle.putSerializable("isShowStockCode", isShowStockCode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
