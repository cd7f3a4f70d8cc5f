/*
 * Lists position adjustments and, on confirm, closes the dialog and asks PublicRequestManager to
 * mark them read. The companion keeps the most recently created dialog in instance, so callers can
 * reach it and push new data through refreshData. setData only stores the entity and
 * initViewCreated applies it, so setData must be called before the view is created.
 */
package com.calveren.mvp.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import com.calveren.mvp.ui.adapter.NotiAdjustPositionListAdapter

/**
 * The unread position adjustments of the user's strategies; one at a time (instance), closing it
 * marks them read on the server.
 */
class AdjustPositionNotiDialog : BaseCoroutineDialogFragment<BaseCoroutinePresenter<*>, AdjustPositionNotiDialog>() {
    private var data: UserStrategyAdjListEntity? = null
    private val adapter = NotiAdjustPositionListAdapter()

    override fun getLayoutId(): Int = R.layout.dialog_adjust_position_noti

    override fun initViewCreated(container: View, saveInstanceState: Bundle?) {
        super.initViewCreated(container, saveInstanceState)
        container.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AdjustPositionNotiDialog.adapter
        }
        // Applies data given through setData before the view existed. A null here leaves the list
        // empty.
        data?.let { adapter.setNewData(it.list) }
        container.findViewById<View>(R.id.confirm_actv).setOnClickListener {
            dismissAllowingStateLoss()
            // The server is marked read only when the user confirms, not when the dialog is closed
            // in some other way.
            PublicRequestManager.requestsetStrategyAdjustmentRead()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An identity check, so that when an older dialog is destroyed it does not clear a newer
        // one that newInstance registered.
        if (instance === this) instance = null
    }

    fun setData(entity: UserStrategyAdjListEntity) {
        data = entity
    }

    fun refreshData(entity: UserStrategyAdjListEntity) {
        data = entity
        // Also updates data, so the list stays the same if the view is built again from it.
        adapter.setNewData(entity.list)
    }

    companion object {
        @JvmStatic
        var instance: AdjustPositionNotiDialog? = null

        @JvmStatic
        fun newInstance(): AdjustPositionNotiDialog = AdjustPositionNotiDialog().also { instance = it }
    }
}
