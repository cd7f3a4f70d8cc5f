/*
 * Shows a dialog in which the user either enters a phone number and SMS code or, when logged in as
 * VIP, only confirms a free collect. The layout mode is chosen once at construction from
 * UserManager login and VIP state. The "get code" button queues an SMS request on the host
 * activity and starts a countdown. Submit either logs in through UserManager or sends the
 * free-collect request; if that request does not return code 0, a second request may hide the
 * dialog. Both network subscriptions live in one CompositeDisposable that is cleared when the view
 * detaches.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.EntranceData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import io.reactivex.disposables.CompositeDisposable

/**
 * 发现页领取DK弹框
 *
 */
class GetDkDialogFromFindPageView : ConstraintLayout, View.OnClickListener {

    /**
     * Closing the dialog finishes this whole host activity, not just this view.
     */
    internal lateinit var activity: SystemBasicActivity                  //上下文

    internal lateinit var dataView: ConstraintLayout

    private lateinit var layoutInflater: LayoutInflater

    var outsideTouchArea: View? = null
    var closeDialogBtn: ImageView? = null
    var mobileEdit: EditText? = null
    var codeEdit: EditText? = null
    var getCode: TextView? = null
    var submitBtn: TextView? = null
    var countdown_progress: CountdownTextView? = null

    var loginGroup: Group? = null
    var loginedTips: TextView? = null
    var top_icon: ImageView? = null
    var dialogBg: ImageView? = null

    /**
     * Defaults to 42 until setFromType is called, so callers should set it before the user can
     * submit; it is sent as "fromtype" and also passed to UserManager.login.
     */
    private var fromType: Int = 42

    /**
     * Holds the free-collect request and the nested follow-up request so both can be disposed
     * together in onDetachedFromWindow.
     */
    protected var mDisposables: CompositeDisposable? = CompositeDisposable()

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun setFromType(fromType: Int) {
        this.fromType = fromType
    }

    private fun initView(context: Context) {
        // The cast throws ClassCastException unless the view is inflated with a
        // SystemBasicActivity as its context, for example not when wrapped in a ContextWrapper.
        activity = context as SystemBasicActivity
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById lookups below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_find_getdk_dialog, this, true)
        outsideTouchArea = findViewById(R.id.outsideTouchArea)
        closeDialogBtn = findViewById(R.id.closeDialogBtn)
        mobileEdit = findViewById(R.id.mobileEdit)
        codeEdit = findViewById(R.id.codeEdit)
        getCode = findViewById(R.id.getCode)
        submitBtn = findViewById(R.id.submitBtn)
        countdown_progress = findViewById(R.id.countdown_progress)
        loginGroup = findViewById<Group>(R.id.loginGroup)
        loginedTips = findViewById<TextView>(R.id.loginedTips)
        top_icon = findViewById<ImageView>(R.id.top_icon)
        dialogBg = findViewById<ImageView>(R.id.dialogBg)

        // Each !! throws if the inflated layout lacks that id.
        getCode!!.setOnClickListener(this)
        submitBtn!!.setOnClickListener(this)
        closeDialogBtn!!.setOnClickListener(this)
        outsideTouchArea!!.setOnClickListener(this)
        dialogBg!!.setOnClickListener(this)

        // This is the only call to updateViewState, so a login or VIP change after construction is
        // not reflected until a new instance is built.
        updateViewState()


    }

    /**
     * 更新界面样式
     */
    private fun updateViewState() {

        // Only the logged-in VIP case hides the phone form; logged-in non-VIP and logged-out users
        // get the same form and background, and getDKRight later tells them apart.
        if (UserManager.isLogin()) {
            if (UserManager.isVip()) {
                loginGroup!!.visibility = View.GONE
                loginedTips!!.visibility = View.VISIBLE
                top_icon!!.visibility = View.VISIBLE
                dialogBg!!.setBackgroundResource(R.drawable.tanchuang_gold_nologin)
            } else {
                loginGroup!!.visibility = View.VISIBLE
                loginedTips!!.visibility = View.GONE
                top_icon!!.visibility = View.GONE
                dialogBg!!.setBackgroundResource(R.drawable.tanchuang_gold)
            }
        } else {
            loginGroup!!.visibility = View.VISIBLE
            loginedTips!!.visibility = View.GONE
            top_icon!!.visibility = View.GONE
            dialogBg!!.setBackgroundResource(R.drawable.tanchuang_gold)
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.closeDialogBtn -> {
                activity.finish()
            }
            R.id.getCode -> {
                getCode!!.requestFocus()
                requestSmsCode()
            }
            R.id.submitBtn -> {
                getDKRight()
            }
        }
    }

    /**
     * 抖动动画
     */
    private fun shakeView(view: View) {
        val shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake)
        // The cycle interpolator repeats the shake animation's motion seven times within its
        // duration.
        val cycleInterpolator = CycleInterpolator(7f)
        shakeAnim.interpolator = cycleInterpolator
        view.startAnimation(shakeAnim)
    }

    /**
     * 获取短信验证码
     */
    private fun requestSmsCode() {
        val mobile = mobileEdit!!.text.toString()
        if (TextUtils.isEmpty(mobile)) {
            shakeView(mobileEdit!!)
            return
        }

        // The label is blanked while the countdown view is visible and restored in the setOnFinish
        // callback below.
        getCode!!.text = ""

        val list = arrayListOf<KeyValueData>()
        list.add(KeyValueData("mobile", mobile))

        // This uses the same condition as getDKRight: a logged-in non-VIP user gets smsType 30 and
        // later goes to submitFreeCollect, while everyone else gets 29 and later goes to login.
        if (UserManager.isLogin() && !UserManager.isVip()) {
            list.add(KeyValueData("smsType", 30))
        } else {
            list.add(KeyValueData("smsType", 29))
        }

        val data = ActivityRequestContext()
        data.setRequestID(448)
        data.setKeyValueDatas(list)

        (context as SystemBasicActivity).addRequestToRequestCache(data)

        countdown_progress!!.visibility = View.VISIBLE
        // The countdown starts as soon as the request is queued, not when a response arrives.
        countdown_progress!!.start(60, 60F)
        countdown_progress!!.setOnFinish {
            getCode!!.text = "获取验证码"
            countdown_progress!!.visibility = View.GONE
        }

    }


    /**
     * 根据登录状态提交领取或登录请求
     */
    private fun getDKRight() {


        // The visibility of loginGroup set by updateViewState acts as the mode flag. Visible means
        // the phone and code are read from the form; gone means a logged-in VIP, whose stored
        // mobile is sent with an empty code.
        if (loginGroup!!.visibility == View.VISIBLE) {
            val mobile = mobileEdit!!.text.toString()
            val code = codeEdit!!.text.toString()

            if (TextUtils.isEmpty(mobile)) {
                shakeView(mobileEdit!!)
                return
            }
            if (TextUtils.isEmpty(code)) {
                shakeView(codeEdit!!)
                return
            }
            // The keyboard is hidden only after both fields pass the empty check; an empty field
            // shakes instead and keeps focus.
            StringUtils.hideKeyboard(context, codeEdit)

            if (UserManager.isLogin() && !UserManager.isVip()) {
                submitFreeCollect(true, mobile, code)
            } else {
                UserManager.login(activity, 105, mobile, code, "", fromType, 1, "")
            }
        } else {
            StringUtils.hideKeyboard(context, codeEdit)
            val mobile = UserManager.userMobile()
            submitFreeCollect(false, mobile, "")
        }


    }

    /**
     * 提交免费领取请求
     */
    private fun submitFreeCollect(verify: Boolean, mobile: String, code: String) {
        val requestList = arrayListOf<KeyValueData>()
        // Parameters are sent in this order; "getMobile" is added only for the unverified VIP
        // path, where no SMS code exists.
        requestList.add(KeyValueData("action", "freecollect"))         //请求类型
        requestList.add(KeyValueData("courseid", "4357"))
        requestList.add(KeyValueData("mobile", mobile))
        requestList.add(KeyValueData("code", code))
        if (!verify) {
            requestList.add(KeyValueData("getMobile", "1"))
        }
        requestList.add(KeyValueData("usertoken", UserManager.userToken()))
        // The Boolean is encoded as 1 or 0; for example, the form path sends verify=1 and the VIP
        // path sends verify=0 with code "".
        requestList.add(KeyValueData("verify", if (verify) 1 else 0))
        requestList.add(KeyValueData("fromtype", fromType))                 //请求来源
        mDisposables!!.add(NetworkRequest.request(797, requestList, QuantDkActiveResponse::class.java, object : NetworkRequest.ResultCallback<QuantDkActiveResponse> {
            override fun onResult(data: QuantDkActiveResponse) {
                val response = data
                // A code of 0 posts the close-and-refresh event with the server message and shows
                // it as a toast. Any other code shows the toast and then queries the entrance
                // endpoint to decide whether to close anyway.
                if (response.code == 0) {
                    com.fenvalor.xlibkit.rxbus.RxBus.getInstance().post("CLOSE_REFRESH_CURRENT_PAGE", response.message)
                    ToastTool.showToast(response.message)
                } else {
                    ToastTool.showToast(response.message)
                    val entranceParams = arrayListOf<KeyValueData>()
                    entranceParams.add(KeyValueData("userToken", UserManager.userToken()))
                    entranceParams.add(KeyValueData("innercode", ""))
                    // This nested request goes into the same container, so detaching the view
                    // disposes it even while it is in flight.
                    mDisposables!!.add(NetworkRequest.request(519, entranceParams, EntranceData::class.java, object : NetworkRequest.ResultCallback<EntranceData> {
                        override fun onResult(data1: EntranceData) {
                            val mResponse = data1
                            if (mResponse.dkInfo != null) {
                                val dkInfo = mResponse.dkInfo!!
                                // Only a dkInfo status of 3 hides this view and posts the close
                                // event. The message posted is from the first response, not from
                                // data1.
                                if (dkInfo.status == 3) {
                                    visibility = View.GONE
                                    com.fenvalor.xlibkit.rxbus.RxBus.getInstance().post("CLOSE_REFRESH_CURRENT_PAGE", response.message)
                                }
                            }
                        }
                    }))
                }
            }
        }))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the pending requests but leaves the container usable, so a re-attached
        // view can still add new requests.
        mDisposables?.clear()
    }

}
