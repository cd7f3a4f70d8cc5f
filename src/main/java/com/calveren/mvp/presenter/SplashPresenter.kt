/*
 * Splash-screen presenter with a single request: the guide images, fetched with an empty parameter
 * map.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.AppGuideEntity
import com.calveren.mvp.ui.activity.SplashActivity

class SplashPresenter : BaseCoroutinePresenter<SplashActivity>() {

    /**
     * The guide pages and their version; a failed request or reply goes to error.
     */
    fun requestAppGuide(response: (entity: AppGuideEntity) -> Unit = {}, error: () -> Unit = {}) {
        // A non-success reply and launch's own error path both end in the same error lambda.
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().newsService.getGuideImg(HashMap())
        }, success = {
            if (it.isSuccess) {
                // The data reaches response only when the reply has isSuccess.
                response(it.data)
            } else {
                error()
            }
        }, error = { error() })
    }
}
