/*
 * Builds and shows a confirm/cancel dialog about a risk mismatch when called with the user's risk
 * label. All text comes from the activity's context through StrategyDetailActivity's static
 * accessors. The dialog is shown on the activity's fragment manager. The confirm button is wired
 * to SubStrategyRiskTestAction, which keeps a reference back to this object to reach the same
 * activity.
 */
package com.calveren.mvp.ui.activity

import android.view.Gravity
import com.calveren.R
import com.calveren.mvp.ui.dialog.TitleContentConfirmCancelDialog

// Shown when the user's risk tolerance does not match the strategy's risk level
class SubStrategyRiskMismatchAction(
    val activity: StrategyDetailActivity
) : (String) -> Unit {
    override fun invoke(userRiskText: String) {
        TitleContentConfirmCancelDialog.newInstance().apply {
            setTitle(StrategyDetailActivity.accessMContext(this@SubStrategyRiskMismatchAction.activity).getString(R.string.s_risk_tolerance_mismatch))
            // The strategy's risk name falls back to an empty string when the strategy detail or
            // its info is null, so the dialog is still shown.
            setContent(
                StrategyDetailActivity.accessMContext(this@SubStrategyRiskMismatchAction.activity).getString(
                    R.string.s_risk_tolerance_desc,
                    userRiskText,
                    StrategyDetailActivity.accessStrategyDetail(this@SubStrategyRiskMismatchAction.activity)?.info?.riskName ?: ""
                )
            )
            setCancelText(StrategyDetailActivity.accessMContext(this@SubStrategyRiskMismatchAction.activity).getString(R.string.s_give_up_sub))
            setConfirmText(StrategyDetailActivity.accessMContext(this@SubStrategyRiskMismatchAction.activity).getString(R.string.s_re_evaluation))
            setOnConfirmListener(SubStrategyRiskTestAction(this@SubStrategyRiskMismatchAction))
            setWidthRatio(0.8f)
            setHeightRatio(0.0f)
            setDimAmount(0.5f)
            setGravity(Gravity.CENTER)
            setTouchCancelable(true)
        }.show(activity.supportFragmentManager)
    }
}
