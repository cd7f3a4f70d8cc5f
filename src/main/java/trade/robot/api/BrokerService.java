/*
 * Declares Retrofit endpoints for broker status, account status and the T0 profit index. Retrofit
 * builds the implementation, and each call returns an RxJava Observable whose emitted ResWrapper
 * the caller unwraps.
 */
package trade.robot.api;

import com.talrevel.base.retrofit.ResWrapper;
import com.talrevel.trade.t0.entity.RobotEntity;
import com.talrevel.trade.t0.entity.T0InfoEntity;

import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getAccountStatus accepts a null EncryptMobile, which Retrofit leaves out of the query string.
 * getProfitIndex sends its map as the JSON request body instead.
 */
public interface BrokerService {

    /**
     * 获取券商状态
     */
    @GET("broker/BorkerInfo/GetStatus?type=1")
    @NotNull
    Observable<ResWrapper<RobotEntity>> getBrokerStatus();

    /**
     * 获取账户状态
     */
    @GET("broker/Account/GetStatus")
    @NotNull
    Observable<ResWrapper<RobotEntity>> getAccountStatus(@Query("Source") int source, @Query("EncryptMobile") @Nullable String EncryptMobile, @Query("UserId") @NotNull String userId);

    /**
     * 获取T0主页信息
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("taoquant/Profit/Index")
    @NotNull
    Observable<ResWrapper<T0InfoEntity>> getProfitIndex(@NotNull @Body Map<String, Object> params);
}
