package app.api;

import com.calveren.base.entity.BaseEntity;
import com.calveren.mvp.model.entity.AppGuideEntity;
import com.calveren.mvp.model.entity.AppInfoEntity;
import com.calveren.mvp.model.entity.AppVersionEntity;
import com.calveren.mvp.model.entity.BannerEntity;
import com.calveren.mvp.model.entity.DataReportListEntity;
import com.calveren.mvp.model.entity.NewsListEntity;
import com.calveren.mvp.model.entity.OnlineServiceEntity;
import com.calveren.mvp.model.entity.PopupEntity;
import com.calveren.mvp.model.entity.QuantTutorialListEntity;
import com.calveren.mvp.model.entity.StrategyAnalysisListEntity;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Same suspend convention as the other api interfaces: call from a coroutine, and the Object holds
 * the result or the suspension marker.
 */
public interface ContentApi {

    /**
     * Entries become query pairs; a null key or value makes Retrofit throw.
     */
    @GET("v1/api/Article/GetDataReportList")
    Object getDataReportListEntity(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<DataReportListEntity>> continuation);

    @GET("v1/api/Article/GetStrategyAnalysisList")
    Object getStrategyAnalysisList(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<StrategyAnalysisListEntity>> continuation);

    @GET("v1/api/Article/GetStrategyAnalysisByStockList")
    Object getStrategyAnalysisByStockList(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<StrategyAnalysisListEntity>> continuation);

    @GET("v1/api/Article/GetQuantTutorialList")
    Object getQuantTutorialList(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<QuantTutorialListEntity>> continuation);

    @GET("v1/api/NewsLetter/GetLetter")
    Object getNewsletterList(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<NewsListEntity>> continuation);

    @GET("v1/api/PopUp/GetPopUp")
    Object getPopupDisplay(Continuation<? super BaseEntity<PopupEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/PopUp/SetPopUp")
    Object setPopupDisplay(@Field("id") String id, Continuation<? super BaseEntity<Object>> continuation);

    /**
     * The query key is "BannerType" with a capital B, and Retrofit sends it unchanged.
     */
    @GET("v1/api/Banner/GetBanner")
    Object getBanner(@Query("BannerType") String bannerType, Continuation<? super BaseEntity<BannerEntity>> continuation);

    @GET("v1/api/App/GetGuideImg")
    Object getGuideImg(@QueryMap HashMap<String, String> params, Continuation<? super BaseEntity<AppGuideEntity>> continuation);

    @GET("v1/api/App/AppInfo")
    Object getAppInfo(Continuation<? super BaseEntity<AppInfoEntity>> continuation);

    @GET("v1/api/App/getonlineservice")
    Object getOnlineService(Continuation<? super BaseEntity<OnlineServiceEntity>> continuation);

    /**
     * Version parameters go in the query string of a GET, not in a body.
     */
    @GET("v1/api/App/Version")
    Object checkVersion(@QueryMap HashMap<String, String> params, Continuation<? super BaseEntity<AppVersionEntity>> continuation);
}
