/*
 * Shows a vertically scrolling, paged list of videos fetched from the network, first loaded when
 * the fragment first becomes visible. Each request sends boundaryId and the user token. The result
 * moves boundaryId to the response's minboundaryid, appends to videoList (which the adapter
 * shares) and decides whether more pages may load. Adapter load-more and pull-to-refresh both run
 * loadData, with refresh first resetting the cursor and the list.
 */
package com.talrevel.stock.activity.main.fragment.find.video

import android.content.res.Configuration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.FindVideoBean
import com.talrevel.stock.data.entity.kotlinData.FindVideoListBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_find_list.*

class VideoListFragment : BaseLazyLoadFragment(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
  private lateinit var adapter: VideoListAdapter
  private var refreshLayout: RefreshLayout? = null
  // Paging cursor; 0 is the start value that refresh restores.
  private var boundaryId = 0L
  private val videoList = arrayListOf<FindVideoListBean>()

  override fun getLayoutId() = R.layout.fragment_find_list

  override fun onFirstVisible() {
    super.onFirstVisible()
    initRecyclerView()
    loadData()
  }

  private fun initRecyclerView() {
    rvContent.layoutManager = LinearLayoutManager(activity,
        LinearLayoutManager.VERTICAL,
        false)
    adapter = VideoListAdapter(videoList)
    adapter.setOnLoadMoreListener(this, rvContent)
    rvContent.adapter = adapter
  }

  override fun onLoadMoreRequested() {
    loadData()
  }

  override fun onRefresh(refreshLayout: RefreshLayout?) {
    // Kept so the request callback can close the refresh header once data arrives.
    this.refreshLayout = refreshLayout
    boundaryId = 0
    // Clearing before loading keeps the refreshed page from being appended after the old items.
    videoList.clear()
    adapter.notifyDataSetChanged()
    adapter.releaseAllPlayers()
    loadData()
  }

  override fun onFragmentResume() {
    super.onFragmentResume()
  }

  override fun onFragmentPause() {
    super.onFragmentPause()
    adapter.pauseAll()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      // adapter is built only on first visibility, so it cannot be used before then.
      if (hasFirstVisible()) {
        adapter.attachPlayerView()
      }
    }

  }

  private fun loadData() {
    val params = arrayListOf<KeyValueData>()
    params.add(KeyValueData("boundaryId", "$boundaryId"))
    params.add(KeyValueData("usertoken", UserManager.getUserToken()))
    mDisposables.add(NetworkRequest.request<FindVideoBean>(858,
        params,
        FindVideoBean::class.java,
        object : NetworkRequest.ResultCallback<FindVideoBean> {
          override fun onResult(it: FindVideoBean) {
            boundaryId = it.minboundaryid
            videoList.addAll(it.data)
            // Fewer than 10 items marks the last page: e.g. 7 items disable load-more and call
            // loadMoreEnd, while 10 keep it enabled.
            adapter.setEnableLoadMore(it.data.size >= 10)
            when {
              it.data.size < 10 -> adapter.loadMoreEnd()
              else -> adapter.loadMoreComplete()
            }
            adapter.notifyDataSetChanged()
            refreshLayout?.resetNoMoreData()
            refreshLayout?.closeHeaderOrFooter()
          }
        }))
  }

  companion object
}
