/*
 * Coroutine presenter behind MineFragment. Each method launches one request and passes the reply's
 * data to caller lambdas, which default to doing nothing. Only getUserInfo passes failed replies
 * on, to UserSession.checkStatus; the two unread requests drop them silently.
 */
package com.calveren.mvp.presenter

import app.chart.UserSession
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.manager.requestSignOutResult
import com.calveren.manager.requestUnReadStrategyAdjustmentBaseResult
import com.calveren.manager.requestUnReadSysNoticeBaseResult
import com.calveren.manager.requestUserInfoResult
import com.calveren.mvp.model.entity.NotificationListEntity
import com.calveren.mvp.model.entity.UserInfoEntity
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import com.calveren.mvp.ui.fragment.MineFragment

/**
 * The "Mine" tab: user information, the unread badges and signing out.
 */
class MinePresenter : BaseCoroutinePresenter<MineFragment>() {

    /**
     * complete is wired to launch's complete hook, separately from the success branch.
     */
    fun getUserInfo(response: (entity: UserInfoEntity) -> Unit = {}, complete: () -> Unit = {}) {
        launch(block = { requestUserInfoResult() }, success = {
            if (it.isSuccess) {
                response(it.data)
            } else {
                // The whole reply is handed over here, not just its data.
                UserSession.checkStatus(it)
            }
        }, complete = { complete() })
    }

    /**
     * A reply without isSuccess is ignored: response is not called and nothing else happens.
     */
    fun getUnreadAdjust(response: (entity: UserStrategyAdjListEntity) -> Unit = {}) {
        launch(block = { requestUnReadStrategyAdjustmentBaseResult() }, success = {
            if (it.isSuccess) {
                response(it.data)
            }
        })
    }

    fun getUnreadSysNotice(response: (entity: NotificationListEntity) -> Unit = {}) {
        launch(block = { requestUnReadSysNoticeBaseResult() }, success = {
            if (it.isSuccess) {
                response(it.data)
            }
        })
    }

    /**
     * The local session ends whether or not the server call succeeds.
     */
    fun logout() {
        // There is no success handler, so the sign-out reply itself is never read.
        launch(block = { requestSignOutResult() }, complete = { UserSession.logout() })
    }
}
