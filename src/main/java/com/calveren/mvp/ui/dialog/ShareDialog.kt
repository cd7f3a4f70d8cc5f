/*
 * Has three buttons. Two pass shareUrl, shareTitle and shareContent to WxManager, for a chat or
 * for the moments, and then close the dialog. The third only closes it. The text fields are plain
 * properties that default to empty strings, so they must be set on the instance before it is
 * shown.
 */
package com.calveren.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.manager.WxManager

/** Shares a link (shareType 2) to a WeChat chat or to the moments. */
class ShareDialog : BaseCoroutineDialogFragment<BaseCoroutinePresenter<*>, ShareDialog>() {
    var shareType = 2
    var shareUrl = ""
    var shareTitle = ""
    var shareContent = ""

    override fun getLayoutId(): Int = R.layout.dialog_share

    override fun initViewCreated(container: View, saveInstanceState: Bundle?) {
        super.initViewCreated(container, saveInstanceState)
        container.findViewById<View>(R.id.wx_session_actv).setOnClickListener {
            WxManager.shareLinkToSession(requireActivity(), shareUrl, shareTitle, shareContent)
            dismissAllowingStateLoss()
        }
        container.findViewById<View>(R.id.wx_timeline_actv).setOnClickListener {
            WxManager.shareLinkToTimeline(requireActivity(), shareUrl, shareTitle, shareContent)
            dismissAllowingStateLoss()
        }
        // Cancel only closes the dialog; nothing is shared.
        container.findViewById<View>(R.id.cancel_actv).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        fun newInstance(): ShareDialog = ShareDialog()
    }
}
