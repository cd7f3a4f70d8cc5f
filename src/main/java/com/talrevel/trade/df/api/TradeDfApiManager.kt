/*
 * Supplies the credit trade API, returning a test or a production Retrofit client depending on the
 * dev flag. Clients are cached per server URL. Each client's decorator adds a Bearer header while
 * logged in. One shared instance is reached through the companion.
 */
package com.talrevel.trade.df.api


import com.talrevel.base.network.ServerHost
import com.talrevel.trade.co.common.CommonDataProvider
import trade.credit.api.CreditTradeApi
import com.talrevel.trade.df.TradeDfManager
import app.interceptor.RequestDecorator
import okhttp3.Request

class TradeDfApiManager {

  // Dev environment talks to the test backend, otherwise production
  fun api(): CreditTradeApi =
    if (TradeDfManager.isDevEnv) tradeDfApiTestImpl else tradeDfApiImpl

  /** One client per server address (ServerHost, read on each call), built when that address is first used. */
  private val clients = HashMap<String, CreditTradeApi>()

  /**
   * The URL is read on every access, so if ServerHost returns a new address a new client is built,
   * and earlier clients stay in the map.
   */
  private val tradeDfApiImpl: CreditTradeApi get() = clients.getOrPut(ServerHost.url("trade-api/")) {
    CommonDataProvider.createRetrofit(ServerHost.url("trade-api/"), object : RequestDecorator {

      override fun decorate(builder: Request.Builder): Request.Builder {
        // Login state and token are read for each request, so a new token takes effect without
        // rebuilding the client.
        if (TradeDfManager.isLogin) {
          return builder.addHeader("Authorization", "Bearer ${TradeDfManager.tradeUserToken}")
        }
        return builder
      }
    }).create(CreditTradeApi::class.java)
  }

  private val tradeDfApiTestImpl: CreditTradeApi get() = clients.getOrPut(ServerHost.url("trade-api-test/")) {
    CommonDataProvider.createRetrofit(ServerHost.url("trade-api-test/"), object : RequestDecorator {
      override fun decorate(builder: Request.Builder): Request.Builder {
        return if (TradeDfManager.isLogin) {
          builder.addHeader("Authorization", "Bearer ${TradeDfManager.tradeUserToken}")
        } else builder
      }

    }).create(CreditTradeApi::class.java)
  }

  /**
   * The holder's instance is created when the holder is first accessed.
   */
  private object InstanceHolder {
    private val instance = TradeDfApiManager()

    val getInstance: TradeDfApiManager
      get() = instance
  }

  companion object {

    val instance: TradeDfApiManager
      get() = InstanceHolder.getInstance
    /**
     * The instance property's getter already compiles to getInstance(), so this function needs a
     * different JVM name to avoid a clash.
     */
    @JvmName("instanceOf")
    fun getInstance(): TradeDfApiManager = instance
  }
}
