/*
 * Fetches live room info, a paged news list and banners for a DiscoverFragment view, each through
 * the base presenter's launch with showLoading on. Each request hands the response's data to the
 * caller's callback only when isSuccess is true.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.BannerEntity
import com.calveren.mvp.model.entity.LiveRoomInfoEntity
import com.calveren.mvp.model.entity.NewsListEntity
import com.calveren.mvp.ui.fragment.DiscoverFragment

class DiscoverPresenter : BaseCoroutinePresenter<DiscoverFragment>() {

    //直播间
    fun getLiveRoomInfo(response: (LiveRoomInfoEntity) -> Unit = {}, error: () -> Unit = {}) {
        // A delivered response whose isSuccess is false invokes neither response nor error here,
        // and error takes no arguments, so callers get no failure details.
        launch(
            block = { NetWorkCfdManager.getNetWorkCfdManager().getLiveService().getLiveRoomInfo() },
            success = {
                if (it.isSuccess) response(it.data)
            },
            error = { error() },
            showLoading = true
        )
    }

    //要闻
    fun getNewsList(
        pageIndex: Int,
        sourceType: String = "1",
        response: (NewsListEntity) -> Unit = {},
        complete: () -> Unit = {}
    ) {
        // Every query value is sent as a string, and page size is fixed at 20 per request.
        val map = HashMap<String, String>()
        map["pageIndex"] = pageIndex.toString()
        map["pageSize"] = 20.toString()
        map["sourceType"] = sourceType

        // Only complete is passed to launch here, not error.
        launch(
            block = {
                NetWorkCfdManager.getNetWorkCfdManager()
                    .getNewsService().getNewsletterList(map)
            },
            success = {
                if (it.isSuccess) response(it.data)
            },
            complete = { complete() },
            showLoading = true
        )
    }

    //banner
    fun getBanner(response: (BannerEntity) -> Unit = {}) {
        // Neither error nor complete is passed, so callers receive only successful banner data.
        launch(
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getNewsService().getBanner("2")
            },
            success = {
                if (it.isSuccess) response(it.data)
            },
            showLoading = true
        )
    }
}
