package app.api;

import com.calveren.base.entity.BaseEntity;
import com.calveren.mvp.model.entity.CandleLineEntity;
import com.calveren.mvp.model.entity.ETFF10Entity;
import com.calveren.mvp.model.entity.ETFPositionEntity;
import com.calveren.mvp.model.entity.StockBonusEntity;
import com.calveren.mvp.model.entity.StockCompanyDetailEntity;
import com.calveren.mvp.model.entity.StockEventListEntity;
import com.calveren.mvp.model.entity.StockF10Entity;
import com.calveren.mvp.model.entity.StockFinanceInfoEntity;
import com.calveren.mvp.model.entity.StockNoticeListEntity;

import java.util.HashMap;

import kotlin.coroutines.Continuation;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Java form of Kotlin suspend functions: the trailing Continuation is the suspend callback, and
 * the Object return is either the result or the coroutine-suspended marker. Paths have no leading
 * slash, so Retrofit resolves them against the base URL's path.
 */
public interface QuoteApi {

    @GET("v1/api/quote/CompanyDetail")
    Object getCompanyDetail(@Query("innercode") String innercode, Continuation<? super BaseEntity<StockCompanyDetailEntity>> continuation);

    @GET("v1/api/quote/BonusMore")
    Object getBonusMore(@Query("innercode") String innercode, Continuation<? super BaseEntity<StockBonusEntity>> continuation);

    /**
     * Map entries become query pairs. Retrofit throws IllegalArgumentException on a null key or
     * value.
     */
    @GET("v1/api/quote/noticelist")
    Object getNoticeList(@QueryMap HashMap<String, String> params, Continuation<? super BaseEntity<StockNoticeListEntity>> continuation);

    @GET("v1/api/quote/candleline")
    Object getCandleLine(@QueryMap HashMap<String, String> params, Continuation<? super BaseEntity<CandleLineEntity>> continuation);

    @GET("v1/api/quote/FinanceInfo")
    Object getStockFinance(@Query("innercode") String innercode, Continuation<? super BaseEntity<StockFinanceInfoEntity>> continuation);

    @GET("v1/api/quote/EtfF10")
    Object getEtfF10(@Query("innercode") String innercode, Continuation<? super BaseEntity<ETFF10Entity>> continuation);

    @GET("v1/api/quote/EtfPosition")
    Object getEtfPosition(@Query("innercode") String innercode, Continuation<? super BaseEntity<ETFPositionEntity>> continuation);

    @GET("v1/api/quote/f10")
    Object getF10(@Query("innercode") String innercode, Continuation<? super BaseEntity<StockF10Entity>> continuation);

    @GET("v1/api/quote/eventwarnlist")
    Object getEventList(@Query("innercode") String innercode, Continuation<? super BaseEntity<StockEventListEntity>> continuation);
}
