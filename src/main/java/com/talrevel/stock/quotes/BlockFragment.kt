/*
 * Shows a ranked list of stocks for one market block and lets the user flip its sort order. The
 * market string, one of "26" to "29", picks both the request that `requestData` sends and the row
 * type that `RankingAdapter` casts each item to. `onCreate` reads the inner code and market from
 * the arguments, and `updateViewContent` can replace them later. `onFirstVisible` creates the list
 * and the adapter. After that, every request callback replaces the adapter's rows, so `adapter`
 * must already be set by the time any result arrives. `sortOrder` is shared state: the title click
 * flips it, and all four requests send it.
 */
package com.talrevel.stock.quotes

import kotterknife.bindView
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData
import com.talrevel.stock.data.entity.kotlinData.EventThemeData
import com.talrevel.stock.data.entity.kotlinData.RegionDetailsData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder

class BlockFragment : BaseLazyLoadFragment() {
    companion object {
         /**
          * Stores the four values under fixed extra keys. `onCreate` and `updateViewContent` read
          * the inner code and the market back under the same keys, so any key renamed here must be
          * renamed there too.
          */
         fun newInstance(
                innerCode: String?,
                stockMarket: String?,
                stockName: String,
                stockCode: String
        ): BlockFragment {
            val args = Bundle()
            args.putString("EXTRA_INNER_CODE", innerCode)
            args.putString("EXTRA_STOCK_MARKET", stockMarket)
            args.putString("EXTRA_STOCK_NAME", stockName)
            args.putString("EXTRA_STOCK_CODE", stockCode)
            val fragment = BlockFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * `onFirstVisible` creates the adapter. `updateViewContent` swaps it for a new one whenever
     * the market changes, so the rows are always cast against the current market.
     */
    private lateinit var adapter: RankingAdapter

    private var innerCode: String? = ""

    /**
     * Starts as "" but takes whatever `getString` returns, possibly null. A null or unrecognised
     * market makes `requestData` send nothing.
     */
    private var stockMarket: String? = ""

    /**
     * Holds 1 or 0, starting at 1. The region requests send it as "type" and the event theme
     * request sends it as "sort".
     */
    private var sortOrder: Int = 1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            stockMarket = it.getString("EXTRA_STOCK_MARKET")
            innerCode = it.getString("EXTRA_INNER_CODE")
        }
    }

    /**
     * If `args` is null, nothing happens here, not even a request. Otherwise the inner code and
     * market are replaced before any request goes out, so the request uses the new values.
     */
    override fun updateViewContent(args: Bundle?, needRequest: Boolean) {
        super.updateViewContent(args, needRequest)
        args?.let {
            innerCode = args.getString("EXTRA_INNER_CODE")
            val previousMarket = stockMarket
            stockMarket = it.getString("EXTRA_STOCK_MARKET")
            // A new adapter is needed because `RankingAdapter` fixes its market at construction.
            // Example: going from "27" to "29" with the old adapter would cast `EventStock` items
            // as `RegionDetailsData.Stock`. The `isInitialized` check skips this step before
            // `onFirstVisible` has built the list.
            if (::adapter.isInitialized && previousMarket != stockMarket) {
                adapter = RankingAdapter(stockMarket)
                rankingRecyclerView.adapter = adapter
            }
            if (needRequest) {
                requestData()
            }
        }

    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        val layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        rankingRecyclerView.layoutManager = layoutManager
        // The adapter keeps the market read at first visibility; updateViewContent builds a new
        // one when the market changes.
        adapter = RankingAdapter(stockMarket)
        rankingRecyclerView.adapter = adapter
        rankingRecyclerView.addItemDecoration(
                ItemDecorationBuilder(baseActivity)
                        .setPadding(15)
                        .setDefaults()
                        .build()
        )

        // Each click flips the order. 1 becomes 0 and shows the rise icon; 0 becomes 1 and shows
        // the fall icon. Any other value is left unchanged, but the list still reloads.
        updownRateTitle.setOnClickListener {
            when (sortOrder) {
                1 -> {
                    sortOrder = 0
                    updownRateTag.setImageResource(R.drawable.rise_img)
                }

                0 -> {
                    sortOrder = 1
                    updownRateTag.setImageResource(R.drawable.fall_img)
                }

                else -> {
                }
            }
            // 重新排序后需要加载数据
            requestData()
        }
    }

    /**
     * Reloads on every resume, so the rows are refreshed each time the fragment comes back.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        requestData()
    }

    /**
     * Maps each market code to its loader. Any other value sends no request and leaves the current
     * rows in place.
     */
    override fun requestData() {
        when (stockMarket) {
            "26" -> loadRegionDetails()
            "27" -> loadRegionRanking()
            "28" -> loadRegionSectors()
            "29" -> loadEventTheme()
        }

    }

    /**
     * Sends request ID 4 with type = `sortOrder`, code = `innerCode` and a fixed sort value of 15.
     * The returned handle is kept in `mDisposables` with the fragment's other requests.
     */
    private fun loadRegionDetails() {

        val list: MutableList<KeyValueData> = ArrayList()
        val actionData = ActivityRequestContext().apply {
            setRequestID(4)
        }
        list.add(KeyValueData("type", sortOrder))
        list.add(KeyValueData("code", innerCode))
        list.add(KeyValueData("sort", 15))
        actionData.setKeyValueDatas(list)

        mDisposables.add(NetworkRequest.request(4,
                list,
                RegionDetailsData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    // The cast expects a non-null `RegionDetailsData`. A null or different result
                    // would throw here instead of updating the rows.
                    override fun onResult(data: Any?) {
                        onRegionDetails(data as RegionDetailsData)
                    }

                },
                RegionDetailsErrorHandler
        ))
    }


    /**
     * Errors are dropped, so after a failed request the list keeps whatever rows it showed before.
     */
    private object RegionDetailsErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {}
    }

    /**
     * Shared by all three region loaders (IDs 4, 135 and 792), which all receive the same
     * `RegionDetailsData` shape.
     */
    private fun onRegionDetails(detailsData: RegionDetailsData) {
        // Only a list that StringUtils does not report as empty replaces the rows. Otherwise the
        // rows are cleared.
        if (!StringUtils.isEmpty(detailsData.list)) {
            adapter.setNewData(detailsData.list)
        } else {
            adapter.setNewData(ArrayList())
        }
    }


    /**
     * Same parameters as `loadRegionDetails`, but sent with request ID 135. Its result goes
     * through the same `onRegionDetails` path.
     */
    private fun loadRegionRanking() {

        val list: MutableList<KeyValueData> = ArrayList()
        val actionData = ActivityRequestContext().apply {
            setRequestID(135)
        }
        list.add(KeyValueData("type", sortOrder))
        list.add(KeyValueData("code", innerCode))
        list.add(KeyValueData("sort", 15))
        actionData.setKeyValueDatas(list)

        mDisposables.add(NetworkRequest.request(135,
                list,
                RegionDetailsData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(data: Any?) {
                        onRegionDetails(data as RegionDetailsData)
                    }

                },
                RegionRankingErrorHandler
        ))

    }


    private object RegionRankingErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {}
    }

    /**
     * Same parameters again, with request ID 792, for the sectors variant of the region list.
     */
    private fun loadRegionSectors() {
        val list: MutableList<KeyValueData> = ArrayList()
        val actionData = ActivityRequestContext().apply {
            setRequestID(792)
        }

        list.add(KeyValueData("type", sortOrder))
        list.add(KeyValueData("code", innerCode))
        list.add(KeyValueData("sort", 15))
        actionData.setKeyValueDatas(list)

        mDisposables.add(NetworkRequest.request(792,
                list,
                RegionDetailsData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(data: Any?) {
                        onRegionDetails(data as RegionDetailsData)
                    }

                },
                RegionSectorErrorHandler
        ))
    }

    private object RegionSectorErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {}
    }


    /**
     * Differs from the region loaders: it adds the user token, sends `sortOrder` under "sort"
     * instead of "type", and has no fixed value of 15.
     */
    private fun loadEventTheme() {
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))
        params.add(KeyValueData("code", innerCode))
        params.add(KeyValueData("sort", sortOrder))
        val data = ActivityRequestContext()
        data.setRequestID(813)
        data.setKeyValueDatas(params)
        // The handle is added to mDisposables here, as in the region requests.
        mDisposables.add(NetworkRequest.request(813,
                params,
                EventThemeData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(data: Any?) {
                        onEventTheme(data as EventThemeData)
                    }

                },
                EventThemeErrorHandler
        ))
    }

    private object EventThemeErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {}
    }

    private fun onEventTheme(eventThemeData: EventThemeData) {
        // Like the region path, this replaces the rows unconditionally, so an empty stocks list
        // clears the list.
        adapter.setNewData(eventThemeData.data.stocks)
    }


    /**
     * These views are looked up from the fragment's view when first accessed, so they can only be
     * used after the layout is inflated, as in `onFirstVisible`.
     */
    private val rankingRecyclerView: RecyclerView by bindView(R.id.rankingRecyclerView)
    private val updownRateTitle: TextView by bindView(R.id.title_fourth)
    private val updownRateTag: ImageView by bindView(R.id.fourthTagImg)
    override fun getLayoutId(): Int = R.layout.fragment_quote_block_layout


    override fun initView(view: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 涨幅榜adapter
     */
    class RankingAdapter(private val market: String?) :
            BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_fragment_quote_block, ArrayList()) {
        /**
         * Copies the display fields out of the item according to the market this adapter was built
         * with. Items must match that market's type, or the cast throws. For "29", `seltype` and
         * `selId` stay "", and for an unknown market every field stays "".
         */
        override fun convert(helper: BaseViewHolder?, item: Any) {
            var stockName = ""
            var stockCode = ""
            var updown = ""
            var updownrate = ""
            var price = ""
            var stockMarket = ""
            var innerCode = ""
            var seltype = ""
            var selId = ""
            when (market) {
                "26", "27", "28" -> {
                    val stock = item as RegionDetailsData.Stock
                    stockName = stock.stockname
                    stockCode = stock.stockcode
                    updown = stock.updown
                    updownrate = stock.updownrate
                    price = stock.nowv
                    stockMarket = stock.market
                    innerCode = stock.innercode
                    seltype = stock.seltype
                    selId = stock.selid
                }
                "29" -> {
                    val stock = item as EventDetailsData.EventStock
                    stockName = stock.stockname
                    stockCode = stock.stockcode
                    updown = stock.updown
                    updownrate = stock.updownrate
                    price = stock.nowprice
                    stockMarket = stock.market
                    innerCode = stock.innercode
                }
            }
            helper!!.setText(R.id.tv_stock_name, stockName)
            helper.setText(R.id.tv_stock_code, stockCode)
            // The price and the change value are shown with their "+" and "-" removed. The rate
            // keeps its sign and alone sets both colours. Example: an updown of "-0.35" with a
            // rate of "-1.20%" shows "0.35", coloured by `ColorUtil.getColor("-1.20%")`.
            helper.setText(R.id.tv_stock_price, price.replace("+", "").replace("-", ""))
            helper.setText(R.id.tv_stock_updownvalue, updown.replace("+", "").replace("-", ""))
            helper.setText(R.id.tv_stock_updowwnrate, updownrate)

            helper.setTextColor(R.id.tv_stock_updownvalue, ColorUtil.getColor(updownrate))
            helper.setTextColor(R.id.tv_stock_updowwnrate, ColorUtil.getColor(updownrate))
            // The listener captures this row's local values, so each row opens its own stock, with
            // the market type resolved from its market string.
            helper.itemView.setOnClickListener {
                StockNavigator.openStock(MarketTypeResolver.getMarketType(stockMarket), innerCode, stockCode, stockName, stockMarket, seltype, selId)
            }
        }
    }

}
