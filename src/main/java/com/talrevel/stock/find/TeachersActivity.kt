/*
 * Shows a pull-to-refresh list of teachers, loaded by request 827 with the user token on every
 * resume and every pull. Each row binds avatar, name, slogan, tags, follower count and a follow
 * button. The follow button goes through `FollowClickListener`, which starts request 46 and stores
 * the target id in the companion field. `updateViewData` then toasts on a "-1" result, or
 * otherwise logs, navigates with id 48 and reloads. Tapping the avatar or the row opens a person
 * page, with a shared-element avatar transition on API 21 and above.
 */
package com.talrevel.stock.find

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.transition.Explode
import android.view.View
import android.view.Window
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.TeacherData
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.UserDataResolver
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.CircleImageView
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotterknife.bindView
class TeachersActivity : SystemBasicSubActivity(), OnRefreshListener {

    /**
     * The companion field is static, so one value is shared by all instances. It stays "" until a
     * follow "add" click sets it.
     */
    companion object {
        // User id of the teacher whose follow request is pending
        var targetUserId: String = ""
    }

    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val recyclerView: RecyclerView by bindView(com.talrevel.stock.app2.R.id.recyclerView)
    private lateinit var adapter: TeacherAdapter


    /**
     * `requestFeature` must run before any content is set, so it comes ahead of `setContentView`.
     */
    override fun setLayout() {
        window.let {
            it.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            if (Build.VERSION.SDK_INT >= 21) {
                it.allowEnterTransitionOverlap
                it.allowReturnTransitionOverlap
                val explode = Explode()
                it.enterTransition = explode
            }
        }
        setContentView(R.layout.activity_teacher)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "名师专栏"
        initRecyclerView()
    }

    /**
     * Reloading on each resume refreshes follow states after returning from a person page or a
     * follow action.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun initRecyclerView() {
        refreshLayout.setOnRefreshListener(this)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // Fifteen dp is converted to pixels and used as left and right padding beside dividers of
        // height 1.
        recyclerView.addItemDecoration(createItemDecoration(DensityUtil.dp2px(15)))
        adapter = TeacherAdapter(this)
        recyclerView.adapter = adapter
    }

    private fun createItemDecoration(space: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
                .setMode(2)
                .setDividerHeight(1)
                .setLeftPadding(space)
                .setRightPadding(space)
                .build()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshData()
    }

    /**
     * A successful response ends the pull-to-refresh and binds the list; a failure ends it and
     * leaves the list unchanged.
     */
    override fun refreshData() {
        // The only parameter sent is the current user token, under the key "usertoken".
        val requestParam = ArrayList<KeyValueData>()
        requestParam.add(KeyValueData("usertoken", UserManager.getUserToken()))
        // The subscription is added to `mDisposables`. The success cast to `TeacherData` matches
        // the class passed as the response type.
        mDisposables.add(NetworkRequest.request(827, requestParam, TeacherData::class.java, { response ->
            bindTeachers(response as TeacherData)
        }, { refreshLayout.finishRefresh(false) }))
    }

    private fun bindTeachers(response: TeacherData) {
        // This reports success to the refresh layout even when the load came from `onResume`.
        // `setNewData` then replaces the whole list.
        refreshLayout.finishRefresh(true)
        adapter.setNewData(response.data)
    }

    /**
     * Only request 46 is handled beyond `super`, and the same path runs for both add and delete
     * results. A "-1" result shows the server message and keeps the list. Any other result logs
     * event 26, navigates with 48 for `targetUserId`, and reloads so the follow buttons redraw.
     */
    override fun updateViewData(requestId: Int, result: String?) {
        super.updateViewData(requestId, result)
        when (requestId) {
            46 -> {
                val response = UserDataResolver.resolve(result)
                if ("-1" == response.result) {
                    ToastTool.showToast(response.message)
                } else {
                    StatisticsManager2.logEvent(26, targetUserId, "")
                    StockNavigator.navigate(48, targetUserId)
                    refreshData()
                }
            }
        }
    }

    /**
     * Holds the activity so `openPersonPage` can start a transition from it.
     */
    class TeacherAdapter(private val activity: TeachersActivity) :
            BaseQuickAdapter<TeacherData.Data, BaseViewHolder>(R.layout.item_teacher) {

        override fun convert(helper: BaseViewHolder?, item: TeacherData.Data?) {
            bindTeacher(helper, item)
        }

        /**
         * Both `helper` and `data` are force-unwrapped, so a null item throws here.
         */
        private fun bindTeacher(helper: BaseViewHolder?, data: TeacherData.Data?) {
            val ivAvatar = helper?.getView<CircleImageView>(R.id.iv_teacher_avatar)
            StringUtils.loadImage(data!!.userlogourl, ivAvatar!!, R.drawable.profile_head)

            helper!!.setText(R.id.tv_teacherName, data.username)
            helper.setText(R.id.tv_teacherInfo, data.slogan)

            // Each label is followed by a space, so ["A","B"] becomes "A B " and null labels give
            // "".
            var tagStr = ""
            data.labels?.let {
                for (tag in it) {
                    tagStr += "$tag "
                }
            }
            helper.setText(R.id.tags, tagStr)
            helper.setText(R.id.tv_followers, "${data.followernumber}人已关注")

            // Both branches are needed because rows are recycled. `setGone` with false hides the
            // slogan and frees its space, and the else branch restores it for a row that was
            // hidden before.
            if (StringUtils.isEmpty(data.slogan)) {
                helper.setGone(R.id.tv_teacherInfo, false)
            } else {
                helper.setVisible(R.id.tv_teacherInfo, true)
            }
            // Both states set text, colour and background so a recycled row never keeps the other
            // state's styling.
            if (data.iswatch) {
                helper.setText(R.id.tv_follow, "已关注")
                helper.setTextColor(R.id.tv_follow, mContext.resources.getColor(R.color.C9))
                helper.setBackgroundColor(R.id.tv_follow, mContext.resources.getColor(R.color.C6))
            } else {
                helper.setText(R.id.tv_follow, "关注")
                helper.setTextColor(R.id.tv_follow, mContext.resources.getColor(R.color.C17))
                helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_red_edge_3)
            }

            // A new listener is attached on every bind, so it always holds this row's item.
            val tvFollow = helper.getView<View>(R.id.tv_follow)!! as TextView
            tvFollow.setOnClickListener(FollowClickListener(data))

            ivAvatar.setOnClickListener {
                openPersonPage(data, activity, ivAvatar)
            }
            helper.itemView.setOnClickListener {
                openPersonPage(data, activity, ivAvatar)
            }

        }

        /**
         * On API 21 and above, the page is started by class name with an `ActivityRequestContext`
         * (request 50) under "initRequest". The avatar's transition name must equal the one passed
         * to `makeSceneTransitionAnimation`. Older versions go through `StockNavigator` instead.
         */
        private fun openPersonPage(data: TeacherData.Data?, activity: TeachersActivity, ivAvatar: CircleImageView?) {
            if (Build.VERSION.SDK_INT >= 21) {
                val allParams = ActivityRequestContext()
                allParams.setRequestID(50)
                allParams.setUserId(data?.userid)
                allParams.setUserName(data?.username)
                ivAvatar?.transitionName = "testTeacherImg"
                val intent = Intent().setClassName(activity, "com.talrevel.stock.find.PersonPageActivity")
                val bundle = Bundle()
                bundle.putSerializable("initRequest", allParams)
                intent.putExtras(bundle)
                val options = ActivityOptions.makeSceneTransitionAnimation(activity,
                        ivAvatar, "testTeacherImg")
                activity.startActivity(intent, options.toBundle())
            } else {
                StockNavigator.navigateToPerson(50, data?.userid, data?.username, true)
            }
            // Event 23 is logged on both version paths.
            StatisticsManager2.logEvent(23, data?.userid, "")
        }
    }

}
