package com.talrevel.trade.t1.api



import app.follow.api.FollowApi
import com.talrevel.base.network.ServerHost
import app.interceptor.RequestDecorator
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.robot.TradeRobotManager
import okhttp3.Request

class TradeT1ApiManager {
    /**
     * The holder object is initialised on first access, which creates the single shared manager.
     */
    object InstanceHolder {
        val holder = TradeT1ApiManager()
    }

    companion object {
        val instance: TradeT1ApiManager
            get() = InstanceHolder.holder
        /**
         * The property instance already compiles to a getInstance method, so this function needs
         * another JVM name; Java callers use instanceOf().
         */
        @JvmName("instanceOf")
        fun getInstance(): TradeT1ApiManager = instance
    }

    /** One client per server address (ServerHost, read on each call), built when that address is first used. */
    private val clients = HashMap<String, FollowApi>()

    /**
     * The key is the URL ServerHost gives now, so after a host change a new client is built and
     * the old one stays in the map.
     */
    private val tradeHxApiImpl: FollowApi get() = clients.getOrPut(ServerHost.url("api/")) {
        CommonDataProvider.instance
            .createRetrofit(ServerHost.url("api/"), object : RequestDecorator {
                override fun decorate(builder: Request.Builder): Request.Builder {
                    // Logged out, requests still go out, with only the Accept header.
                    return if (TradeRobotManager.isLogin) {
                        builder.addHeader("Authorization", "Bearer ${TradeRobotManager.getCurrentStrategyToken()}")
                            .addHeader("Accept", "*/*")
                    } else {
                        builder.addHeader("Accept", "*/*")
                    }

                }
            })
            .create(FollowApi::class.java)
    }

    private val tradeHxApiTestImpl: FollowApi get() = clients.getOrPut(ServerHost.url("test-broker/")) {
        CommonDataProvider.instance
            .createRetrofit(ServerHost.url("test-broker/"), object : RequestDecorator {
                override fun decorate(builder: Request.Builder): Request.Builder {
                    return if (TradeRobotManager.isLogin) {
                        builder.addHeader("Authorization", "Bearer ${TradeRobotManager.getCurrentStrategyToken()}")
                            .addHeader("Accept", "*/*")
                    } else {
                        builder.addHeader("Accept", "*/*")
                    }

                }
            })
            .create(FollowApi::class.java)
    }

    val service: FollowApi
        get() = api()

    fun getApi(): FollowApi = api()

    fun getApiService(): FollowApi = api()

    fun api(): FollowApi {
        // Read on every call, so flipping isDevEnv switches clients for the next request without
        // rebuilding this manager.
        return if (TradeHuaxinManager.instance.isDevEnv) {
            tradeHxApiTestImpl
        } else {
            tradeHxApiImpl
        }
    }

}
