/*
 * Process-wide holder of Retrofit clients for the robot and broker HTTP services. Each client is
 * built lazily through CommonDataProvider.createRetrofit and cached in a map keyed by its full
 * server URL, so a changed ServerHost address gets a new client while repeated calls reuse the
 * cached one. api() and hxApi() choose a production or test path from TradeHuaxinManager's
 * dev-environment flag, while brokerApi() uses the robot-api path. Every client adds an auth-token
 * header and an app-id header to its requests.
 */
package com.talrevel.trade.t0.robot



import trade.robot.api.RobotService
import trade.robot.api.BrokerService
import com.talrevel.base.network.ServerHost
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.hx.TradeHuaxinManager
import okhttp3.Request
import app.interceptor.RequestDecorator

class TradeRobotApiManager {

    companion object {
        /**
         * InstanceHolder's object initialisation runs once on first access, so every accessor
         * returns this same instance.
         */
        val instance: TradeRobotApiManager
            get() = InstanceHolder.instance
        /**
         * Without the rename, this function would clash with the JVM getter getInstance that the
         * instance property already generates.
         */
        @JvmName("instanceOf")
        fun getInstance(): TradeRobotApiManager = instance

        fun get(): TradeRobotApiManager = instance
    }

    /**
     * 伴生对象的持有类
     *         容器
     */
    object InstanceHolder {
        val instance = TradeRobotApiManager()
    }

    /** One client per service and server address (ServerHost, read on each call), built when first used there. */
    private val robotClients = HashMap<String, RobotService>()
    /**
     * This is a separate map from robotClients because both cache under the same "robot-api/" URL
     * but hold different service types.
     */
    private val brokerClients = HashMap<String, BrokerService>()

    /**
     * Locking the map makes the check-and-create step atomic, so concurrent callers share one
     * client per URL. The header values are read inside decorate rather than captured when the
     * client is built.
     */
    private val tradeRobotApiImpl: RobotService get() = synchronized(robotClients) { robotClients.getOrPut(ServerHost.url("robot-api/")) {
        CommonDataProvider.instance.createRetrofit(ServerHost.url("robot-api/"), object : RequestDecorator {
            override fun decorate(builder: Request.Builder): Request.Builder {
                builder.addHeader("X-QUANT-AUTH", CommonDataProvider.instance.authToken)
                builder.addHeader("X-QUANT-APPID", CommonDataProvider.instance.appType.toString())
                return builder
            }
        }).create(RobotService::class.java)
    } }

    private val tradeRobotApiTestImpl: RobotService get() = synchronized(robotClients) { robotClients.getOrPut(ServerHost.url("robot-api-test/")) {
        CommonDataProvider.instance.createRetrofit(ServerHost.url("robot-api-test/"), object : RequestDecorator {
            override fun decorate(builder: Request.Builder): Request.Builder {
                builder.addHeader("X-QUANT-AUTH", CommonDataProvider.instance.authToken)
                builder.addHeader("X-QUANT-APPID", CommonDataProvider.instance.appType.toString())
                return builder
            }
        }).create(RobotService::class.java)
    } }

    private val tradeHxRobotApiImpl: RobotService get() = synchronized(robotClients) { robotClients.getOrPut(ServerHost.url("hx-robot-api/")) {
        CommonDataProvider.instance.createRetrofit(ServerHost.url("hx-robot-api/"), object : RequestDecorator {
            override fun decorate(builder: Request.Builder): Request.Builder {
                builder.addHeader("X-QUANT-AUTH", CommonDataProvider.instance.authToken)
                // Unlike the robot-api clients, the hx clients send encryptMethod instead of
                // appType as the app-id header.
                builder.addHeader("X-QUANT-APPID", CommonDataProvider.instance.encryptMethod.toString())
                return builder
            }
        }).create(RobotService::class.java)
    } }

    private val tradeHxRobotApiTestImpl: RobotService get() = synchronized(robotClients) { robotClients.getOrPut(ServerHost.url("hx-robot-api-test/")) {
        CommonDataProvider.instance.createRetrofit(ServerHost.url("hx-robot-api-test/"), object : RequestDecorator {
            override fun decorate(builder: Request.Builder): Request.Builder {
                builder.addHeader("X-QUANT-AUTH", CommonDataProvider.instance.authToken)
                builder.addHeader("X-QUANT-APPID", CommonDataProvider.instance.encryptMethod.toString())
                return builder
            }
        }).create(RobotService::class.java)
    } }

    fun api(): RobotService {
        // The dev flag is read on every call, so an environment switch takes effect at once, and
        // both clients stay cached.
        return if (TradeHuaxinManager.instance.isDevEnv()) tradeRobotApiTestImpl
        else tradeRobotApiImpl
    }

    /**
     * Broker and account status calls, on the robot host with the same headers.
     */
    private val tradeBrokerApiImpl: BrokerService get() = synchronized(brokerClients) { brokerClients.getOrPut(ServerHost.url("robot-api/")) {
        CommonDataProvider.instance.createRetrofit(ServerHost.url("robot-api/"), object : RequestDecorator {
            override fun decorate(builder: Request.Builder): Request.Builder {
                builder.addHeader("X-QUANT-AUTH", CommonDataProvider.instance.authToken)
                builder.addHeader("X-QUANT-APPID", CommonDataProvider.instance.appType.toString())
                return builder
            }
        }).create(BrokerService::class.java)
    } }

    /**
     * There is no dev/test switch here, so broker calls always go to the robot-api path.
     */
    fun brokerApi(): BrokerService = tradeBrokerApiImpl

    fun hxApi(): RobotService {
        return if (TradeHuaxinManager.instance.isDevEnv()) tradeHxRobotApiTestImpl
        else tradeHxRobotApiImpl
    }
}
