package trade.credit.api;

import com.talrevel.base.retrofit.ResWrapper;
import com.talrevel.trade.df.entity.TradeDfAssetsInfo;
import com.talrevel.trade.df.entity.TradeDfBannerItem;
import com.talrevel.trade.df.entity.TradeDfLiabRateInfo;
import com.talrevel.trade.df.entity.TradeDfSaleTypeEntity;
import com.talrevel.trade.df.entity.TradeDfStockLimitInfo;
import com.talrevel.trade.df.entity.TradeDfTradeEntity;
import com.talrevel.trade.hx.entity.TradeBankAccountEntity;
import com.talrevel.trade.hx.entity.TradeBankTransferRecordEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CreditTradeApi {

    @GET("v1/CreditTrade/CreditInfo")
    Observable<ResWrapper<TradeDfAssetsInfo>> getCreditInfo();

    @GET("v1/creditAccount/logout")
    Observable<ResWrapper<String>> logout(@Header("Authorization") String authorization);

    @GET("https://quote.example/aquote/quotedata/batchstockprice.ashx")
    Observable<TradeDfStockLimitInfo> getBatchStockPrice(
            @Query("codes") String codes,
            @Query("pxlimit") int pxLimit);

    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/creditAccount/login")
    Observable<ResWrapper<String>>  login(@Body Map<String, Object> params);

    @GET("v1/creditTradePage/banner/info")
    Observable<ResWrapper<Map<String, List<TradeDfBannerItem>>>> getBannerInfo();

    @GET("v1/creditTrade/bank/balance")
    Observable<ResWrapper<String>>  getBankBalance(@Query("bankPassword") String bankPassword);

    @GET("v1/CreditTrade/CreditDebtList")
    Observable<ResWrapper<List<TradeDfTradeEntity>>> getCreditDebtList(@QueryMap Map<String, String> map);

    @GET("v1/creditTrade/fund/balance")
    Observable<ResWrapper<TradeBankAccountEntity>> getFundBalance();

    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/creditTrade/transfer")
    Observable<ResWrapper<String>> transfer(@Body Map<String, Object> map);

    @GET("v1/CreditTrade/CreditInterestRate")
    Observable<ResWrapper<TradeDfLiabRateInfo>>  getCreditInterestRate();

    @HTTP(method = "DELETE", path = "v1/creditTrade/order", hasBody = true)
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<ResWrapper<String>> cancelOrder(@Body Map<String, Object> map);

    @GET("v1/creditTrade/position")
    Observable<ResWrapper<List<TradeDfTradeEntity>>> getPositions(@QueryMap Map<String, String> map);

    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/CreditTrade/CreditTransfer")
    Observable<ResWrapper<String>> creditTransfer(@Body Map<String, Object> map);

    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/CreditTrade/CancelCreditTransfer")
    Observable<ResWrapper<String>> cancelCreditTransfer(@Body Map<String, Object> map);

    @Headers({"Content-Type:application/json;charset=UTF-8"})
    @POST("v1/creditTrade/order")
    Observable<ResWrapper<TradeDfTradeEntity>> placeOrder(@Body Map<String, Object> map);

    @GET("v1/creditTrade/position")
    Observable<ResWrapper<TradeDfTradeEntity[]>> getPositionArray(@QueryMap Map<String, Object> map);

    @GET("v1/CreditTrade/CreditPositionQuota")
    Observable<ResWrapper<TradeDfLiabRateInfo>>  getPositionQuota(@QueryMap Map<String, String> map);

    @GET("{url}")
    Observable<ResWrapper<List<TradeDfTradeEntity>>>  getByUrl(
            @Path(encoded = true, value = "url") String url,
            @QueryMap Map<String, String> map);

    @GET("v1/creditTrade/transfer/detail")
    Observable<ResWrapper<ArrayList<TradeBankTransferRecordEntity>>>   getTransferDetail(
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("startRowId") String startRowId,
            @Query("rowCount") int rowCount,
            @Query("sortType") int sortType);

    @GET("v1/creditTrade/order/type")
    Observable<ResWrapper<ArrayList<TradeDfSaleTypeEntity>>>  getOrderTypes(
            @Query("exchangeId") Integer exchangeId,
            @Query("marketId") Integer marketId,
            @Query("securityId") String securityId,
            @Query("side") Integer side);
}
