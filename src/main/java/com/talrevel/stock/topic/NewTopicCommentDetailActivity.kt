/*
 * Shows one comment thread of a topic as a paged list, with a reply keyboard, a draft preview bar
 * and like and favorite buttons for the thread's first comment. onCreate registers with EventBus,
 * wires the views, then readIntent reads the extras and fetches page 1 through refreshData. Every
 * response appends to the comments list that backs the adapter. The first row becomes headComment,
 * and setupActionViews binds the like and star handlers to it. Pull-to-refresh, a sent reply and a
 * successful like all clear the list and reset pageIndex to 1 before refetching, while load-more
 * increments pageIndex and a failure rolls it back.
 */
package com.talrevel.stock.topic

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.DraftLocalData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.NewTopicData
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment
import com.talrevel.stock.data.entity.kotlinData.NewTopicLikePeopleData
import com.talrevel.stock.data.manager.DraftManager
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.face.FaceSpanHelper
import com.talrevel.stock.keybord.DispatchLinearLayout
import com.talrevel.stock.keybord.SoftKeyboard
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.loading.LoadingDialog
import com.talrevel.stock.util.DensityUtil2
import com.talrevel.stock.util.LogUtil as DebugLog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_new_topic_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewTopicCommentDetailActivity : SystemBasicSubActivity() {
    companion object Starter {
        /**
         * The "topicId" and "isStar" keys must match those read in readIntent.
         */
        fun start(context: Context, topicId: String, starred: Boolean) {
            val intent = Intent(context, NewTopicCommentDetailActivity::class.java)
            intent.putExtra("topicId", topicId)
            intent.putExtra("isStar", starred)
            context.startActivity(intent)
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_new_topic_detail)
    }

    /**
     * Set in readIntent. refreshData and showDraft read it, so neither may run before readIntent.
     */
    private lateinit var topicId: String

    /**
     * Starts from the intent extra, is flipped by the star button and drives updateStarIcon.
     */
    private var starred: Boolean = false
    /**
     * Holds the latest page response. It is lateinit, and the star handler reading it is installed
     * only after a response has assigned it.
     */
    private lateinit var newTopicData: NewTopicData
    /**
     * The first row of the thread. Its mainID is the topic id used for replies and for opening the
     * main topic.
     */
    private var headComment: NewTopicDataComment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // initViews must run first, because readIntent starts a request whose callbacks touch the
        // views and adapter it sets up.
        initViews()
        readIntent()
    }

    private fun initViews() {
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        StatusBarUtil.setStatusBarStyle(this)
        ivBack.setOnClickListener {
            finish()
        }

        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The list is cleared before page 1 is fetched, so the addAll in onResult rebuilds
                // it without duplicates.
                comments.clear()
                pageIndex = 1
                refreshData()
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this page fails, onError decrements pageIndex again, so the next load-more
                // retries the same page.
                pageIndex++
                refreshData()
            }
        })
        rvContent.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Adds a 10dp gap only below adapter position 0, separating the head comment from
                // the replies.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.bottom = DensityUtil2.dp2px(this@NewTopicCommentDetailActivity, 10)
                } else {
                    outRect.bottom = 0
                }
            }

        })
        rvContent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = adapter
        adapter.setOnReplyClickListener(object : NewTopicAdapter.OnReplyClickListener {
            // Reused buffer that first receives the item's screen position, then the keyboard's.
            private val location = IntArray(2)
            override fun onReplyClick(position: Int, item: NewTopicDataComment) {

                if (UserManager.needLogin(this@NewTopicCommentDetailActivity, 1)) return

                rvContent.getChildAt(position).let {
                    it.getLocationOnScreen(location)
                    // Measured before the keyboard opens. For example, an item with top 1500 px
                    // and height 200 px has bottom 1700.
                    val bottom = location[1] + it.measuredHeight
                    DebugLog.debug("location", location[1].toString())

                    // Reply target: the head's mainID, the clicked comment's id and an "@name"
                    // prefix.
                    skBoard.show2(headComment!!.mainID.toString(),
                            item.id.toString(), "@" + item.userName)

                    // Scroll the replied item above the keyboard once it has been laid out
                    Handler().postDelayed({
                        skBoard.getLocationOnScreen(location)
                        DebugLog.debug("location", location[1].toString())
                        // Once the keyboard is shown, its top is compared with the item's bottom.
                        // With bottom 1700 and keyboard top 1200, the content scrolls by 500 so
                        // the item sits just above the panel. If the item is already above the
                        // keyboard, nothing scrolls.
                        if (bottom > location[1]) {
                            scroller.fling(bottom - location[1])
                            scroller.smoothScrollBy(0, bottom - location[1])
                        }
                    }, 300L)
                }
            }
        })
        clShowComment.setOnClickListener {
            if (UserManager.needLogin(this@NewTopicCommentDetailActivity, 1)) return@setOnClickListener
            // Replies to the thread itself, without an @ prefix. It does nothing until headComment
            // has loaded.
            headComment?.apply {
                skBoard.show2(this.mainID.toString(), topicId)
            }
        }
        skBoard.attach(this, refresh)
        skBoard.setOnSoftContainerVisibilityChangeListener(object : SoftKeyboard.OnContainerChangeListener {
            override fun onSend() {
                // Stale rows are cleared at once. The refetch and the sticky post of the current
                // newTopicData wait 1 s. The draft bar is refreshed straight away.
                comments.clear()
                adapter.notifyDataSetChanged()
                pageIndex = 1
                Handler().postDelayed({
                    refreshData()
                    EventBus.getDefault().postSticky(newTopicData)
                }, 1000L)
                showDraft(skBoard.getDraft())
            }

            override fun onVisibilityChanged(visible: Boolean) {
                // The draft preview is only updated when the keyboard closes, and the bar is
                // hidden while the keyboard is up.
                if (!visible) {
                    showDraft(skBoard.getDraft())
                }
                clShowComment.visibility = if (visible) View.GONE else View.VISIBLE
            }

        })

        // A touch-down while the keyboard panel is shown hides it and consumes the gesture
        val touchListener = object : DispatchLinearLayout.TouchDispatchListener {
            // Decided on ACTION_DOWN and returned for the rest of the gesture, so the move and up
            // events of a dismissing tap are consumed too.
            private var dispatched = false
            override fun onDispatchTouchEvent(ev: MotionEvent): Boolean {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    dispatched = if (skBoard.visibility == View.VISIBLE) {
                        skBoard.dismiss()
                        true
                    } else {
                        false
                    }
                }
                return dispatched
            }

        }
        // Both containers share one listener instance and therefore one dispatched flag.
        dllContent.setOnDispatchTouchEventListener(touchListener)
        dllTitle.setOnDispatchTouchEventListener(touchListener)

    }

    /**
     * 1-based page number, sent as "index".
     */
    private var pageIndex: Int = 1
    /**
     * The adapter holds this same list, so changes show only after notifyDataSetChanged.
     */
    private val comments = arrayListOf<NewTopicDataComment>()
    private val adapter = NewTopicAdapter(comments, true)
    private fun readIntent() {
        topicId = intent.getStringExtra("topicId")
        starred = intent.getBooleanExtra("isStar", false)
        // The dialog appears only for the first load. Both onResult and onError dismiss it.
        loadingDialog.show()
        refreshData()
        // Passing null makes showDraft fall back to the stored draft for this topic.
        showDraft(null)
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.Builder(this)
                .setStyle(1)
                .build()
    }

    /**
     * Requests one page of the thread using the token, pageIndex, topicId and sort type 2. Results
     * are appended by onResult.
     */
    override fun refreshData() {
        val parameters = ArrayList<KeyValueData>()
        val token = UserManager.getUserToken()
        parameters.add(KeyValueData("usertoken", token))
        parameters.add(KeyValueData("index", pageIndex))
        parameters.add(KeyValueData("id", topicId))
        parameters.add(KeyValueData("sorttype", 2))
        mDisposables.add(NetworkRequest.request(314, parameters,
                NewTopicData::class.java, object : NetworkRequest.ResultCallback<NewTopicData> {
            override fun onResult(data: NewTopicData) {
                // Load-more stays enabled while pages remain. For example, page 2 of 3 enables it
                // and page 3 of 3 disables it.
                refresh.setEnableLoadMore(data.dataIndex < data.dataTotalPage)
                newTopicData = data
                // Which spinner to stop is chosen from the server's dataIndex rather than from
                // pageIndex.
                if (newTopicData.dataIndex == 1) {
                    refresh.finishRefresh()
                } else {
                    refresh.finishLoadMore()
                }

                newTopicData.setting?.run {
                    adapter.setTopicSetting(this)
                }

                // An empty page leaves the list, headComment and action views unchanged. Only the
                // spinner and dialog are finished.
                if (data.data.isNotEmpty()) {
                    // `headComment` is taken from the first row of page 1, or from the first page
                    // that arrives while it is unset.
                    if (headComment == null || data.dataIndex == 1) {
                        headComment = data.data[0]
                    }
                    tvMainTopic.visibility = View.VISIBLE
                    tvMainTopic.setOnClickListener {
                        // Opens the whole topic by the head's mainID and closes this screen.
                        NewTopicActivity.start(this@NewTopicCommentDetailActivity, headComment?.mainID.toString())
                        finish()
                    }
                    // Runs for every non-empty page, rebinding the like and star listeners to the
                    // current headComment.
                    setupActionViews()

                    comments.addAll(data.data)
                    rvContent.visibility = View.VISIBLE
                    rvContent.adapter?.notifyDataSetChanged()
                    // The "no more" label appears only on the last page.
                    tvHaveNoMore.visibility = if (data.dataIndex < data.dataTotalPage) View.GONE else View.VISIBLE
                }

                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }

        }, object : NetworkRequest.ErrorCallback {
            override fun onError(e: Throwable?) {
                // A failed page 1 ends the refresh as failed. A failed later page restores
                // pageIndex before ending load-more.
                if (pageIndex == 1) {
                    refresh.finishRefresh(false)
                } else {
                    pageIndex--
                    refresh.finishLoadMore(false)
                }
                rvContent.adapter?.notifyDataSetChanged()
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }

        }))

    }

    /**
     * Uses the given draft, otherwise the first stored draft for topicId, otherwise an empty
     * DraftLocalData. Content that is blank after trimming shows a fixed placeholder hint. Any
     * other content is rendered with face spans sized to tvComment's text.
     */
    fun showDraft(draft: DraftLocalData?) {

        val draftToUse = draft ?: let {
            val drafts = DraftManager.getDrafts(topicId)
            if (!drafts.isNullOrEmpty()) {
                drafts[0]
            } else {
                DraftLocalData()
            }
        }


        if (draftToUse.content.toString().trim().isEmpty()) {
            tvComment.text = "股评大神就是你..."
        } else {
            tvComment.text = FaceSpanHelper.parseFace(this, draftToUse.content, tvComment.textSize)
        }

    }

    private fun setupActionViews() {
        // Does nothing until headComment is set.
        headComment?.apply {
            if (this.replyNum > 0) {
                // The count is written only when positive. Otherwise the previous text stays.
                tvCommentNum.text = TopicFormatter.formatCount(replyNum)
            }

            // Built once per setup and shared by both like branches. The single op entry is
            // mutated on each click, so every request carries the current value.
            val parameters = ArrayList<KeyValueData>()
            val token = UserManager.getUserToken()
            parameters.add(KeyValueData("userToken", token))
            parameters.add(KeyValueData("mid", mainID.toString()))
            parameters.add(KeyValueData("id", id.toString()))
            val op = KeyValueData("op", this.like)
            parameters.add(op)

            ivLike.setOnClickListener {
                if (UserManager.needLogin(this@NewTopicCommentDetailActivity, 1)) return@setOnClickListener
                // Updates like and likeNum optimistically before the request. On success the
                // thread is refetched from page 1.
                if (headComment!!.like == 1) {
                    headComment!!.like = 0
                    op.value = "0"
                    headComment!!.likeNum--

                    mDisposables.addAll(*arrayOf(NetworkRequest.request(89, parameters, object : NetworkRequest.ResultCallback<String> {
                        override fun onResult(t: String) {
                            pageIndex = 1
                            comments.clear()
                            refreshData()
                        }

                    })))
                } else {
                    headComment!!.like = 1
                    op.value = "1"
                    headComment!!.likeNum++
                    mDisposables.addAll(*arrayOf(NetworkRequest.request(89, parameters, object : NetworkRequest.ResultCallback<String> {
                        override fun onResult(t: String) {
                            pageIndex = 1
                            comments.clear()
                            refreshData()
                        }

                    })))
                    // The statistics event is chosen by source 0, 1 or 2, and any other source
                    // reports nothing. Only liking reports, not unliking.
                    if (StatisticsManager2.source == 0) {
                        StatisticsManager2.reportEvent(31, mainID.toString(), id.toString())
                    } else if (StatisticsManager2.source == 1) {
                        StatisticsManager2.reportEvent(36, mainID.toString(), id.toString())
                    } else if (StatisticsManager2.source == 2) {
                        StatisticsManager2.reportEvent(46, mainID.toString(), id.toString())
                    }
                    ToastTool.showLikeToast(this@NewTopicCommentDetailActivity)
                }
                // Shows the optimistic state at once, without waiting for the server.
                setLikeView(this)
            }
            setLikeView(this)

            ivStar.setOnClickListener {
                if (UserManager.needLogin(this@NewTopicCommentDetailActivity, 1)) return@setOnClickListener
                // Flips starred and newTopicData.favorited together. The new favorited value is
                // sent as op.
                starred = if (starred) {
                    newTopicData.favorited = 0
                    false
                } else {
                    newTopicData.favorited = 1
                    if (StatisticsManager2.source == 0) {
                        StatisticsManager2.reportEvent(32, mainID.toString(), "")
                    } else if (StatisticsManager2.source == 1) {
                        StatisticsManager2.reportEvent(37, mainID.toString(), "")
                    } else if (StatisticsManager2.source == 2) {
                        StatisticsManager2.reportEvent(47, mainID.toString(), "")
                    }
                    true
                }
                val parameters = ArrayList<KeyValueData>()
                val token = UserManager.getUserToken()
                parameters.add(KeyValueData("usertoken", token))
                parameters.add(KeyValueData("id", mainID.toString()))
                parameters.add(KeyValueData("op", newTopicData.favorited))
                // Blocks further star taps for 1 s after each toggle.
                ivStar.isClickable = false

                Handler().postDelayed({
                    ivStar.isClickable = true
                }, 1000L)

                mDisposables.add(NetworkRequest.request(52, parameters, NewTopicLikePeopleData::class.java, object : NetworkRequest.ResultCallback<NewTopicLikePeopleData> {
                    override fun onResult(d: NewTopicLikePeopleData) {
                        ToastTool.showNewToast(d.message)
                        // After a successful toggle, the updated topic data is posted as a sticky
                        // event.
                        EventBus.getDefault().postSticky(newTopicData)
                    }
                }))
                // The icon changes immediately, whatever the request's outcome.
                updateStarIcon()
            }
            updateStarIcon()
        }
    }

    /**
     * Also an EventBus subscriber for NewTopicDataComment events. The count is blank when likeNum
     * is zero or less. Any non-zero like shows the liked icon.
     */
    @Subscribe
    fun setLikeView(headInfo: NewTopicDataComment) {
        if (headInfo.likeNum > 0) {
            tvLike.text = TopicFormatter.formatCount(headInfo.likeNum)
        } else {
            tvLike.text = ""
        }
        if (headInfo.like == 0) {
            ivLike.setImageResource(R.drawable.new_topic_support)
        } else {
            ivLike.setImageResource(R.drawable.new_topic_supported)
        }
    }

    private fun updateStarIcon() {
        ivStar.setImageResource(
                if (starred) R.drawable.new_topic_stared else R.drawable.new_topic_star)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request codes the keyboard claims are forwarded to it. super is always called.
        if (skBoard.isActivityRequest(requestCode)) {
            skBoard.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
