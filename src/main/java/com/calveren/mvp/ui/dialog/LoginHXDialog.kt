/*
 * Shows a two-action dialog where each button first dismisses the dialog and then runs a callback
 * the caller supplies: open_sb runs openUnit and login_actv runs loginUnit. Both callbacks default
 * to empty lambdas, so a tap only closes the dialog unless the caller assigns them before showing
 * it.
 */
package com.calveren.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.module.common.widget.superview.SuperButton

class LoginHXDialog : BaseCoroutineDialogFragment<BaseCoroutinePresenter <*>, LoginHXDialog>()
{
    var openUnit: () -> Unit = {}

    var loginUnit: () -> Unit = {}

    override fun onStart()
    {
        animationStyle = R.style.AlphaDialogAnimationStyle
        super.onStart()
    }

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?)
    {
        super.initViewCreated(view, savedInstanceState)
        requireView().findViewById<SuperButton>(R.id.open_sb).setOnClickListener {
            // dismiss() comes before the callback, so anything the callback shows appears while
            // this dialog is already closing.
            dismiss()
            openUnit()
        }

        requireView().findViewById<AppCompatTextView>(R.id.login_actv).setOnClickListener {
            dismiss()
            loginUnit()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_login_hx

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    companion object
    {

        @JvmStatic
        fun newInstance(): LoginHXDialog
        {
            return LoginHXDialog()
        }
    }
}
