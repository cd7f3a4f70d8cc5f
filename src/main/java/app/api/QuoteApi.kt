/*
 * Declares the stock quote reads: company detail, bonus, notices, candle lines, finance info, F10
 * and ETF pages, and event warnings. Most take one innercode query parameter for the security; the
 * notice list and candle line take a HashMap whose entries all become query parameters. All are
 * GET requests returning the BaseEntity envelope.
 */
package app.api

import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.CandleLineEntity
import com.calveren.mvp.model.entity.ETFF10Entity
import com.calveren.mvp.model.entity.ETFPositionEntity
import com.calveren.mvp.model.entity.StockBonusEntity
import com.calveren.mvp.model.entity.StockCompanyDetailEntity
import com.calveren.mvp.model.entity.StockEventListEntity
import com.calveren.mvp.model.entity.StockF10Entity
import com.calveren.mvp.model.entity.StockFinanceInfoEntity
import com.calveren.mvp.model.entity.StockNoticeListEntity

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface QuoteApi {

    @GET("v1/api/quote/CompanyDetail")
    suspend fun getCompanyDetail(@Query("innercode") innercode: String): BaseEntity<StockCompanyDetailEntity>

    @GET("v1/api/quote/BonusMore")
    suspend fun getBonusMore(@Query("innercode") innercode: String): BaseEntity<StockBonusEntity>

    @GET("v1/api/quote/noticelist")
    suspend fun getNoticeList(@QueryMap params: HashMap<String, String>): BaseEntity<StockNoticeListEntity>

    /**
     * The caller supplies every query key of the candle series in params; the path fixes none.
     */
    @GET("v1/api/quote/candleline")
    suspend fun getCandleLine(@QueryMap params: HashMap<String, String>): BaseEntity<CandleLineEntity>

    @GET("v1/api/quote/FinanceInfo")
    suspend fun getStockFinance(@Query("innercode") innercode: String): BaseEntity<StockFinanceInfoEntity>

    /**
     * getEtfF10 and getF10 call different paths, EtfF10 and f10, for the same innercode and
     * convert the reply to different entities.
     */
    @GET("v1/api/quote/EtfF10")
    suspend fun getEtfF10(@Query("innercode") innercode: String): BaseEntity<ETFF10Entity>

    @GET("v1/api/quote/EtfPosition")
    suspend fun getEtfPosition(@Query("innercode") innercode: String): BaseEntity<ETFPositionEntity>

    @GET("v1/api/quote/f10")
    suspend fun getF10(@Query("innercode") innercode: String): BaseEntity<StockF10Entity>

    @GET("v1/api/quote/eventwarnlist")
    suspend fun getEventList(@Query("innercode") innercode: String): BaseEntity<StockEventListEntity>
}
