/*
 * Shows an ETF's profile as a list of nine text values fetched through the presenter by innerCode.
 * initViewCreated reads innerCode from the arguments built by newInstance, prepares the
 * RecyclerView and its adapter, subscribes to the RxBus refresh event, then fetches once. The
 * event reruns the same fetch. getData hands the presenter a callback that copies fields of the
 * result into the adapter, so innerCode and the adapter must be set before the first call.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.mvp.presenter.ETFProfilePresenter
import com.calveren.mvp.ui.adapter.ETFProfileListAdapter
import com.blankj.rxbus.RxBus
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.module.common.util.DimenUtils as DensityUtils
import com.module.mvp.annotation.RequiresPresenter
import kotlinx.android.synthetic.main.fragment_etf_profile.*
import kotlin.jvm.JvmStatic

@RequiresPresenter(ETFProfilePresenter::class)
class ETFProfileFragment : BaseCoroutineFragment<ETFProfilePresenter>() {

    companion object {
        @JvmStatic
        fun newInstance(innerCode: String): ETFProfileFragment {
            val fragment = ETFProfileFragment()
            val args = Bundle()
            args.putString("innerCode", innerCode)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var innerCode: String

    private lateinit var etfProfileListAdapter: ETFProfileListAdapter

    override fun getLayoutId(): Int = R.layout.fragment_etf_profile

    override fun initViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        val b = arguments
        // A null Bundle or a missing key gives an empty innerCode, so the lateinit field is always
        // set before getData runs.
        innerCode = b?.getString("innerCode", "").orEmpty()
        etfProfileListAdapter = ETFProfileListAdapter(mContext)
        recycler_view.itemAnimator = DefaultItemAnimator()
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_view.setHasFixedSize(true)
        // The divider is transparent, so it only adds 12 dp of spacing between rows.
        recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(mContext)
            .size(DensityUtils.dp2px(12f))
            .color(ContextCompat.getColor(mContext, R.color.c_transparent))
            .build())
        recycler_view.adapter = etfProfileListAdapter

        RxBus.getDefault().subscribe(this, "tag_ui_status", object :
            RxBus.Callback<String>() {
            override fun onEvent(data: String?) {
                // Only this exact payload on the tag triggers a refetch; null or any other string
                // is ignored.
                if (data != null && TextUtils.equals(data, "event_stock_child_refresh")) {
                    getData()
                }
            }
        })
        getData()
    }

    private fun getData() {
        presenter.getETFF10(innerCode, {
            //刷新list
            val list: MutableList<String> = ArrayList()
            // These nine values carry no labels, so their order here is what ties each value to
            // its row.
            list.add(it.basicmanager)
            list.add(it.trustmanager)
            list.add(it.totalshares)
            list.add(it.currentshares)
            list.add(it.type)
            list.add(it.setupdate)
            list.add(it.years)
            list.add(it.location)
            list.add(it.listingdate)
            etfProfileListAdapter.setNewData(list)
        })
    }
}
