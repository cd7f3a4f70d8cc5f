/*
 * Collects a real name and ID number, rejects either field when empty, and passes both to the
 * presenter's realNameAuth; the dialog dismisses and runs sureUnit only when the presenter calls
 * back. isExperience chooses the title and which confirm layout is visible. The experience variant
 * hides cancel_sb and sure_layout and shows sure_layout_1, whose button forwards to sure_sb. The
 * other variant shows cancel_sb and sure_layout and hides sure_layout_1.
 */
package com.calveren.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.module.mvp.annotation.RequiresPresenter
import app.ui.click.ViewClickThrottle
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.mvp.presenter.RealNameAuthDialogPresenter
import com.module.common.view.ShadowLayout
import com.module.common.widget.superview.SuperButton

@RequiresPresenter(RealNameAuthDialogPresenter::class)
class RealNameAuthDialog : BaseCoroutineDialogFragment<RealNameAuthDialogPresenter, RealNameAuthDialog>()
{
    /**
     * Read only in initViewCreated, so it must be set before the view is created; a later change
     * does not alter the layout already shown.
     */
    var isExperience = false

    var sureUnit: () -> Unit = {}

    override fun onStart()
    {
        animationStyle = R.style.AlphaDialogAnimationStyle
        super.onStart()
    }

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?)
    {
        super.initViewCreated(view, savedInstanceState)
        if (isExperience)
        {
            requireView().findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_experience_strategy_need_realname_info)
            requireView().findViewById<SuperButton>(R.id.cancel_sb).visibility = View.GONE
            requireView().findViewById<ShadowLayout>(R.id.sure_layout).visibility = View.GONE
            requireView().findViewById<ShadowLayout>(R.id.sure_layout_1).visibility = View.VISIBLE
        }
        else
        {
            requireView().findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_sub_strategy_need_realname_info)
            requireView().findViewById<SuperButton>(R.id.cancel_sb).visibility = View.VISIBLE
            requireView().findViewById<ShadowLayout>(R.id.sure_layout).visibility = View.VISIBLE
            requireView().findViewById<ShadowLayout>(R.id.sure_layout_1).visibility = View.GONE
        }

        requireView().findViewById<SuperButton>(R.id.cancel_sb).setOnClickListener(ViewClickThrottle {
            dismiss()
        })

        requireView().findViewById<SuperButton>(R.id.sure_sb).setOnClickListener(ViewClickThrottle {

            // The name field is checked before the ID field, so when both are empty only the name
            // prompt appears and nothing is sent.
            if (requireView().findViewById<AppCompatEditText>(R.id.relaname_acet).text.isNullOrEmpty())
            {
                showMessage(getString(R.string.s_plz_input_your_real_name))
                return@ViewClickThrottle
            }

            if (requireView().findViewById<AppCompatEditText>(R.id.idnum_acet).text.isNullOrEmpty())
            {
                showMessage(getString(R.string.s_plz_input_id_num))
                return@ViewClickThrottle
            }

            // The presenter receives the ID number first and the name second. dismiss and sureUnit
            // run only inside the lambda, so if the presenter never calls it, the dialog stays
            // open with the entered text.
            presenter.realNameAuth(requireView().findViewById<AppCompatEditText>(R.id.idnum_acet).text.toString(), requireView().findViewById<AppCompatEditText>(R.id.relaname_acet).text.toString()) {
                dismiss()
                sureUnit()
            }
        })

        // The second confirm button only forwards to the main one
        requireView().findViewById<SuperButton>(R.id.sure_sb_1).setOnClickListener {
            // performClick goes through sure_sb's throttled listener, so both visible confirm
            // buttons share the same validation and request.
            requireView().findViewById<SuperButton>(R.id.sure_sb).performClick()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_realname_auth

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    companion object
    {

        @JvmStatic
        fun newInstance(): RealNameAuthDialog
        {
            return RealNameAuthDialog()
        }
    }
}
