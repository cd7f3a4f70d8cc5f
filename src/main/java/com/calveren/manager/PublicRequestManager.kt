/*
 * Gathers the app's shared navigation and background requests in one singleton: it opens web pages
 * by URL or by link key, routes banner taps, and asks the server for app info, updates, login,
 * user data and notices. Each request launches on the main dispatcher, moves the call itself to
 * Dispatchers.IO with withContext, and comes back to the main thread to update dialogs, toasts or
 * UserSession. The link table in linkMap is shared state: initData restores it from PrefsStore,
 * requestAppInfo refreshes and saves it, and getLink and toWebByKey read it, fetching it first
 * when a key is missing. Results reach other screens through RxBus events and dialog instances,
 * not through return values.
 */
package com.calveren.manager

import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.chart.LoadingDialogHelper
import app.chart.OneClickLogin
import app.chart.UrlBuilder
import app.chart.UserSession
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils
import app.util2.ActivityStack2
import app.util2.AppContext
import app.util2.DeviceHelper
import app.util2.PrefsStore
import app.util2.StringUtils
import app.lib.common.util.text.PhoneMasker
import cn.jpush.android.api.JPushInterface
import com.calveren.R
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.AppInfoEntity
import com.calveren.mvp.model.entity.AppVersionEntity
import com.calveren.mvp.model.entity.BannerItemEntity
import com.calveren.mvp.model.entity.LinkEntity
import com.calveren.mvp.model.entity.LoginEntity
import com.calveren.mvp.model.entity.NotificationListEntity
import com.calveren.mvp.model.entity.OnlineServiceEntity
import com.calveren.mvp.model.entity.UserInfoEntity
import com.calveren.mvp.model.entity.UserStatusEntity
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import com.calveren.mvp.ui.activity.MainActivity
import com.calveren.mvp.ui.activity.VIPCenterActivity
import com.calveren.mvp.ui.activity.WebCommonActivity
import com.calveren.mvp.ui.activity.WebX5Activity
import com.calveren.mvp.ui.dialog.AdjustPositionNotiDialog
import com.calveren.mvp.ui.dialog.SysNotiDialog
import com.calveren.mvp.ui.dialog.UpdateDialog
import com.blankj.rxbus.RxBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.HashMap

/**
 * Being an object, it has one instance per process, so appInfo, linkMap and afterLoginUrl are
 * shared by every caller. The request methods write them on the main thread after their network
 * call returns.
 */
object PublicRequestManager {

    /**
     * Holds the last successful app-info response, set only by requestAppInfo. It stays null until
     * that succeeds, and getQrCodeUrl then returns an empty string.
     */
    var appInfo: AppInfoEntity? = null
    /**
     * Maps each link key to its LinkEntity. It is empty until initData or saveLinkMap assigns it,
     * and it is always replaced as a whole, never merged.
     */
    private var linkMap: Map<String, LinkEntity> = HashMap<String, LinkEntity>()
    var vipLevel: String = "1"

    /**
     * Holds a link that jump() keeps for banner type 100 when it does not open the page at once.
     * afterLogin() opens it at most once and then clears it.
     */
    private var afterLoginUrl = ""

    /**
     * Each of the four toHxH5 methods builds its URL through UrlBuilder and opens it in
     * WebX5Activity with resizeKeyboard set to "1". The WebCommonActivity paths further down never
     * pass this flag.
     */
    @JvmStatic
    fun toHxH5Trade(context: AppCompatActivity) {
        val map = java.util.HashMap<String, String>()
        map["url"] = UrlBuilder.tradeUrl(context)
        map["resizeKeyboard"] = "1"
        WebX5Activity.start(context, map)
    }

    @JvmStatic
    fun toHxH5TradeBuy(
        context: AppCompatActivity,
        stockName: String,
        stockCode: String,
        innerCode: String
    ) {
        val map = java.util.HashMap<String, String>()
        map["url"] = UrlBuilder.buyUrl(context, stockName, stockCode, innerCode)
        map["resizeKeyboard"] = "1"
        WebX5Activity.start(context, map)
    }

    @JvmStatic
    fun toHxH5TradeCondition(context: AppCompatActivity, position: Int) {
        val map = java.util.HashMap<String, String>()
        map["url"] = UrlBuilder.conditionOrderUrl(context, position)
        map["resizeKeyboard"] = "1"
        WebX5Activity.start(context, map)
    }

    @JvmStatic
    fun toHxH5TradeSell(
        context: AppCompatActivity,
        stockName: String,
        stockCode: String,
        innerCode: String
    ) {
        val map = java.util.HashMap<String, String>()
        map["url"] = UrlBuilder.sellUrl(context, stockName, stockCode, innerCode)
        map["resizeKeyboard"] = "1"
        WebX5Activity.start(context, map)
    }

    /**
     * Opens the page under the Online_Service link key. For a logged-in user it first fetches the
     * user's service fields and appends them as extra query text. Logged-out users get the page
     * straight away with no extra fields.
     */
    @JvmStatic
    fun toOnlineService(activity: AppCompatActivity) {
        if (UserSession.isLoggedIn()) {
            // The loading dialog is shown on the main thread before the IO call. Every branch
            // below dismisses it before opening the page.
            GlobalScope.launch(Dispatchers.Main) {
                LoadingDialogHelper.show(activity.supportFragmentManager)
                try {
                    val entity: BaseEntity<OnlineServiceEntity> =
                        withContext(Dispatchers.IO) { NetWorkCfdManager.getNetWorkCfdManager().newsService.getOnlineService() }
                    if (entity.isSuccess) {
                        LoadingDialogHelper.dismiss()
                        // Each value is URL-encoded. The text starts with "&" and goes to
                        // toWebByKey as its extra parameters. customer_fields is turned into JSON
                        // text by JSONObject before it is encoded.
                        val queryParam = StringBuilder()
                            .append("&uname=")
                            .append(UrlBuilder.encode(entity.data.uname))
                            .append("&realname=")
                            .append(UrlBuilder.encode(entity.data.realname))
                            .append("&is_vip=")
                            .append(UrlBuilder.encode(entity.data.is_vip()))
                            .append("&customer_fields=")
                            .append(UrlBuilder.encode(JSONObject(entity.data.customer_fields).toString()))
                            .toString()

                        toWebByKey(activity, "Online_Service", queryParam)
                    } else {
                        // On a failed response, and in the catch below, the service page still
                        // opens, only without the user fields.
                        LoadingDialogHelper.dismiss()
                        toWebByKey(activity, "Online_Service")
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LoadingDialogHelper.dismiss()
                    toWebByKey(activity, "Online_Service")
                }
            }
        } else toWebByKey(activity, "Online_Service")
    }

    /**
     * Opens the page stored under key in WebCommonActivity, with other appended by
     * appendCommonParams. When the key has no link, requestAppInfo loads the table and calls back
     * here once with the same key and other, so the page still opens after one round trip.
     */
    @JvmStatic
    fun toWebByKey(context: AppCompatActivity, key: String, other: String = "") {
        val map = java.util.HashMap<String, String>()
        val url: String = getLink(key)
        if (TextUtils.isEmpty(url)) {
            // Link table not loaded yet: fetch it, then open the page
            requestAppInfo(context, key, other)
        } else {
            val urlText: String = UrlBuilder.appendCommonParams(url, other)
            map["url"] = urlText
            // Only the Experience_Vip key adds the experience_color flag to the page arguments.
            if (TextUtils.equals("Experience_Vip", key)) {
                map["experience_color"] = "1"
            }
            WebCommonActivity.launch(context, map)
        }
    }

    /**
     * Opens any URL in WebCommonActivity with only the common parameters appended. The title
     * defaults to empty. jump, jumpPopup and afterLogin all open pages through this method.
     */
    @JvmStatic
    fun toWebByUrl(context: AppCompatActivity, url: String, title: String = "") {
        val map = java.util.HashMap<String, String>()
        val urlText: String = UrlBuilder.appendCommonParams(url, "")
        map["url"] = urlText
        map["title"] = title
        WebCommonActivity.launch(context, map)
    }

    /**
     * Works like toWebByUrl but also takes extra query text and a share flag. The flag is written
     * into the map as "1" or "0".
     */
    private fun toWebUrlSpecial(
        activity: AppCompatActivity,
        url: String,
        title: String = "",
        other: String = "",
        showShare: Boolean = false
    ) {
        val map = java.util.HashMap<String, String>()
        val urlText: String = UrlBuilder.appendCommonParams(url, other)
        map["url"] = urlText
        map["title"] = title
        map["showShare"] = if (showShare) "1" else "0"
        WebCommonActivity.launch(activity, map)
    }

    /**
     * Does nothing when no link is kept. A kept link is cleared in every other case, so it is
     * tried at most once.
     */
    @JvmStatic
    fun afterLogin() {
        if (TextUtils.isEmpty(afterLoginUrl)) return
        // When isForceLogin() returns false, the kept link is dropped without opening.
        if (OneClickLogin.isForceLogin()) {
            val activity = ActivityStack2.currentActivity
            // If there is no current activity, or it is not an AppCompatActivity, the link is
            // dropped too.
            if (activity != null && activity is AppCompatActivity) {
                toWebByUrl(activity, afterLoginUrl)
            }
        }
        afterLoginUrl = ""
    }

    /**
     * Returns an empty string both for a key that is missing and for an entry whose value is null.
     * Callers treat empty as "link not available".
     */
    @JvmStatic
    fun getLink(key: String): String {
        val string: String
        val entity: LinkEntity? = linkMap[key]
        if (entity != null) {
            string = entity.value ?: ""
        } else {
            string = ""
        }
        return string
    }

    /**
     * Returns the QR code URL from the cached app info, or an empty string when the info has not
     * loaded or has no URL.
     */
    @JvmStatic
    fun getQrCodeUrl(): String {
        val url: String
        val entity: AppInfoEntity? = appInfo
        if (entity != null) {
            url = entity.qrCodeUrl ?: ""
        } else {
            url = ""
        }
        return url
    }

    /**
     * Restores the link table that saveLinkMap kept under "html_url". If nothing is stored,
     * linkMap keeps its current value.
     */
    @JvmStatic
    fun initData() {
        val value: Any? = PrefsStore.get("html_url")
        if (value != null) {
            linkMap = value as Map<String, LinkEntity>
        }
    }

    /**
     * Routes a banner tap by jumpType. Types 1 and 3 open MainActivity at tab index "1" or "2".
     * Type 2 opens the VIP center. Types 99 and 100 open the banner's link. Any other type does
     * nothing.
     */
    @JvmStatic
    fun jump(context: AppCompatActivity, entity: BannerItemEntity) {
        when (entity.jumpType) {
            1 -> {
                val map = java.util.HashMap<String, String>()
                map["index"] = "1"
                MainActivity.start(context, map)
            }

            2 -> {
                // tryLogin gates the VIP center. When it returns false, nothing opens from this
                // branch.
                if (OneClickLogin.tryLogin(context)) {
                    VIPCenterActivity.start(context)
                }
            }

            3 -> {
                val map = java.util.HashMap<String, String>()
                map["index"] = "2"
                MainActivity.start(context, map)
            }

            99 -> {
                toWebByUrl(context, entity.link)
            }

            // Unlike type 99, the page opens now only when loginRequired returns true. Otherwise
            // the link is kept for afterLogin().
            100 -> {
                if (OneClickLogin.loginRequired(context)) {
                    toWebByUrl(context, entity.link)
                } else {
                    // Opened by afterLogin() once the user has logged in
                    afterLoginUrl = entity.link
                }
            }
        }
    }

    /**
     * Routes a popup tap. It uses a different mapping from jump: type 1 opens the VIP center,
     * types 2 and 3 open MainActivity tabs "1" and "2", type 99 opens the link, and type 100 is
     * not handled.
     */
    @JvmStatic
    fun jumpPopup(context: AppCompatActivity, entity: BannerItemEntity) {
        when (entity.jumpType) {
            1 -> {
                if (OneClickLogin.tryLogin(context)) {
                    VIPCenterActivity.start(context)
                }
            }

            2 -> {
                val map = java.util.HashMap<String, String>()
                map["index"] = "1"
                MainActivity.start(context, map)
            }

            3 -> {
                val map = java.util.HashMap<String, String>()
                map["index"] = "2"
                MainActivity.start(context, map)
            }

            99 -> {
                toWebByUrl(context, entity.link)
            }
        }
    }

    /**
     * Opens the live-room URL in WebX5Activity with the user's nickname, masked phone and head
     * picture appended, and sharing on. A null or empty URL does nothing.
     */
    @JvmStatic
    fun openLiveRoom(context: AppCompatActivity, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            val nickName: String = UrlBuilder.encode(UserSession.getUserInfo().nickname)
            // The phone number is masked by PhoneMasker before it is URL-encoded, so only the
            // masked form goes into the query.
            val phone: String = UrlBuilder.encode(PhoneMasker.maskPhone(UserSession.getUserInfo().phone))
            val headPic: String = UrlBuilder.encode(UserSession.getUserInfo().headpicUrl)

            val queryParam: String = StringBuilder()
                .append("&nickName=").append(nickName)
                .append("&phone=").append(phone)
                .append("&headPic=").append(headPic)
                .toString()
            val map = java.util.HashMap<String, String>()
            // The cast cannot fail here, because TextUtils.isEmpty returns true for null and that
            // case never reaches this point.
            val urlText: String = UrlBuilder.appendCommonParams(url as String, queryParam)
            map["url"] = urlText
            map["title"] = ""
            map["showShare"] = "1"
            WebX5Activity.start(context, map)
        }
    }

    /**
     * Fetches the app info and link table. Every parameter is optional. With a context it shows a
     * loading dialog. With key and other as well, it retries toWebByKey once the links arrive.
     */
    @JvmStatic
    fun requestAppInfo(
        context: AppCompatActivity? = null,
        key: String? = null,
        other: String? = null
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                if (context != null) LoadingDialogHelper.show(context.supportFragmentManager)
                val entity: BaseEntity<AppInfoEntity> =
                    withContext(Dispatchers.IO) { NetWorkCfdManager.getNetWorkCfdManager().newsService.getAppInfo() }
                // The dialog is dismissed before the response is handled, so it is closed before
                // the retry below can open a page.
                if (context != null) LoadingDialogHelper.dismiss()
                if (entity.data != null) {
                    if (entity.isSuccess) {
                        appInfo = entity.data
                        // This local map shadows the field. If two links share a key, the later
                        // one in the response wins.
                        val linkMap = java.util.HashMap<String, LinkEntity>()
                        for (data in entity.data.link) {
                            linkMap[data.key] = data
                        }
                        // Links must be saved before the retry below, because toWebByKey reads
                        // them through getLink.
                        saveLinkMap(linkMap)
                        // Runs only when called from toWebByKey, which always passes a non-null
                        // other, so the page that was asked for opens once the links arrive; a key
                        // the table still lacks opens nothing and is not asked for again.
                        if (context != null && key != null && other != null && getLink(key).isNotEmpty()) {
                            toWebByKey(context, key, other)
                        }
                        // The event is sticky, so a subscriber that registers after this point
                        // still receives it. It is posted only on success.
                        RxBus.getDefault().postSticky("event_app_info_get", "tag_api_status")
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // A failed call leaves appInfo and linkMap as they were and only closes the
                // dialog.
                if (context != null) LoadingDialogHelper.dismiss()
            }
        }
    }

    /**
     * Compares the server's version with the installed one and shows a non-cancelable update
     * dialog on the top activity when the server's is newer. Both failed responses and exceptions
     * end without showing anything.
     */
    @JvmStatic
    fun requestAppUpdate() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val entity: BaseEntity<AppVersionEntity> =
                    withContext(Dispatchers.IO) { requestAppUpdateBaseResult() }
                if (entity.isSuccess) {
                    // Drop letters and bracketed parts so versions compare part by part as numbers
                    val serverStr = entity.data.versionNo.replace("[a-z]|[A-Z]|\\(.*?\\)".toRegex(), "")
                    // The installed version name gets the same stripping, so both sides reach
                    // isNewerVersion in the same form.
                    val localStr = DeviceHelper.getVersionName(AppContext.context)
                        .replace("[a-z]|[A-Z]|\\(.*?\\)".toRegex(), "")

                    // A non-numeric part, or one too long for a Long, throws in
                    // toLong; this inner catch then drops the update check without showing
                    // anything.
                    try {
                        // Example: the server sends "2.10.0(beta)", which becomes "2.10.0", and
                        // the local "2.9" stays as it is. Part two compares 10 against 9, so the
                        // update counts as newer.
                        if (isNewerVersion(serverStr, localStr)) {
                            // A forced update resets the dismissed flag, so the dialog shows again
                            // even if the user dismissed an earlier one.
                            if (entity.data.isForced() == 1) {
                                UpdateDialog.setDismissed(false)
                            }
                            // A non-forced update shows only while UpdateDialog has not been
                            // marked dismissed.
                            if (entity.data.isForced() == 1 || !UpdateDialog.isDismissed()) {
                                // If there is no top activity, no dialog is shown and the check
                                // ends quietly.
                                val activity = ActivityStack2.getTopActivity<Any?>() as AppCompatActivity?
                                if (activity != null) {
                                    val dialog: UpdateDialog = UpdateDialog.newInstance()
                                    dialog.appVersionEntity = entity.data
                                    dialog.setWidthRatio(0.0f)
                                    dialog.setHeightRatio(0.0f)
                                    dialog.setDimAmount(0.5f)
                                    dialog.setGravity(Gravity.CENTER)
                                    dialog.setTouchCancelable(false)
                                    // With both cancel paths off, the dialog cannot be closed by
                                    // the back key or by a touch outside it.
                                    dialog.isCancelable = false
                                    dialog.showIn(activity.supportFragmentManager)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Compares dotted versions part by part as Long values and treats missing parts as 0. It
     * returns false when the versions are equal.
     */
    private fun isNewerVersion(server: String, local: String): Boolean {
        // Empty parts are dropped, so "1..2" reads as [1, 2] and a trailing dot adds nothing.
        val s = server.split(".").filter { it.isNotEmpty() }.map { it.toLong() }
        val l = local.split(".").filter { it.isNotEmpty() }.map { it.toLong() }
        // Example: "1.2" against "1.2.0" compares 1=1, 2=2 and 0=0, so the result is false. "1.3"
        // against "1.2.9" returns true at the second part.
        for (i in 0 until maxOf(s.size, l.size)) {
            val a = s.getOrElse(i) { 0L }
            val b = l.getOrElse(i) { 0L }
            if (a != b) return a > b
        }
        return false
    }

    /** At start: the kept links, the app info, the user's state and the device registration. */
    @JvmStatic
    fun requestInit() {
        // initData runs first, so getLink can answer from the kept links before requestAppInfo's
        // network call returns and replaces them.
        initData()
        requestAppInfo()
        requestCommon()
    }

    /** The user's unread notices and position adjustments, shown as dialogs. */
    @JvmStatic
    fun refreshMessages() {
        requestUnReadSysNotice()
        requestUnReadStrategyAdjustment()
    }

    /** The main screen at the tab of this index. */
    @JvmStatic
    fun openPage(context: AppCompatActivity, index: Int) {
        val map = java.util.HashMap<String, String>()
        map["index"] = index.toString()
        MainActivity.start(context, map)
    }

    /** A strategy push: the user's entitlements (subscribed strategies) may have changed. */
    @JvmStatic
    fun refreshStrategy() {
        requestUserInfo()
    }

    /**
     * Asks for user status and user info only when logged in. The device registration is attempted
     * every time.
     */
    @JvmStatic
    fun requestCommon() {
        if (UserSession.isLoggedIn()) {
            requestUserStatus()
            requestUserInfo()
        }
        requestSetDevice()
    }

    /**
     * Subscribes the logged-in user to a strategy and shows a toast with the result. Both failure
     * and exception show the network-error text. When logged out, nothing happens.
     */
    @JvmStatic
    fun requestExperStrategySubscription() {
        if (UserSession.isLoggedIn()) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val entity: BaseEntity<Any> =
                        withContext(Dispatchers.IO) { requestExperStrategySubscriptionBaseResult() }
                    if (entity.isSuccess) {
                        ToastUtils.show(AppContext.context.getString(R.string.s_one_click_sub_success))
                    } else {
                        ToastUtils.show(AppContext.context.getString(R.string.s_network_error_go_setting))
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ToastUtils.show(AppContext.context.getString(R.string.s_network_error_go_setting))
                }
            }
        }
    }

    /**
     * Quick login with the access token. The push registration ID is sent with it. UI threads and
     * toasts are handled on the main dispatcher.
     */
    @JvmStatic
    fun requestLoginQuick(AccessToken: String) {
        val map: MutableMap<String, String> = HashMap<String, String>()
        map["accessToken"] = AccessToken
        map["jpushToken"] = JPushInterface.getRegistrationID(AppContext.context)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                val entity: BaseEntity<LoginEntity> = withContext(Dispatchers.IO) {
                    val aClientConfig2 = NetWorkCfdManager.getNetWorkCfdManager()
                    val c2 = aClientConfig2.userService
                    c2.fastLogin(map)
                }

                // When the response has no data, only the loading state is hidden. The auth
                // cleanup and page closing below do not run.
                if (entity.data != null) {
                    if (entity.isSuccess) {
                        OneClickLogin.cleanupAuth()
                        ToastUtils.show(StringUtils.orEmpty(entity.message))
                        // Only the success branch stores the session, through onLoginSuccess with
                        // the token and user info. Both branches show the server's message and
                        // close the login pages.
                        UserSession.onLoginSuccess(
                            entity.data.userToken,
                            entity.data.userInfo,
                            0
                        )
                        OneClickLogin.closeLoginPages()
                    } else {
                        OneClickLogin.cleanupAuth()
                        ToastUtils.show(StringUtils.orEmpty(entity.message))
                        OneClickLogin.closeLoginPages()
                    }
                } else {
                    OneClickLogin.hideLoading()
                }
            } catch (e: Throwable) {
                // On an exception, the loading state is hidden and a retry toast is shown. The
                // login pages stay open.
                OneClickLogin.hideLoading()
                ToastUtils.show(AppContext.context.getText(R.string.s_login_fall_retry))
            }
        }
    }

    /**
     * Sends the push registration ID to the server. If the ID is still empty, no request is made.
     * Errors are only logged.
     */
    @JvmStatic
    fun requestSetDevice() {
        val regId: String = JPushInterface.getRegistrationID(AppContext.context)
        if (!TextUtils.isEmpty(regId)) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    withContext(Dispatchers.IO) {
                        val aClientConfig2 = NetWorkCfdManager.getNetWorkCfdManager()
                        val u2 = aClientConfig2.userService
                        u2.setDevice(regId)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Reports that the popup with this id was shown. The response is ignored and errors are only
     * logged.
     */
    @JvmStatic
    fun requestSetPopup(id: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    val aClientConfig2 = NetWorkCfdManager.getNetWorkCfdManager()
                    val c2 = aClientConfig2.newsService
                    c2.setPopupDisplay(id)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Marks system notices as read. SysNotiDialog is told only when the server reports success.
     */
    @JvmStatic
    fun requestSetSysNoticeRead() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["userToken"] = UserSession.getToken()
                map["isread"] = "1"
                // The token and the isread flag go into a signed query string built by UrlBuilder,
                // not into a request body.
                val queryParam: String = UrlBuilder.buildSignedQuery(map)
                val entity: BaseEntity<Any> =
                    withContext(Dispatchers.IO) { NetWorkCfdManager.getNetWorkCfdManager().strategyService.setSysNoticeRead(queryParam) }
                if (entity.isSuccess) {
                    SysNotiDialog.onSysNoticeRead()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun requestSignOut() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) { NetWorkCfdManager.getNetWorkCfdManager().userService.exitLogin() }
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // The local logout runs in finally, so the session ends even when the server call
                // fails.
                UserSession.logout()
            }
        }
    }

    /**
     * Shows unread position adjustments for a logged-in user in a single dialog. Nothing is shown
     * if the list is empty or the current activity is not a FragmentActivity.
     */
    @JvmStatic
    fun requestUnReadStrategyAdjustment() {
        if (UserSession.isLoggedIn()) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val entity: BaseEntity<UserStrategyAdjListEntity> =
                        withContext(Dispatchers.IO) { requestUnReadStrategyAdjustmentBaseResult() }
                    if (entity.isSuccess) {
                        if (entity.data.list.isNotEmpty()) {
                            val activity = ActivityStack2.currentActivity
                            if (activity != null) {
                                if (activity is FragmentActivity) {
                                    // Only one dialog is kept. When
                                    // AdjustPositionNotiDialog.instance is set, the new data goes
                                    // into that dialog instead of opening another.
                                    if (AdjustPositionNotiDialog.instance == null) {
                                        val dialog: AdjustPositionNotiDialog =
                                            AdjustPositionNotiDialog.newInstance()
                                        dialog.setData(entity.data)
                                        dialog.setWidthRatio(0.8f)
                                        dialog.setHeightRatio(0.0f)
                                        dialog.setDimAmount(0.5f)
                                        dialog.setGravity(Gravity.CENTER)
                                        dialog.setTouchCancelable(false)
                                        dialog.isCancelable = false
                                        dialog.showIn(activity.supportFragmentManager)
                                    } else {
                                        // A dialog is already showing: refresh its content
                                        try {
                                            AdjustPositionNotiDialog.instance!!.refreshData(entity.data)
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows one dialog per unread system notice. It then refreshes user info if any notice carries
     * one of the codes checked below.
     */
    @JvmStatic
    fun requestUnReadSysNotice() {
        if (UserSession.isLoggedIn()) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val entity: BaseEntity<NotificationListEntity> =
                        withContext(Dispatchers.IO) { NetWorkCfdManager.getNetWorkCfdManager().strategyService.getUnReadSysNotice() }
                    if (entity.isSuccess) {
                        if (entity.data.list.isNotEmpty()) {
                            val activity = ActivityStack2.currentActivity
                            if (activity != null) {
                                if (activity is FragmentActivity) {
                                    var refreshUserInfo = false
                                    for (data in entity.data.list) {
                                        // Notices whose ids are in SysNotiDialog.shownIds are
                                        // skipped, so repeated calls do not stack the same dialog.
                                        if (!SysNotiDialog.shownIds.contains(data.notificationId)) {
                                            val dialog: SysNotiDialog =
                                                SysNotiDialog.newInstance(data.notificationId)
                                            dialog.setData(data)
                                            dialog.setWidthRatio(0.8f)
                                            dialog.setHeightRatio(0.0f)
                                            dialog.setDimAmount(0.5f)
                                            dialog.setGravity(Gravity.CENTER)
                                            dialog.setTouchCancelable(false)
                                            dialog.isCancelable = false
                                            dialog.showIn(activity.supportFragmentManager)
                                        }

                                        // This check runs for every notice in the list, including
                                        // ones already shown, so it can trigger a refresh without
                                        // a new dialog.
                                        if (data.notificationCode == 3 || data.notificationCode == 5 || data.notificationCode == 7 || data.notificationCode == 8) {
                                            refreshUserInfo = true
                                        }
                                    }

                                    if (refreshUserInfo) {
                                        // When MainActivity is on tab index 3, its mine fragment
                                        // refreshes itself. Otherwise requestUserInfo updates
                                        // UserSession.
                                        if (activity is MainActivity && activity.getCurrentIndex() == 3) {
                                            activity.getMineFragment().refreshUserInfo()
                                        } else {
                                            requestUserInfo()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Stores fresh user info in UserSession. A failed response goes to UserSession.checkStatus
     * instead.
     */
    @JvmStatic
    fun requestUserInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val entity: BaseEntity<UserInfoEntity> =
                    withContext(Dispatchers.IO) { NetWorkCfdManager.getNetWorkCfdManager().userService.getUserInfo() }
                if (entity.isSuccess) {
                    UserSession.setUserInfo(entity.data)
                    // This post is not sticky, unlike the app-info event, so only subscribers
                    // registered now receive it.
                    RxBus.getDefault().post("event_user_info_get", "tag_user_status")
                } else {
                    UserSession.checkStatus(entity)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores the user's status and account status from the response. A failed response goes to
     * UserSession.checkStatus.
     */
    @JvmStatic
    fun requestUserStatus() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val entity: BaseEntity<UserStatusEntity> = withContext(Dispatchers.IO) {
                    NetWorkCfdManager.getNetWorkCfdManager().userService.getUserStatus()
                }
                if (entity.isSuccess) {
                    UserSession.setStatus(entity.data.status)
                    UserSession.setAccountStatus(entity.data.ostatus)
                } else {
                    UserSession.checkStatus(entity)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Marks strategy adjustments as read with the same signed query as requestSetSysNoticeRead.
     * The response is not checked.
     */
    @JvmStatic
    fun requestsetStrategyAdjustmentRead() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["userToken"] = UserSession.getToken()
                map["isread"] = "1"
                val queryParam: String = UrlBuilder.buildSignedQuery(map)
                withContext(Dispatchers.IO) { NetWorkCfdManager.getNetWorkCfdManager().strategyService.setStrategyAdjustmentRead(queryParam) }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the in-memory table and keeps it under "html_url".
     */
    @JvmStatic
    fun saveLinkMap(map: Map<String, LinkEntity>) {
        // An empty map still replaces the table, so getLink returns an empty string for every key.
        // The stored copy is then removed rather than overwritten.
        linkMap = map
        if (map.isEmpty()) {
            PrefsStore.remove("html_url")
        } else {
            PrefsStore.put("html_url", linkMap)
        }
    }
}
