/*
 * Takes a stock's innerCode from its arguments and sends two separate presenter requests with it:
 * one fills the big-event list, the other the announcement list. The same map holding the code
 * goes to StockBigEventListActivity or StockCompanyAnnouncementListActivity when their headings
 * are tapped. Tapping a child view in an announcement row opens that announcement's url in the web
 * page helper, titled as announcement detail.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.presenter.StockAnnouncementPresenter
import com.calveren.mvp.ui.activity.StockBigEventListActivity
import com.calveren.mvp.ui.activity.StockCompanyAnnouncementListActivity
import com.calveren.mvp.ui.adapter.StockBigEventListAdapter
import com.calveren.mvp.ui.adapter.StockCompanyAnnouncementListAdapter
import com.module.mvp.annotation.RequiresPresenter
import kotlinx.android.synthetic.main.fragment_stock_announcement.*

/** A stock's big events and its five newest announcements, each heading opening the whole list. */
@RequiresPresenter(StockAnnouncementPresenter::class)
class StockAnnouncementFragment : BaseCoroutineFragment<StockAnnouncementPresenter>() {

    companion object {
        @JvmStatic
        fun newInstance(innerCode: String): StockAnnouncementFragment =
            StockAnnouncementFragment().also { it.arguments = Bundle().apply { putString("innerCode", innerCode) } }
    }

    override fun getLayoutId(): Int = R.layout.fragment_stock_announcement

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        // A missing code becomes an empty string, which is still sent to both requests and to both
        // screens.
        val innerCode = arguments?.getString("innerCode").orEmpty()
        // One map serves both headings' screens and is built once each time the view is created.
        val map = hashMapOf("innerCode" to innerCode)
        big_event_actv.setOnClickListener { StockBigEventListActivity.start(activity as AppCompatActivity, map) }
        announcement_actv.setOnClickListener { StockCompanyAnnouncementListActivity.start(activity as AppCompatActivity, map) }
        val events = StockBigEventListAdapter()
        event_recycler_view.adapter = events
        val notices = StockCompanyAnnouncementListAdapter()
        notices.setOnItemChildClickListener { _, _, position ->
            notices.getItem(position)?.let {
                PublicRequestManager.toWebByUrl(activity as AppCompatActivity, it.url, getString(R.string.s_announcement_detail))
            }
        }
        notice_recycler_view.adapter = notices
        // Each request fills its own adapter, and either may answer first.
        presenter.getEventList(innerCode, { events.setNewData(it.events) })
        presenter.getNoticeList(innerCode, { notices.setNewData(it.list) })
    }
}
