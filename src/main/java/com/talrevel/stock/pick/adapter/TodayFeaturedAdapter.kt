/*
 * Fills one page of a ConvenientBanner for the daily featured strategy. initView looks up the
 * views and sets up a nested, non-scrolling list of stocks; bind then fills them from a
 * TodaySelectItem. bind depends on initView having run first, because it uses the lateinit fields.
 * Each bind also loads the page background with Glide, passes up to three stocks and the lock flag
 * to InnerStockViewAdapter, and reattaches PickHelper click handling and a favourite-adding child
 * click handler.
 */
package com.talrevel.stock.pick.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.ViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.LockType
import com.talrevel.stock.data.entity.kotlinData.Stock
import com.talrevel.stock.data.entity.kotlinData.TodaySelectItem
import com.talrevel.stock.data.manager.FavoriteManager
import com.talrevel.stock.pick.PickHelper

/**
 * 今日精选
 */
class TodayFeaturedAdapter(itemView: View, outActivity: SystemBasicActivity) : Holder<Any>(itemView) {
    /**
     * This is the activity given to PickHelper and FavoriteManager on every bind.
     */
    private var activity: SystemBasicActivity

    init {
        activity = outActivity
    }

    private lateinit var centerLayout: View
    private lateinit var tryTag: ImageView

    private lateinit var strategyTitle: TextView
    private lateinit var strategyCourseDes: TextView
    private lateinit var winRate: TextView
    private lateinit var dkPoolLabel: TextView
    private lateinit var recommendReason: TextView
    private lateinit var buttonTv: TextView
    private lateinit var tvVerifyFooter: TextView
    private lateinit var innerAdapter: InnerStockViewAdapter


    override fun updateUI(data: Any) {
        // Every banner entry must be a TodaySelectItem, or this cast throws.
        bind(data as TodaySelectItem)
    }

    /**
     * 绑定页面数据
     */
    fun bind(item: TodaySelectItem) {
        strategyTitle.text = item.name

        if (item.status == 1) {
            tryTag.visibility = View.VISIBLE
        } else {
            tryTag.visibility = View.GONE
        }

        buttonTv.text = item.button

        dkPoolLabel.text = item.shortdesc

        //胜率
        winRate.text = item.winrate
        strategyCourseDes.text = item.subshortdesc
        //推荐原因
        val tagsStringBuilder = StringBuilder()
        // The tags are joined with " · " between them, so ["a","b","c"] becomes "a · b · c". Null
        // tags give an empty string, and the !! is only reached when tags is non-null.
        for ((index, tag) in item.tags.orEmpty().withIndex()) {
            tagsStringBuilder.append(tag)
            if (index != item.tags!!.size - 1) {
                tagsStringBuilder.append(" ").append("·").append(" ")
            }
        }
        recommendReason.text = tagsStringBuilder.toString()

        var subList: MutableList<Stock> = ArrayList()
        // At most the first three stocks are shown; for example, five stocks give indices 0 to 2.
        // A null list leaves subList empty.
        if (item.stocks != null && item.stocks.size > 3) {
            subList.addAll(item.stocks.subList(0, 3))
        } else if (item.stocks != null) {
            subList.addAll(item.stocks)
        }

        /*优选策略验证*/
        tvVerifyFooter.text = item.strategecopy
        if (item.strategecopy.isNullOrEmpty()) {
            tvVerifyFooter.visibility = View.GONE
        } else {
            tvVerifyFooter.visibility = View.VISIBLE
        }

        // Glide's error, placeholder and fallback (null URL) all use the same banner drawable. The
        // custom ViewTarget sets the result as centerLayout's background instead of an image
        // source.
        Glide.with(itemView.context)
                .load(item.backgroundpic)
                .error(R.drawable.niugu_dk_banner)
                .placeholder(R.drawable.niugu_dk_banner)
                .fallback(R.drawable.niugu_dk_banner)
                .into(object : ViewTarget<View, GlideDrawable>(centerLayout) {
                    override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                        view.background = resource?.current
                    }
                })

        // The lock flag is set before the new data so the rows bound by setNewData already see it.
        innerAdapter.setLock(item.isLock)
        innerAdapter.setNewData(subList)

        // The same PickHelper type handles taps on the whole page and on each inner stock row,
        // which requires the item to also be a LockType.
        itemView.setOnClickListener(PickHelper(item as LockType, activity))

        innerAdapter.setOnItemClickListener(PickHelper(item as LockType, activity))
        innerAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The tapped row's Stock is read from the inner adapter. The callback gets that
                // adapter and position, so it can update the row once the favourite request
                // finishes.
                var stock: Stock = adapter!!.getItem(position) as Stock
                FavoriteManager.addFavorite(stock.innercode, "", activity, FavoriteCallback(stock, adapter, position))
            }
        })

    }

    override fun initView(itemView: View) {
        centerLayout = itemView.findViewById(R.id.centerLayout)
        strategyTitle = itemView.findViewById(R.id.strategyTitle)
        winRate = itemView.findViewById(R.id.winRate)
        strategyCourseDes = itemView.findViewById(R.id.strategyCourseDes)
        recommendReason = itemView.findViewById(R.id.recomandReason)
        dkPoolLabel = itemView.findViewById(R.id.dk_pool_label)
        tryTag = itemView.findViewById(R.id.try_tag)
        buttonTv = itemView.findViewById(R.id.button_tv)
        tvVerifyFooter = itemView.findViewById(R.id.tv_verify_footer)

        val innerRecycler = itemView.findViewById<RecyclerView>(R.id.innerRecylerView)
        // Nested scrolling is off so the short inner list moves with the banner page rather than
        // scrolling by itself.
        innerRecycler.layoutManager = LinearLayoutManager(itemView.context)
        innerRecycler.setHasFixedSize(true)
        innerRecycler.isNestedScrollingEnabled = false
        innerAdapter = InnerStockViewAdapter()
        innerRecycler.adapter = innerAdapter
    }

}
