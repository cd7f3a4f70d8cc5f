/*
 * Shows a non-cancelable risk dialog with a title, optional agreement text and checkbox, and
 * confirm and cancel buttons. Callers create it, store values with the setters, then call show.
 * The setters only write fields; updateViews copies them into the views and runs from show and
 * again from bindViews, so values set before the view exists appear once it is inflated. Confirm
 * is refused with a toast while a visible checkbox is unchecked, and each button dismisses the
 * dialog before calling its listener.
 */
package com.talrevel.stock.quant.fragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.LinkMovementHelper

class StrategyRiskDialogFragment : DialogFragment() {

    private var disposables = io.reactivex.disposables.CompositeDisposable()
    private var titleView: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    private var agreeTextView: TextView? = null
    private var confirmView: TextView? = null
    private var cancelView: TextView? = null

    private var titleText: CharSequence? = null
    private var agreementText: CharSequence? = null
    /**
     * Default button labels; cancelText has no setter here, so the cancel label always keeps this
     * default.
     */
    private var confirmText: String = "确定"
    private var cancelText: String = "取消"
    private var cancelListener: View.OnClickListener? = null
    private var confirmListener: View.OnClickListener? = null

    companion object {
        fun create(): StrategyRiskDialogFragment = StrategyRiskDialogFragment()
    }

    /**
     * updateViews runs even when already added, so calling show again refreshes the views.
     * commitAllowingStateLoss lets the add go through after the activity saved its state, at the
     * cost of that transaction possibly not being restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        updateViews()
        if (isAdded.not()) {
            val transaction: FragmentTransaction? = manager?.beginTransaction()
            transaction?.add(this, tag)
            transaction?.commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With isCancelable false, the back key does not close the dialog, so only the two buttons
        // can dismiss it.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_strategy_risk_agreement, container, false)
        bindViews(rootView)
        return rootView
    }

    private fun bindViews(rootView: View) {
        dialog?.setCanceledOnTouchOutside(false)
        titleView = rootView.findViewById(com.talrevel.stock.app2.R.id.tvTitle)
        agreeCheckBox = rootView.findViewById(R.id.cbAgree)
        agreeTextView = rootView.findViewById(R.id.tvAgree)
        confirmView = rootView.findViewById(com.talrevel.stock.app2.R.id.tvConfirm)
        cancelView = rootView.findViewById(com.talrevel.stock.app2.R.id.tvCancel)
        updateViews()
    }

    /**
     * Safe-call writes do nothing until bindViews has set the view fields, which is why this is
     * also called from bindViews.
     */
    private fun updateViews() {
        titleView?.text = titleText
        // isEmpty is true for both null and zero-length text; either hides the checkbox and its
        // label, which also turns off the acceptance check on confirm.
        if (TextUtils.isEmpty(agreementText)) {
            agreeTextView?.visibility = View.GONE
            agreeCheckBox?.visibility = View.GONE
        } else {
            agreeTextView?.visibility = View.VISIBLE
            agreeCheckBox?.visibility = View.VISIBLE
            // The checkbox is reset to checked on every call, so a user's uncheck is lost whenever
            // show runs again.
            agreeCheckBox?.isChecked = true
            agreeTextView?.movementMethod = LinkMovementHelper.getInstance()
            agreeTextView?.text = agreementText
        }

        confirmView?.text = confirmText
        confirmView?.setOnClickListener { v ->
            // a visible agreement has to be accepted before confirming
            if (agreeCheckBox?.visibility == View.VISIBLE && agreeCheckBox?.isChecked != true) {
                ToastTool.showToast("请确认并同意协议及风险揭示书")
            } else {
                // The dialog is dismissed first, then the listener gets the clicked view.
                dismiss()
                confirmListener?.onClick(v)
            }
        }

        cancelView?.text = cancelText
        cancelView?.setOnClickListener { v ->
            dismiss()
            cancelListener?.onClick(v)
        }
    }

    fun setTitle(title: CharSequence?) {
        this.titleText = title
    }

    fun setAgreement(agreement: CharSequence?) {
        this.agreementText = agreement
    }

    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
    }

    fun setOnConfirmListener(listener: View.OnClickListener?) {
        this.confirmListener = listener
    }

    fun setOnCancelListener(listener: View.OnClickListener?) {
        this.cancelListener = listener
    }

    override fun onStart() {
        super.onStart()
        // dialog width is 80% of the screen width
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val window = dialog?.window
        // Width takes 80% of the display width, e.g. 1080 px gives 864 px; the height is kept from
        // the window's current attributes.
        window?.setLayout((displayMetrics.widthPixels * 0.8).toInt(), window.attributes.height)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
