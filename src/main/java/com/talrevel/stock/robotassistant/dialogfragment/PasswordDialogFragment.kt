/*
 * Shows a dialog where the user enters a trade password, sends it with the stored strategy token
 * to the server as request 874, and tells a PasswordCompleteCallback when the server accepts it.
 * `show` adds the fragment and, 300 ms later, focuses the input and opens the keyboard.
 * `onCreateView` binds the views and registers the fragment as the PasswordInputView's submit
 * listener. A submit from the input leads through `onPasswordSubmitted` to `submitPassword`, whose
 * subscription is kept in `disposables` until `onDestroyView` clears it.
 */
package com.talrevel.stock.robotassistant.dialogfragment

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.PasswordInputView
import io.reactivex.disposables.CompositeDisposable

class PasswordDialogFragment : DialogFragment(), PasswordInputView.PasswordSubmitListener {
    private var passwordView: PasswordInputView? = null
    private var closeButton: ImageView? = null
    private var completeCallback: PasswordCompleteCallback? = null
    /**
     * Holds the verification request's subscription. `clear` in `onDestroyView` disposes it and
     * leaves the container usable, so a recreated view can add new requests.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()
    private var viewCache: HashMap<Any, Any>? = null

    override fun show(manager: androidx.fragment.app.FragmentManager, s: String?) {
        // `commitAllowingStateLoss` lets the dialog be added even after the host has saved its
        // state, though the transaction is then not restored.
        val transaction = manager?.beginTransaction()
        if (transaction != null) {
            transaction.add(this, s)
        }
        transaction?.commitAllowingStateLoss()
        // Focus the password field and bring up the keyboard once the dialog is attached
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // If the view has not been created within the 300 ms, `passwordView` is still null
                // and every call in this block is skipped.
                passwordView?.isFocusable = true
                passwordView?.isFocusableInTouchMode = true
                passwordView?.requestFocus()
                StringUtils.showKeyboard(context, passwordView)
            }

        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_robot_password, container, false)!!
        initViews(view);
        setupListeners()
        return view
    }

    private fun initViews(view: View?) {
        // Taps outside the dialog don't close it; the close button's `dismiss` is the on-screen
        // way out.
        dialog?.setCanceledOnTouchOutside(false)
        passwordView = view?.findViewById(R.id.passwordEditView)
        closeButton = view?.findViewById(R.id.iv_dialog_close)

    }

    private fun setupListeners() {
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        // From here on, PasswordInputView reports a finished entry through `onPasswordSubmitted`.
        passwordView?.setComparePassword(this)
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val p = dialog?.window
        // Width is 80% of the screen, truncated, with the height left unchanged; for example 1080
        // px gives 864 px.
        p?.setLayout((dm.widthPixels * 0.8).toInt(), dialog?.window!!.attributes.height)
    }

    override fun onPasswordSubmitted(password: String?) {
        // The `password` argument is ignored; `submitPassword` reads the text from `passwordView`
        // again.
        submitPassword()
    }

    private fun submitPassword() {
        // With no callback set, the host context is used as the callback. A host that doesn't
        // implement PasswordCompleteCallback throws ClassCastException here.
        if (completeCallback == null) {
            completeCallback = context as PasswordCompleteCallback
        }
        val params = ArrayList<KeyValueData>()
        // Keys are the server's parameter names; the token comes from UserManager for the current
        // context.
        params.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(context)))
        params.add((KeyValueData("TradePassWord", passwordView?.getPasswordString())))
        // Request code 874 selects the password check. The returned Disposable goes into
        // `disposables` so `onDestroyView` can dispose it.
        disposables?.add(NetworkRequest.request(true, false, 874, params, false, RobotBaseData::class.java, object : NetworkRequest.ResultCallback<RobotBaseData> {
            override fun onResult(data: RobotBaseData) {
                (context as? Activity)?.let { StringUtils.hideKeyboard(it) }
                // Any server reply closes the dialog. Only `error_no` 0 calls
                // `onPasswordVerified`; every other value clears the input and toasts the server's
                // `error_info`.
                dismiss()
                if (data.error_no == 0) {
                    completeCallback?.onPasswordVerified()
                } else {
                    passwordView?.clearPassword()
                    ToastTool.showToast(data.error_info)
                }
            }
        }, PasswordErrorHandler))


    }

    /**
     * Failures that never produce a `RobotBaseData` arrive here rather than in `onResult`, so the
     * dialog stays open and no callback runs.
     */
    internal object PasswordErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
        }
    }

    /**
     * Takes precedence over the context fallback in `submitPassword`; passing null restores that
     * fallback at the next submit.
     */
    fun setCompleteCallback(callback: PasswordCompleteCallback?) {
        completeCallback = callback
    }

    fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables?.clear()
        clearCache()
    }


    companion object PasswordDialogFactory {
        fun create() = newInstance()

        /**
         * Attaches an empty arguments Bundle; `create` returns the same kind of instance.
         */
        fun newInstance(): PasswordDialogFragment {
            val dialogFragment = PasswordDialogFragment()
            val args = Bundle()
            dialogFragment.arguments = args
            return dialogFragment
        }
    }

    interface PasswordCompleteCallback {
        /**
         * Called only after the server answers with `error_no` 0, and after the dialog has been
         * dismissed.
         */
        fun onPasswordVerified()
    }
}
