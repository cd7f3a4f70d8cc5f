/*
 * Navigation helpers for fragments and activities that open stock search for a result and open the
 * buy/sell screen for a symbol. The trade path runs from startStockTradeActivity to
 * startStockSaleActivity to actionStockDetail. actionStockDetail fetches stock info by symbol
 * through TradeHxApiManager while a loading dialog shows, then hands the result to a callback that
 * starts the sale screen via TradeHuaxinManager. Top-level wrappers repeat the fragment jumps with
 * the fragment as the first argument.
 */
package com.talrevel.trade.hx.navigation

import android.content.Intent
import android.text.TextUtils
import app.network.RxSchedulers
import app.util3.DialogHelper
import app.util3.ToastUtil
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseFragment
import com.talrevel.stock.LocalSearchActivity as SearchStockActivity
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.TradeHxStockInfo
import io.reactivex.observers.DisposableObserver

inline fun getTradeHxAccount() = TradeHuaxinManager.instance.getTradeHxAccount()

/**
 * 调到股票详情
 */
fun BaseFragment.startStockDetailActivity(symbol: String?) {

}

fun BaseActivity.startStockDetailActivity(symbol: String?) {

}

/**
 * 跳到搜索
 */
inline fun BaseFragment.startSearchStockActivityForResult(requestCode: Int) {
    // The search screen's result returns to this fragment's onActivityResult under the given
    // requestCode.
    startActivityForResult(Intent(context, SearchStockActivity::class.java), requestCode)
}

/**
 * 买入卖出
 */
fun BaseFragment.startStockSaleActivity(symbol: String?, saleType: Int = 0) {
    // The sale screen opens only after the lookup succeeds, and the fetched info supplies the
    // symbol, market, name and innercode instead of the raw argument.
    actionStockDetail(symbol) { info ->
        TradeHuaxinManager.instance.startHxSaleActivity(
                context!!,
                saleType,
                info.symbol,
                info.market,
                info.stockname,
                info.innercode
        )
    }
}

//通过代码号码跳转个股
fun BaseFragment.actionStockDetail(symbol: String?, acton: (stockInfo:TradeHxStockInfo) -> Unit) {
    // A null or empty symbol returns at once, with no request, dialog or callback.
    if (TextUtils.isEmpty(symbol)) {
        return
    }
    // The loading dialog follows the request: onStart shows it, and onComplete or onError
    // dismisses it.
    val disposableObserver = object : DisposableObserver<Any>() {
        override fun onComplete() {
            DialogHelper.instance.dismissLoading()
        }

        override fun onError(e: Throwable) {
            DialogHelper.instance.dismissLoading()
            ToastUtil.showNeutral("跳转错误")
        }

        // Each emitted item is cast to TradeHxStockInfo and passed to acton.
        override fun onNext(t: Any) {
            handleStockInfo(t as TradeHxStockInfo)
        }

        override fun onStart() {
            DialogHelper.instance.showDefaultLoading(context!!)
        }

        private fun handleStockInfo(info:TradeHxStockInfo){
            acton(info)
        }
    }
    // symbol cannot be null here because the isEmpty check above has already rejected null.
    TradeHxApiManager.instance.getApi().getStockInfoBySymbol(symbol!!).compose(RxSchedulers.applySchedulers(this)).subscribe(disposableObserver)
}

/**
 * 跳到个股详情（模块内由 startStockDetailActivity 承接）
 */
fun BaseFragment.startStockDetailFragment(symbol: String?) {
    startStockDetailActivity(symbol)
}

/**
 * 买入卖出：saleType 0 买入，1 卖出
 */
fun BaseFragment.startStockTradeActivity(symbol: String?, saleType: Int = 0) {
    startStockSaleActivity(symbol, saleType)
}

// The same jumps with the fragment passed as the first argument, as several screens call them.
@JvmName("startStockDetailFragmentFor")
fun startStockDetailFragment(fragment: BaseFragment, symbol: String?) = fragment.startStockDetailFragment(symbol)

@JvmName("startStockTradeActivityFor")
fun startStockTradeActivity(fragment: BaseFragment, symbol: String?, saleType: Int = 0) = fragment.startStockTradeActivity(symbol, saleType)

@JvmName("startStockSaleActivityFor")
fun startStockSaleActivity(fragment: BaseFragment, symbol: String?, saleType: Int = 0) = fragment.startStockSaleActivity(symbol, saleType)

@JvmName("actionStockDetailFor")
fun actionStockDetail(fragment: BaseFragment, symbol: String?, acton: (stockInfo: TradeHxStockInfo) -> Unit) = fragment.actionStockDetail(symbol, acton)
