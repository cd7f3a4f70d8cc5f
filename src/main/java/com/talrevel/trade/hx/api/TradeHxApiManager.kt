package com.talrevel.trade.hx.api



import com.talrevel.trade.hx.net.TradeHxAPI
import com.talrevel.base.network.ServerHost
import com.talrevel.trade.co.common.CommonDataProvider
import app.interceptor.RequestDecorator
import com.talrevel.trade.hx.TradeHxManager
import okhttp3.Request

class TradeHxApiManager private constructor() {

  companion object {
    fun getInstance(): TradeHxApiManager {
      return InstanceHolder.instance
    }

    /**
     * The manager, for callers that reach it as TradeHxApiManager.instance, .api or .getApi().
     */
    @get:JvmName("sharedInstance")
    val instance: TradeHxApiManager
      get() = getInstance()

    @get:JvmName("apiManager")
    val api: TradeHxApiManager
      get() = getInstance()

    fun getApi(): TradeHxApiManager = getInstance()
  }

  /**
   * The interface of the current environment under the names callers use (getApi(), api, service,
   * getService(), getTradeService()).
   */
  @JvmName("currentApi")
  fun getApi(): TradeHxAPI = api()

  val api: TradeHxAPI
    get() = api()

  val service: TradeHxAPI
    get() = api()

  @JvmName("currentService")
  fun getService(): TradeHxAPI = api()

  fun getTradeService(): TradeHxAPI = api()

  /**
   * The holder defers building the singleton until getInstance first runs; JVM class
   * initialization keeps that thread-safe.
   */
  private object InstanceHolder {
    val instance = TradeHxApiManager()
  }

  fun api(): TradeHxAPI {
    // Checked on every call; each client is built lazily, only when its environment is first used.
    return if (TradeHxManager.isDevEnv) {
      tradeHxApiTestImpl
    } else {
      tradeHxApiImpl
    }
  }

  /**
   * One client per server address (ServerHost, read on each call), built when that address is
   * first used.
   */
  private val clients = HashMap<String, TradeHxAPI>()

  private fun client(url: String): TradeHxAPI = synchronized(clients) {
    clients.getOrPut(url) {
      CommonDataProvider.instance
        .createRetrofit(url, object : RequestDecorator {

          override fun decorate(builder: Request.Builder): Request.Builder {
            var builder = builder
            // Read per request, so one client follows later login and logout.
            if (TradeHxManager.isLogin) {
              builder = builder
                .addHeader("Authorization", "Bearer ${TradeHxManager.tradeHxUserToken}")
            }
            return builder
          }
        }).create(TradeHxAPI::class.java)
    }
  }

  /**
   * 生产上的环境
   */
  private val tradeHxApiImpl: TradeHxAPI
    get() = client(ServerHost.url("prod-api/"))

  /**
   * 测试上的环境
   */
  private val tradeHxApiTestImpl: TradeHxAPI
    get() = client(ServerHost.url("staging-api/"))
}
