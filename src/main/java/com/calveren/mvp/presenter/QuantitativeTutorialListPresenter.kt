/*
 * Fetches one page of quantitative tutorial entries for a fragment and reports back through
 * caller-supplied callbacks. The request runs through the base presenter's launch, and only a
 * successful entity's data reaches response. A rejected response or a network failure shows a
 * toast and then calls error.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.QuantTutorialListEntity
import com.calveren.mvp.ui.fragment.QuantitativeTutorialListFragment
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils
import java.util.HashMap

class QuantitativeTutorialListPresenter : BaseCoroutinePresenter<QuantitativeTutorialListFragment>() {
    fun getQuantTutorialList(
        type: Int,
        pageIndex: Int,
        response: (entity: QuantTutorialListEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        val map = HashMap<String, String>()
        // Type 0 requests content type "1", any other type requests "0,2"
        map["contentType"] = if (type == 0) "1" else "0,2"
        map["pageIndex"] = pageIndex.toString()
        // Page size is fixed at 20 for every request, whatever the type or pageIndex.
        map["pageSize"] = 20.toString()
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().cfdApiService.getQuantTutorialList(map)
        }, success = { entity ->
            if (entity.isSuccess()) {
                response(entity.data)
            } else {
                // The toast shows the server's own message, and the same error callback used for
                // network failures then fires.
                ToastUtils.showToast(entity.message)
                error()
            }
        }, error = {
            viewContext?.let { ToastUtils.showToast(it.getString(R.string.s_network_error_go_setting)) }
            error()
        }, complete = { complete() })
    }
}
