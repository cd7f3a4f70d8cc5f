/*
 * Declares the payment calls: pay types, Alipay order creation, notify and query, and the price
 * durations of a level. Order creation and notify post one form field, param, whose text the
 * caller builds; the query and duration reads pass their single value as a URL query parameter.
 */
package app.api

import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.AlipayOrderEntity
import com.calveren.mvp.model.entity.AlipayOrderQueryEntity
import com.calveren.mvp.model.entity.PayTypeEntity
import com.calveren.mvp.model.entity.VipCycleEntity

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentApi {
    @GET("v1/api/Payment/GetPaytype")
    suspend fun getPayTypes(): BaseEntity<PayTypeEntity>

    @FormUrlEncoded
    @POST("v1/api/Payment/AlipayApp")
    suspend fun createAlipayOrder(@Field("param") param: String): BaseEntity<AlipayOrderEntity>

    @FormUrlEncoded
    @POST("v1/api/Payment/AlipayNotify")
    suspend fun alipayNotify(@Field("param") param: String): BaseEntity<Any>

    /**
     * orderId is sent under the lower-case name orderid.
     */
    @GET("v1/api/Payment/AlipayQuery")
    suspend fun alipayQuery(@Query("orderid") orderId: String): BaseEntity<AlipayOrderQueryEntity>

    @GET("v1/api/Payment/GetDuration")
    suspend fun getPriceList(@Query("levelId") levelId: String): BaseEntity<VipCycleEntity>
}
