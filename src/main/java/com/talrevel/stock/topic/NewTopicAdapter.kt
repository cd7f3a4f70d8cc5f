/*
 * Binds a topic's comment list in which each row is either a full comment (item type 0) or a user
 * who liked the topic (item type 1). convert routes each row to its binder by itemType. A comment
 * row builds two nested adapters on every bind: a vertical list of its floor replies and a grid of
 * its images. Tapping like changes the item in place and rebinds the row. Call setTopicSetting
 * before rows are bound, because image URLs read its suffix at bind time; fromDetail and the reply
 * listener are read only when a click happens.
 */
package com.talrevel.stock.topic

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.ImagePagerActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.TopicContentData
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment
import com.talrevel.stock.data.entity.kotlinData.NewTopicSetting
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.LinkMovementHelper
import com.talrevel.stock.ui.component.RoundImageView
import com.talrevel.stock.util.DensityUtil2
import org.greenrobot.eventbus.EventBus

/**
 * Each item is bound by its itemType, using the layouts registered in init.
 */
class NewTopicAdapter(list: MutableList<NewTopicDataComment>, private val showFloor: Boolean = false) : BaseMultiItemQuickAdapter<NewTopicDataComment, BaseViewHolder>(list) {

    /**
     * Passed to NewTopicCommentDetailActivity.start when a click happens, so changing it also
     * affects rows that are already bound.
     */
    private var fromDetail = false
    /**
     * Provides the size suffix added to image URLs; while it is null, images load from the bare
     * src URL.
     */
    private var topicSetting: NewTopicSetting? = null

    init {
        addItemType(0, R.layout.layout_new_topic_comment)
        addItemType(1, R.layout.layout_new_topic_like_people)
    }

    override fun convert(helper: BaseViewHolder, item: NewTopicDataComment) {
        bindItem(helper, item)
    }

    fun setTopicSetting(settings: NewTopicSetting) {
        topicSetting = settings
    }

    fun setFromDetail(isFromDetail: Boolean) {
        fromDetail = isFromDetail
    }

    /**
     * Item types other than 0 and 1 are left unbound.
     */
    private fun bindItem(helper: BaseViewHolder, item: NewTopicDataComment) {
        when (item.itemType) {
            0 -> bindComment(helper, item)
            1 -> bindUser(helper, item)
            else -> {
            }
        }
    }

    /**
     * The whole row, not just the avatar, navigates with code 50 using the user's id, name and
     * true.
     */
    private fun bindUser(helper: BaseViewHolder, item: NewTopicDataComment) {
        val ivUser = helper.getView<ImageView>(R.id.ivUser)
        StringUtils.loadImage(item.userLogoUrl, ivUser, R.drawable.user_male)
        helper.setText(R.id.tvUser, item.userName)
        helper.itemView.setOnClickListener {
            StockNavigator.navigate(50, item.userID.toString(), item.userName, true)
        }
    }

    private fun bindComment(helper: BaseViewHolder, item: NewTopicDataComment) {
        val ivUser = helper.getView<RoundImageView>(R.id.ivUser)
        StringUtils.loadImage(item.userLogoUrl, ivUser, R.drawable.user_male)
        ivUser.setOnClickListener {
            StockNavigator.navigate(50, item.userID.toString(), item.userName, true)
        }
        helper.setText(com.talrevel.stock.app2.R.id.tvName, item.userName)
        // Keeps the first 16 characters; a shorter addTime throws StringIndexOutOfBoundsException.
        helper.setText(R.id.tvDate, item.addTime.substring(0, 16))
        // A negative count is written back into the item as 0, so a later unlike decrements from
        // 0.
        if (item.likeNum < 0) {
            item.likeNum = 0
        }
        // A count of zero shows an empty label rather than "0".
        helper.setText(com.talrevel.stock.app2.R.id.tvLike, if (item.likeNum > 0) TopicFormatter.countFormatter.format(item.likeNum) else "")
        val tvComment = helper.getView<TextView>(R.id.tvReply)
        val llFloor = helper.getView<View>(R.id.divider)
        // Reset on every bind because recycled views may hold state from another row.
        llFloor.visibility = View.VISIBLE
        tvComment.visibility = View.VISIBLE
        tvComment.setOnClickListener {
            // adapterPosition is read at click time, so it reflects where the row is now; a row
            // being removed reports -1.
            replyListener?.onReplyClick(helper.adapterPosition, item)
        }
        val ivLike = helper.getView<ImageView>(com.talrevel.stock.app2.R.id.ivLike)
        ivLike.setImageResource(if (item.like == 0) R.drawable.new_topic_support else R.drawable.new_topic_supported)
        ivLike.setOnClickListener {
            ivLike.isClickable = false
            toggleLike(item)
            // Rebinds this row so the icon and count show the changed item.
            notifyItemChanged(helper.adapterPosition)
            // Only the row at position 0 is broadcast, and the item object itself is posted to
            // EventBus subscribers.
            if (helper.adapterPosition == 0) {
                EventBus.getDefault().post(item)
            }
            ivLike.isClickable = true
        }
        val tvContent = helper.getView<TextView>(R.id.tvComments)
        // The adapter's context must be a SystemBasicActivity, or this cast throws
        // ClassCastException; the text size is passed so built content matches the font.
        val content = TopicFormatter.countFormatter.buildContent(mContext as SystemBasicActivity,
                item, false, false, tvContent.textSize.toFloat())
        // Makes spans in the content clickable and sets the colour shown behind a pressed link.
        tvContent.movementMethod = LinkMovementHelper.getInstance()
        tvContent.setHighlightColor(-3748132)
        tvContent.text = content
        val rvImg = helper.getView<RecyclerView>(R.id.rvImg)
        // Only contentFormat entries of type "Image" go into the grid.
        val images = item.contentFormat.filter { it.type == "Image" }
        bindImages(rvImg, images)
        val rvFloor = helper.getView<RecyclerView>(R.id.rvFloor)
        bindFloor(rvFloor, item)
        val tvMoreComment = helper.getView<TextView>(R.id.tvMoreComments)
        val floorList = item.floor
        // For example, replyNum 5 with 3 floors shows "还有2条回复...". A null floor list hides the
        // label even when replyNum is positive.
        if (floorList != null && floorList.size < item.replyNum) {
            tvMoreComment.text = "还有${item.replyNum - floorList.size}条回复..."
            tvMoreComment.visibility = View.VISIBLE
            tvMoreComment.setOnClickListener {
                NewTopicCommentDetailActivity.start(mContext, item.id.toString(), fromDetail)
            }
        } else {
            tvMoreComment.visibility = View.GONE
        }
    }

    /**
     * Does nothing when checkLogin returns true. A like of 1 becomes 0 with the count decremented;
     * any other value becomes 1 with the count incremented. Both branches send navigation code 89
     * with mainID, id and the new state. The stat event and toast happen only on liking, and
     * StatisticsManager2 modes other than 0, 1 and 2 record nothing.
     */
    private fun toggleLike(item: NewTopicDataComment) {
        if (UserManager.checkLogin(mContext, 1)) return
        if (item.like == 1) {
            item.like = 0
            item.likeNum -= 1
            StockNavigator.navigate(89, item.mainID.toString(), item.id.toString(), 0)
        } else {
            item.like = 1
            item.likeNum += 1
            StockNavigator.navigate(89, item.mainID.toString(), item.id.toString(), 1)
            when(StatisticsManager2.mode) {
                0-> StatisticsManager2.record(31, item.mainID.toString(), item.id.toString())
                1-> StatisticsManager2.record(36, item.mainID.toString(), item.id.toString())
                2-> StatisticsManager2.record(46, item.mainID.toString(), item.id.toString())
            }

            ToastTool.showLikeToast(mContext)
        }
    }

    /**
     * A new adapter is created on every bind, backed directly by item.floor, and the list is shown
     * only when it is non-empty.
     */
    private fun bindFloor(rvFloor: RecyclerView, item: NewTopicDataComment) {
        val floorList = item.floor
        if (floorList != null && !floorList.isEmpty()) {
            rvFloor.visibility = View.VISIBLE
            rvFloor.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            rvFloor.adapter = object : BaseQuickAdapter<NewTopicDataComment, BaseViewHolder>(R.layout.layout_new_topic_floor, floorList) {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                    // Inflating with a null parent means the root's XML layout_width and
                    // layout_height are not applied.
                    mContext = parent.context
                    return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, null))
                }

                override fun convert(helper: BaseViewHolder, item: NewTopicDataComment) {
                    bindFloorItem(helper, item)
                }

                private fun bindFloorItem(helper: BaseViewHolder, floor: NewTopicDataComment) {
                    val tvContent = helper.getView<TextView>(R.id.tvComments)
                    val images = floor.contentFormat.filter { it.type == "Image" }
                    tvContent.setOnClickListener {
                        // Opens the detail of the enclosing comment (outer item), not of this
                        // floor.
                        NewTopicCommentDetailActivity.start(mContext, item.id.toString(), fromDetail)
                    }
                    val content = TopicFormatter.countFormatter.buildContent(mContext as SystemBasicActivity,
                            floor, true, images.isNotEmpty(), tvContent.textSize.toFloat())
                    tvContent.movementMethod = LinkMovementHelper.getInstance()
                    tvContent.setHighlightColor(-3748132)
                    tvContent.text = content
                }
            }
        } else {
            rvFloor.visibility = View.GONE
        }
    }

    /**
     * Shows one column for a single image and three otherwise; imgList keeps the same order as
     * images, so a cell's position is its pager index.
     */
    private fun bindImages(rvImg: RecyclerView, images: List<TopicContentData>) {
        if (images.isEmpty()) {
            rvImg.visibility = View.GONE
            return
        }
        val singleImage = images.size == 1
        val imgList = images.map { it.src }.toTypedArray()
        rvImg.visibility = View.VISIBLE
        rvImg.layoutManager = GridLayoutManager(mContext, if (singleImage) 1 else 3)
        val imgAdapter = object : BaseQuickAdapter<TopicContentData, BaseViewHolder>(R.layout.layout_new_topic_img, images) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                mContext = parent.context
                return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, null))
            }

            override fun convert(helper: BaseViewHolder, item: TopicContentData) {
                bindImage(helper, item)
            }

            private fun bindImage(helper: BaseViewHolder, item: TopicContentData) {
                val ivItem = helper.getView<ImageView>(R.id.ivImg)
                // wf is 140dp in pixels and h is the height scaled to that width. At density 2, a
                // 700x1400 image gives wf 280 and h 560, which is clamped to mhf 420.
                val wf = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, mContext.resources.displayMetrics)
                var h = item.height * wf / item.width
                val mhf = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210f, mContext.resources.displayMetrics)
                val wfi = wf.toInt()
                val lp: FrameLayout.LayoutParams
                if (singleImage) {
                    if (h < 1) {
                        h = 1f
                    } else if (h > mhf) h = mhf
                    // 计算缩放比例
                    val sx: Float = wf / item.width
                    val sy: Float = wf / item.width
                    // 计算变换矩阵
                    val matrix = Matrix()
                    matrix.postScale(sx, sy)
                    ivItem.imageMatrix = matrix
                    lp = FrameLayout.LayoutParams(wfi, h.toInt())
                } else {
                    // Three 5dp gaps are taken from the grid's measured width and the rest is
                    // split into square cells: a 990px width with 10px gaps gives (990 - 30) / 3 =
                    // 320.
                    val w = (rvImg.measuredWidth - DensityUtil2.dip2px(mContext, 5) * 3) / 3
                    lp = FrameLayout.LayoutParams(w, w)
                }
                ivItem.layoutParams = lp
                // A single image uses the small suffix and grid cells use the thumbnail suffix;
                // either becomes "" when topicSetting or imageSize is null.
                val imgScale = if (singleImage) topicSetting?.imageSize?.small ?: "" else topicSetting?.imageSize?.thumbnail ?: ""
                StringUtils.loadImage(item.src + imgScale, ivItem, R.drawable.bbs_img_default)
                ivItem.setOnClickListener {
                    startImagePager(mContext, imgList, helper.adapterPosition)
                }
            }

        }
        // bindImages runs on every bind of a recycled row, so the decoration is added only if none
        // exists, to keep offsets from stacking. It always uses span 3, even with one column.
        if ((0 until rvImg.itemDecorationCount).none { rvImg.getItemDecorationAt(it) is EvenItemDecoration }) {
            rvImg.addItemDecoration(EvenItemDecoration(DensityUtil2.dip2px(mContext, 5), 3))
        }
        rvImg.adapter = imgAdapter
    }

    /**
     * Sends the URL array and the starting index under the keys "image_urls" and "image_index".
     */
    private fun startImagePager(mContext: Context, imgList: Array<String>, adapterPosition: Int) {
        val intent = Intent(mContext, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", imgList)
        intent.putExtra("image_index", adapterPosition)
        mContext.startActivity(intent)
    }

    /**
     * While this is null, reply taps are ignored through the safe call.
     */
    private var replyListener: OnReplyClickListener? = null

    fun setOnReplyClickListener(onReplyClickListener: OnReplyClickListener) {
        replyListener = onReplyClickListener
    }

    interface OnReplyClickListener {
        fun onReplyClick(position: Int, item: NewTopicDataComment)
    }

    /**
     * Every item gets spacing on its right; items below the first row also get spacing on top.
     * With spanCount 3, positions 0 to 2 get no top offset and 3 onward do. Position -1 gives -1 /
     * 3 = 0, so it gets no top offset.
     */
    class EvenItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            outRect.right = spacing
            if (position / spanCount != 0) {
                outRect.top = spacing
            }
        }
    }
}
