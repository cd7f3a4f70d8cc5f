/*
 * Shows the user's strategies in a pull-to-refresh RecyclerView, fetched by request 907 with the
 * user token. The fragment owns the list and shares it by reference with StrategyAdapter, so each
 * response clears and refills it in place before notifying. Views are configured only on first
 * visibility, while loading runs on every resume. Pull-to-refresh empties the list, resets page
 * and reloads. An empty result swaps the list for rlEmpty, and both success and error end the
 * refresh animation.
 */
package com.talrevel.stock.strategy

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.chatroom.common.JsonUtils
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.StrategyBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.strategy.adapter.StrategyAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_strategy_follow.*

class StrategyFollowFragment : BaseLazyLoadFragment() {

    // Handed to StrategyAdapter as the same instance, so it must be changed in place rather than
    // reassigned.
    private val strategies = ArrayList<StrategyBean>()
    // Reset to 1 on refresh and incremented by the load-more listener.
    private var page = 1

    companion object {
        fun create(): StrategyFollowFragment {
            return StrategyFollowFragment()
        }

    }

    // Reloads on every resume, and the response replaces the list rather than appending to it.
    override fun onFragmentResume() {
        super.onFragmentResume()

        loadStrategies()
    }

    // If a response arrives before this runs, rvContent.adapter is still null and the safe call
    // skips the notify.
    override fun onFirstVisible() {
        super.onFirstVisible()
        setupRefresh()
        setupRecycler()
    }

    private fun setupRefresh() {
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing and notifying before the request removes stale rows at once while the
                // reload is in flight.
                strategies.clear()
                rvContent.adapter?.notifyDataSetChanged()
                page = 1
                loadStrategies()
            }
        })
        // With load-more switched off, the listener below fires only if load-more is enabled
        // again.
        refresh.setEnableLoadMore(false)
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                loadStrategies()
            }
        })
    }

    private fun setupRecycler() {
        rvContent.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // Only adapter position 0 gets a 12dp top gap. For example, at a display density
                // of 3.0 this gives 36 px, and every other row gets 0.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
                } else {
                    outRect.top = 0
                }
            }
        })

        // Keeps rvContent out of nested scrolling with its parent layouts.
        rvContent.isNestedScrollingEnabled = false

        rvContent.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = StrategyAdapter(strategies)
    }

    private fun loadStrategies() {
        //907
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserManager.userToken()))
        mDisposables.add(NetworkRequest.createPostByBodyV2(907, params, object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(obj: Any?) {
                // The nullable type admits a null parse result. The cast throws if obj is not a
                // String.
                val result : BaseStrategyBean<List<StrategyBean>>? = JsonUtils.getInstance().fromJson(obj as String, object : TypeToken<BaseStrategyBean<List<StrategyBean>>?>(){}.type)
                // Clearing here as well as in onRefresh keeps a resume reload from duplicating
                // rows.
                strategies.clear()
                // A null parse result or missing data list leaves the list empty.
                result?.data?.let { strategies.addAll(it) }

                // The adapter is notified only when rows exist. When the list is empty, the
                // RecyclerView is hidden instead.
                if(strategies.isEmpty()){
                    rlEmpty.visibility = View.VISIBLE
                    rvContent.visibility = View.GONE
                }else{
                    rlEmpty.visibility = View.GONE
                    rvContent.visibility = View.VISIBLE
                    rvContent.adapter?.notifyDataSetChanged()
                }

                // Called whether or not a pull gesture started the load, ending any running
                // refresh animation.
                refresh.finishRefresh()
            }
        }, object : NetworkRequest.ErrorCallback{
            // On error, the list and the visibility of rlEmpty and rvContent stay as they were.
            override fun onError(error: Throwable) {
                error.printStackTrace()

                refresh.finishRefresh()
            }
        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_strategy_follow
    }
}
