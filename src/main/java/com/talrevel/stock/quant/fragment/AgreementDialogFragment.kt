/*
 * Shows a modal agreement prompt that the user must tick and confirm before continuing.
 * newInstance stores an AgreementQuantBean in the arguments; initViews reads it back to fill the
 * title and the agreement text, and turns two ranges of that text into tappable links. Confirming
 * sends request 953 with the user token and course id. The closeOnDismiss flag decides whether
 * dismissing, or cancelling with back, reports to closeListener. On a successful request the flag
 * is cleared first, so accepting never reports a close.
 */
package com.talrevel.stock.quant.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.AgreementQuantBean
import com.talrevel.stock.data.manager.AgreementLauncher
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.LinkMovementHelper

import io.reactivex.disposables.CompositeDisposable

class AgreementDialogFragment : DialogFragment() {

    private var titleView: TextView? = null
    private var checkBox: CheckBox? = null
    private var agreementText: TextView? = null
    private var commitButton: TextView? = null
    private var closeButton: ImageView? = null

    /**
     * Set only in initViews from the arguments, and read again by sendAgreementRequest, so the
     * view must have been created before a commit click can send anything.
     */
    lateinit var agreementData: AgreementQuantBean

    private val disposables: CompositeDisposable = CompositeDisposable()
    // Whether closing the dialog notifies closeListener; turned off once the agreement is accepted
    private var closeOnDismiss: Boolean = true
    lateinit var closeListener: CloseListener

    /**
     * Adds itself through its own transaction with commitAllowingStateLoss, so calling show after
     * the host saved its state does not throw; such an add can be lost if that state is later
     * restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager?.beginTransaction()?.apply {
            add(this@AgreementDialogFragment, tag)
        }?.commitAllowingStateLoss()
    }

    /**
     * dismiss, dismissAllowingStateLoss and back-button cancel all notify closeListener while
     * closeOnDismiss is still true.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (closeOnDismiss) {
            closeListener?.onClose()
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (closeOnDismiss) {
            closeListener?.onClose()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (closeOnDismiss) {
            closeListener?.onClose()
        }
    }

    /**
     * Must run before dismiss to suppress the notification; sendAgreementRequest clears it this
     * way on success.
     */
    fun setCloseOnDismiss(closeOnDismiss: Boolean) {
        this.closeOnDismiss = closeOnDismiss
    }

    companion object {
        /**
         * The bean is put in the arguments as a Serializable under "agreementData", which is the
         * key initViews reads, so it is restored if the fragment is recreated.
         */
        fun newInstance(agreementData: AgreementQuantBean): AgreementDialogFragment {
            return AgreementDialogFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable("agreementData", agreementData)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_quant_agreement, container, false)!!
        initViews(rootView)
        setListeners()
        return rootView
    }

    fun setOnCloseListener(closeListener: CloseListener) {
        this.closeListener = closeListener
    }

    private fun initViews(rootView: View) {
        // Outside touches do not cancel, so the dialog ends only through the close button, back,
        // or a successful confirm.
        dialog?.setCanceledOnTouchOutside(false)
        titleView = rootView.findViewById(R.id.tv_dialog_title)
        checkBox = rootView.findViewById(R.id.allCheck)
        agreementText = rootView.findViewById(R.id.agreementText)
        commitButton = rootView.findViewById(R.id.commitBtn)
        closeButton = rootView.findViewById(R.id.closeDialog)
        // The bean's agreedata list must hold at least two entries, because entries 0 and 1 are
        // indexed directly.
        arguments?.let { bundle ->
            agreementData = bundle.getSerializable("agreementData") as AgreementQuantBean
            titleView?.text = agreementData.response.content
            agreementText?.text = agreementData.response.agreetext
            var spannableString = ColorUtil.colorRegion(agreementData.response.agreetext, agreementData.response.agreedata[0].name, Color.parseColor("#33458CF5"))
            // Each link covers [start, start + length) of agreetext; for example start 5 and
            // length 4 link characters 5 to 8. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
            // edge out of the link.
            spannableString.setSpan(LinkSpan(View.OnClickListener {
                AgreementLauncher.openWebPage(agreementData.response.agreedata[0].name, agreementData.response.agreedata[0].url)
            }), agreementData.response.agreedata[0].start, agreementData.response.agreedata[0].start + agreementData.response.agreedata[0].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(LinkSpan(View.OnClickListener {
                AgreementLauncher.openWebPage(agreementData.response.agreedata[1].name, agreementData.response.agreedata[1].url)
            }), agreementData.response.agreedata[1].start, agreementData.response.agreedata[1].length + agreementData.response.agreedata[1].start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // A ClickableSpan only receives taps when the TextView has a movement method that
            // dispatches them.
            agreementText?.movementMethod = LinkMovementHelper.getInstance()
            // Replaces the plain text set above with the version that carries the links.
            agreementText?.text = spannableString
        }
    }

    private fun setListeners() {
        checkBox?.setOnCheckedChangeListener { _, _ ->
            updateCommitButton()
        }
        closeButton?.setOnClickListener {
            dismiss()
        }
        commitButton?.setOnClickListener {
            // Confirming is refused until the box is ticked; the toast explains this and no
            // request is sent.
            if (!checkBox?.isChecked!!) {
                ToastTool.showToast("请阅读并勾选协议")
                return@setOnClickListener
            }
            sendAgreementRequest()
        }
    }

    private fun sendAgreementRequest() {
        var param = ArrayList<KeyValueData>()
        val usertoken = UserManager.getUserToken()
        param.add(KeyValueData("usertoken", usertoken))
        val courseId = agreementData.response.courseid
        param.add(KeyValueData("courseId", courseId))
        // The callback ignores the response body, so any delivered result counts as acceptance.
        disposables.add(NetworkRequest.request(953, param, Any::class.java, object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(agreementData: Any) {
                // Clearing the flag first means dismiss below does not call onClose.
                setCloseOnDismiss(false)
                dismiss()
            }
        }))
    }

    private fun updateCommitButton() {
        if (checkBox?.isChecked!!) {
            commitButton?.setBackgroundResource(R.drawable.shape_button_red)
        } else {
            commitButton?.setBackgroundResource(R.drawable.shape_button_gray_n)
        }
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        // Width becomes 80% of the screen width, for example 1080 px gives 864 px; the window
        // keeps its current height.
        dialog?.window?.setLayout((dm.widthPixels * 0.8).toInt(), dialog!!.window!!.attributes.height)
    }

    override fun onDestroyView() {
        // Disposes the pending request so its callback cannot dismiss a fragment whose view is
        // gone.
        disposables.clear()
        super.onDestroyView()
    }

    interface CloseListener {
        fun onClose()
    }

    /**
     * A link that forwards taps to the given listener and clears the tapped view's background
     * first.
     */
    class LinkSpan(private val mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {

        override fun onClick(view: View) {
            view.setBackgroundColor(Color.TRANSPARENT)//设置背景透明,这里就是点击后的效果
            mListener.onClick(view)
        }

        /**
         * Keeps the default span paint, then sets a fixed link colour and removes the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = 0xFF498FF2.toInt()//设置文字颜色
            ds.isUnderlineText = false//去掉下划线
        }
    }
}
