package app.api;

import com.calveren.base.entity.BaseEntity;
import com.calveren.mvp.model.entity.AlipayOrderEntity;
import com.calveren.mvp.model.entity.AlipayOrderQueryEntity;
import com.calveren.mvp.model.entity.PayTypeEntity;
import com.calveren.mvp.model.entity.VipCycleEntity;

import kotlin.coroutines.Continuation;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentApi {
    @GET("v1/api/Payment/GetPaytype")
    Object getPayTypes(Continuation<? super BaseEntity<PayTypeEntity>> continuation);

    /**
     * The whole order request travels as one form field named "param"; building its content is up
     * to the caller.
     */
    @FormUrlEncoded
    @POST("v1/api/Payment/AlipayApp")
    Object createAlipayOrder(@Field("param") String param, Continuation<? super BaseEntity<AlipayOrderEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/Payment/AlipayNotify")
    Object alipayNotify(@Field("param") String param, Continuation<? super BaseEntity<Object>> continuation);

    /**
     * orderId goes out under the lowercase key "orderid".
     */
    @GET("v1/api/Payment/AlipayQuery")
    Object alipayQuery(@Query("orderid") String orderId, Continuation<? super BaseEntity<AlipayOrderQueryEntity>> continuation);

    /**
     * levelId is sent under the same-case key "levelId".
     */
    @GET("v1/api/Payment/GetDuration")
    Object getPriceList(@Query("levelId") String levelId, Continuation<? super BaseEntity<VipCycleEntity>> continuation);
}
