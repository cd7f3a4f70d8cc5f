/*
 * Builds a personal tab screen with a header, a three-column menu grid and a footer login button.
 * Each resume or pull-to-refresh sends request 405 with the user token, stores the reply in
 * tabData and binds it to the header, the optional banner and the menu. When a user is logged in
 * it also queues request 88, whose JSON fills warningType and mobile; menu items of type 31 and 32
 * copy these values in when tapped. A reply with requestId 62 either tears down every logged-in
 * service and then re-requests the tab, or shows the server message.
 */
package com.talrevel.stock.activity.main.fragment

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.chatroom.ChatRoomManager
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.MyTabData
import com.talrevel.stock.data.manager.AccountManager
import com.talrevel.stock.data.manager.ActionDispatcher
import com.talrevel.stock.data.manager.AnalyticsManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.UserDataResolver
import com.talrevel.stock.fragment.agu.ATradePagerFragment
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.LogoutEvent
import com.talrevel.stock.haitongtrade.HuaBaoManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MyTabNewFragment : BaseLazyLoadFragment() {

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Login state may have changed while the fragment was hidden, so both the data and the
        // button label are refreshed on each resume.
        requestData()
        loginButton?.text = if (UserManager.isLoggedIn()) "退出登录" else "立即登录"
    }

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var loginButton: SuperButton? = null
    private var headerView: View? = null
    private var avatarView: ImageView? = null
    private var loginText: TextView? = null
    private var sloganView: TextView? = null
    private var bannerView: ImageView? = null
    private var spaceView: View? = null
    private var adapter: MenuAdapter? = null
    /**
     * Both stay null until request 88 answers, and they keep old values after logout, so menu taps
     * of type 31 or 32 can pass null or stale values.
     */
    private var warningType: String? = null
    private var mobile: String? = null

    override fun requestData() {
        super.requestData()
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("usertoken", UserManager.userToken()))
        // The result is cast to MyTabData without a check. Success ends the refresh and binds the
        // data; failure ends the refresh with a failure flag and leaves the old tabData on screen.
        NetworkRequest.request(405, list, true, MyTabData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(o: Any?) {
                        val signData = o as MyTabData
                        refreshLayout?.finishRefresh()
                        tabData = signData
                        bindTabData()
                    }
                }, object : NetworkRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        refreshLayout?.finishRefresh(false)
                    }
                })

        // Request 88 is only queued for a logged-in user, and its reply is handled by the
        // requestId 88 branch of updateViewData.
        if (UserManager.isLoggedIn()) {
            val context = ActivityRequestContext()
            context.requestID = 88
            context.userId = UserManager.userId()
            context.isFragmentRequest = true
            addRequestToRequestCache(context)
        }
    }

    private var tabData: MyTabData? = null
    private var cache: HashMap<Any, Any>? = null

    override fun initView(contentView: View?) {
        super.initView(contentView)
        recyclerView = contentView?.findViewById(R.id.settingRecyclerView)
        refreshLayout = contentView?.findViewById(com.hz.hkus.R.id.refreshLayout)
        // The button is built in code rather than inflated, then placed in a vertical footer under
        // a 16dp spacer (the 1px-wide view below).
        loginButton = SuperButton(context)

        loginButton?.let {
            with(it) {
                setCornersRadius(DensityUtil.dp2px(2).toFloat())
                setBackgroundResource(R.drawable.functionselector)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat())
                setTextColor(ContextCompat.getColor(it.context, R.color.NC4))
                setPadding(0, DensityUtil.dp2px(12), 0, DensityUtil.dp2px(12))
                text = if (UserManager.isLoggedIn()) "退出登录" else "立即登录"
                // Not logged in starts login with code 1; logged in calls navigate(62, ...), and
                // the reply to requestId 62 is handled in updateViewData.
                setOnClickListener {
                    if (!UserManager.isLoggedIn())
                        UserManager.login(activity, 1)
                    else StockNavigator.navigate(62, -1, "")
                }
            }
        }
        val llBottom = LinearLayout(context)
        llBottom.orientation = LinearLayout.VERTICAL

        llBottom.addView(View(context).apply {
            layoutParams = LinearLayout.LayoutParams(1, DensityUtil.dp2px(16))
        })
        llBottom.addView(loginButton)

        headerView = View.inflate(context, R.layout.header_new_my_tab, null)
        headerView?.apply {
            avatarView = findViewById(R.id.userImg)
            loginText = findViewById(R.id.loginText)
            sloganView = findViewById(R.id.slogan)
            bannerView = findViewById(com.hz.hkus.R.id.bannerView)
            spaceView = findViewById(R.id.spaceView)
            // Tapping the header only navigates (67) while the user has no opened account;
            // otherwise it does nothing.
            setOnClickListener {
                if (!UserManager.hasOpenedAccount(activity)) {
                    StockNavigator.navigate(67, UserManager.userId(), true)
                }
            }
        }
        adapter = MenuAdapter()
        // Menu items lay out three per row, which is why bindTabData pads the list to a multiple
        // of three.
        val layoutOptions = GridLayoutManager(context, 3)
        recyclerView?.layoutManager = layoutOptions
        recyclerView?.adapter = adapter
        adapter?.addHeaderView(headerView)
        adapter?.addFooterView(llBottom)

        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                requestData()
            }
        })
    }

    private fun bindTabData() {

        // The local copy gives a stable non-null value for the rest of the method, and binding
        // stops when no reply has arrived yet.
        val tabData = tabData ?: return

        if (UserManager.isLoggedIn()) {
            val userinfo = tabData.userInfo
            if (userinfo != null) {
                loginText?.text = userinfo.userName
                sloganView?.text = userinfo.slogan
                StringUtils.loadImage(userinfo.userLogoUrl, avatarView, R.drawable.profile_head)
                UserManager.saveAvatar(userinfo.userLogoUrl, baseActivity)
            }
        } else {
            loginText?.text = "立即登录/注册"
            val stringbean = tabData.staticString
            if (stringbean != null) {
                sloganView?.text = stringbean.notLoginTip
            }
        }
        // The banner starts hidden. It is shown only when updownUrl is non-null and non-empty.
        // When updownUrl is null, the block is skipped and spaceView keeps whatever visibility it
        // had.
        bannerView?.visibility = View.GONE
        tabData.updownUrl?.apply {
            if (!StringUtils.isEmpty(tabData.updownUrl)) {
                bannerView?.visibility = View.VISIBLE
                spaceView?.visibility = View.GONE
                bannerView?.let {
                    // Only the first banner entry is displayed.
                    StringUtils.loadImage(this[0].displayContent, it, R.drawable.banner_default)
                    it.setOnClickListener(BannerClickListener(this, this@MyTabNewFragment))
                }
            } else {
                bannerView?.visibility = View.GONE
                spaceView?.visibility = View.VISIBLE
            }
        }


        val menuList = tabData.menuList
        if (menuList != null) {
            // Pad the menu with empty cells so the grid ends with a full row of three
            while (menuList.size % 3 != 0) {
                // For example, 7 items get 2 placeholders of type -1, giving 9. The list is
                // changed in place, so binding the same tabData again adds nothing.
                menuList += MyTabData().Menu(-1)
            }
            adapter?.setNewData(menuList)
        }
    }

    override fun updateViewData(requestId: Int, returnStr: String?, errorStr: String?) {
        super.updateViewData(requestId, returnStr, errorStr)
        // A reply that fails to parse shows a failure toast. Result "1" runs the full logout
        // sequence. Any other result only shows the server message and leaves the user logged in.
        if (requestId == 62) {
            val bean = UserDataResolver.parse(returnStr)
            if (bean == null) {
                ToastTool.showToast("退出失败,请重试")
                return
            }

            if (bean.result != null && "1" == bean.result) {
                ToastTool.showToast(bean.message)
                // These casts assume the host context is a SystemBasicActivity, which is also an
                // Activity.
                UserManager.logout(context as SystemBasicActivity)
                EventBus.getDefault().post(LogoutEvent())
                MyApplication.getInstance().userOpenAccountStatus = null
                AccountManager.clearAccount(context)
                ATradePagerFragment.clearBrokerFlags()
                clearCookies()
                AccountManager.clearSession()
                ChatRoomManager.logout()
                AnalyticsManager.clearCount(context, 0)
                AnalyticsManager.clearStatus(context, 0)
                AnalyticsManager.clearRecord(context, 0)
                // Third-party authorization for QQ, Sina and WeChat is revoked separately for each
                // platform.
                UMShareAPI.get(context).deleteOauth(context as Activity, SHARE_MEDIA.QQ, null)
                UMShareAPI.get(context).deleteOauth(context as Activity, SHARE_MEDIA.SINA, null)
                UMShareAPI.get(context).deleteOauth(context as Activity, SHARE_MEDIA.WEIXIN, null)
                StockNavigator.clearState()
                HBSecurityComponent.getInstance().exit(context)
                HuaBaoManager.HuabaoKey = ""
                // The header is reset only partly here. The follow-up requestData rebinds the name
                // and slogan in the logged-out form once 405 answers.
                loginButton?.text = "立即登录"
                avatarView?.setImageResource(R.drawable.profile_head)

                requestData()
            } else {
                ToastTool.showToast(bean.message)
            }
        } else if (requestId == 88) {
            if (StringUtils.isEmpty(returnStr))
                return
            try {
                val json = JSONObject(returnStr)
                // getString throws when a key is missing, and the catch swallows it. Keys read
                // before the missing one stay assigned. For example, a reply without openState
                // sets warningType but leaves mobile unchanged. The openState value is read and
                // discarded.
                warningType = json.getString("warningType")
                json.getString("openState")
                mobile = json.getString("mobile")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Removes both session and persistent cookies from the shared WebView cookie store, so web
     * pages opened later do not keep the old login.
     */
    fun clearCookies() {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()
        cookieManager.removeAllCookie()
    }

    fun clearCache() {
        cache?.clear()
    }
    override fun getLayoutId() = R.layout.fragment_my_tab

    /**
     * The cache is emptied whenever the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private inner class MenuAdapter : BaseQuickAdapter<MyTabData.Menu, BaseViewHolder>(R.layout.item_mytab) {
        /**
         * Every bound cell gets a new click listener, which replaces the one from its previous
         * item when the view is recycled.
         */
        override fun convert(helper: BaseViewHolder, item: MyTabData.Menu) {
            helper.setText(R.id.name, item.title)
            StringUtils.loadImage(item.iconUrl, helper.getView<View>(R.id.icon) as ImageView, R.drawable.default_img, 480, true, true)
            helper.itemView.setOnClickListener {
                when (item.type) {
                    // The value is copied at tap time rather than at bind time, so a request 88
                    // reply that arrives after binding is still used.
                    31 -> item.value = mobile
                    32 -> item.value = warningType
                }
                ActionDispatcher.dispatch(baseActivity, item)
            }
            // Placeholder cells first go through loadImage and then have their icon cleared. Their
            // click listener still dispatches.
            if (item.type==-1)
                helper.getView<ImageView>(R.id.icon).setImageDrawable(null)

        }

    }

    companion object {
        fun newInstance() = MyTabNewFragment()
    }

    /**
     * The list passed in is not read. The click takes title and url from the fragment's current
     * tabData, so it follows the latest reply rather than the one bound when the listener was
     * created.
     */
    private class BannerClickListener(private val list: List<ADLinkData>, private val fragment: MyTabNewFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            StockNavigator.openWebPage(fragment.tabData?.updownUrl!![0].title, fragment.tabData?.updownUrl!![0].url)
        }
    }
}
