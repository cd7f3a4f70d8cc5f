/*
 * Shows the app's common dialogs: one shared loading overlay kept in `progressDia`, plus message,
 * list, confirm and notice popups built from the base dialog classes. Pair `showLoading` with
 * `dismissLoading`; each new `showLoading` closes the previous overlay first, so at most one is
 * tracked. Every popup method builds its view, displays it at once through
 * `XPopup.Builder(context)`, and returns the same instance so the caller can keep a handle. The
 * list variants adapt titles, data and callbacks into an `OnBottomListPopupCreater` and end in
 * `showListDialog(context, creater)`.
 */
package com.talrevel.base.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import android.view.View
import com.lxj.xpopup.XPopup
import com.talrevel.base.R
import com.talrevel.base.dialog.BottomListPopupDialog
import com.talrevel.base.dialog.ComplexConfirmMsgDialog
import com.talrevel.base.dialog.ConfirmMsgDialog
import com.talrevel.base.dialog.ContentConfirmMsgDialog
import com.talrevel.base.dialog.NormalMessageDialog
import com.talrevel.base.dialog.NoticeMsgWithPhoneDialog
import com.talrevel.base.dialog.OnBottomListPopupCreater
import com.talrevel.base.dialog.OnConfirmListPopupCreater
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.widget.LoadingDialog
import com.chad.library.adapter.base.BaseViewHolder

object CommonDiaUtil {

    /**
     * Lives in a singleton object, so it is shared by all callers and keeps its Context referenced
     * until `dismissLoading` clears it.
     */
    private var progressDia: LoadingDialog? = null

    /**
     * 通用蒙板弹出
     *
     * @param msg
     */
    @JvmOverloads
    fun showLoading(context: Context, msg: String? = "加载中...") {
        // Closing the old overlay first keeps an earlier dialog from staying on screen with no
        // reference left to dismiss it.
        dismissLoading()
        progressDia = LoadingDialog(context, msg)
        progressDia?.show()
    }

    fun dismissLoading() {
        // Only a dialog that is showing is dismissed; the reference is then cleared so the
        // dialog and its context are not held.
        if (progressDia != null && progressDia?.isShowing!!) {
            progressDia?.dismiss()
        }
        progressDia = null
    }

    /**
     * 简单的招商弹框
     *
     * @param context 上下文
     * @param content 内容
     */
    fun showMessageDialog(context: Context, content: String? = "加载中...", onClick: ((View) -> Unit)? = null): NormalMessageDialog {

        val popView: NormalMessageDialog = NormalMessageDialog(context, content, onClick)

        XPopup.Builder(context).asCustom(popView).show()

        return popView
    }


    /**
     * Forwards with a null `subTitle`.
     */
    fun showListDialog(context: Context, title: String, data: List<String>, action: ((position: Int, item: String) -> Unit)? = null): BottomListPopupDialog<String> {

        return showListDialog(context, title, null, data, action)
    }

    fun showListDialog(context: Context, title: String, subTitle: String? = null, data: List<String>, action: ((position: Int, item: String) -> Unit)? = null): BottomListPopupDialog<String> {

        // `convertItemView` and `getSelectPosition` are not overridden here, so the interface's
        // own default implementations apply to plain string lists.
        return showListDialog(context, object : OnBottomListPopupCreater<String> {
            override fun getTitle(): String {
                return title
            }

            override fun getDataList(): List<String> {
                return data
            }

            override fun getHeaderViewLayoutId(): Int? {
                return null
            }

            override fun getSubTitle(): String? {
                return subTitle
            }

            override fun onItemClickListener(position: Int, value: String) {
                action?.invoke(position, value)
            }

        })
    }

    fun <T> showListKeyValueDialog(context: Context, title: String, data: List<KeyValuePairEx<T>>, action: ((position: Int, item: KeyValuePairEx<T>) -> Unit)? = null): BottomListPopupDialog<KeyValuePairEx<T>> {

        // Forwards with a null `subTitle` and `selectPosition` 0.
        return showListKeyValueDialog(context, title, null, data, 0, action)
    }

    fun <T> showListKeyValueDialog(context: Context, title: String, subTitle: String? = null, data: List<KeyValuePairEx<T>>, selectPosition: Int = 0, action: ((position: Int, item: KeyValuePairEx<T>) -> Unit)? = null): BottomListPopupDialog<KeyValuePairEx<T>> {

        return showListDialog(context, object : OnBottomListPopupCreater<KeyValuePairEx<T>> {
            override fun getTitle(): String {
                return title
            }

            override fun getDataList(): List<KeyValuePairEx<T>> {
                return data
            }

            override fun getSubTitle(): String? {
                return subTitle
            }

            override fun getHeaderViewLayoutId(): Int? {
                return null
            }

            // Each row shows only the key; the row whose `isSelect` is true gets color `Base_NC12`
            // and the rest get `Base_NC3`.
            override fun convertItemView(context: Context, helper: BaseViewHolder, item: KeyValuePairEx<T>, isSelect: Boolean) {
                helper.setText(R.id.item_content, item.key)
                helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, if (isSelect) R.color.Base_NC12 else R.color.Base_NC3))
            }

            override fun onItemClickListener(position: Int, value: KeyValuePairEx<T>) {
                action?.invoke(position, value)
            }

            // The position is passed through as given; no range check against `data` is made here.
            override fun getSelectPosition(): Int {
                return selectPosition
            }

        })
    }


    /**
     * Every list variant ends here: the creater supplies title, data and click handling to
     * `BottomListPopupDialog`.
     */
    fun <T> showListDialog(context: Context, creater: OnBottomListPopupCreater<T>): BottomListPopupDialog<T> {

        val popView: BottomListPopupDialog<T> = BottomListPopupDialog(context, creater)

        XPopup.Builder(context).asCustom(popView).show()

        return popView
    }

    fun showConfirmListDialog(context: Context, creater: OnConfirmListPopupCreater): ComplexConfirmMsgDialog {

        val popView: ComplexConfirmMsgDialog = ComplexConfirmMsgDialog(context, creater)
        XPopup.Builder(context).asCustom(popView).show()

        return popView
    }

    @JvmStatic
    fun showConfirmDialog(context: Context, message: String, onConfirmListener: ((View) -> Unit)? = null): ConfirmMsgDialog {

        val popView = ConfirmMsgDialog(context, message, onConfirmListener)

        XPopup.Builder(context).asCustom(popView).show()

        return popView
    }

    /**
     * Unlike the overload above, the callback receives a Boolean telling confirm from cancel
     * instead of the clicked View.
     */
    @JvmStatic
    fun showConfirmDialog(context: Context, message: String, confirmText: String?, cancelText: String?, onConfirmListener: ((isConfirm: Boolean) -> Unit)? = null): ConfirmMsgDialog {
        val popView = ConfirmMsgDialog(context, message, confirmText, cancelText, onConfirmListener)
        XPopup.Builder(context).asCustom(popView).show()
        return popView
    }


    @JvmStatic
    fun showConfirmDialog(context: Context, title: String, content: String?, confirmText: String?, cancelText: String?, @ColorRes confirmColorRes: Int? = null, onConfirmListener: ((isConfirm: Boolean) -> Unit)? = null): ContentConfirmMsgDialog {
        val popView = ContentConfirmMsgDialog(context, title, content, confirmText = confirmText, cancelText = cancelText, confirmColorRes = confirmColorRes, onConfirmListener = onConfirmListener)
        XPopup.Builder(context).asCustom(popView).show()
        return popView
    }


    @JvmStatic
    fun showNoticeDialog(context: Context, title: String, content: String?, phone: String?, confirmText: String?, onConfirmListener: ((isConfirm: Boolean) -> Unit)? = null): NoticeMsgWithPhoneDialog {
        val popView = NoticeMsgWithPhoneDialog(context, title, content, confirmText, phone, onConfirmListener)

        // This is the only popup here built with `dismissOnTouchOutside(false)`, so tapping
        // outside does not close it.
        XPopup.Builder(context).dismissOnTouchOutside(false).asCustom(popView).show()
        return popView
    }

}
