/*
 * Shows a dialog that either sends the user to HxLoginActivity or closes while telling a
 * CloseListener. The close icon dismisses and calls onClose itself; the back key goes through
 * onCancel, which calls onClose while notifyCloseOnCancel is true, and nothing here sets it to
 * false. The commit button dismisses without calling onClose and starts HxLoginActivity in
 * login-only mode through the host activity.
 */
package com.talrevel.stock.quant.fragment

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.huaxintrade.activity.HxLoginActivity

class ToHuaXinLoginDialogFragment : DialogFragment() {

    private var commitButton: TextView? = null
    private var closeImage: ImageView? = null
    private var closeListener: CloseListener? = null
    private var disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Gates the onClose call in onCancel; it starts true and is never changed here.
     */
    private var notifyCloseOnCancel: Boolean = true

    companion object {
        fun create(): ToHuaXinLoginDialogFragment {
            return ToHuaXinLoginDialogFragment()
        }
    }

    /**
     * Adds the fragment only when not yet added, so repeated calls do not stack copies; the commit
     * is allowed after state is saved.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded.not()) {
            val transaction: FragmentTransaction? = manager?.beginTransaction()
            transaction?.add(this, tag)
            transaction?.commitAllowingStateLoss()
        }
    }

    /**
     * Reached by the back key, as outside touches are turned off; dismiss() from the close icon
     * does not lead here, so onClose is not called twice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (notifyCloseOnCancel) {
            closeListener?.onClose()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_to_huaxin_login_dialog, container, false)
        bindViews(view)
        bindListeners()
        return view
    }

    fun setCloseListener(listener: CloseListener) {
        closeListener = listener
    }

    private fun bindViews(rootView: View) {
        dialog?.setCanceledOnTouchOutside(false)
        commitButton = rootView.findViewById(R.id.commitBtn)
        closeImage = rootView.findViewById(R.id.closeDialog)
    }

    private fun bindListeners() {
        closeImage?.setOnClickListener {
            dismiss()
            closeListener?.onClose()
        }

        commitButton?.setOnClickListener {
            dismiss()
            val context = ActivityRequestContext()
            // The context passes the login-only flag to the next screen.
            context.setOnlyLogin(true)
            (activity as SystemBasicActivity).moveNextActivity(HxLoginActivity::class.java, context)
        }
    }

    interface CloseListener {
        fun onClose()
    }

    override fun onStart() {
        super.onStart()
        // dialog width is 80% of the screen width
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val window = dialog?.window
        // Same sizing as the risk dialog: 80% of display width, e.g. 720 px becomes 576 px, height
        // unchanged.
        window?.setLayout((displayMetrics.widthPixels * 0.8).toInt(), window.attributes.height)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
