/*
 * Reads the notification type from its arguments, asks the presenter for the first page of that
 * type and shows it in one list. Each item gets its viewType before the data reaches the adapter.
 * Any child click in a row opens BuyVIPActivity. After a list of the system type loads, the
 * presenter marks system notices read.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.mvp.presenter.NotificationListPresenter
import com.calveren.mvp.ui.activity.BuyVIPActivity
import com.calveren.mvp.ui.adapter.NotificationListAdapter
import com.module.mvp.annotation.RequiresPresenter

/** One kind of the user's notifications (type 0 strategy, 1 system), newest first; VIP offers open the purchase. */
@RequiresPresenter(NotificationListPresenter::class)
class NotificationListFragment : BaseCoroutineFragment<NotificationListPresenter>() {
    private val adapter = NotificationListAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.fragment_notification_list

    override fun initViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        val type = requireArguments().getInt("type")
        // The listener ignores the position, so every clickable child in any row opens the same
        // purchase screen.
        adapter.setOnItemChildClickListener { _, _, _ -> BuyVIPActivity.start(mContext) }
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@NotificationListFragment.adapter
        }
        // Only page 1 is requested; this list has no load-more.
        presenter.getNotificationList(type, 1, { entity ->
            // Notices offering a VIP membership (codes 3 and 4) take the row with its button.
            entity.list.forEach { it.viewType = if (it.notificationCode == 3 || it.notificationCode == 4) 1 else 0 }
            adapter.setNewData(entity.list)
            // Only the system type (1) is marked read, and only after a successful load.
            if (type == 1) presenter.setSysNoticeRead()
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): NotificationListFragment =
            NotificationListFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
