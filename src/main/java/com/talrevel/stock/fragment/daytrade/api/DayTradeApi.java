/*
 * Builds Retrofit calls for the intraday page and its stock list, returning RxJava2 Observables
 * with JSON mapped by Gson. One instance is shared and rebuilt when ServerHost.base() changes.
 */
package com.talrevel.stock.fragment.daytrade.api;

import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.fragment.daytrade.entity.DayTradePageData;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeStockListResponse;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The intraday (day-trade) page's two requests, against the app's server (ServerHost). The paths are this
 * project's own naming: no table of them came with the code.
 */
public class DayTradeApi {

    interface Service {
        @GET("daytrade/page")
        Observable<DayTradePageData> getDayTradePage();

        /**
         * Each int is sent as its query value unchanged.
         */
        @GET("daytrade/stocklist")
        Observable<DayTradeStockListResponse> getStockList(@Query("page") int page, @Query("markettype") int marketType,
                                                           @Query("ratiotype") int ratioType, @Query("sortcolumn") int sortColumn,
                                                           @Query("sortorder") int sortOrder, @Query("etfonly") int etfOnly);
    }

    private static DayTradeApi instance;
    private final Service service;
    /**
     * Captured at construction so getInstance can tell when the server host has changed.
     */
    private final String base = ServerHost.base();

    private DayTradeApi() {
        // Retrofit requires the base URL to end with "/"; the Observables run the request only
        // when subscribed, on the subscribing thread.
        service = new Retrofit.Builder()
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    /**
     * Synchronized so concurrent callers cannot each build an instance; a changed host replaces
     * the instance, so later calls go to the new server.
     */
    public static synchronized DayTradeApi getInstance() {
        if (instance == null || !instance.base.equals(ServerHost.base())) {
            instance = new DayTradeApi();
        }
        return instance;
    }

    public Observable<DayTradePageData> getDayTradePage() {
        return service.getDayTradePage();
    }

    /** ratioType 50 / 25; etfOnly 1 = ETFs only (Hong Kong). */
    public Observable<DayTradeStockListResponse> getStockList(int page, int marketType, int ratioType, int sortColumn,
                                                             int sortOrder, int etfOnly) {
        return service.getStockList(page, marketType, ratioType, sortColumn, sortOrder, etfOnly);
    }
}
