/*
 * Retrofit endpoints for the trade service: login and logout, orders and cancellation, assets,
 * positions, bank transfers, IPO subscription, condition orders and quote data. Each method
 * returns an RxJava Observable that sends its request only when subscribed. Most trade-service
 * responses come wrapped in ResWrapper, while user-info, quote, calendar and SDK-config responses
 * are parsed straight into their entity. Paths without a leading slash resolve below the base
 * URL's path, and paths with one resolve from the host root. getOrder inserts its url unencoded so
 * the slash-separated paths in TradeHxContant stay intact, and cancleOrder uses @HTTP because
 * Retrofit's @DELETE cannot carry a body.
 */
package com.talrevel.trade.hx.net;

import com.talrevel.base.retrofit.ResWrapper;
import com.talrevel.trade.hx.entity.AutoMakeNewRecordEntity;
import com.talrevel.trade.hx.entity.IpoStockData;
import com.talrevel.trade.hx.entity.RistTestResultInfo;
import com.talrevel.trade.hx.entity.SmartOrderConfigInfo;
import com.talrevel.trade.hx.entity.TradeConditionOrder;
import com.talrevel.trade.hx.entity.NewStockCalendarPlan;
import com.talrevel.trade.hx.entity.TradeBankAccountEntity;
import com.talrevel.trade.hx.entity.TradeBankTransferRecordEntity;
import com.talrevel.trade.hx.entity.TradeHxAssetsInfo;
import com.talrevel.trade.hx.entity.TradeHxDetailFiveData;
import com.talrevel.trade.hx.entity.TradeHxOpenBrokerEntity;
import com.talrevel.trade.hx.entity.TradeHxSaleTypeEntity;
import com.talrevel.trade.hx.entity.TradeHxStockInfo;
import com.talrevel.trade.hx.entity.TradeHxStockLimitInfo;
import com.talrevel.trade.hx.entity.TradeHxTradeEntity;
import com.talrevel.trade.hx.entity.TradeIpoRecordEntity;
import com.talrevel.trade.hx.entity.TradeIpoSubNewStockData;
import com.talrevel.trade.hx.entity.TradeSdkConfigInfo;
import com.calveren.mvp.model.entity.UserInfoEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 描述:交易API接口
 */
public interface TradeHxAPI {

    /**
     * 查询用户信息
     * @param usertoken 用户票据
     */
    @GET("/user/api/getuserinfo.ashx")
    Observable<UserInfoEntity> queryUserInfo(
            @Query("usertoken") String usertoken);

    /**
     * 登陆
     * ${host}/v1/Account/login
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/Account/login")
    Observable<ResWrapper<String>> loginAccount(@Body Map<String,Object> map);

    /**
     * 退出登录
     */
    @GET("v1/Account/logout")
    Observable<ResWrapper<String>> logoutAccount(@Header("Authorization") String authorization);


    /**
     * 委托请求
     * ${host}/v1/Trade/order
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/Trade/order")
    Observable<ResWrapper<TradeHxTradeEntity>> order(@Body Map<String,Object> map);

    /**
     * 撤单
     * ${host}/v1/Trade/order
     */
    @HTTP(method = "DELETE", path = "v1/Trade/order", hasBody = true)
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<ResWrapper<String>> cancleOrder(@Body Map<String, Object> map);

    /**
     * 获取资产信息
     */
    @GET("v1/Trade/asset")
    Observable<ResWrapper<TradeHxAssetsInfo>> getAssetsInfo();

    /**
     * 查订单接口
     * @param url 请求路径
     * @param map 查询参数
     */
    @GET("{url}")
    Observable<ResWrapper<List<TradeHxTradeEntity>>> getOrder(@Path(value = "url",encoded = true) String url, @QueryMap Map<String,String> map);

    /**
     * 查持仓接口
     * ${host}/v1/Trade/position
     */
    @GET("v1/Trade/position")
    Observable<ResWrapper<TradeHxTradeEntity[]>> getPositonData(@QueryMap Map<String,Object> map);

    /**
     * 转账接口
     * ${host}/v1/Trade/transfer
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("/v1/Trade/transfer")
    Observable<ResWrapper<String>> transfer(@Body Map<String,Object> map);

    /**
     * 查询银行余额
     * ${host}/v1/Trade/bank/balance
     */
    @GET("/v1/Trade/bank/balance")
    Observable<ResWrapper<String>> getBankBalance(@Query("bankPassword") String bankPassword);

    /**
     * 查询账户余额
     * ${host}/v1/Trade/fund/balance
     */
    @GET("/v1/Trade/fund/balance")
    Observable<ResWrapper<TradeBankAccountEntity>> getBankInfo();

    /**
     * 查询转账记录
     * ${host}/v1/Trade/transfer/detail
     */
    @GET("/v1/Trade/transfer/detail")
    Observable<ResWrapper<ArrayList<TradeBankTransferRecordEntity>>> getBankRecord(
            //开始时间
            @Query("startTime") String sTime,
            //结束时间
            @Query("endTime") String eTime,
            //开始转账记录ID
            @Query("startRowId") String orderId,
            //行数
            @Query("rowCount") int rowCount,
            //排序方式
            @Query("sortType") int sortType);


    /**
     * 申购请求
     * ${host}/v1/Trade/order/batch
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("/v1/Trade/order/batch")
    Observable<ResWrapper<ArrayList<IpoStockData>>> newStockPurchase(@Body RequestBody body);

    /**
     * 查询新股申购可申购列表
     * ${host}/v1/Trade/ipo
     */
    @GET("/v1/Trade/ipo")
    Observable<ResWrapper<ArrayList<IpoStockData>>> getNewStockPurchase();

    /**
     * 查询新股申购已申购列表
     * ${host}/v1/Trade/ipo/purchased
     * @param   currentPageNumber 当前页数
     */
    @GET("/v1/Trade/ipo/purchased")
    Observable<ResWrapper<ArrayList<TradeIpoRecordEntity>> > getNewStockPurchaseRecord(@Query("currentPageNumber") int currentPageNumber);

    /**
     * 查询交易类型
     * ${host}/v1/Trade/order/type
     */
    @GET("v1/Trade/order/type")
    Observable<ResWrapper<ArrayList<TradeHxSaleTypeEntity>> > getStockTradeType(@Query("exchangeId") Integer exchangeId, @Query("marketId") Integer marketId, @Query("securityId") String securityId);

    /**
     * 查询策略数量
     * ${host}/v1/Trade/order/plan/quantity
     */
    @GET("v1/Trade/order/plan/quantity")
    Observable<ResWrapper<String>> getStockStrategyQuantity(@QueryMap Map<String,String> map);

    /**
     * 查询策略触发价格限值
     * ${host}/v1/Trade/order/plan/priceLimit
     * */
    @GET("v1/Trade/order/plan/priceLimit")
    Observable<ResWrapper<String>> getStockStrategyLimitInfo(@Query("priceType") int priceType, @Query("exchangeId") int exchangeId
            , @Query("marketId") String marketId, @Query("securityId") String securityId);


    /**
     * 策略交易接口
     * ${host}/v1/Trade/order/withStrategy
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("/v1/Trade/order/withStrategy")
    Observable<ResWrapper<TradeHxTradeEntity>> orderStategy(@Body Map<String,Object> map);

    /**
     * 获取申购日历接口
     */
    @Headers({"cache:true"})
    @GET("/swww/msg/stock/newstockcalendar.ashx")
    Observable<NewStockCalendarPlan> getNewStockCalendarPlan();

    /**
     * 请求券商信息
     */
    @GET("/openaccount/UserOpenAccountApi.ashx?version=4.8.9&packtype=2021&action=ChooseOpenAccountNew")
    Observable<ResWrapper<List<TradeHxOpenBrokerEntity>>> getStockBrokerInfo();

    /**
     * Quote-data request under /shq/, which resolves from the host root rather than below hx/
     * because of the leading slash. The body maps straight to TradeHxDetailFiveData with no
     * ResWrapper, so there is no envelope code to check. Every query parameter comes from the
     * caller's map, and Retrofit throws if the map itself is null.
     */
    @GET("/shq/aquote/quotedata/detailfivedish.ashx")
    Observable<TradeHxDetailFiveData> getADish(@QueryMap Map<String,String> map);

    /**
     * Stock info lookup by a single symbol query. It carries the same "cache:true" header as the
     * calendar requests; Retrofit itself only forwards that custom header. Like the other /pub and
     * /shq paths, it resolves from the host root, and it returns an unwrapped TradeHxStockInfo.
     */
    @GET("/pub/stockpub/stock/astockinfo.ashx")
    @Headers({"cache:true"})
    Observable<TradeHxStockInfo> getStockInfoBySymbol(@Query("symbol") String symbol);

    /**
     * All codes travel as one query value, so when several are wanted the caller must join them
     * into that single string before the call. pxlimit is sent as an int, and the reply is an
     * unwrapped TradeHxStockLimitInfo.
     */
    @GET("/shq/aquote/quotedata/batchstockprice.ashx")
    Observable<TradeHxStockLimitInfo> getStockLimitInfo(@Query("codes") String codes, @Query("pxlimit") int pxlimit);

    /**
     * Returns the response body as a raw String instead of an entity, so the subscriber does its
     * own parsing. Parameters come from the map, and a null value inside it makes Retrofit throw
     * before any request is sent.
     */
    @GET("/shq/aquote/quotedata/stockshare.ashx")
    Observable<String> getStockDetail(@QueryMap Map<String,String> map);

    /**
     * Same shape as getStockDetail but against fundshare.ashx, and the String body is again left
     * for the caller to parse.
     */
    @GET("/shq/aquote/quotedata/fundshare.ashx")
    Observable<String> getFundDetail(@QueryMap Map<String,String> map);

    /**
     * Posts the map as a JSON body to v1/Account/mobile/validate; with no leading slash, the path
     * stays below the hx/ base path like login and order.
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/Account/mobile/validate")
    Observable<ResWrapper<String>> validateMobile(@Body Map<String,Object> requestBodyJSON);



    //获取次新股日历
    @Headers({"cache:true"})
    @GET("/swww/msg/stock/subnewstockcalendar.ashx")
    Observable<TradeIpoSubNewStockData> getSubNewStockCalendar(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     *  交易首页请求公告信息数据
     */
    @GET("/v1/TradePage/main/noticeText")
    Observable<ResWrapper<ArrayList<String>>> getMainNotice();

    /**
     * 交易首页请求新股信息数据
     */
    @GET("/v1/TradePage/ipo")
    Observable<ResWrapper<ArrayList<IpoStockData>>> getNewStockPurchaseInfo();

    /**
     * 主页公告（与 getMainNotice 同一接口）
     */
    @GET("/v1/TradePage/main/noticeText")
    Observable<ResWrapper<ArrayList<String>>> getNotice();

    /**
     * 今日可申购新股（与 getNewStockPurchaseInfo 同一接口）
     */
    @GET("/v1/TradePage/ipo")
    Observable<ResWrapper<ArrayList<IpoStockData>>> getIpoStocks();

    /**
     * 持仓（与 getPositonData 同一接口）
     */
    @GET("v1/Trade/position")
    Observable<ResWrapper<TradeHxTradeEntity[]>> getTradeList(@QueryMap Map<String,Object> map);

    /**
     * 资产信息，count 为同时返回的持仓条数
     */
    @GET("v1/Trade/asset")
    Observable<ResWrapper<TradeHxAssetsInfo>> getAssetsInfo(@Query("count") int count);

    /**
     * 一键清仓
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/Trade/position/clean")
    Observable<ResWrapper<String>> cleanPositions(@Body Map<String,Object> map);

    /**
     * 风险测评结果
     */
    @GET("v1/Account/riskTest")
    Observable<ResWrapper<RistTestResultInfo>> getRistTestInfo();

    /**
     * 交易SDK配置
     */
    @GET("v1/TradePage/sdkConfig")
    Observable<TradeSdkConfigInfo> getSdkConfig(@Query("appType") Object appType);

    /**
     * 智能条件单配置
     */
    @GET("v1/SmartOrder/config")
    Observable<ResWrapper<SmartOrderConfigInfo>> queryConfig(@Query("appType") Object appType, @Query("platform") int platform, @Query("version") Object version);

    /**
     * Same path and parameters as queryConfig, so either method sends the same request. appType
     * and version are declared as Object, so Retrofit turns them into query text with toString(),
     * and a null for either is left out of the query rather than sent. platform is a primitive
     * int, so it is always present.
     */
    @GET("v1/SmartOrder/config")
    Observable<ResWrapper<SmartOrderConfigInfo>> getSmartOrderConfig(@Query("appType") Object appType, @Query("platform") int platform, @Query("version") Object version);

    /**
     * 条件单列表（监控中、已触发）
     */
    @GET("v1/SmartOrder/list")
    Observable<ResWrapper<List<TradeConditionOrder>>> getSmartOrderList(@QueryMap Map<String,Object> map);

    /**
     * 条件单历史
     */
    @GET("v1/SmartOrder/history")
    Observable<ResWrapper<List<TradeConditionOrder>>> getSmartOrderHistory(@QueryMap Map<String,Object> map);

    /**
     * 条件单暂停、恢复、删除
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/SmartOrder/status")
    Observable<ResWrapper<String>> updateSmartOrderStatus(@Body Map<String,Object> map);

    /**
     * 新建 / 修改条件单 (the condition-order form's request, missing from the tree with the form: named here; a
     * smartOrderId alters that order)
     */
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/SmartOrder/add")
    Observable<ResWrapper<String>> addSmartOrder(@Body Map<String,Object> map);

    /**
     * 自动打新记录
     */
    @GET("v1/Trade/ipo/auto/record")
    Observable<ResWrapper<List<AutoMakeNewRecordEntity>>> autoMakeNewRecord(@QueryMap Map<String,Object> map);
}
