/*
 * Loads the order list page by page. requestPage(1) fills the list, the adapter's load-more
 * callback asks for the page after pageIndex, and pageIndex moves forward only when a page
 * arrives.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.manager.AdapterManager
import com.calveren.mvp.presenter.OrderRecordPresenter
import com.calveren.mvp.ui.adapter.OrderRecordListAdapter
import com.module.mvp.annotation.RequiresPresenter

/** The user's VIP orders, newest first, 20 a page (the next page loads at the list's end). */
@RequiresPresenter(OrderRecordPresenter::class)
class OrderRecordActivity : BaseCoroutineActivity<OrderRecordPresenter>() {
    private val adapter = OrderRecordListAdapter(arrayListOf())
    /**
     * Last page that loaded. A failed request leaves it unchanged, so the next load-more asks for
     * the same page again.
     */
    private var pageIndex = 1

    override fun getLayoutId(): Int = R.layout.activity_order_record

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_order_record)
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        adapter.setOnLoadMoreListener({ requestPage(pageIndex + 1) }, list)
        requestPage(1)
    }

    private fun requestPage(page: Int) {
        presenter.getOrderList(page, {
            pageIndex = page
            if (page == 1) {
                // Only the first page resets the empty view and replaces the data; later pages are
                // appended.
                adapter.setEmptyView(AdapterManager.getEmptyView(mContext, findViewById(R.id.recycler_view)))
                adapter.setNewData(it.list)
            } else {
                adapter.addData(it.list)
            }
            // A short page ends loading: 20 rows keep load-more on, while 7 rows end it. A last
            // page of exactly 20 costs one more request, which comes back short.
            if (it.list.size < 20) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        }, { adapter.loadMoreFail() })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderRecordActivity::class.java))
        }
    }
}
