/*
 * Declares the content endpoints (report, strategy-analysis and tutorial lists, newsletter,
 * pop-ups, banners, guide images, app info, online service, version check) as Retrofit suspend
 * calls. NetWorkCfdManager creates this service over its Retrofit, so each path is relative to the
 * server base and each request carries the userToken header. Every call returns the BaseEntity
 * envelope around its entity.
 */
package app.api

import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.AppGuideEntity
import com.calveren.mvp.model.entity.AppInfoEntity
import com.calveren.mvp.model.entity.AppVersionEntity
import com.calveren.mvp.model.entity.BannerEntity
import com.calveren.mvp.model.entity.DataReportListEntity
import com.calveren.mvp.model.entity.NewsListEntity
import com.calveren.mvp.model.entity.OnlineServiceEntity
import com.calveren.mvp.model.entity.PopupEntity
import com.calveren.mvp.model.entity.QuantTutorialListEntity
import com.calveren.mvp.model.entity.StrategyAnalysisListEntity

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ContentApi {

    /**
     * Each entry of params is sent as one query parameter, so the paging or filter keys are chosen
     * by the caller, not fixed here.
     */
    @GET("v1/api/Article/GetDataReportList")
    suspend fun getDataReportListEntity(@QueryMap params: Map<String, String>): BaseEntity<DataReportListEntity>

    @GET("v1/api/Article/GetStrategyAnalysisList")
    suspend fun getStrategyAnalysisList(@QueryMap params: Map<String, String>): BaseEntity<StrategyAnalysisListEntity>

    @GET("v1/api/Article/GetStrategyAnalysisByStockList")
    suspend fun getStrategyAnalysisByStockList(@QueryMap params: Map<String, String>): BaseEntity<StrategyAnalysisListEntity>

    @GET("v1/api/Article/GetQuantTutorialList")
    suspend fun getQuantTutorialList(@QueryMap params: Map<String, String>): BaseEntity<QuantTutorialListEntity>

    @GET("v1/api/NewsLetter/GetLetter")
    suspend fun getNewsletterList(@QueryMap params: Map<String, String>): BaseEntity<NewsListEntity>

    @GET("v1/api/PopUp/GetPopUp")
    suspend fun getPopupDisplay(): BaseEntity<PopupEntity>

    /**
     * The id goes in a form-encoded POST body rather than the URL; the reply carries no typed
     * data, hence BaseEntity<Any>.
     */
    @FormUrlEncoded
    @POST("v1/api/PopUp/SetPopUp")
    suspend fun setPopupDisplay(@Field("id") id: String): BaseEntity<Any>

    /**
     * bannerType is sent as the BannerType query parameter.
     */
    @GET("v1/api/Banner/GetBanner")
    suspend fun getBanner(@Query("BannerType") bannerType: String): BaseEntity<BannerEntity>

    /**
     * Takes HashMap rather than Map, so Kotlin callers must pass a HashMap; its entries become
     * query parameters as above.
     */
    @GET("v1/api/App/GetGuideImg")
    suspend fun getGuideImg(@QueryMap params: HashMap<String, String>): BaseEntity<AppGuideEntity>

    @GET("v1/api/App/AppInfo")
    suspend fun getAppInfo(): BaseEntity<AppInfoEntity>

    @GET("v1/api/App/getonlineservice")
    suspend fun getOnlineService(): BaseEntity<OnlineServiceEntity>

    @GET("v1/api/App/Version")
    suspend fun checkVersion(@QueryMap params: HashMap<String, String>): BaseEntity<AppVersionEntity>
}
