/*
 * Describes one securities account: its client, market, fund account, seat and rights, plus
 * board-permission flags and subscription balances. Two instances are equal when account number
 * and account type match. hashCode hashes those same two fields, so an instance works as a map or
 * set key. toJson and fromJson carry only the eleven public string fields. The private flags and
 * balances change only through their setters and are left out of the JSON form.
 */
package cn.ixrira.data;

import cn.ixrira.data.pkg.trade.TradeInterface;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.form.IObject2String;

import org.json.JSONException;
import org.json.JSONObject;

public class SecAccountInfo implements TradeInterface, IObject2String
{
    public String mClientId = "";
    public String mAccountName = "";
    public String mMarketCode = "";
    public String mMarketName = "";
    public String mAccount = "";
    public String mAccountType = "";
    public String mFundAccount = "";
    public String mMainAccountFlag = "";
    public String mSeatNo = "";
    public String mAccountRight = ""; //账户权限
    public String mUsable = ""; //是否可用

    /**
     * Each flag counts as granted only when it is exactly "1". They start as "1", so an instance
     * that is never given a flag reports the right as present.
     */
    private String mKCBRightFlag = "1"; //科创板权限状态 1启用
    private String mKCBCdrRightFlag = "1"; //存托凭证权限状态
    private String mCYBRightFlag = "1"; //创业板权限状态

    /**
     * Default to 0 until set, and are not included in toJson or fromJson.
     */
    private long mSHSubscribeBalance = 0;
    private long mSZSubscribeBalance = 0;
    private long mKCBSubscribeBalance = 0;

    public SecAccountInfo()
    {
    }

    public void setClientId(String clientId)
    {
        mClientId = clientId;
    }

    public String getClientId()
    {
        return mClientId;
    }

    public void setAccountName(String name)
    {
        mAccountName = name;
    }

    public String getAccountName()
    {
        return mAccountName;
    }

    public void setAccount(String account)
    {
        mAccount = account;
    }

    public String getAccount()
    {
        return mAccount;
    }

    public void setAccountType(String type)
    {
        mAccountType = type;
    }

    public String getAccountType()
    {
        return mAccountType;
    }

    public void setFundAccount(String fundAccount)
    {
        mFundAccount = fundAccount;
    }

    public String getFundAccount()
    {
        return mFundAccount;
    }

    public void setMainAccountFlag(String mainAccountFlag)
    {
        mMainAccountFlag = mainAccountFlag;
    }

    /**
     * Only "1" marks the main account; any other value, including the default "", does not.
     * Putting the constant on the left makes a null flag give false instead of throwing.
     */
    public boolean isMainAccount()
    {
        return "1".equals(mMainAccountFlag);
    }

    public void setSeatNo(String seatNo)
    {
        mSeatNo = seatNo;
    }

    public String getSeatNo()
    {
        return mSeatNo;
    }

    public void setMarketCode(String marketCode)
    {
        mMarketCode = marketCode;
    }

    public String getMarketCode()
    {
        return mMarketCode;
    }

    public void setMarketName(String marketName)
    {
        mMarketName = marketName;
    }

    public String getMarketName()
    {
        return mMarketName;
    }

    public void setAccountRight(String accountRight)
    {
        mAccountRight = accountRight;
    }

    public String getAccountRight()
    {
        return mAccountRight;
    }
    public void setUsable(String usable) { mUsable = usable; }

    @Override
    public boolean equals(Object obj)
    {
        // Another SecAccountInfo matches on account and type only, so differences in market, name
        // or fund account are ignored. For any other object, Object.equals compares identity,
        // which is false here.
        if (obj instanceof SecAccountInfo)
        {
            SecAccountInfo secInfo = (SecAccountInfo)obj;
            return mAccount.equals(secInfo.getAccount()) && mAccountType.equals(secInfo.getAccountType());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, so equal objects hash alike, and a null field counts
        // as 0. With both fields "", the result is 31*0+0 = 0.
        int h = mAccount == null ? 0 : mAccount.hashCode();
        return 31 * h + (mAccountType == null ? 0 : mAccountType.hashCode());
    }

    @Override
    public String toFormatString()
    {
        // Display text for IObject2String: the market name and account number, separated by a
        // space.
        return getMarketName() + " " + getAccount();
    }

    public JSONObject toJson()
    {
        // A JSONException stops the remaining puts, and the partly filled object is returned.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("client_id", mClientId);
            jObj.put("sec_account_name", mAccountName);
            jObj.put("market_code", mMarketCode);
            jObj.put("market_name", mMarketName);
            jObj.put("sec_account", mAccount);
            jObj.put("sec_account_type", mAccountType);
            jObj.put("fund_account", mFundAccount);
            jObj.put("main_account_flag", mMainAccountFlag);
            jObj.put("seat_no", mSeatNo);
            jObj.put("stockholder_right", mAccountRight);
            jObj.put("usable", mUsable);
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
        return jObj;
    }

    public void fromJson(JSONObject jObj)
    {
        // Every key is required. The first missing key throws, the remaining keys are skipped, and
        // fields read before it keep their new values while later fields keep their old ones.
        try {
        mClientId = jObj.getString("client_id");
        mAccountName = jObj.getString("sec_account_name");
        mMarketCode = jObj.getString("market_code");
        mMarketName = jObj.getString("market_name");
        mAccount = jObj.getString("sec_account");
        mAccountType = jObj.getString("sec_account_type");
        mFundAccount = jObj.getString("fund_account");
        mMainAccountFlag = jObj.getString("main_account_flag");
        mSeatNo = jObj.getString("seat_no");
        mAccountRight = jObj.getString("stockholder_right");
        mUsable = jObj.getString("usable");
        } catch (JSONException e) {
            Tracer.printStackTrace(e);
        }
    }

    public void setKCBRightFlag(String right)
    {
        mKCBRightFlag = right;
    }

    public boolean hasKCBRightFlag()
    {
        return "1".equals(mKCBRightFlag);
    }

    public void setKCBCdrRightFlag(String right)
    {
        mKCBCdrRightFlag = right;
    }

    public boolean hasKCBCdrRightFlag()
    {
        return "1".equals(mKCBCdrRightFlag);
    }

    public void setCYBRightFlag(String right)
    {
        mCYBRightFlag = right;
    }

    public boolean hasCYBRightFlag()
    {
        return "1".equals(mCYBRightFlag);
    }

    public void setSHSubscribeBalance(long balance)
    {
        mSHSubscribeBalance = balance;
    }

    public long getSHSubscribeBalance()
    {
        return mSHSubscribeBalance;
    }

    public void setSZSubscribeBalance(long balance)
    {
        mSZSubscribeBalance = balance;
    }

    public long getSZSubscribeBalance()
    {
        return mSZSubscribeBalance;
    }

    public void setKCBSubscribeBalance(long balance)
    {
        mKCBSubscribeBalance = balance;
    }

    public long getKCBSubscribeBalance()
    {
        return mKCBSubscribeBalance;
    }
}
