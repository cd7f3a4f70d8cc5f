/*
 * Fetches the strategy tab's data through the presenter's coroutine launch helper. Each method
 * makes one network call and passes the payload to its callback only when the response reports
 * success, so a failed response reaches no callback.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.BannerEntity
import com.calveren.mvp.model.entity.StrategyListEntity
import com.calveren.mvp.ui.fragment.StrategyFragment

/**
 * The strategy market tab: its banners and the strategy list in the chosen sort.
 */
class StrategyPresenter : BaseCoroutinePresenter<StrategyFragment>() {

    fun getBanner(response: (entity: BannerEntity) -> Unit = {}) {
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().newsService.getBanner("1")
        }, success = {
            if (it.isSuccess) {
                response(it.data)
            }
        })
    }

    /**
     * The sort goes to the service as its decimal string, so 2 is sent as "2". Unlike getBanner,
     * complete is wired to launch's complete hook.
     */
    fun getStrategyList(sort: Int, response: (entity: StrategyListEntity) -> Unit = {}, complete: () -> Unit = {}) {
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().strategyService.getStrategyList(sort.toString())
        }, success = {
            if (it.isSuccess) {
                response(it.data)
            }
        }, complete = { complete() })
    }
}
