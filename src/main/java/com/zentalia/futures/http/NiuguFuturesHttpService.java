/*
 * Declares Retrofit endpoints, each returning an RxJava Observable that makes its request when
 * subscribed; HttpRetrofitClient.createNiuguFuturesHttpApi returns a proxy for it. The paths have
 * no leading slash, so Retrofit resolves each one relative to the client's base URL. Every method
 * is a GET except homePage, a POST that takes no parameters.
 */
package com.zentalia.futures.http;

import com.teldavan.library.data.model.ResultBean;
import com.zentalia.futures.data.AdvertiseDialogBean;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.data.MarketFuturesHomeBean;
import com.zentalia.futures.data.MarketFuturesHomeBtnBean;
import com.zentalia.futures.data.StockIndexFuturesBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NiuguFuturesHttpService {

    /**
     * 获取每日主场持仓排名 dayAddPosRank
     *
     * @return Observable<ResultBean<List<MarketBean>>>
     */
    @GET("dayaddposrank.ashx")
    Observable<ResultBean<List<MarketBean>>> dayAddPosRank();

    /**
     * version and packType are explicit query parameters here, apart from the map held by the
     * client's BaseInterceptor.
     */
    @GET("apigateway/tjzhome/getbtnconfig")
    Observable<ResultBean<List<MarketFuturesHomeBtnBean>>> getFuturesBtnConfig(@Query("menuType") int menuType, @Query("themeType") int themeType,
                                                                      @Query("version") String version, @Query("packType") int packType);

    @GET("apigateway/tjzhome/adinfo")
    Observable<AdvertiseDialogBean> getAdInfo(@Query("packType") int packType, @Query("busType") int busType, @Query("version") String version);

    /**
     * orderType is an int, which can never be null, so every call sends it as a query value.
     */
    @GET("updownrank.ashx")
    Observable<ResultBean<List<MarketBean>>> upDownRank(@Query("orderType") int orderType);


    @GET("volumerank.ashx")
    Observable<ResultBean<List<MarketBean>>> volumeRank();

    @GET("stockindexpx.ashx")
    Observable<ResultBean<List<MarketBean>>> stockIndexPx();

    @GET("tradeguide.ashx")
    Observable<MarketFuturesHomeBean> tradeGuide();

    /**
     * 市场订阅
     */
    @POST("homepage.ashx")
    Observable<MarketFuturesHomeBean> homePage();


    /**
     * 获取沪深300期货数据 stockIndexFutures接口用于沪深300行情页详情
     *
     * @param stockCode 期货换合约id
     * @return Observable<StockIndexFuturesBean>
     */
    @GET("stockindexfuture.ashx")
    Observable<StockIndexFuturesBean> stockIndexFutures(@Query("stockCode") String stockCode);


}
