/*
 * Requests SMS verification codes and logs in with them, each through the base presenter's launch
 * helper with before, block, success, error and complete callbacks. Both methods build a string
 * map of request fields, show a loading dialog, call the user service, toast the server's message
 * and run the caller's callback only when the result reports success. Every UI step goes through
 * viewContext, so it is skipped when that is null.
 */
package com.calveren.mvp.presenter

import cn.jpush.android.api.JPushInterface
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.LoginEntity
import com.calveren.mvp.ui.activity.LoginWithVerifyCodeActivity
import app.chart.LoadingDialogHelper
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils
import app.util2.AppUtils
import app.util2.codec.MyBase64

/**
 * 根据VCode登陆
 */
class LoginWithVerifyCodePresenter : BaseCoroutinePresenter<LoginWithVerifyCodeActivity>() {
    /**
     * 获取验证码
     */
    fun getVCode(account: String, smsType: String, response: () -> Unit = {}) {
        val map: MutableMap<String, String> = hashMapOf()
        // The account is Base64-encoded before it is sent, while smsType goes as given.
        map.put("account", MyBase64.encode(account))
        map.put("smsType", smsType)
        launch(
            before = {
                viewContext?.let{ LoadingDialogHelper.show(it.supportFragmentManager) }
            },
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().userService.getVerifyCode(map)
            },
            success = {
                ToastUtils.show(it.message)
                if (it.isSuccess())
                    response()
            },
            error = {
                viewContext?.run {
                    // A failed request shows a fixed network-error text, not any message from the
                    // server.
                    ToastUtils.show(getString(R.string.s_network_error_go_setting))
                }
            },
            complete = {
                viewContext?.run { LoadingDialogHelper.dismiss() }
            })
    }
    /**
     * 根据验证码登录
     */
    fun loginWithVCode(phone: String, vcode: String, response: (loginEntity: LoginEntity) -> Unit = {}) {
        val map: MutableMap<String, String> = hashMapOf()
        // Same field scheme as getVCode: the phone is encoded, and the code is sent as typed.
        map.put("phone", MyBase64.encode(phone))
        map.put("vcode", vcode)
        //获取jpush Token
        map.put(
            "jpushToken",
            JPushInterface.getRegistrationID(AppUtils.getAppContext())
        )
        launch(
            before = {
                viewContext?.let{ LoadingDialogHelper.show(it.supportFragmentManager) }
            },
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().userService.accountLogin(map)
            },
            success = {
                ToastUtils.show(it.message)
                if (it.isSuccess()) {
                    // The login entity reaches the caller only on success; a failed login only
                    // shows the toast.
                    response(it.data)
                }
            },
            error = {
                viewContext?.run {
                    ToastUtils.show(getString(R.string.s_network_error_go_setting))
                }
            },
            complete = {
                viewContext?.run { LoadingDialogHelper.dismiss() }
            })
    }
}
