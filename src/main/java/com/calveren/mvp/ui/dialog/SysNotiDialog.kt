package com.calveren.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.NotificationItemEntity

/**
 * A system notice as a dialog. Closing it marks the user's notices read on the server; a notice
 * on screen is not opened a second time (shownIds) until the server has them read.
 */
class SysNotiDialog : BaseCoroutineDialogFragment<BaseCoroutinePresenter<*>, SysNotiDialog>() {
    private var item: NotificationItemEntity? = null
    private var showSubscribe = false
    private var canSub = 0
    private var url: String? = null

    override fun getLayoutId(): Int = R.layout.dialog_sys_noti

    override fun initViewCreated(container: View, saveInstanceState: Bundle?) {
        super.initViewCreated(container, saveInstanceState)
        container.findViewById<AppCompatTextView>(R.id.title_actv).text = item?.title
        container.findViewById<AppCompatTextView>(R.id.content_actv).text = item?.content
        container.findViewById<View>(R.id.confirm_actv).setOnClickListener {
            dismissAllowingStateLoss()
            if (showSubscribe && canSub == 1) {
                PublicRequestManager.requestExperStrategySubscription()
            } else if (!url.isNullOrEmpty()) {
                PublicRequestManager.toWebByUrl(requireActivity() as AppCompatActivity, url!!)
            }
            PublicRequestManager.requestSetSysNoticeRead()
        }
    }

    fun setData(data: NotificationItemEntity) {
        item = data
    }

    fun setNotificationItem(data: NotificationItemEntity) {
        item = data
    }

    fun setShowSubscribe(show: Boolean) {
        showSubscribe = show
    }

    fun setCanSub(canSub: Int) {
        this.canSub = canSub
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    companion object {
        @JvmField
        val shownIds = HashSet<String>()

        @JvmStatic
        fun newInstance(id: String): SysNotiDialog {
            if (id.isNotEmpty()) shownIds.add(id)
            return SysNotiDialog()
        }

        /** The server has the user's notices read: none of them stays held back. */
        @JvmStatic
        fun onSysNoticeRead() {
            shownIds.clear()
        }
    }
}
