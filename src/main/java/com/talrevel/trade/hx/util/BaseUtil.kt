/*
 * Extension functions that let a fragment or an activity look up a stock by its symbol and then
 * act on the result. Each host type has its own copy of the same code. actionStockDetail sends the
 * request through tradeHxApiImpl and shows a loading dialog while it waits. It passes the returned
 * TradeHxStockInfo to a callback. The start functions supply callbacks that open an order or a
 * sale screen through TradeHuaxinManager, and tradeHxAccount reads the account held there.
 */
package com.talrevel.trade.hx.util

import android.text.TextUtils
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseFragment
import app.network.ioMain
import app.network.ioMainAct
import com.talrevel.base.util.CommonDiaUtil
import com.talrevel.base.util.ToastUtil
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.entity.TradeHxStockInfo
import com.talrevel.trade.hx.net.tradeHxApiImpl
import io.reactivex.observers.DisposableObserver

/**
 * The order call runs only when tradeHuaXinService is non-null; otherwise the fetched stock info
 * is dropped without a message.
 */
fun BaseFragment.startStockDetailActivity(symbol: String?){
    actionStockDetail(symbol){
        TradeHuaxinManager.tradeHuaXinService?.placeOrder(it.symbol,it.market,it.stockname,it.innercode,null,null)
    }
}

/**
 * A null or empty symbol returns at once, with no request, dialog or callback, and that check is
 * what makes the later symbol!! safe.
 */
fun BaseFragment.actionStockDetail(symbol: String?,acton:(stockInfo: TradeHxStockInfo)->Unit){
    if (TextUtils.isEmpty(symbol)){
        return
    }
    val self = this;
    tradeHxApiImpl.getStockInfoBySymbol(symbol!!)
            .compose(ioMain(self))
            .subscribe(object :DisposableObserver<TradeHxStockInfo>(){
                override fun onStart() {
                    // Throws if the fragment has no context when the subscription starts.
                    CommonDiaUtil.showLoading(self.context!!)
                }

                // An error ends the stream without onComplete, so onError must dismiss the dialog
                // itself.
                override fun onComplete() {
                    CommonDiaUtil.dismissLoading()
                }

                override fun onNext(it: TradeHxStockInfo) {
                    acton(it)
                }

                override fun onError(e: Throwable) {
                    CommonDiaUtil.dismissLoading()
                    ToastUtil.normal("跳转错误")
                }

            })
}
/**
 * The context is read inside the callback, so the fragment must still be attached when the stock
 * info arrives.
 */
fun BaseFragment.startStockSaleActivity(symbol: String?,saleType:Int = 0){
    val self = this;
    actionStockDetail(symbol){
        TradeHuaxinManager.startHxSaleActivity(self.context!!,saleType,it.symbol,it.market,it.stockname,it.innercode)
    }
}



val BaseFragment.tradeHxAccount get() = TradeHuaxinManager.tradeHxAccount




val BaseActivity.tradeHxAccount get() = TradeHuaxinManager.tradeHxAccount


fun BaseActivity.startStockDetailActivity(symbol: String?){
    actionStockDetail(symbol){
        TradeHuaxinManager.tradeHuaXinService?.placeOrder(it.symbol,it.market,it.stockname,it.innercode,null,null)
    }
}

/**
 * Mirrors the fragment version but passes the activity itself as the context, so there is no
 * nullable context to unwrap.
 */
fun BaseActivity.actionStockDetail(symbol: String?,acton:(stockInfo: TradeHxStockInfo)->Unit){
    if (TextUtils.isEmpty(symbol)){
        return
    }
    val self = this;
    tradeHxApiImpl.getStockInfoBySymbol(symbol!!)
            .compose(ioMainAct(self))
            .subscribe(object :DisposableObserver<TradeHxStockInfo>(){
                override fun onStart() {
                    CommonDiaUtil.showLoading(self)
                }

                override fun onComplete() {
                    CommonDiaUtil.dismissLoading()
                }

                override fun onNext(it: TradeHxStockInfo) {
                    acton(it)
                }

                override fun onError(e: Throwable) {
                    CommonDiaUtil.dismissLoading()
                    ToastUtil.normal("跳转错误")
                }

            })
}
fun BaseActivity.startStockSaleActivity(symbol: String?,saleType:Int = 0){
    val self = this;
    actionStockDetail(symbol){
        TradeHuaxinManager.startHxSaleActivity(self,saleType,it.symbol,it.market,it.stockname,it.innercode)
    }
}
