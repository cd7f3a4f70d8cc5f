/*
 * Requests coupons filtered by one use status and routes the result to caller-supplied callbacks,
 * each of which defaults to a no-op.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.CouponListEntity
import com.calveren.mvp.ui.fragment.CouponListFragment

class CouponListPresenter : BaseCoroutinePresenter<CouponListFragment>() {
    fun getCouponList(
        useStatus: Int, response: (entity: CouponListEntity) -> Unit = {}, error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        launch(block = {
            var parameters: HashMap<String, String> = hashMapOf<String, String>().apply {
                // The status is sent as its decimal string, so 2 becomes "2".
                put("useStatus", useStatus.toString())
            }
            NetWorkCfdManager.getNetWorkCfdManager().getUserService().getCoupons(parameters)
        }, success = {
            if (it.isSuccess()) {
                response(it.data)
            } else {
                // A reply that arrives but reports failure reaches the same error callback as a
                // failed request, so callers cannot tell the two apart.
                error()
            }
        }, error = {
            error()
        },complete={complete()})
    }
}
