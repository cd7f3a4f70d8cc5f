/*
 * Declares the follow service's HTTP calls for Retrofit. Each method POSTs to a fixed path under
 * /follow/v1 with a JSON content-type header. Each returns an RxJava Observable of BaseResponse
 * that wraps the payload type. A method taking a Map sends it as the request body, through the
 * body converter of the Retrofit instance that implements this interface. The no-argument methods
 * send an empty body. No call here depends on another, so any ordering comes from callers.
 */
package app.follow.api;

import io.reactivex.Observable;

import app.trade.model.BaseResponse;
import app.trade.model.FollowAccountInfo;
import app.trade.model.FollowConfig;
import app.trade.model.FollowInfo;
import app.trade.model.OrderList;
import app.trade.model.StrategyDetailInfo;
import app.trade.model.SubUserPosition;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FollowApi {

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/User/GetAccountInfo")
    @NotNull
    Observable<BaseResponse<FollowAccountInfo>> getAccountInfo();

    /**
     * The map's keys and values are serialized as given, so field names must match what the
     * endpoint reads; nothing here checks them.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/Subscription/GetFollowInfo")
    @NotNull
    Observable<BaseResponse<FollowInfo>> getFollowInfo(@Body @NotNull Map<String, Object> params);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/Setting/GetFollowConfig")
    @NotNull
    Observable<BaseResponse<FollowConfig>> getFollowConfig();

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/SmartOrder/GetOrderList")
    @NotNull
    Observable<BaseResponse<OrderList>> getOrderList(@Body @NotNull Map<String, Object> params);

    /**
     * This call and the next four return BaseResponse of Object, so their payload stays untyped.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/Subscription/ResumeFollow")
    @NotNull
    Observable<BaseResponse<Object>> resumeFollow(@Body @NotNull Map<String, Object> params);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/Subscription/ModifyFollowModeAndFund")
    @NotNull
    Observable<BaseResponse<Object>> modifyFollowModeAndFund(@Body @NotNull Map<String, Object> params);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/Subscription/Follow")
    @NotNull
    Observable<BaseResponse<Object>> follow(@Body @NotNull Map<String, Object> params);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/Subscription/Unfollow")
    @NotNull
    Observable<BaseResponse<Object>> unfollow(@Body @NotNull Map<String, Object> params);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/Subscription/PauseFollow")
    @NotNull
    Observable<BaseResponse<Object>> pauseFollow(@Body @NotNull Map<String, Object> params);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/Strategy/GetStrategyDetail")
    @NotNull
    Observable<BaseResponse<StrategyDetailInfo>> getStrategyDetail(@Body @NotNull Map<String, Object> params);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("/follow/v1/STQAccount/GetSubUserPosition")
    @NotNull
    Observable<BaseResponse<SubUserPosition>> getSubUserPosition(@Body @NotNull Map<String, Object> params);
}
