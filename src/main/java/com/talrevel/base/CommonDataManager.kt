/*
 * A singleton that lazily reads and caches app and device facts from the context given by
 * ContextProvider, and reads OS release, brand and model straight from Build. Each cached getter
 * repeats its lookup while its field is still null, and most also while it is empty. authToken
 * takes the raw token from a delegate that is resolved once, encrypts tokens that look like mobile
 * numbers, and remembers the raw and returned pair so a repeated token skips the work.
 * encryptMethod() reports the last token authToken handled, so read it after that call.
 */
package com.talrevel.base

import android.content.pm.PackageInfo
import android.os.Build
import com.talrevel.base.provider.ApplictionOnCreateService
import com.talrevel.base.provider.ContextProvider
import com.talrevel.base.router.ServiceRouter
import com.talrevel.base.utils.AppInfoUtils
import com.talrevel.base.utils.EncryptUtils
import com.talrevel.base.utils.ValidateUtils

object CommonDataManager {
    /** 获取包名*/
    fun getAppType(): String? {
        return getApplicationID()
    }

    /**获取版本名*/
    fun getAppVersion(): String? {
        // Only null triggers a retry here, so an empty version name stays cached.
        versionName ?: run {
            versionName = AppInfoUtils.getVersionName(ContextProvider.getContext())
        }
        return versionName
    }

    /**系统版本*/
    fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**厂商*/
    fun getDeviceBrand(): String {
        return Build.BRAND
    }

    /**手机型号*/
    fun getSystemModel(): String {
        return Build.MODEL
    }

    /** 获取设备唯一标识*/
    fun getDeviceId(): String? {
        if (deviceId.isNullOrEmpty()) {
            deviceId = AppInfoUtils.getDeviceId()
        }
        return deviceId
    }

    /**获取应用名*/
    fun getAppName(): String? {
        if (appName.isNullOrEmpty()) {
            // If the lookup throws, for example from the !! or a label id the resources cannot
            // resolve, appName stays null and the lookup runs again on the next call.
            try {
                val pkManager = ContextProvider.getContext().getPackageManager()
                val packInfo: PackageInfo = pkManager.getPackageInfo(
                    ContextProvider.getContext().getPackageName(),
                    0
                )
                val labelRes = packInfo.applicationInfo!!.labelRes
                appName = ContextProvider.getContext().resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return appName
    }

    /**获取应用的MD5摘要*/
    fun getMD5MessageDigest(): String? {
        if (md5MessageDigest.isNullOrEmpty()) {
            md5MessageDigest = AppInfoUtils.getMd5Digest(ContextProvider.getContext(), getApplicationID())
        }
        return md5MessageDigest
    }

    /**获取authToken，满足条件时加密并缓存*/
    @Synchronized
    fun authToken(): String? {
        // Synchronized so the cached pair and encryptMethod always change together.
        var result: String? = getCommonDataDelegate()?.authToken()

        // The cached raw token is never null or empty, so a null or empty token skips this and the
        // next branch and is returned unchanged, leaving encryptMethod as it was.
        if (cachedTokenPair != null && result == cachedTokenPair?.first) {
            return cachedTokenPair?.second
        }
        if (!result.isNullOrEmpty()) {
            if (ValidateUtils.isMobileNumber(result)) {
                if (cachedTokenPair != null && result == cachedTokenPair?.first) {
                    return cachedTokenPair?.second
                }
                // Set back to 0 when a non-mobile token is cached.
                encryptMethod = 1
                val encryResult: String =
                    EncryptUtils.encrypt(result)
                cachedTokenPair = Pair(result, encryResult)
                result = encryResult
            } else {
                encryptMethod = 0
                // A non-mobile token is cached as itself, so later calls return it unchanged.
                cachedTokenPair = Pair(result, result)
            }
        }
        return result
    }

    fun encryptMethod(): Int {
        return encryptMethod
    }

    private fun getApplicationID(): String? {
        if (packageName.isNullOrEmpty()) {
            packageName = ContextProvider.getContext().getPackageName()
        }
        return packageName
    }

    /**
     * lazy keeps a null result too, so if the service is missing once, authToken returns null from
     * then on.
     */
    private val commonDataDelegateLazy: CommonDataDelegate? by lazy {
        (ServiceRouter.getService(
            ApplictionOnCreateService::class.java,
            "/ApplictionService"
        ) as ApplictionOnCreateService?)?.onLazyDataDelegate()
    }
    /**
     * The first value is the raw token and the second is the value authToken returns for it.
     */
    private var cachedTokenPair: Pair<String, String>? = null
    private var encryptMethod = 0
    private var versionName: String? = null
    private var packageName: String? = null
    private var deviceId: String? = null
    private var appName: String? = null
    private var md5MessageDigest: String? = null
    private fun getCommonDataDelegate(): CommonDataDelegate? {
        return commonDataDelegateLazy
    }
}
