/*
 * Shows one user's profile page. On each resume it asks for the viewer's relation to that user and
 * for the profile JSON. The response sets the role-specific header, the portfolio tabs, the bottom
 * pager of fragments and the live-room row. An AppBarLayout offset listener fades the toolbar
 * background and swaps the toolbar's title widgets as the header scrolls. Clicks go through
 * onClick by view id, and follow or unfollow results return through updateViewData under row 46.
 * State shared across these steps includes personalData, currentRole, relationStatus and the
 * fid/mid/sid values.
 */
package com.talrevel.stock.find

import kotterknife.bindView
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.Group
import com.google.android.material.appbar.AppBarLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import android.text.TextUtils
import android.transition.Explode
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.chatroom.model.LiveManager
import com.talrevel.stock.data.entity.FriendData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.TradeAccountData
import com.talrevel.stock.data.entity.kotlinData.PersonalData
import com.talrevel.stock.data.manager.TopicStateManager
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.data.manager.AgreementLauncher
import com.talrevel.stock.data.resolver.impl.UserDataResolver
import com.talrevel.stock.data.resolver.impl.PersonDataParser
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.find.fragment.TeacherSummaryFragment
import com.talrevel.stock.find.fragment.UserTrendFragment1
import com.talrevel.stock.find.fragment.UserTrendTradeFragment
import com.talrevel.stock.fragment.UserProfilePortfolioFragment
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.tool.InvestmentListRenderer
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.CircleImageView
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.talrevel.stock.network.NetworkRequest

import java.util.ArrayList

/**
 * 个人用户首页
 */
class PersonPageActivity : SystemBasicShareActivity(), View.OnClickListener {

    /**
     * Filled from the relation response (bbsSign, tradeSign, tradePushSign) in loadFriendRelation
     * and forwarded by the setting button. They stay null until that response arrives, and also
     * when the page shows the viewer's own profile.
     */
    private var fid: String? = null
    private var mid: String? = null
    private var sid: String? = null

    /** 原始返回信息 */
    private lateinit var personalData: PersonalData
    /** 直播id */
    private var liveId: String? = null
    /** toolbar 背景状态标记 */
    private var toolbarSolid: Boolean = false
    /** 滑动的偏移量 */
    private var scrollOffset: Int = 0

    //=== 三版 tabs ===
    val tabTitlesPair = arrayOf("动态", "简介")// 老师
    /**
     * Indexed by pager position in PersonPagerAdapter.getPageTitle, so each array's length must
     * match the fragment count setupFragments builds for that role: two for teacher, one for
     * official, two for every other role.
     */
    val tabTitlesSingle = arrayOf("动态")// 官方
    val tabTitlesTrio = arrayOf("动态", "交易")// 天才

    //=== 用户角色常量 ===
    val roleTeacher = 12
    /**
     * Compared with userInfo.userRole. Every role other than roleTeacher and roleOfficial takes
     * the else branch of each role switch.
     */
    val roleOfficial = 1
    private val roleGenius = 2

    //=== Views (ViewFinder lazy) ===
    private val appBarLayout: AppBarLayout by bindView(R.id.appBarLayout)
    private val toolbarPerson: Toolbar by bindView(R.id.toolbarPerson)
    private val personBackBtn: ImageButton by bindView(R.id.titleBack)
    private val shareBtn: ImageButton by bindView(R.id.shareBtn)
    private val settingBtn: ImageButton by bindView(R.id.settingBtn)
    private val toolbarScrollGroup: Group by bindView(R.id.toolbarScrollGroup)
    private val smallAvatar: CircleImageView by bindView(R.id.smallAvatar)
    private val titleUserName: TextView by bindView(R.id.titleUserName)
    private val titleFollow: TextView by bindView(R.id.titleFollow)
    /**
     * bindView resolves each view lazily on first access from this activity's content view, so the
     * layout set in setLayout must contain these ids.
     */
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val tabSegment: TabSegment by bindView(com.talrevel.stock.app2.R.id.tabSegment)
    private val bottomPager: ViewPager by bindView(com.talrevel.stock.app2.R.id.bottomPager)

    private val titleBg: ImageView by bindView(R.id.titleBg)
    private val personBg: ImageView by bindView(R.id.personBg)

    //===老师===
    private val teacherHeadGroup: Group by bindView(R.id.teacherHeadGroup)
    //===普通(官方/天才)===
    private val personHeadGroup: Group by bindView(R.id.personHeadGroup)
    //========
    private val avatar: CircleImageView by bindView(R.id.avatar)
    private val followBtn: TextView by bindView(R.id.followBtn)
    private val privateTalkBtn: ImageView by bindView(R.id.privateTalkBtn)
    private val userNameTv: TextView by bindView(R.id.userName)
    private val img1: ImageView by bindView(R.id.img1)
    private val img2: ImageView by bindView(R.id.img2)
    private val img3: ImageView by bindView(R.id.img3)
    private val img4: ImageView by bindView(R.id.img4)
    private val gender: ImageView by bindView(R.id.gender)
    private val teacherId: TextView by bindView(R.id.teacherId)
    private val teacherTags: TextView by bindView(R.id.tags)
    private val teacherFansNum: TextView by bindView(R.id.teacherFansNum)
    private val personalSign: TextView by bindView(R.id.personalSign)
    private val myStockNum: TextView by bindView(R.id.myStockNum)
    private val followNum: TextView by bindView(R.id.followNum)
    private val fansNum: TextView by bindView(R.id.fansNum)

    //========
    private val tabLayout: TabLayoutIndicatorWidthCustom by bindView(R.id.tabLayout)

    private val llInvestmentCombination: LinearLayoutCompat by bindView(R.id.ll_investment_combination)

    private val llVideoCourse: LinearLayoutCompat by bindView(R.id.ll_video_course)
    private val rlOthersLive: RelativeLayout by bindView(R.id.rl_others_live)
    private val rlOthersVideo: RelativeLayout by bindView(R.id.rl_others_video)
    private val rlOthersCourse: RelativeLayout by bindView(R.id.rl_others_course)

    private val tvOthersStudioName: TextView by bindView(R.id.tv_others_studio_name)
    private val tvOthersStudioTheme: TextView by bindView(R.id.tv_others_studio_theme)
    private val tvOthersStudioState: TextView by bindView(R.id.tv_others_studio_state)
    private val tvOthersVideoName: TextView by bindView(R.id.tv_others_video_name)
    private val tvOthersVideoDetails: TextView by bindView(R.id.tv_others_video_details)
    private val tvOthersVideoCount: TextView by bindView(R.id.tv_others_video_count)
    private val tvOthersCourseFrom: TextView by bindView(R.id.tv_others_course_from)
    private val tvOthersCourseName: TextView by bindView(R.id.tv_others_course_name)
    private val tvOthersCourseDetails: TextView by bindView(R.id.tv_others_course_details)
    private val ivOtherStudioState: ImageView by bindView(R.id.iv_other_studio_state)
    private val ivOthersVideoNew: ImageView by bindView(R.id.iv_others_video_new)

    /** toolbar 背景资源 role判断 */
    private var titleBgRes: Int = R.drawable.person_title_top_bg_genius

    /** 用户基本信息 */
    private var relationStatus: String = "0"// 用户关系
    /**
     * Taken from initRequest in readInitRequestIds; stays empty if there is no request. Both
     * network requests send it as the user id.
     */
    private var userId: String = ""
    private var userName: String = ""
    private var initialStatus: String = "0"

    // === Fragment 列表 ===
    private val fragmentList = ArrayList<BaseLazyLoadFragment>(2)

    /** 当前用户角色 */
    private var currentRole = roleTeacher

    /** 直播开关 */
    private var liveSwitch: String = ""

    /** 组合 tab 当前对应的账户列表 */
    private var tabAccounts: List<TradeAccountData> = ArrayList()
    /** 组合 tab 监听是否已添加 */
    private var tabListenerAdded = false

    /**
     * Cleared on the first call to setupFragments, so later refreshes keep the pager and fragments
     * built from the first response.
     */
    private var firstLoad = true

    /**
     * requestFeature must run before setContentView, which is why the window is configured first.
     * The Explode exit transition is what finishAfterTransition plays from the back button and the
     * Back key.
     */
    override fun setLayout() {
        val window = window
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.allowEnterTransitionOverlap
            window.exitTransition = Explode()
        }
        setContentView(R.layout.layout_person)
    }

    /**
     * setupToolbarScrollListener and bindClickListeners touch bound views, so they run after
     * super.onCreate. readInitRequestIds fills userId, which the click handlers read when they
     * fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        findViews = false
        super.onCreate(savedInstanceState)
        StatusBarUtil.setup(this)
        setupToolbarScrollListener()
        readInitRequestIds()
        bindClickListeners()
    }

    /**
     * Both requests run again on every resume, so the follow state and profile counts update after
     * returning from screens opened here, such as follow lists or settings.
     */
    override fun onResume() {
        super.onResume()
        loadFriendRelation()
        refreshData()
    }

    /** 初始化 */
    private fun setupFragments() {
        // The guard runs before the personalData check, so only the first call can build
        // fragments. The callers invoke this only after personalData has been assigned.
        if (!firstLoad) return
        firstLoad = false
        if (!::personalData.isInitialized) return

        // Only a teacher's trend fragment gets the trade flag set.
        val isTrade = currentRole == roleTeacher
        fragmentList.clear()

        // Teacher: trend fragment with type 0 plus a summary fragment built from
        // famousteacher.summary. Official: one trend fragment with type 3. Any other role: trend
        // type 3 plus a trade fragment.
        when (currentRole) {// 初始化
            roleTeacher -> {
                fragmentList.add(UserTrendFragment1.newInstance(userId, 0, isTrade))
                fragmentList.add(TeacherSummaryFragment.newInstance(personalData.dataResult.famousteacher.summary))
            }
            roleOfficial -> {
                fragmentList.add(UserTrendFragment1.newInstance(userId, 3, isTrade))
            }
            else -> {
                fragmentList.add(UserTrendFragment1.newInstance(userId, 3, isTrade))
                fragmentList.add(UserTrendTradeFragment.newInstance(userId, 1))
            }
        }
        bottomPager.adapter = PersonPagerAdapter(supportFragmentManager)
        // With at most two pages, a limit of 2 keeps every page alive while swiping.
        bottomPager.offscreenPageLimit = 2
        setupTabSegment()
    }

    /**
     * Must run after the adapter is set, because setupWithViewPager reads tab titles from
     * PersonPagerAdapter.getPageTitle.
     */
    private fun setupTabSegment() {
        tabSegment.setMode(1)
        tabSegment.setTypefaceProvider(PersonTabTypefaceProvider())
        tabSegment.setTabColors(
            ContextCompat.getColor(tabSegment.context, R.color.C9),
            ContextCompat.getColor(tabSegment.context, R.color.divider))

        tabSegment.setupWithViewPager(bottomPager, true, false)

        bottomPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Only teacher pages are tracked. Page 0 also sets pageFlag to 2, and onDestroy resets
            // it to -1.
            override fun onPageSelected(position: Int) {
                if (currentRole == roleTeacher) {
                    when (position) {
                        0 -> {
                            StatisticsManager2.track(24, userId, "")
                            StatisticsManager2.pageFlag = 2
                        }
                        1 -> StatisticsManager2.track(25, userId, "")
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * If initRequest is null, userId and userName keep their empty defaults.
     */
    private fun readInitRequestIds() {
        if (initRequest != null) {
            userId = initRequest.userId
            userName = initRequest.userName
        }
    }

    private fun bindClickListeners() {
        // Matches onKeyDown: from LOLLIPOP on, the page closes with the exit transition; below
        // that it just finishes.
        personBackBtn.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition()
            } else {
                finish()
            }
        }

        // Forwards the relation signs and relationStatus as they are when tapped. Before the
        // relation response arrives they are still null and "0".
        settingBtn.setOnClickListener {
            val context = ActivityRequestContext()
            context.userId = userId
            context.fid = fid
            context.mid = mid
            context.sid = sid
            context.relationId = relationStatus
            StockNavigator.open("com.talrevel.stock.FriendPushSettingActivity", context)
            if (currentRole == roleTeacher) {
                StatisticsManager2.track(61, userId, "")
            }
        }

        shareBtn.setOnClickListener {
            // Does nothing until a profile response has been parsed, or when that response has no
            // shareInfo.
            if (!::personalData.isInitialized || personalData.dataResult == null) return@setOnClickListener
            val shareInfo = personalData.dataResult.shareInfo ?: return@setOnClickListener
            openShare(
                shareInfo.title,
                shareInfo.content,
                shareInfo.url,
                ShareTypeEnum.OTHERS_100.value,
                UserManager.getUserId())
            if (currentRole == roleTeacher) {
                StatisticsManager2.track(60, userId, "")
            }
        }

        // Both follow buttons share the toggle in onClick.
        titleFollow.setOnClickListener(this)
        followBtn.setOnClickListener(this)

        privateTalkBtn.setOnClickListener {
            StockNavigator.startPrivateChat(1, userId, userName, true)
            if (currentRole == roleTeacher) {
                StatisticsManager2.track(59, userId, "")
            }
        }

        // Pull-to-refresh reloads only the profile; the relation is reloaded on resume and after a
        // follow change.
        refreshLayout.setOnRefreshListener(OnRefreshListener { refreshData() })

        rlOthersLive.setOnClickListener(this)
    }

    // ======== UI 更新: 关注按钮 / 布局 / Tabs ========

    private fun applyTeacherLayout() {
        // Sets titleBgRes, which applyToolbarAlpha reads, so the teacher toolbar background shows
        // on the next scroll event.
        teacherHeadGroup.visibility = View.VISIBLE
        personBg.visibility = View.GONE

        personHeadGroup.visibility = View.GONE
        titleBg.background = getBasicDrawable(R.drawable.person_teacher_bg)
        titleBgRes = R.drawable.person_title_top_bg_teacher

        if (::personalData.isInitialized) {
            val teacher = personalData.dataResult.famousteacher
            teacherId.text = teacher.certificateNo
            // Labels are joined with a trailing space after each one, e.g. ["A", "B"] becomes "A B
            // ".
            teacherTags.text = teacher.labels.fold("") { acc, s -> "$acc$s " }
            teacherFansNum.text = personalData.dataResult.userInfo.followerNumber.toString()
            TopicStateManager.showUserIcons(
                personalData.dataResult.userInfo.userIcons,
                img1, img2, img3, img4)
        }
        teacherFansNum.setOnClickListener(this)
        // The fans-count label opens the same fans list as the number itself.
        findViewById<TextView>(R.id.teacherFansNumTip).setOnClickListener(this)// '粉丝'文字提示
    }

    /**
     * Runs on every profile response. It reselects tab 0 and turns on the tab indicator.
     */
    private fun applyOfficialLayout() {
        teacherHeadGroup.visibility = View.GONE
        personHeadGroup.visibility = View.VISIBLE

        personBg.visibility = View.VISIBLE
        titleBg.background = getBasicDrawable(R.drawable.person_official_bg)
        titleBgRes = R.drawable.person_title_top_bg_offical
        tabSegment.selectTab(0)
        tabSegment.setHasIndicator(true)
    }

    /**
     * Only swaps the header group and backgrounds; the role argument is not read.
     */
    private fun applyGeniusLayout(role: Int) {
        teacherHeadGroup.visibility = View.GONE
        personHeadGroup.visibility = View.VISIBLE

        personBg.visibility = View.VISIBLE
        titleBg.background = getBasicDrawable(R.drawable.person_genius_bg)
        titleBgRes = R.drawable.person_title_top_bg_genius
    }

    /** 加载 UI: 关注按钮, title等 */
    private fun loadFriendRelation() {
        // On the viewer's own page, the follow, chat and setting buttons are hidden and no
        // relation request is made.
        if (UserManager.isSelf(userId)) {
            followBtn.visibility = View.GONE
            titleFollow.visibility = View.GONE
            privateTalkBtn.visibility = View.GONE
            settingBtn.visibility = View.GONE
            return
        }

        val getRelatedFriendList = ArrayList<KeyValueData>()
        getRelatedFriendList.add(KeyValueData("relationID", userId))
        getRelatedFriendList.add(KeyValueData("usertoken", UserManager.getUserToken()))
        // On success the signs and relation are stored, then the buttons are redrawn. Errors go to
        // SilentFriendErrorCallback, so the buttons keep their previous state.
        this.mDisposables.add(NetworkRequest.requestData(68, getRelatedFriendList, FriendData::class.java, object : NetworkRequest.ResultCallback<FriendData> {
            override fun onResult(friend: FriendData) {
                fid = friend.bbsSign
                mid = friend.tradeSign
                sid = friend.tradePushSign
                relationStatus = friend.relation
                applyFollowState(relationStatus)
            }
        }, SilentFriendErrorCallback))
    }

    /** 更新关注按钮 */
    private fun applyFollowState(relationship: String?) {
        // A null relation leaves the buttons untouched. "1" or "2" shows the followed style; any
        // other value shows the follow prompt.
        if (relationship == null) return
        if (UserManager.isSelf(userId)) return

        if (relationship == "1" || relationship == "2") {
            followBtn.text = "已关注"
            titleFollow.text = "已关注"
            followBtn.setBackgroundResource(R.drawable.shape_f1f1f1_rect_round_2px)
            followBtn.setTextColor(Color.parseColor("#8897A4"))
        } else {
            followBtn.text = "关注"
            titleFollow.text = "+ 关注"
            followBtn.setTextColor(getResColor(R.color.C9))
            followBtn.setBackgroundResource(R.drawable.shape_c17_rect_round_2px)
        }
    }

    // ======== Toolbar 滚动处理 ========

    private fun setupToolbarScrollListener() {
        // Starts with a fully transparent toolbar background over the expanded header.
        applyToolbarAlpha(0)

        // verticalOffset is 0 when expanded and negative while collapsing, so scrollOffset is
        // never negative.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            scrollOffset = -verticalOffset

            // 偏移较小时按偏移量渐变 toolbar 背景，否则完全不透明
            if (scrollOffset < 110) {
                // The alpha grows with the offset. For example, offset 55 gives 55 / 183.4 * 255 =
                // 76.5, which rounds to 76; offset 109 gives 152. The alpha jumps to 255 once the
                // offset reaches 110.
                val alpha = Math.round(Math.abs(scrollOffset) / 183.4f * 255)
                toolbarScrollGroup.visibility = View.GONE
                titleFollow.visibility = View.GONE

                settingBtn.visibility = View.VISIBLE
                // On the viewer's own page, the setting button is hidden again after being shown
                // just above.
                if (UserManager.isSelf(userId)) {
                    settingBtn.visibility = View.GONE
                    titleFollow.visibility = View.GONE
                }

                applyToolbarAlpha(alpha)

                // The flag becomes true on entering the fade band and false on crossing into the
                // opaque band. This way the title group and follow text switch once per crossing,
                // not on every offset event.
                if (!toolbarSolid) {
                    toolbarPerson.setBackgroundResource(titleBgRes)
                    toolbarSolid = !toolbarSolid
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KITKAT on, events are ignored once the background is already fully
                    // opaque.
                    if (toolbarPerson.background.alpha == 255) return@OnOffsetChangedListener
                }
                applyToolbarAlpha(255)
                if (toolbarSolid) {
                    toolbarPerson.setBackgroundResource(titleBgRes)
                    toolbarScrollGroup.visibility = View.VISIBLE
                    if (UserManager.isSelf(userId)) {
                        settingBtn.visibility = View.GONE
                        titleFollow.visibility = View.GONE
                    } else {
                        titleFollow.visibility = View.VISIBLE
                    }

                    toolbarSolid = !toolbarSolid
                    settingBtn.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Reloads the background from titleBgRes on every call, then sets that drawable's alpha. A
     * role change that updates titleBgRes therefore shows up on the next call.
     */
    private fun applyToolbarAlpha(alpha: Int) {
        toolbarPerson.setBackgroundResource(titleBgRes)
        val bg = toolbarPerson.background
        bg.alpha = alpha
    }

    // ======== 数据刷新 ========

    override fun refreshData() {
        // Request 50 returns the raw profile string. It is parsed into personalData and also
        // handed whole to setupPortfolioTabs and the portfolio fragments.
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("userid", userId))
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))
        this.mDisposables.add(NetworkRequest.requestString(50, params, object : NetworkRequest.ResultCallback<String> {
            override fun onResult(resultStr: String) {
                // Called on both the success and error paths so the pull-to-refresh indicator
                // always stops.
                refreshLayout.finishRefresh(true)
                personalData = JsonResolver.parse(resultStr, PersonalData::class.java)
                // Code -22 sends the viewer to this user's text live and closes the profile page
                // without binding anything.
                if (personalData.code == -22) {
                    LiveManager.moveToTextLive(this@PersonPageActivity, userId, "")
                    finish()
                    return
                }
                // bindPersonalData sets currentRole first, because setupFragments and the adapter
                // titles depend on it.
                bindPersonalData()
                setupPortfolioTabs(resultStr)
                setupFragments()
                bindLiveInfo()
            }
        }, object : NetworkRequest.ErrorCallback {
            override fun onError(ex: Throwable?) {
                refreshLayout.finishRefresh(false)
            }
        }))
    }

    /** 绑定个人信息 */
    private fun bindPersonalData() {
        if (!::personalData.isInitialized) return
        val data = personalData.dataResult
        TopicStateManager.showUserIcons(
            data.userInfo.userIcons,
            img1, img2, img3, img4)
        applyRoleLayout(data)
        bindUserInfo(data)
    }

    private fun applyRoleLayout(data: PersonalData.Data) {
        // Updated on every response; PersonPagerAdapter.getPageTitle reads the current value each
        // time it is called.
        currentRole = data.userInfo.userRole
        when (currentRole) {
            roleTeacher -> applyTeacherLayout()
            roleOfficial -> applyOfficialLayout()
            else -> applyGeniusLayout(data.userInfo.userRole)
        }
    }

    /**
     * The avatar keeps the large logo URL in its tag, and onClick reads that tag to show the full
     * image. A gender of 0 shows the male icon; any other value shows the female icon.
     */
    private fun bindUserInfo(data: PersonalData.Data) {
        val userInfo = data.userInfo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            avatar.transitionName = "testTeacherImg"
        }
        StringUtils.loadImage(userInfo.userLogoUrl, smallAvatar, R.drawable.profile_head)
        StringUtils.loadImage(userInfo.userLogoUrlLarge, avatar, R.drawable.profile_head)
        if (userInfo.gender == 0) {
            gender.setImageResource(R.drawable.gender_male)
        } else {
            gender.setImageResource(R.drawable.gender_female)
        }
        avatar.tag = userInfo.userLogoUrlLarge
        avatar.setOnClickListener(this)

        titleUserName.text = userInfo.userName
        userNameTv.text = userInfo.userName
        personalSign.text = userInfo.slogan
        myStockNum.text = userInfo.userStockNumber.toString()
        followNum.text = userInfo.interestedNumber.toString()
        fansNum.text = userInfo.followerNumber.toString()

        myStockNum.setOnClickListener(this)
        findViewById<TextView>(R.id.myStockNumTip).setOnClickListener(this)// '自选'文字提示
        followNum.setOnClickListener(this)
        findViewById<TextView>(R.id.followNumTip).setOnClickListener(this)// '关注'文字提示
        fansNum.setOnClickListener(this)
        findViewById<TextView>(R.id.fansNumTip).setOnClickListener(this)// '粉丝'文字提示
    }

    /** 模拟组合 tabs */
    private fun setupPortfolioTabs(response: String) {
        // Tabs appear only when simulateCombin.data is non-empty, with one tab per entry named by
        // its name. The account list parsed from the same response is stored in tabAccounts, and
        // tab i shows account i. The parser's list must therefore follow the same order as
        // simulateCombin.data.
        if (!::personalData.isInitialized) return
        val portfolio = personalData.dataResult.simulateCombin

        val titleList = ArrayList<String>()
        val fragmentList = ArrayList<BaseLazyLoadFragment>()
        if (!StringUtils.isEmpty(portfolio.data)) {
            val data = PersonDataParser.parse(response)
            tabLayout.visibility = View.VISIBLE
            var accountList: List<TradeAccountData> = data.getAccountList()
            tabAccounts = accountList
            // Old tabs are removed first, so a refresh rebuilds the tabs instead of appending
            // duplicates.
            tabLayout.removeAllTabs()

            for (i in 0 until portfolio.data.size) {
                val data = portfolio.data.get(i)
                titleList.add(data.name)
                fragmentList.add(UserProfilePortfolioFragment.newInstance(requestID, response, i, userId))
                tabLayout.addTab(tabLayout.newTab().setText(data.name))
            }
            // Both selection and reselection show the accounts for the tab's position. The listener
            // is added once and reads the latest account list.
            if (!tabListenerAdded) {
            tabListenerAdded = true
            // Reads the tabAccounts field rather than a captured list, so the single listener
            // always sees the latest response's accounts.
            tabLayout.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                    showAccounts(tab.position, tabAccounts)
                }
                override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                }
                override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                    val position = tab.position
                    showAccounts(position, tabAccounts)
                }
            })
            }
            val firstTab = tabLayout.getTabAt(0)
            // Selecting the first tab after each rebuild makes the listener draw the account row
            // for position 0.
            firstTab!!.select()
        } else {
            tabLayout.visibility = View.GONE
        }
    }

    /**
     * Renders only the account at the tab's position. The renderer gets id 62 and this activity as
     * click listener, so a tap on a row reaches the 62 branch of onClick with the TradeAccountData
     * in the view's tag.
     */
    private fun showAccounts(position: Int, accounts: List<TradeAccountData>) {
        val list = ArrayList<TradeAccountData>()
        list.add(accounts.get(position))
        if (!list.isEmpty()) {
            llInvestmentCombination.visibility = View.VISIBLE
            llInvestmentCombination.removeAllViews()
            InvestmentListRenderer.render(this, llInvestmentCombination, R.layout.item_user_profile_invest, list, 62, this)
        } else {
            llInvestmentCombination.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // A relation of "1" or "2" sends an unfollow request, and any other value sends a
            // follow request. The result returns through updateViewData under row 46.
            R.id.titleFollow, R.id.followBtn -> {
                if ("1" == relationStatus || "2" == relationStatus) {
                    StockNavigator.requestFollow(46, "del", userId)
                    StatisticsManager2.track(50, userId, "")
                } else {
                    StockNavigator.requestFollow(46, "add", userId)
                }
            }

            // The tag holds the large avatar URL set in bindUserInfo.
            R.id.avatar -> StringUtils.showImages(0, arrayOf<String>("${v.tag}"), this)

            R.id.myStockNum, R.id.myStockNumTip -> {// '自选'文字提示
                StockNavigator.openUserStocks(userId, 1, true)
            }
            R.id.followNum, R.id.followNumTip -> {// '关注'文字提示
                StockNavigator.openFriendList(61, userId, 2, 1, true)
            }
            R.id.fansNum, R.id.fansNumTip, R.id.teacherFansNum, R.id.teacherFansNumTip -> {// '粉丝'文字提示
                StockNavigator.openFriendList(61, userId, 3, 1, true)
            }
            // Uses the first live entry. Status "1" or "4" opens the live by the stored liveId;
            // "2" opens it by user and the entry's liveid; "3" shows a toast; any other status
            // does nothing.
            R.id.rl_others_live -> {
                if (!::personalData.isInitialized) return
                val resultLive = personalData.dataResult.liveDatas.data.get(0)
                if (TextUtils.equals(resultLive.livestatus, "1") || TextUtils.equals(resultLive.livestatus, "4")) {
                    LiveManager.moveToTextLive(this, "$liveId")
                } else if (TextUtils.equals(resultLive.livestatus, "2")) {
                    LiveManager.moveToTextLive(this, userId, resultLive.liveid)
                } else if (TextUtils.equals(resultLive.livestatus, "3")) {
                    Toast.makeText(v.context, "视频暂未开播", Toast.LENGTH_SHORT).show()
                }
            }

            // Matches the id passed to InvestmentListRenderer.render. The row's target "40", "50"
            // or "60" picks the screen to open; any other target does nothing.
            62 -> {
                val data = v.tag as TradeAccountData
                val target = data.target
                when (target) {
                    "40" -> AgreementLauncher.launch(data.accountID, userId, "${personalData.dataResult.userInfo.isAuthentication}", data.fid)
                    "50" -> StockNavigator.openTradeAccount(53, data.accountID, userId, "", true)
                    "60" -> StockNavigator.openAccountDetail(data.accountID)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Row 46 is the follow or unfollow result. "-1" shows the server message and stops. Otherwise
     * the change is tracked, user data is requested under row 48, and the relation is reloaded so
     * the buttons show the new state.
     */
    override fun updateViewData(row: Int, result: String) {
        super.updateViewData(row, result)

        when (row) {
            46 -> {
                val data = UserDataResolver.parse(result)
                if ("-1" == data.getResult()) {
                    ToastTool.showToast(data.getMessage())
                    return
                }
                StatisticsManager2.track(27, userId, "")
                StockNavigator.requestUserData(48, userId)
                loadFriendRelation()
            }
        }
    }

    /**
     * Fills the live row from the first entry of liveDatas and hides the row when there is no
     * usable entry.
     */
    private fun bindLiveInfo() {
        if (!::personalData.isInitialized) return
        // 有直播间数据时才展示
        val liveDatas = personalData.dataResult.liveDatas

        // Without live data the live row is hidden.
        if (liveDatas == null || !liveDatas.result || liveDatas.data == null || liveDatas.data.isEmpty()) {
            rlOthersLive.visibility = View.GONE
            return
        }

        val res = liveDatas.data.get(0)
        // Stores liveId so the live-row click can open it for status "1" or "4".
        liveSwitch = res.liveswitch
        liveId = res.liveid
        llVideoCourse.visibility = View.VISIBLE
        rlOthersLive.visibility = View.VISIBLE
        tvOthersStudioName.text = res.livetitle
        tvOthersStudioState.text = res.displayone
        ivOtherStudioState.visibility = View.VISIBLE
        tvOthersStudioState.visibility = View.VISIBLE

        // Status "1" and "2" each get an image. Status "3" and "4" show grey text with a grey
        // arrow. Any other status hides both the image and the state text.
        if (TextUtils.equals(res.livestatus, "1")) {
            ivOtherStudioState.setImageResource(R.drawable.otherpages_directseeding)
        } else if (TextUtils.equals(res.livestatus, "2")) {
            ivOtherStudioState.setImageResource(R.drawable.otherpages_livevideo)
        } else if (TextUtils.equals(res.livestatus, "3")) {// 视频没开播
            tvOthersStudioState.setTextColor(getResources().getColor(R.color.color_gray_text))
            tvOthersStudioState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.other_arrow_gray, 0)
        } else if (TextUtils.equals(res.livestatus, "4")) {
            tvOthersStudioState.setTextColor(getResources().getColor(R.color.color_gray_text))
            tvOthersStudioState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.other_arrow_gray, 0)
        } else {
            ivOtherStudioState.visibility = View.GONE
            tvOthersStudioState.visibility = View.GONE
        }

        // TextUtils.isEmpty treats null and "" alike, so the theme line is hidden in both cases.
        if (TextUtils.isEmpty(res.livename)) {
            tvOthersStudioTheme.visibility = View.GONE
        } else {
            tvOthersStudioTheme.visibility = View.VISIBLE
            tvOthersStudioTheme.text = res.livename
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the flag that selecting the teacher's first page sets to 2.
        StatisticsManager2.pageFlag = -1
    }

    /**
     * From LOLLIPOP on, Back finishes with the exit transition and is consumed. Other keys reach
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishAfterTransition()
                return true
            }
            return super.onKeyDown(keyCode, event)
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Ignores every error, so a failed relation request leaves the follow buttons as they were.
     */
    private object SilentFriendErrorCallback : NetworkRequest.ErrorCallback {
        override fun onError(ex: Throwable?) {}
    }

    /** 我们的pager */
    private inner class PersonPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Titles follow currentRole at call time, and getItem returns the fragments already built
         * in setupFragments. Positions must stay within the title array that matches the role.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (currentRole) {
                roleTeacher -> tabTitlesPair[position]
                roleOfficial -> tabTitlesSingle[position]
                else -> tabTitlesTrio[position]
            }
        }

        override fun getItem(position: Int): Fragment = fragmentList[position]
        override fun getCount(): Int = fragmentList.size
    }

    /**
     * Only the selected tab's title is drawn bold.
     */
    class PersonTabTypefaceProvider : TabSegment.TypefaceProvider {
        override fun isNormalTabBold(): Boolean = false
        override fun isSelectedTabBold(): Boolean = true
    }
}
