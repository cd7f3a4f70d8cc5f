/*
 * Supplies shared request data for the trade module: a Retrofit builder with header and network
 * interceptors, the user id and auth token, and device, system and app details. The package name,
 * device id, app label and token result are cached in fields after the first lookup. The token
 * cache also sets encryptMethod, so getEncryptMethod only reflects the last token that went
 * through getAuthToken.
 */
package com.talrevel.trade.co.common

import android.os.Build
import com.talrevel.base.provider.ContextProvider
import com.talrevel.trade.util.TradeUtil
import app.network.RetrofitFactory
import com.bramevan.library.utils.DeviceIdUtils
import app.util3.DesCipherUtils as Md5Util
import app.util3.StringUtils
import app.interceptor.RequestDecorator as OnHeaderBuildInterface
import retrofit2.Retrofit

object CommonDataProvider {
    /**
     * The object itself, for callers that reach it as CommonDataProvider.instance.
     */
    @JvmField
    val instance: CommonDataProvider = this


    /**
     * Because this is lazy, one TradeNetworkInterceptor is built on the first createRetrofit call
     * and shared by every Retrofit it creates.
     */
    private val networkInterceptorDelegate = lazy { TradeNetworkInterceptor() }

    // 保存token和md5加密后的值
    private var tokenMd5Pair: Pair<String, String>? = null

    // 1是md5加密 ，0无加密
    internal var encryptMethod: Int = 0

    fun createRetrofit(url: String, callBack: OnHeaderBuildInterface): Retrofit {
        // Each call wraps the callback in a new HeaderInterceptor but reuses the shared network
        // interceptor.
        return RetrofitFactory.createRetrofit(url, false, HeaderInterceptor(callBack), networkInterceptor2)
    }

    fun getEncryptMethod(): Int {
        // This is set only as a side effect of getAuthToken, and stays 0 until a mobile-number
        // token has been processed.
        return encryptMethod
    }

    /**
     *
     * @return 获取用户id(未登录返回0)
     */
    fun getAppUserId(): String {
        // A missing trade service or a blank id both give "0".
        val appUserId = TradeUtil.instance.getTradeService()?.appUserId
        return if (appUserId.isNullOrEmpty()) "0" else TradeUtil.instance.getTradeService()?.appUserId!!
    }

    @Synchronized
    fun getAuthToken(): String {
        var appId = TradeUtil.instance.getTradeService()?.authToken()

        // If the raw token is unchanged, the stored result is returned without recomputing it or
        // touching encryptMethod.
        if (tokenMd5Pair != null && appId == tokenMd5Pair!!.first) {
            return tokenMd5Pair!!.second
        }

        if (!appId.isNullOrEmpty()) {
            // A mobile-number token is replaced by Md5Util.md5 output with encryptMethod 1. Any
            // other non-empty token is returned as is with method 0; for example, "abc" is cached
            // as ("abc", "abc").
            if (StringUtils.isMobile(appId)) {
                if (tokenMd5Pair != null && appId == tokenMd5Pair!!.first) {
                    appId = tokenMd5Pair!!.second
                } else {
                    encryptMethod = 1
                    val md5 = Md5Util.md5(appId)
                    tokenMd5Pair = appId!! to md5
                    appId = md5
                }
            } else {
                encryptMethod = 0
                tokenMd5Pair = appId!! to appId
            }
        }
        // A null or empty token returns "" and leaves the cache and encryptMethod unchanged.
        return appId ?: ""
    }


    private var applicationId: String? = null

    private var deviceId: String? = null
    private var appName: String? = null
    private var appLabel: String? = null

    private fun loadApplicationId(): String? {
        if (applicationId.isNullOrEmpty()) {
            applicationId = ContextProvider.getAppContext().packageName
        }
        return applicationId
    }

    fun getApplicationId(): String? {
        return loadApplicationId()
    }

    fun getDeviceId(): String? {
        // Only null triggers a lookup, so an empty id is kept and never retried.
        if (deviceId == null) {
            deviceId = DeviceIdUtils.getDeviceId()
        }
        return deviceId
    }

    fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getSystemModel(): String {
        return Build.MODEL
    }

    private val networkInterceptor2: TradeNetworkInterceptor
        get() = networkInterceptorDelegate.value

    fun getAppName(): String? {
        if (appName.isNullOrEmpty()) {
            appName = getAppLabel()
        }
        return appName
    }

    fun getAppLabel(): String? {
        if (appLabel.isNullOrEmpty()) {
            // If the lookup fails, appLabel stays null and is retried on the next call.
            try {
                val pm = ContextProvider.getAppContext().packageManager
                val packageInfo = pm.getPackageInfo(ContextProvider.getAppContext().packageName, 0)
                val labelRes = packageInfo.applicationInfo.labelRes
                appLabel = ContextProvider.getAppContext().resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return appLabel
    }

    /**
     * @return sdk version
     */
    fun getSdkVersion(): String {
        return "1.1.9"
    }

    fun getAppType(): Int {
        return 1
    }

    // Property forms for the Kotlin callers.
    internal val appType: Int get() = getAppType()
    internal val appId: Int get() = getAppType()
    /**
     * Each read calls getAuthToken again, so it can change encryptMethod.
     */
    internal val authToken: String get() = getAuthToken()
    internal val appUserId: String get() = getAppUserId()
    internal val systemVersion: String get() = getSystemVersion()


}
