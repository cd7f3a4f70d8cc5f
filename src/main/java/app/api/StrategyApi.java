package app.api;

import com.calveren.base.entity.BaseEntity;
import com.calveren.mvp.model.entity.NotificationListEntity;
import com.calveren.mvp.model.entity.StrategyAdjListEntity;
import com.calveren.mvp.model.entity.StrategyCurvesListEntity;
import com.calveren.mvp.model.entity.StrategyDetailEntity;
import com.calveren.mvp.model.entity.StrategyListEntity;
import com.calveren.mvp.model.entity.StrategySubListEntity;
import com.calveren.mvp.model.entity.StrategySubLogListEntity;
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity;

import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Calls taking a single "param" use form POST; list and detail reads that take query values use
 * GET.
 */
public interface StrategyApi {

    // 量化 ---------------------------------------------------------------------------------------

    @GET("v1/api/strategy/RecommendStrategyList")
    Object getRecommendStrategyList(Continuation<? super BaseEntity<StrategyListEntity>> continuation);

    /**
     * sort is passed as is; Retrofit omits the query when it is null.
     */
    @GET("v1/api/strategy/StrategyList")
    Object getStrategyList(@Query("sort") String sort, Continuation<? super BaseEntity<StrategyListEntity>> continuation);

    @GET("v1/api/strategy/StrategyDetail")
    Object getStrategyDetail(@Query("id") String id, Continuation<? super BaseEntity<StrategyDetailEntity>> continuation);

    /**
     * The version is part of the path string, so the V2 suffix must stay.
     */
    @GET("v1/api/strategy/StrategyAdjustmentV2")
    Object getStrategyAdjustment(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<StrategyAdjListEntity>> continuation);

    @GET("v1/api/strategy/StrategyCurves")
    Object getStrategyCurves(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<StrategyCurvesListEntity>> continuation);

    @GET("v1/api/strategy/StrategyCustomCurves")
    Object getStrategyCustomCurves(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<StrategyCurvesListEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/strategy/StrategySubscription")
    Object strategySubscription(@Field("param") String param, Continuation<? super BaseEntity<Object>> continuation);

    @FormUrlEncoded
    @POST("v1/api/strategy/ExperStrategySubscription")
    Object strategyTrySubscription(@Field("param") String param, Continuation<? super BaseEntity<Object>> continuation);

    @FormUrlEncoded
    @POST("v1/api/strategy/StrategyUnSubscription")
    Object strategyUnSubscription(@Field("param") String param, Continuation<? super BaseEntity<Object>> continuation);

    @FormUrlEncoded
    @POST("v1/api/strategy/StrategyIsPush")
    Object strategyIsPush(@Field("param") String param, Continuation<? super BaseEntity<Object>> continuation);

    /**
     * A read sent as POST with a "param" body, like StrategySubscriptionList and
     * UserStrategyAdjustment below, so it is not a plain GET query.
     */
    @FormUrlEncoded
    @POST("v1/api/strategy/StrategySubscriptionLog")
    Object getStrategySubLog(@Field("param") String param, Continuation<? super BaseEntity<StrategySubLogListEntity>> continuation);

    /**
     * Query map entries must have non-null keys and values, or Retrofit throws.
     */
    @GET("v1/api/strategy/Notifications")
    Object getMyMsgList(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<NotificationListEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/strategy/SetStrategyAdjustmentRead")
    Object setStrategyAdjustmentRead(@Field("param") String param, Continuation<? super BaseEntity<Object>> continuation);

    // 系统 ---------------------------------------------------------------------------------------

    @GET("v1/api/strategy/SystemNotifications")
    Object getUnReadSysNotice(Continuation<? super BaseEntity<NotificationListEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/strategy/SetSystemNoticeRead")
    Object setSysNoticeRead(@Field("param") String param, Continuation<? super BaseEntity<Object>> continuation);

    @FormUrlEncoded
    @POST("v1/api/strategy/StrategySubscriptionList")
    Object getSubscriptList(@Field("param") String param, Continuation<? super BaseEntity<StrategySubListEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/strategy/UserStrategyAdjustment")
    Object getUserStrategyAdjList(@Field("param") String param, Continuation<? super BaseEntity<UserStrategyAdjListEntity>> continuation);

    /**
     * The date to query travels inside "param"; the path ends in V2.
     */
    @FormUrlEncoded
    @POST("v1/api/strategy/UserStrategyAdjustmentByDateV2")
    Object getSubAdjNotificationByDate(@Field("param") String param, Continuation<? super BaseEntity<UserStrategyAdjListEntity>> continuation);
}
