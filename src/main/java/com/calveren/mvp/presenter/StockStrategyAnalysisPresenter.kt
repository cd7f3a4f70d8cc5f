/*
 * Fetches one page of strategy analyses for a stock in a coroutine and hands the outcome to the
 * caller's callbacks. A non-success reply shows its message and calls error, while a thrown
 * failure shows a network toast only while a view context exists.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StrategyAnalysisListEntity
import com.calveren.mvp.ui.fragment.StockStrategyAnalysisFragment

import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

class StockStrategyAnalysisPresenter : BaseCoroutinePresenter<StockStrategyAnalysisFragment>() {

  /**
   * 获取策略分析列表
   */
  fun getAnalysisList(stockCode: String, pageIndex: Int,
                      response: (entity: StrategyAnalysisListEntity) -> Unit = {},
                      error: () -> Unit = {}, complete: () -> Unit = {}) {
    val map = HashMap<String, String>()
    map["stockCode"] = stockCode
    map["pageIndex"] = pageIndex.toString()
    // Page size is fixed at 20, and every parameter is sent as a string.
    map["pageSize"] = 20.toString()

    //请求
    launch(block = {
      NetWorkCfdManager.getNetWorkCfdManager().newsService.getStrategyAnalysisList(map)
    }, success = {
      if (it.isSuccess) {
        response(it.data)
      } else {
        // The server message is shown even without a view context.
        ToastUtils.show(it.message)
        error()
      }
    }, error = {
      viewContext?.run { ToastUtils.show(getString(R.string.s_network_error_go_setting)) }
      error()
    }, complete = {
      complete()
    })
  }
}
