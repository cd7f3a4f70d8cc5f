/*
 * Declares the strategy calls: strategy lists and detail, adjustment and curve reads, subscription
 * changes and logs, notifications and their read marks. GET reads take a sort, an id or a query
 * map; every POST is form-encoded with one field, param, whose text the caller builds, so the
 * shape of that text is not fixed here. Replies come in the BaseEntity envelope, and calls whose
 * reply carries no typed data use BaseEntity<Any>.
 */
package app.api

import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.NotificationListEntity
import com.calveren.mvp.model.entity.StrategyAdjListEntity
import com.calveren.mvp.model.entity.StrategyCurvesListEntity
import com.calveren.mvp.model.entity.StrategyDetailEntity
import com.calveren.mvp.model.entity.StrategyListEntity
import com.calveren.mvp.model.entity.StrategySubListEntity
import com.calveren.mvp.model.entity.StrategySubLogListEntity
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import com.calveren.mvp.model.entity.InfoEntity
import com.calveren.mvp.model.entity.UserStrategyAdjMultiItemEntity

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface StrategyApi {

    // 量化 ---------------------------------------------------------------------------------------

    @GET("v1/api/strategy/RecommendStrategyList")
    suspend fun getRecommendStrategyList(): BaseEntity<StrategyListEntity>

    @GET("v1/api/strategy/StrategyList")
    suspend fun getStrategyList(@Query("sort") sort: String): BaseEntity<StrategyListEntity>

    @GET("v1/api/strategy/StrategyDetail")
    suspend fun getStrategyDetail(@Query("id") id: String): BaseEntity<StrategyDetailEntity>

    /**
     * Each entry of params becomes a query parameter of this GET; the same holds for the two curve
     * reads below, which share StrategyCurvesListEntity as their result.
     */
    @GET("v1/api/strategy/StrategyAdjustmentV2")
    suspend fun getStrategyAdjustment(@QueryMap params: Map<String, String>): BaseEntity<StrategyAdjListEntity>

    @GET("v1/api/strategy/StrategyCurves")
    suspend fun getStrategyCurves(@QueryMap params: Map<String, String>): BaseEntity<StrategyCurvesListEntity>

    @GET("v1/api/strategy/StrategyCustomCurves")
    suspend fun getStrategyCustomCurves(@QueryMap params: Map<String, String>): BaseEntity<StrategyCurvesListEntity>

    /**
     * Subscribe, trial subscribe, unsubscribe and the push switch each post only the param field
     * and expect no typed reply data.
     */
    @FormUrlEncoded
    @POST("v1/api/strategy/StrategySubscription")
    suspend fun strategySubscription(@Field("param") param: String): BaseEntity<Any>

    @FormUrlEncoded
    @POST("v1/api/strategy/ExperStrategySubscription")
    suspend fun strategyTrySubscription(@Field("param") param: String): BaseEntity<Any>

    @FormUrlEncoded
    @POST("v1/api/strategy/StrategyUnSubscription")
    suspend fun strategyUnSubscription(@Field("param") param: String): BaseEntity<Any>

    @FormUrlEncoded
    @POST("v1/api/strategy/StrategyIsPush")
    suspend fun strategyIsPush(@Field("param") param: String): BaseEntity<Any>

    /**
     * A POST although it only reads: the request goes in the param field and the reply is
     * converted to StrategySubLogListEntity.
     */
    @FormUrlEncoded
    @POST("v1/api/strategy/StrategySubscriptionLog")
    suspend fun getStrategySubLog(@Field("param") param: String): BaseEntity<StrategySubLogListEntity>

    @GET("v1/api/strategy/Notifications")
    suspend fun getMyMsgList(@QueryMap params: Map<String, String>): BaseEntity<NotificationListEntity>

    @FormUrlEncoded
    @POST("v1/api/strategy/SetStrategyAdjustmentRead")
    suspend fun setStrategyAdjustmentRead(@Field("param") param: String): BaseEntity<Any>

    // 系统 ---------------------------------------------------------------------------------------

    @GET("v1/api/strategy/SystemNotifications")
    suspend fun getUnReadSysNotice(): BaseEntity<NotificationListEntity>

    /**
     * System notices are marked read through the same single param field as the strategy read mark
     * above.
     */
    @FormUrlEncoded
    @POST("v1/api/strategy/SetSystemNoticeRead")
    suspend fun setSysNoticeRead(@Field("param") param: String): BaseEntity<Any>

    @FormUrlEncoded
    @POST("v1/api/strategy/StrategySubscriptionList")
    suspend fun getSubscriptList(@Field("param") param: String): BaseEntity<StrategySubListEntity>

    /**
     * Same path as getUserStrategyAdjRecordList below; the two differ only in the type the reply
     * is converted to, here UserStrategyAdjListEntity.
     */
    @FormUrlEncoded
    @POST("v1/api/strategy/UserStrategyAdjustment")
    suspend fun getUserStrategyAdjList(@Field("param") param: String): BaseEntity<UserStrategyAdjListEntity>

    /** The same read as the records page takes it: a row per strategy and date with its stock operations. */
    @FormUrlEncoded
    @POST("v1/api/strategy/UserStrategyAdjustment")
    suspend fun getUserStrategyAdjRecordList(@Field("param") param: String): BaseEntity<InfoEntity<UserStrategyAdjMultiItemEntity>>

    /**
     * Posts param to the V2 by-date path and converts the reply to the same
     * UserStrategyAdjListEntity as getUserStrategyAdjList.
     */
    @FormUrlEncoded
    @POST("v1/api/strategy/UserStrategyAdjustmentByDateV2")
    suspend fun getSubAdjNotificationByDate(@Field("param") param: String): BaseEntity<UserStrategyAdjListEntity>
}
