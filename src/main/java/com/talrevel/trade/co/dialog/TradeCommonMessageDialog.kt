/*
 * Shows a centered XPopup dialog with a text message and, when its confirm view is tapped, runs a
 * stored callback and then dismisses. The companion helpers check a RobotEntity's remark and type
 * to decide whether to show this dialog or run the given action straight away. The content and
 * sureUnit fields must be set before showing, because onCreate reads them once. Tapping outside
 * the dialog does not close it. fetchRobot returns the broker status request that yields the
 * entity.
 */
package com.talrevel.trade.co.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.RobotEntity
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import io.reactivex.Observable
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils

/**
 * des：共用弹窗
 */
class TradeCommonMessageDialog(context: Context) : CenterPopupView(context) {
    /**
     * The default does nothing, so a dialog from showRemarkDialog only closes when confirmed.
     */
    var sureUnit: () -> Unit = {}
    var content = ""

    override fun onCreate() {
        super.onCreate()

        val contentView = findViewById<TextView>(R.id.title_actv)
        val sureSb = findViewById<View>(R.id.sure_sb)

        // Later changes to content do not update the shown text.
        contentView.text = content

        // The callback runs before dismiss, so it executes while the dialog is still attached.
        sureSb.setOnClickListener {
            sureUnit.invoke()
            dismiss()
        }
    }

    companion object {
        fun fetchRobot(): Observable<ResWrapper<RobotEntity>> {
            return TradeRobotApiManager.instance.brokerApi().getBrokerStatus()
        }

        /**
         * 有备注且类型为1或3时弹窗
         */
        fun showRemarkDialog(context: Context, entity: RobotEntity?) {
            entity ?: return

            val remark = entity.remark
            if (remark.isNullOrEmpty()) return

            // Types other than 1 or 3 return without any action.
            when (entity.type) {
                1, 3 -> {
                    XPopup.Builder(context)
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(TradeCommonMessageDialog(context).apply {
                            content = remark
                        }).show()
                }
            }

        }

        /***
         * 有备注且类型为1或3时弹窗，确定后执行click；否则直接执行click
         */
        fun showRemarkDialogOrInvoke(context: Context, entity: RobotEntity?, click: () -> Unit) {
            // A null entity or an empty remark means no dialog is shown, and click runs at once.
            entity ?: kotlin.run {
                click.invoke()
                return
            }

            val remark = entity.remark
            if (remark.isNullOrEmpty()) {
                click.invoke()
                return
            }

            // Types 1 and 3 defer click until confirm. For example, type 2 with remark "x" runs
            // click immediately.
            when (entity.type) {
                1, 3 -> {
                    XPopup.Builder(context)
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(TradeCommonMessageDialog(context).apply {
                            content = remark
                            sureUnit = click
                        }).show()
                }
                else -> {
                    click.invoke()
                }
            }
        }


        /**
         * 有备注且类型为3时只弹窗，否则直接执行click
         */
        fun showType3RemarkDialogOrInvoke(context: Context, entity: RobotEntity?, click: () -> Unit) {
            entity ?: kotlin.run {
                click.invoke()
                return
            }
            val remark = entity.remark
            if (remark.isNullOrEmpty()) {
                click.invoke()
                return
            }

            // For type 3 the dialog leaves sureUnit unset, so click is not run on that path.
            // Confirming only closes the dialog.
            when (entity.type) {
                3 -> {
                    XPopup.Builder(context)
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(TradeCommonMessageDialog(context).apply {
                            content = remark
                        }).show()
                }
                else -> click.invoke()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.trade_message_dialog_common
    }

    override fun getPopupWidth(): Int {
        // 80% of XPopupUtils.getWindowWidth(context), truncated; 1080 gives 864.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }
}
