/*
 * Shows a stock's tags in a borderless popup, placed at given window coordinates, as a four-column
 * grid. onCreate inflates the layout and sets up the grid. setTags then builds a new TagAdapter,
 * attaches it and loads the list, so it must come after onCreate (after show): before that,
 * recyclerView is still null and the adapter is never attached. TagAdapter styles one badge per
 * tag by matching tagtype against StockTagEnum values: most types only pick a fill colour, two
 * draw an outlined badge, and two swap the button for an image.
 */
package com.talrevel.stock.mystock

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.GetUserStockSign
import com.talrevel.stock.util.DensityUtil

/**
 * 模块： 自选股tag详情
 */
class MyStockTagPopDialog1(context: Context) : Dialog(context) {

    private var recyclerView: RecyclerView? = null
    private var tagAdapter: TagAdapter? = null

    init {
        // Clears the default dialog window background so only the inflated layout is drawn.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** 设置坐标  */
    fun setWindowPosition(x: Float, y: Float) {
        // x and y are truncated to whole pixels, e.g. 120.7 becomes 120; with TOP|LEFT gravity
        // they act as offsets from the top-left corner.
        val lp = window.attributes
        lp.x = x.toInt()
        lp.y = y.toInt()
        window.attributes = lp
        window.setGravity(Gravity.TOP or Gravity.LEFT)
    }

    fun setTags(moreList: List<GetUserStockSign.StockTag>) {
        // A fresh adapter on each call replaces whatever list the grid showed before.
        tagAdapter = TagAdapter()
        recyclerView?.adapter = tagAdapter
        tagAdapter?.setNewData(moreList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_mystock_tag1, null)
        setContentView(view)
        recyclerView = view?.findViewById(R.id.tagRecyclerView)
        // Four tags per row; the layout manager is set here, while the adapter only arrives later
        // through setTags.
        val manager = GridLayoutManager(context, 4)
        recyclerView?.layoutManager = manager
    }

    class TagAdapter() : BaseQuickAdapter<GetUserStockSign.StockTag, BaseViewHolder>(R.layout.item_mystock_tag) {

        override fun convert(helper: BaseViewHolder, item: GetUserStockSign.StockTag?) {
            bindTagView(helper, item)
        }

        /**
         * 把生成的标签view添加到tagsLayout
         */
        protected fun bindTagView(helper: BaseViewHolder, item: GetUserStockSign.StockTag?) {
            // Replaces any earlier tag view in this holder's tagsLayout with a freshly built one.
            val tagsLayout = helper.getView<LinearLayout>(R.id.tagsLayout)
            // Without this, a recycled holder would keep the previous item's badge next to the new
            // one.
            tagsLayout.removeAllViews()
            tagsLayout.addView(createTagView(item))
        }

        /**
         * 按tagtype生成对应样式的标签view
         */
        private fun createTagView(item: GetUserStockSign.StockTag?): View {
            // Starts as a SuperButton with the shared look: 9sp NC9 text, corner radius 1, 13dp
            // high and at least 13dp wide, wrapping its text width. The tagtype branches below
            // only change colours or replace the view. item must be non-null, since the !! on
            // tagname throws otherwise.
            var tagView: View = SuperButton(mContext)
            (tagView as SuperButton).setShapeType(0)
            tagView.setTextColor(ContextCompat.getColor(mContext, R.color.NC9))
            tagView.setTextSize(Dimension.SP, 9f)
            tagView.setText(item!!.tagname)
            tagView.setCornersRadius(1f)
            tagView.gravity = Gravity.CENTER
            tagView.setPadding(DensityUtil.dp(1), DensityUtil.dp(0), DensityUtil.dp(1), DensityUtil.dp(0))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(13))
            tagView.setMinimumWidth(DensityUtil.dp(13))
            tagView.layoutParams = layoutParams
            // tagtype is compared with each StockTagEnum value in turn; a type with no match keeps
            // the button without any fill colour set here.
            val type = item.tagtype
            if (type == StockTagEnum.HK.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.color_hk))
            } else if (type == StockTagEnum.US.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.color_us))
            } else if (type == StockTagEnum.New.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.NC12))
            } else if (type == StockTagEnum.SubNew.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.NC15))
            } else if (type == StockTagEnum.Margin.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.NC12))
            } else if (type == StockTagEnum.ShortSell.value) {
                // ShortSell and QuoteLate share the outlined style: a stroke of width 1 in NC3,
                // NC3 text and a transparent fill.
                tagView.setStrokeColor(ContextCompat.getColor(mContext, R.color.NC3))
                tagView.setStrokeWidth(1f)
                tagView.setTextColor(ContextCompat.getColor(mContext, R.color.NC3))
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.transparent))
            } else if (type == StockTagEnum.Position.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.NC12))
            } else if (type == StockTagEnum.QuoteLate.value) {
                tagView.setStrokeColor(ContextCompat.getColor(mContext, R.color.NC3))
                tagView.setStrokeWidth(1f)
                tagView.setTextColor(ContextCompat.getColor(mContext, R.color.NC3))
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.transparent))
            } else if (type == StockTagEnum.Suspend.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.NC4))
            } else if (type == StockTagEnum.TemporarySuspend.value) {
                // TemporarySuspend, KeChuang, ChuangYe and Register use literal colours rather
                // than colour resources; ChuangYe and Register share the same one.
                tagView.setSolidColor(Color.parseColor("#5F659E"))
            } else if (type == StockTagEnum.KeChuang.value) {
                tagView.setSolidColor(Color.parseColor("#4251FE"))
            } else if (type == StockTagEnum.ChuangYe.value) {
                tagView.setSolidColor(Color.parseColor("#4590F5"))
            } else if (type == StockTagEnum.Register.value) {
                tagView.setSolidColor(Color.parseColor("#4590F5"))
            } else if (type == StockTagEnum.Bond.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.color_bond))
            } else if (type == StockTagEnum.Fund.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.color_fund))
            } else if (type == StockTagEnum.CompositeFund.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.color_group))
            } else if (type == StockTagEnum.ImportantEvent.value) {
                // ImportantEvent and PreWarning replace the button with a plain ImageView that
                // shows a drawable as its background. The text, padding and layout params set
                // above go with the discarded button.
                tagView = ImageView(mContext)
                tagView.setBackgroundResource(R.drawable.market_tag_remind)
            } else if (type == StockTagEnum.PreWarning.value) {
                tagView = ImageView(mContext)
                tagView.setBackgroundResource(R.drawable.market_tag_warning)
            } else if (type == StockTagEnum.SanBan.value) {
                tagView.setSolidColor(ContextCompat.getColor(mContext, R.color.color_xsb))
            }

            // apply() runs once, after every setter above, and only while the view is still a
            // SuperButton.
            if (tagView is SuperButton) {
                tagView.apply()
            }
            return tagView
        }
    }
}
