/*
 * Retrofit declarations of the login, profile and membership calls, each resolved against the
 * client's base URL. Every method is a suspend function, so it runs inside a coroutine, returns
 * the parsed BaseEntity body, and throws HttpException on a non-2xx status. FieldMap calls send
 * each map entry as a form field, and a null key or value makes Retrofit throw. The param-string
 * calls send one string that the caller builds.
 */
package app.api

import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.CouponListEntity
import com.calveren.mvp.model.entity.LoginEntity
import com.calveren.mvp.model.entity.MemberCenterEntity
import com.calveren.mvp.model.entity.MemberOrderEntity
import com.calveren.mvp.model.entity.OrderRecordListEntity
import com.calveren.mvp.model.entity.UserInfoEntity
import com.calveren.mvp.model.entity.UserStatusEntity

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Where no typed data comes back, the body type is BaseEntity of Any.
 */
interface UserApi {

    @FormUrlEncoded
    @POST("v1/api/User/GetVerifyCode")
    suspend fun getVerifyCode(@FieldMap params: Map<String, String>): BaseEntity<Any>

    /**
     * Shares the FieldMap shape and the LoginEntity result with accountLogin; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("v1/api/Login/OneKeyLoginAli")
    suspend fun fastLogin(@FieldMap params: Map<String, String>): BaseEntity<LoginEntity>

    @FormUrlEncoded
    @POST("v1/api/Login/OneKeyLoginVcode")
    suspend fun accountLogin(@FieldMap params: Map<String, String>): BaseEntity<LoginEntity>

    /**
     * The path segment here is Account, not User or Login.
     */
    @FormUrlEncoded
    @POST("v1/api/Account/OpenAccount")
    suspend fun openAccount(@FieldMap params: Map<String, String>): BaseEntity<Any>

    /**
     * Sign-out is a GET without parameters.
     */
    @GET("v1/api/Login/SignOut")
    suspend fun exitLogin(): BaseEntity<Any>

    /**
     * The field is sent under the exact name "JPushToken".
     */
    @FormUrlEncoded
    @POST("v1/api/Device/SetDevice")
    suspend fun setDevice(@Field("JPushToken") JPushToken: String): BaseEntity<Any>

    @GET("v1/api/User/UserStatus")
    suspend fun getUserStatus(): BaseEntity<UserStatusEntity>

    /**
     * Returns the same UserInfoEntity type that UserSession stores.
     */
    @GET("v1/api/User/UserInformation")
    suspend fun getUserInfo(): BaseEntity<UserInfoEntity>

    /**
     * Only a string goes out under "headpic"; this call uploads no image bytes.
     */
    @FormUrlEncoded
    @POST("v1/api/User/SetHeadpic")
    suspend fun setHeadpic(@Field("headpic") headpic: String): BaseEntity<Any>

    /**
     * Form encoding percent-escapes the nickname in UTF-8.
     */
    @FormUrlEncoded
    @POST("v1/api/User/SetNickName")
    suspend fun setNickName(@Field("nickName") nickName: String): BaseEntity<Any>

    // 用户 ---------------------------------------------------------------------------------------

    @FormUrlEncoded
    @POST("v1/api/user/MemberOrder")
    suspend fun getMemberOrder(@Field("param") param: String): BaseEntity<MemberOrderEntity>

    /**
     * GET with a query map, unlike the member order calls beside it, which POST a "param" field.
     */
    @GET("v1/api/user/Coupons")
    suspend fun getCoupons(@QueryMap params: Map<String, String>): BaseEntity<CouponListEntity>

    /**
     * The segment is lowercase "user" here but "User" in the calls above; Retrofit sends each path
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("v1/api/user/MemberOrderList")
    suspend fun getOrderRecordList(@Field("param") param: String): BaseEntity<OrderRecordListEntity>

    /**
     * Takes no arguments and returns MemberCenterEntity rather than an order type.
     */
    @GET("v1/api/Member/UserMemberCenter")
    suspend fun getUserMemberCenter(): BaseEntity<MemberCenterEntity>

    /** Real-name authentication: the user's name and ID card number. */
    @FormUrlEncoded
    @POST("v1/api/User/RealNameAuth")
    suspend fun realNameAuth(@FieldMap params: Map<String, String>): BaseEntity<Any>
}
