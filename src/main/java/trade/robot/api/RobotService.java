/*
 * Declares the Retrofit endpoints of the trading robot: holiday and login checks, strategy state,
 * stock authorization, trade records and plans, positions, profit, bank transfers, evaluation and
 * user messages. Each method's annotations fix how its parameters travel: GET query maps,
 * form-encoded POST field maps, or JSON POST bodies. A key map therefore cannot be moved from one
 * method to another without checking how it will be encoded. Most methods wrap the result in
 * BaseRobotData, but the two yield-change lists, the login session info and the T0/T1
 * authorization check use ResWrapper, so response handling has to follow the declared wrapper
 * type.
 */
package trade.robot.api;

import com.talrevel.base.entity.BaseRobotData;
import com.talrevel.base.retrofit.ResWrapper;
import com.talrevel.stock.data.entity.kotlinData.RobotBankData;
import com.talrevel.trade.t0.entity.RobotCertificationInfo;
import com.talrevel.trade.t0.entity.RobotData;
import com.talrevel.stock.data.entity.kotlinData.RobotDetailsData;
import com.talrevel.trade.t0.entity.RobotFundAccountInfoBean;
import com.talrevel.trade.t0.entity.RobotIncomeDetailInfo;
import com.talrevel.trade.t0.entity.RobotLoginInfo;
import com.talrevel.trade.t0.entity.RobotMessageEntity;
import com.talrevel.stock.data.entity.kotlinData.RobotStep3;
import com.talrevel.stock.data.entity.kotlinData.RobotStockPositionInfo;
import com.talrevel.trade.t0.entity.RobotTransferRecordData;
import com.talrevel.trade.t0.entity.SignalStrengthLevelBean;
import com.talrevel.trade.t0.entity.T0WrapperInfo;
import com.talrevel.stock.data.entity.kotlinData.TradePlanData;
import com.talrevel.stock.data.entity.kotlinData.TradeRecordData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit throws when a QueryMap or FieldMap contains a null key or value, so every entry must be
 * filled before the call. FieldMap only works together with FormUrlEncoded, which is why each form
 * POST carries both annotations. A request goes out only when the returned Observable is
 * subscribed; creating the Observable alone sends nothing. Methods with a JSON Content-Type header
 * send the whole map through the configured body converter rather than as form fields.
 */
public interface RobotService {

    /**
     * 判断今天是否为节假日
     */
    @GET("robot/RobotStrategy/IsHoliday")
    @NotNull
    Observable<BaseRobotData<RobotData>> isHoliday();

    /**
     * 获取登录配置信息
     */
    @GET("robot/RobotLogin/loginPage")
    @NotNull
    Observable<BaseRobotData<RobotLoginInfo>> getLoginPage(@Query("appID") @NotNull String appID);

    /**
     * 获取资金账户信息
     */
    @GET("robot/fundAccount")
    @NotNull
    Observable<BaseRobotData<RobotFundAccountInfoBean>> getFundAccount(@QueryMap @NotNull Map<String, Object> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("robot/RobotLogin/Login")
    @NotNull
    Observable<BaseRobotData<RobotData>> login(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取证券年化收益变更列表(今天)
     */
    @GET("robot/RobotStrategy/securityAnnualYieldChange/today")
    @NotNull
    Observable<ResWrapper<List<SignalStrengthLevelBean>>> getTodayYieldChange(@QueryMap @NotNull Map<String, Object> params);

    /**
     * 获取历史证券年化收益变更列表
     */
    @GET("robot/RobotStrategy/securityAnnualYieldChange/history")
    @NotNull
    Observable<ResWrapper<List<SignalStrengthLevelBean>>> getYieldChangeHistory(@QueryMap @NotNull Map<String, Object> params);

    /**
     * 获取登录会话信息
     */
    @GET("robot/RobotLogin/LoginSessionInfo")
    @NotNull
    Observable<ResWrapper<RobotData>> getLoginSessionInfo(@QueryMap @NotNull Map<String, Object> params);

    /**
     * 获取策略状态
     */
    @GET("robot/RobotStrategy/status")
    @NotNull
    Observable<BaseRobotData<RobotDetailsData>> getStrategyStatus(@QueryMap @NotNull Map<String, Object> params);

    /**
     * 校验交易密码
     */
    @FormUrlEncoded
    @POST("robot/Stock/CheckTradePassWord")
    @NotNull
    Observable<BaseRobotData<RobotData>> checkTradePassword(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取策略
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/Get")
    @NotNull
    Observable<BaseRobotData<RobotDetailsData>> getStrategy(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 根据策略ID获取交易记录
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/GetRobotTradeByStrategyId")
    @NotNull
    Observable<BaseRobotData<List<TradeRecordData.Record>>> getTradesByStrategyId(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取授权可用资金
     */
    @FormUrlEncoded
    @POST("robot/Stock/GetAvailableCapital")
    @NotNull
    Observable<BaseRobotData<RobotData>> getAvailableCapital(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 设置可用资金
     */
    @FormUrlEncoded
    @POST("robot/Stock/SettingAvailableCapital")
    @NotNull
    Observable<BaseRobotData<RobotData>> setAvailableCapital(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取股票
     */
    @FormUrlEncoded
    @POST("robot/Stock/Get")
    @NotNull
    Observable<BaseRobotData<RobotStep3>> getStock(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取交易历史
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/GetRobotTradeHis")
    @NotNull
    Observable<BaseRobotData<TradeRecordData>> getTradeHistory(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 修改单个策略状态
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/SettingSingleStrategyState")
    @NotNull
    Observable<BaseRobotData<RobotData>> setSingleStrategyState(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取股票信息
     */
    @FormUrlEncoded
    @POST("robot/Stock/GetStockInfo")
    @NotNull
    Observable<BaseRobotData<RobotData>> getStockInfo(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取证券户资金余额
     */
    @FormUrlEncoded
    @POST("robot/Bank/GetFundBalance")
    @NotNull
    Observable<BaseRobotData<RobotBankData>> getFundBalance(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取划转记录
     */
    @FormUrlEncoded
    @POST("robot/Bank/GetTransferAccounts")
    @NotNull
    Observable<BaseRobotData<List<RobotTransferRecordData>>> getTransferAccounts(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 证券户转账到银行
     */
    @FormUrlEncoded
    @POST("robot/Bank/SecurityTurnBank")
    @NotNull
    Observable<BaseRobotData<RobotData>> securityTurnBank(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 银行转账到证券户
     */
    @FormUrlEncoded
    @POST("robot/Bank/BankTurnSecurity")
    @NotNull
    Observable<BaseRobotData<RobotData>> bankTurnSecurity(@FieldMap @NotNull Map<String, Object> params);


    /**
     * 基础登录
     */
    @FormUrlEncoded
    @POST("robot/RobotLogin/BasicLogin")
    @NotNull
    Observable<BaseRobotData<RobotData>> basicLogin(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 设置/取消股票授权(编辑/删除)
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("robot/Stock/SettingAuthorizationStock")
    @NotNull
    Observable<BaseRobotData<RobotData>> setAuthorizationStock(@Body @NotNull Map<String, Object> params);

    /**
     * 股票设置
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("robot/Stock/StockSetting")
    @NotNull
    Observable<BaseRobotData<RobotData>> setStockSettings(@Body @NotNull Map<String, Object> params);

    /**
     * 开启关闭策略
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/SettingStrategyState")
    @NotNull
    Observable<BaseRobotData<RobotData>> setStrategyState(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 设置策略授权股票数量
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/SettingAuthorizationNumber")
    @NotNull
    Observable<BaseRobotData<RobotData>> setAuthorizationNumber(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取机器人交易计划
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/GetRobotTradePlan")
    @NotNull
    Observable<BaseRobotData<List<TradePlanData>>> getTradePlans(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取机器人持仓详情
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/GetPositionDetail")
    @NotNull
    Observable<BaseRobotData<RobotStockPositionInfo>> getPositionDetail(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取机器人策略30日收益
     */
    @FormUrlEncoded
    @POST("robot/RobotStrategy/Get30Profit")
    @NotNull
    Observable<BaseRobotData<RobotIncomeDetailInfo>> get30DayProfit(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取测评信息
     */
    @FormUrlEncoded
    @POST("robot/RobotLogin/GetEvaluation")
    @NotNull
    Observable<BaseRobotData<RobotCertificationInfo>> getEvaluation(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 完成测评
     */
    @FormUrlEncoded
    @POST("robot/RobotLogin/CompleteEvaluation")
    @NotNull
    Observable<BaseRobotData<RobotCertificationInfo>> completeEvaluation(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 是否已授权T0和T1
     */
    @FormUrlEncoded
    @POST("robot/option/Confirm/T0AndT1IsAuthorizedToday")
    @NotNull
    Observable<ResWrapper<T0WrapperInfo>> isT0AndT1AuthorizedToday(@FieldMap @NotNull Map<String, Object> params);

    /**
     * 获取成功页面
     */
    @GET("robot/Stock/GetSuccessPage")
    @NotNull
    Observable<BaseRobotData<RobotData>> getSuccessPage();

    /**
     * 获取用户站内信
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("robot/RobotStrategy/GetUserMessage")
    @NotNull
    Observable<BaseRobotData<List<RobotMessageEntity>>> getUserMessages(@Body @NotNull Map<String, Object> params);
}
