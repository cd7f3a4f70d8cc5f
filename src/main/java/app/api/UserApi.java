package app.api;

import com.calveren.base.entity.BaseEntity;
import com.calveren.mvp.model.entity.CouponListEntity;
import com.calveren.mvp.model.entity.LoginEntity;
import com.calveren.mvp.model.entity.MemberCenterEntity;
import com.calveren.mvp.model.entity.MemberOrderEntity;
import com.calveren.mvp.model.entity.OrderRecordListEntity;
import com.calveren.mvp.model.entity.UserInfoEntity;
import com.calveren.mvp.model.entity.UserStatusEntity;

import java.util.Map;

import kotlin.coroutines.Continuation;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserApi {

    @FormUrlEncoded
    @POST("v1/api/User/GetVerifyCode")
    Object getVerifyCode(@FieldMap Map<String, String> params, Continuation<? super BaseEntity<Object>> continuation);

    @FormUrlEncoded
    @POST("v1/api/Login/OneKeyLoginAli")
    Object fastLogin(@FieldMap Map<String, String> params, Continuation<? super BaseEntity<LoginEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/Login/OneKeyLoginVcode")
    Object accountLogin(@FieldMap Map<String, String> params, Continuation<? super BaseEntity<LoginEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/Account/OpenAccount")
    Object openAccount(@FieldMap Map<String, String> params, Continuation<? super BaseEntity<Object>> continuation);

    /**
     * Sign-out is a GET without parameters.
     */
    @GET("v1/api/Login/SignOut")
    Object exitLogin(Continuation<? super BaseEntity<Object>> continuation);

    /**
     * The field is sent under the exact name "JPushToken".
     */
    @FormUrlEncoded
    @POST("v1/api/Device/SetDevice")
    Object setDevice(@Field("JPushToken") String JPushToken, Continuation<? super BaseEntity<Object>> continuation);

    @GET("v1/api/User/UserStatus")
    Object getUserStatus(Continuation<? super BaseEntity<UserStatusEntity>> continuation);

    /**
     * Returns the same UserInfoEntity type that UserSession stores.
     */
    @GET("v1/api/User/UserInformation")
    Object getUserInfo(Continuation<? super BaseEntity<UserInfoEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/User/SetHeadpic")
    Object setHeadpic(@Field("headpic") String headpic, Continuation<? super BaseEntity<Object>> continuation);

    @FormUrlEncoded
    @POST("v1/api/User/SetNickName")
    Object setNickName(@Field("nickName") String nickName, Continuation<? super BaseEntity<Object>> continuation);


    // 用户 ---------------------------------------------------------------------------------------

    @FormUrlEncoded
    @POST("v1/api/user/MemberOrder")
    Object getMemberOrder(@Field("param") String param, Continuation<? super BaseEntity<MemberOrderEntity>> continuation);

    /**
     * GET with a query map, unlike the member order calls beside it, which POST a "param" field.
     */
    @GET("v1/api/user/Coupons")
    Object getCoupons(@QueryMap Map<String, String> params, Continuation<? super BaseEntity<CouponListEntity>> continuation);

    @FormUrlEncoded
    @POST("v1/api/user/MemberOrderList")
    Object getOrderRecordList(@Field("param") String param, Continuation<? super BaseEntity<OrderRecordListEntity>> continuation);

    @GET("v1/api/Member/UserMemberCenter")
    Object getUserMemberCenter(Continuation<? super BaseEntity<MemberCenterEntity>> continuation);
}
