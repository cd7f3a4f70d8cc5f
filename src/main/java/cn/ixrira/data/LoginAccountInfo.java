/*
 * Holds one login account's identity, authentication settings and biometric flags, and round-trips
 * them through JSON with toJson and fromJson. The no-argument setLoginUserType derives the
 * user-type code from the fingerprint and face flags. Call it after those flags change and before
 * toJson, so the written code matches them. mAuthPwd is stored by setAuthPwd but is not written by
 * toJson.
 */
package cn.ixrira.data;

import cn.ixrira.data.pkg.trade.TradeInterface;

import com.gallenia.libs.log.Tracer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAccountInfo implements TradeInterface
{
    public String mAccount = "";
    public String mAccountType = "";
    public String mAuthType = "";
    public String mAuthPwd = "";
    /**
     * Starts as "0". fromJson can load any string here, not only the codes that setLoginUserType
     * derives.
     */
    public String mLoginUserType = "0";
    public boolean mIsOpenFinger = false;
    public boolean mIsOpenFace = false;
    public String mMainFundAccount = "";

    /**
     * Default values are kept until fromJson or the setters change them; toJson writes both
     * fields.
     */
    private boolean mNeedCheckAuthPwd = true;
    private int mAuthPwdLength = 6;

    public void setAccount(String account)
    {
        mAccount = account;
    }

    public String getAccount()
    {
        return mAccount;
    }

    public void setMainFundAccount(String fundAccount)
    {
        mMainFundAccount = fundAccount;
    }

    public String getMainFundAccount()
    {
        return mMainFundAccount;
    }

    public void setAccountType(String type)
    {
        mAccountType = type;
    }

    public String getAccountType()
    {
        return mAccountType;
    }

    public void setAuthType(String type)
    {
        mAuthType = type;
    }

    public String getAuthType()
    {
        return mAuthType;
    }

    public void setAuthPwd(String pwd) {
        mAuthPwd = pwd;
    }

    public String getAuthPwd() {
        return "";
    }

    public void setLoginUserType(String loginUserType) {
        mLoginUserType = loginUserType;
    }

    /**
     * Derives the code from the two flags. For example, finger only gives "1", face only gives
     * "2", both give "1|2", and neither gives "0".
     */
    public void setLoginUserType() {
        if (mIsOpenFinger && !mIsOpenFace)
            mLoginUserType = "1";
        else if (!mIsOpenFinger && mIsOpenFace)
            mLoginUserType = "2";
        else if (mIsOpenFinger && mIsOpenFace)
            mLoginUserType = "1|2";
        else
            mLoginUserType = "0";
    }

    public String getLoginUserType() {
        return mLoginUserType;
    }

    public void setIsOpenFinger(boolean isOpenFinger) {
        mIsOpenFinger = isOpenFinger;
    }

    public boolean getIsOpenFinger() {
        return mIsOpenFinger;
    }

    public void setIsOpenFace(boolean isOpenFace) {
        mIsOpenFace = isOpenFace;
    }

    public boolean getIsOpenFace() {
        return mIsOpenFace;
    }

    /**
     * Compares account and account type only. Because it takes a LoginAccountInfo, it overloads
     * Object.equals rather than overriding it, so collections do not use it. A null user throws
     * NullPointerException.
     */
    public boolean equals(LoginAccountInfo user)
    {
        return mAccount.equals(user.getAccount()) &&
                mAccountType.equals(user.getAccountType());
    }

    /**
     * Maps the account-type code to a Chinese market or account label; any code not listed,
     * including "", gives "".
     */
    public String getAccountTypeName()
    {
        switch (mAccountType)
        {
            case "0":
                return "上海A股";
            case "1":
                return "深圳A股";
            case "2":
                return "上海B股";
            case "3":
                return "深圳B股";
            case "4":
                return "资金账号";
            case "5":
                return "三板A";
            case "6":
                return "三板B";
            case "A":
                return "客户号";
            case "G":
                return "交易编码";
            case "J":
                return "基金账号";
            default:
                return "";
        }
    }

    /**
     * If a put throws, the remaining keys are skipped, and the object is returned with what was
     * written so far.
     */
    public JSONObject toJson()
    {
        JSONObject jObj = new JSONObject();
        try {

            jObj.put("login_account", mAccount);//账号
            jObj.put("account_type", mAccountType);//账号类型
            jObj.put("auth_type", mAuthType);//认证类型
            jObj.put("intel_user_type", mLoginUserType);
            jObj.put("is_open_finger", mIsOpenFinger);
            jObj.put("is_open_face", mIsOpenFace);
            jObj.put("main_fund_account", mMainFundAccount);
            jObj.put("need_check_authpwd", mNeedCheckAuthPwd);
            jObj.put("authpwd_length", mAuthPwdLength);

        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
        return jObj;
    }

    /**
     * login_account and account_type are required: if either is missing, getString throws, the
     * error goes to Tracer, and no later key is read. Absent optional keys leave their current
     * values. A bad value partway through, such as a non-boolean is_open_finger, keeps the fields
     * set before it.
     */
    public void fromJson(JSONObject jObj)
    {
        try {
            mAccount = jObj.getString("login_account"); //账号
            mAccountType = jObj.getString("account_type");  //账号类型
            if (jObj.has("auth_type"))
                mAuthType = jObj.getString("auth_type");//认证类型
            if (jObj.has("intel_user_type"))
                mLoginUserType = jObj.getString("intel_user_type");//智能用户类型
            if (jObj.has("is_open_finger"))
                mIsOpenFinger = jObj.getBoolean("is_open_finger");//是否开通指纹
            if (jObj.has("is_open_face"))
                mIsOpenFace = jObj.getBoolean("is_open_face");//是否开通人脸
            if (jObj.has("main_fund_account"))
                mMainFundAccount = jObj.getString("main_fund_account");

            if (jObj.has("need_check_authpwd"))
                mNeedCheckAuthPwd = jObj.getBoolean("need_check_authpwd");
            if (jObj.has("authpwd_length"))
                mAuthPwdLength = jObj.getInt("authpwd_length");
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
    }

    public void setNeedCheckAuthPwd(boolean need) {
        mNeedCheckAuthPwd = need;
    }

    public boolean needCheckAuthPwd() {
        return mNeedCheckAuthPwd;
    }

    public void setAuthPwdLength(int authPwdLength) {
        mAuthPwdLength = authPwdLength;
    }

    public int getAuthPwdLength() {
        return mAuthPwdLength;
    }
}
