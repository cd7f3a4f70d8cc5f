/*
 * Shows a dialog that claims an offer for the user, asking for a mobile number and an SMS code
 * only when the user is not logged in or has no bound phone. newInstance hands over a Builder for
 * the title and content and stores the entry type in the arguments. onCreateView binds the views
 * and then calls setupData, which fills the texts, picks the form mode and subscribes to two RxBus
 * events that close the dialog. Clicks go to sendSmsCode, which queues a code request on the host
 * activity and starts a countdown, or to submitDK, which validates the input and either logs in
 * through UserManager or sends the claim request whose answer handleResponse shows. onDestroyView
 * drops the bus subscriptions and any pending request.
 */
package com.talrevel.stock.stockwatching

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
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.CountdownTextView
import com.fenvalor.xlibkit.rxbus.RxBus
import io.reactivex.disposables.CompositeDisposable

/**
 * Must be created through newInstance: builder is set only there and is not stored in arguments,
 * so a fragment the system re-creates has none and closes itself in setupData.
 */
class DKLoginDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Title and content are read from it once, in setupData.
     */
    private lateinit var builder: Builder

    // entry the dialog was opened from, passed as "fromtype"
    private var fromType: String = "0"

    private lateinit var dialogTitle: TextView
    private lateinit var dialogContent: TextView
    /**
     * Its visibility is the switch submitDK reads: visible means the number and code must be
     * typed, hidden means the stored mobile is used.
     */
    private lateinit var loginGroup: Group
    private lateinit var mobileInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var getCodeButton: TextView
    private lateinit var submitButton: TextView
    /**
     * Shown only while a code-request countdown runs; hidden again when it finishes.
     */
    private lateinit var countdownProgress: CountdownTextView
    private lateinit var closeButton: ImageView

    /**
     * Handles the three views that bindViews registers. The code field takes focus before the code
     * is requested, so the user can type it as soon as it arrives.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.getCode -> {
                codeInput.requestFocus()
                sendSmsCode()
            }
            R.id.getDKBtn -> {
                submitDK()
            }
            R.id.closeBtn -> {
                dismiss()
            }
        }
    }

    /**
     * Holds the claim request from submitLogin, so onDestroyView can drop it.
     */
    private val disposables = CompositeDisposable()


    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state without
     * throwing. A null manager shows nothing.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        manager?.beginTransaction()?.apply {
            add(this@DKLoginDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.layout_stockwatch_dialog, container, false)
        bindViews(view)
        // Runs after bindViews because it writes to the bound views.
        setupData()
        return view
    }

    override fun onStart() {
        super.onStart()
        val d = DisplayMetrics()
        this.activity?.windowManager?.defaultDisplay?.getMetrics(d)
        val w = d.widthPixels

        // The width is 80% of the screen width, e.g. 1080 px gives 864 px. The height stays as the
        // window already has it.
        this.dialog?.window?.setLayout((w * 0.8).toInt(), this.dialog!!.window!!.attributes.height)

        // Only touches outside the dialog are ignored. This call does not change how the back key
        // behaves.
        this.dialog.setCanceledOnTouchOutside(false)
    }

    private fun bindViews(view: View) {
        dialogTitle = view.findViewById(R.id.dialogTitle)
        dialogContent = view.findViewById(R.id.dialogContent)
        loginGroup = view.findViewById(R.id.loginGroup)
        mobileInput = view.findViewById(R.id.mobile)
        codeInput = view.findViewById(R.id.code)
        getCodeButton = view.findViewById(R.id.getCode)
        submitButton = view.findViewById(R.id.getDKBtn)
        countdownProgress = view.findViewById(R.id.countdown_progress)
        closeButton = view.findViewById(R.id.closeBtn)

        getCodeButton.setOnClickListener(this)
        submitButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
    }

    private fun setupData() {
        // A fragment the system re-creates (rotation, restored process) has no builder: it closes.
        if (!::builder.isInitialized) { dismissAllowingStateLoss(); return }
        // Comes from the bundle newInstance builds. It is sent with both the login call and the
        // claim request.
        fromType = this.arguments?.getSerializable("fromtype") as String
        updateTitle(builder.title)
        updateContent(builder.content)

        updateLoginGroup()
        // Either event closes the dialog. The stored sticky event of that name is removed before
        // dismissing.
        RxBus.getInstance().subscribe(this, "CLOSE_REFRESH_CURRENT_PAGE", object : RxBus.Callback<String> {
            override fun onEvent(consumer: String?) {
                RxBus.getInstance().removeStickyEvent("CLOSE_REFRESH_CURRENT_PAGE", String::class.java)
                dismiss()
            }
        })

        RxBus.getInstance().subscribe(this, "DK_OUTTIME", object : RxBus.Callback<String> {
            override fun onEvent(consumer: String?) {
                RxBus.getInstance().removeStickyEvent("DK_OUTTIME", String::class.java)
                dismiss()
            }
        })
    }

    /**
     * An empty title hides the view (GONE), so the layout closes the gap; the same holds for the
     * content below.
     */
    private fun updateTitle(titleString: String) {
        if (!StringUtils.isEmpty(titleString)) {
            dialogTitle.visibility = View.VISIBLE
            dialogTitle.text = titleString
        } else {
            dialogTitle.visibility = View.GONE
        }
    }

    private fun updateContent(conContent: String) {
        if (!StringUtils.isEmpty(conContent)) {
            dialogContent.visibility = View.VISIBLE
            dialogContent.text = conContent
        } else {
            dialogContent.visibility = View.GONE
        }
    }

    /**
     * The form is hidden only when the user is logged in and bound. Not logged in, or logged in
     * without a bound phone, shows it.
     */
    private fun updateLoginGroup() {
        if (UserManager.isLogin()) {
            if (UserManager.isBound()) {
                loginGroup.visibility = View.GONE
            } else {
                loginGroup.visibility = View.VISIBLE
            }
        } else {
            loginGroup.visibility = View.VISIBLE
        }
    }

    private fun submitDK() {
        if (loginGroup.visibility == View.VISIBLE) {
            val mobileStr = mobileInput.text.toString()
            val codeStr = codeInput.text.toString()
            // An empty field shakes and stops here, so no request is made.
            if (TextUtils.isEmpty(mobileStr)) {
                shakeView(mobileInput)

                return
            }
            if (TextUtils.isEmpty(codeStr)) {
                shakeView(codeInput)
                return
            }

            if (UserManager.isLogin() && !UserManager.isBound()) {
                //登录并绑定手机号 不需要跳转绑定页
                submitLogin(true, mobileStr, codeStr)
            } else {
                //需要登录的流程
                UserManager.login(activity as SystemBasicActivity?, 103, mobileStr, codeStr, "", fromType.toInt(), 1, "")
            }
        } else {


            // The form is hidden, so the user is logged in and bound: the stored mobile is sent
            // with no code.
            val mobileStr = UserManager.userMobile()

            submitLogin(false, mobileStr, "")
        }
    }


    /**
     * isLogin is true when a code was typed. For example, isLogin false sends code "", adds
     * getMobile "1" and sets verify 0, while true sends the typed code with verify 1.
     */
    private fun submitLogin(isLogin: Boolean, mobileStr: String, codeStr: String) {
        val lastURL = 797

        val keys = arrayListOf<KeyValueData>()
        keys.add(KeyValueData("action", "freecollect"))
        keys.add(KeyValueData("courseid", "4357"))
        keys.add(KeyValueData("mobile", mobileStr))

        keys.add(KeyValueData("code", codeStr))

        if (!isLogin) {
            keys.add(KeyValueData("getMobile", "1")) //   不用登录无验证码模式
        }

        keys.add(KeyValueData("usertoken", UserManager.userToken()))

        // Yields 1 when isLogin is true and 0 otherwise.
        keys.add(KeyValueData("verify", 1.takeIf { isLogin } ?: 0))

        keys.add(KeyValueData("fromtype", fromType))

        // Added to disposables so that a view torn down before the answer arrives never reaches
        // handleResponse.
        disposables.add(
                NetworkRequest.request(lastURL, keys, QuantDkActiveResponse::class.java, object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(result: Any?) {
                        // The result is cast to the response class passed to the request.
                        handleResponse(result as QuantDkActiveResponse)
                    }
                })
        )

    }

    private fun shakeView(view: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.shake)
        // CycleInterpolator(7f) repeats the motion seven times within the animation's duration,
        // turning one offset into a shake.
        val cycleInterpolator = CycleInterpolator(7f)
        animation.interpolator = cycleInterpolator
        view.startAnimation(animation)
    }

    private fun sendSmsCode() {

        val mobileStr = mobileInput.text.toString()
        if (TextUtils.isEmpty(mobileStr)) {
            shakeView(mobileInput)
            return
        }

        // Clears the label while the countdown view is shown.
        getCodeButton.text = ""

        val keyValueList = arrayListOf<KeyValueData>()
        keyValueList.add(KeyValueData("mobile", mobileStr))
        // The SMS type follows the same logged-in-but-unbound test that submitDK uses to choose
        // its path.
        if (UserManager.isLogin() && !UserManager.isBound()) {
            keyValueList.add(KeyValueData("smsType", 30))
        } else {
            keyValueList.add(KeyValueData("smsType", 29))
        }
        //加入请求队列
        val request = ActivityRequestContext()
        // The request is not sent here but queued on the host activity, so the host must be a
        // SystemBasicActivity.
        request.requestID = 448
        request.keyValueDatas = keyValueList
        (context as SystemBasicActivity).addRequestToRequestCache(request)

        this.countdownProgress.visibility = View.VISIBLE
        countdownProgress.start(60L, 60f)
        // When the countdown ends, the label comes back and the countdown view is hidden.
        countdownProgress.setOnFinish(object : CountdownTextView.OnFinishListener {
            override fun onFinish() {
                getCodeButton.text = "获取验证码"
                countdownProgress.visibility = View.GONE
            }

        })

    }



    private fun handleResponse(usReportResponse: QuantDkActiveResponse) {

        // Code 0 posts the bus event with the message, shows it and closes the dialog. Any other
        // code only shows the message and leaves the dialog open for another try.
        if (usReportResponse.code == 0) {
            // Posted under the same name this fragment subscribes to in setupData, so any other
            // subscriber to it hears of the success too.
            RxBus.getInstance().post("CLOSE_REFRESH_CURRENT_PAGE", usReportResponse.message)
            ToastTool.showToast(usReportResponse.message)
            dismiss()
            return
        }
        ToastTool.showToast(usReportResponse.message)

    }


    override fun onDestroyView() {
        // setupData subscribes this fragment for each view it makes; the bus would keep it otherwise.
        RxBus.getInstance().unregister(this)
        // A claim still in flight is dropped, so its answer never reaches the closed dialog.
        disposables.clear()
        super.onDestroyView()
    }


    /**
     * Setters return the builder so calls can be chained. An unset title or content stays empty,
     * and setupData then hides that view.
     */
    class Builder(private val context: Context) {

        //标题
        var title: String = ""
            private set
        //内容
        var content: String = ""
            private set


        fun setTitle(titleString: String): Builder {
            this.title = titleString
            return this
        }

        fun setContent(conContent: String): Builder {
            this.content = conContent
            return this
        }


    }

    companion object {
        /**
         * fromtype is stored as a Serializable under "fromtype", the key setupData reads back.
         */
        fun newInstance(fromtype: String, builder: Builder): DKLoginDialogFragment {
            val fragment = DKLoginDialogFragment()
            fragment.builder = builder
            val bundle = Bundle()
            bundle.putSerializable("fromtype", fromtype)
            fragment.arguments = bundle
            return fragment
        }
    }


}
