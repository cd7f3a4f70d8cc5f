/*
 * Keeps a trading user's login state in memory: credentials and identity fields, the list of
 * securities accounts, a most-recent-first history of saved login accounts, login warnings, header
 * titles, a query token and unpaid subscription counts. Subclasses supply load, save and
 * getBizType. The runtime subclass decides which subset of securities accounts the market-code
 * lookups and subscription pickers see. Those pickers filter mLstSecAccounts by market code and
 * account type, then keep the eligible account with the largest balance. clearLoginData and logout
 * reset different parts of this state, and toMap exports only the saved login history.
 */
package cn.ixrira.data;

import android.content.Context;
import android.text.TextUtils;

import cn.ixrira.data.pkg.trade.TradeInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 用户信息基类
 * <p>
 * 持有用户所有登录信息
 * </p>
 *
 */
public abstract class AbstractUserInfo
	implements TradeInterface
{
	/**
	 * 保存登陆账号列表的key
	 */
	public final String KEY_LOGIN_ACCOUNTS = "key_login_accounts";

	/**
	 * 是否保存登陆账号的key
	 */
	public final String KEY_IS_SAVEACCOUNT = "key_is_saveaccount";

	/**
	 * 是否隐藏登陆账号的key
	 */
	public final String KEY_IS_HIDEACCOUNT = "key_is_hideaccount";

	/**
	 * 用户名称
	 */
	protected String mClientName;

	/**
	 * 客户号
	 */
	protected String mClientId;

	/**
	 * 交易密码
	 */
	protected String mTradePwd;

	/**
	 * 营业部
	 */
	protected String mBranchNo;

	/**
	 * 登录时的Loginstr
	 */
	protected String mLoginStr;

	/**
	 * 主资金账号
	 */
	protected String mMainFundAccount;

	/**
	 * 认证类型
	 */
	protected String mAuthType;

	/**
	 * 认证值
	 */
	protected String mAuthPwd;

	/**
	 * 证件号码
	 */
	protected String mIdNo;

	/**
	 * 证件类型
	 */
	protected String mIdType;

	/**
	 * 证件类型名称
	 */
	protected String mIdTypeName;

	/**
	 * 证券账户列表
	 */
	protected List<SecAccountInfo> mLstSecAccounts;

	/**
	 * 保存的登陆账号列表
	 */
	protected List<LoginAccountInfo> mLstLoginAccounts;

	/**
	 * 是否保存账号
	 */
	protected boolean mIsSaveAccount;

	/**
	 * 是否隐藏账号
	 */
	protected boolean mIsHideAccount;

	/**
	 * 当前登录使用的资金账号保存类
	 */
	protected LoginAccountInfo mCurrLoginAccount;

	/**
	 * 是否已经登录
	 */
	private boolean mIsLogined;

	/**
	 * 上次登录时间
	 */
	private String mLastLoginTime;

	/**
	 * 本次登录时间
	 */
	private String mLoginTime;

	/**
	 * 本地上次登录时间
	 */
	private String mLastLocalLoginTime;

	/**
	 * 上次登录设备Id
	 */
	private String mLastLoginDeviceId;

	/**
	 * 是否是VIP级别的客户
	 */
	private boolean mIsVIPClient;

	/**
	 * 登录提醒信息列表
	 */
	private ArrayList<LoginWarnInfoModel> mLstWarnInfos;
	/**
	 * 用户头像区域主标题
	 * */
	private String mAccountAreaMainTitle;
	/***
	 * 用户头像区域辅助标题
	 * */
	private String mAccountAreaSubTitle;

	/**
	 * 查询类功能请求通用的token
	 * **/
	private String mTokenForQuery;

	/**
	 * 上海待缴数量
	 */
	private int mSHUnpaidSubscribeCount;

	/**
	 * 深圳待缴数量
	 */
	private int mSZUnpaidSubscribeCount;

	/**
	 * 构造
	 */
	public AbstractUserInfo()
	{
		// String fields start as "" rather than null, so their getters return non-null values
		// until a setter stores null.
		mClientName = "";
		mClientId = "";
		mTradePwd = "";
		mBranchNo = "";
		mLoginStr = "";
		mMainFundAccount = "";
		// The authentication type starts at "1", and clearLoginData does not reset it.
		mAuthType = "1";
		mAuthPwd = "";
		mIdNo = "";
		mIdType = "";
		mIdTypeName = "";

		// Both lists are created once here and later emptied in place, never replaced, so
		// references returned by getSecAccounts and getLoginAccounts stay live.
		mLstSecAccounts = new ArrayList<SecAccountInfo>();
		mLstLoginAccounts = new ArrayList<LoginAccountInfo>();

		mIsSaveAccount = true;
		mIsHideAccount = true;

		// With no current login account, getMainFundAccountForShow falls back to mMainFundAccount.
		mCurrLoginAccount = null;

		mIsLogined = false;
		mLastLoginTime = "";
		mLoginTime = "";
		mLastLocalLoginTime = "";
		mLastLoginDeviceId = "";
		mIsVIPClient = false;
		// The warning list stays null until setWarnInfoList runs; getScheduleList and
		// clearWarnInfoList both allow for this.
		mLstWarnInfos = null;
		mAccountAreaMainTitle = "";
		mAccountAreaSubTitle = "";
		// A null token makes hasValidTokenForQuery return false until a token is set.
		mTokenForQuery = null;

		// Both unpaid counts start at -1, the same value logout restores.
		mSHUnpaidSubscribeCount = -1;
		mSZUnpaidSubscribeCount = -1;
	}

	public void setClientId(String mClientId) {
		this.mClientId = mClientId;
	}

	/**
	 * 客户号
	 */
	public String getClientId() {
		return mClientId;
	}

	public void setClientName(String mClientName) {
		this.mClientName = mClientName;
	}

	/**
	 * 客户名称原始值
	 */
	public String getClientName() {
		return this.mClientName;
	}

	/**
	 * 交易密码
	 */
	public String getTradePwd() {
		return mTradePwd;
	}

	public void setTradePwd(String tradePwd) {
		mTradePwd = tradePwd;
	}

	public void setBranchNo(String mBranchNo) {
		this.mBranchNo = mBranchNo;
	}

	public String getBranchNo() {
		return mBranchNo;
	}

	/**
	 * Resets credentials, account fields, flags and lists, but leaves client id, client name,
	 * login string, auth type, current login time, device id, login flag and token untouched;
	 * logout handles the flag and token separately.
	 */
	public void clearLoginData() {
		mTradePwd = "";
		mAuthPwd = "";
		mBranchNo = "";
		mMainFundAccount = "";
		mIdNo = "";
		mIdType = "";
		mIdTypeName = "";

		mIsSaveAccount = true;
		mIsHideAccount = true;

		mLastLoginTime = "";
		mLastLocalLoginTime = "";
		mAccountAreaMainTitle = "";
		mAccountAreaSubTitle = "";

		// Each list is emptied in place. A warning list passed to setWarnInfoList is the same
		// object, so the caller's list is emptied as well.
		clearSecAccounts();
		clearLoginAccounts();
		clearWarnInfoList();
	}

	/**
	 * 设置登录返回的loginstr
	 */
	public void setLoginStr(String mLoginStr) {
		this.mLoginStr = mLoginStr;
	}

	/**
	 * 登录返回的loginstr
	 */
	public String getLoginStr() {
		return mLoginStr;
	}

	public void setMainFundAccount(String mainFundAccount) {
		mMainFundAccount = mainFundAccount;
	}

	public String getMainFundAccount() {
		return mMainFundAccount;
	}

	public String getMainFundAccountForShow() {
		// Prefers the account of the current login entry over the main fund account. Whether to
		// mask it is read from the UserInfo.getInstance() flag, not from this object's
		// mIsHideAccount.
		if(mCurrLoginAccount != null) {
			if (UserInfo.getInstance().isHideAccount()) {
				return formatAccount(mCurrLoginAccount.mAccount);
			} else {
				return mCurrLoginAccount.mAccount;
			}
		} else {
			if (UserInfo.getInstance().isHideAccount()) {
				return formatAccount(mMainFundAccount);
			} else {
				return mMainFundAccount;
			}
		}
	}

	/**
	 * 客户名称用于显示的值
	 */
	public String getClientNameForShow() {
		// Masks the display name. "A" stays "A", "AB" becomes "A*", and "ABCD" becomes "A*D",
		// because every middle character collapses into a single star.
		if (TextUtils.isEmpty(mClientName)) {
			return "";
		}
		if (mClientName.length() == 1) {
			return mClientName;
		} else if (mClientName.length() == 2) {
			return mClientName.charAt(0) + "*";
		} else {
			return mClientName.charAt(0) + "*"
					+ mClientName.charAt(mClientName.length() - 1);
		}
	}

	/**
	 * 认证类型
	 */
	public String getAuthType() {
		return mAuthType;
	}

	/**
	 * 认证类型
	 */
	public void setAuthType(String authType) {
		mAuthType = authType;
	}

	/**
	 * 认证值
	 */
	public String getAuthPwd() {
		return mAuthPwd;
	}

	/**
	 * 认证值
	 */
	public void setAuthPwd(String authPwd) {
		mAuthPwd = authPwd;
	}

	/**
	 * 证件号码
	 */
	public void setIdNo(String idNo) {
		mIdNo = idNo;
	}

	public String getIdNo() {
		return mIdNo;
	}

	/**
	 * 证件类型
	 */
	public void setIdType(String idType) {
		mIdType = idType;
	}

	public String getIdType() {
		return mIdType;
	}

	/**
	 * 证件类型名称
	 */
	public void setIdTypeName(String idTypeName) {
		mIdTypeName = idTypeName;
	}

	public String getIdTypeName() {
		return mIdTypeName;
	}

	/**
	 * 清除证券账号列表
	 */
	public void clearSecAccounts() {
		mLstSecAccounts.clear();
	}

	/**
	 * 添加证券账户信息
	 */
	public void addSecAccount(SecAccountInfo secAccountInfo) {
		if (secAccountInfo == null) {
			return;
		}

		mLstSecAccounts.add(secAccountInfo);
	}

	/**
	 * 证券账号列表
	 */
	public List<SecAccountInfo> getSecAccounts() {
		return mLstSecAccounts;
	}

	/**
	 * 获取指定证券账户信息信息
	 *
	 * @param secAccount
	 *            证券账号
	 * @param marketCode
	 *            市场代码
	 */
	public SecAccountInfo getSecAccount(String secAccount, String marketCode) {
		// Both arguments are trimmed before matching, so a null argument throws
		// NullPointerException here. The first account whose account and market code both match is
		// returned, or null if none match.
		secAccount = secAccount.trim();
		marketCode = marketCode.trim();

		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo curInfo = mLstSecAccounts.get(i);
			if (secAccount.equals(curInfo.getAccount())
					&& marketCode.equals(curInfo.getMarketCode())) {
				return curInfo;
			}
		}
		return null;
	}

	/**
	 * 查询科创板账户
	 *
	 * @return 无科创板权限账户时返回沪市账户
	 */
	public SecAccountInfo getSecAccountForKCBSubscribe() {
		// Works only on market "0" accounts from the user-specific list. Among those with the KCB
		// flag, it keeps the one with the largest KCB subscribe balance.
		List<SecAccountInfo> lstData = getSecAccountsByMarketCode("0");

		SecAccountInfo ret = null;
		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo curInfo = lstData.get(i);
			if (curInfo.hasKCBRightFlag()) {
				if (ret == null) {
					ret = curInfo;
				} else {
					// The strict less-than keeps the earlier account on ties. For example, with
					// balances 500, 800 and 800, the second account wins.
					if (ret.getKCBSubscribeBalance() < curInfo
							.getKCBSubscribeBalance()) {
						ret = curInfo;
					}
				}
			}
		}

		// With no flagged account, it falls back to the plain market "0" picker, which returns
		// null when the user has no market "0" account at all.
		if(ret == null) {
			return getSecAccountForHSSubscribe("0");
		} else {
			return ret;
		}
	}
	/**
	 * 查询科创板CDR账户
	 * @return 无科创板CDR账户权限时返回沪市账户
	 */
	public SecAccountInfo getSecAccountForKCBCdrSubscribe(){
		// Same selection as the KCB picker, but it filters on the CDR flag while still ranking by
		// the KCB subscribe balance.
		List<SecAccountInfo> lstData = getSecAccountsByMarketCode("0");

		SecAccountInfo ret = null;
		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo curInfo = lstData.get(i);
			if (curInfo.hasKCBCdrRightFlag()) {
				if (ret == null) {
					ret = curInfo;
				} else {
					if (ret.getKCBSubscribeBalance() < curInfo
							.getKCBSubscribeBalance()) {
						ret = curInfo;
					}
				}
			}
		}

		if(ret == null) {
			return getSecAccountForHSSubscribe("0");
		} else {
			return ret;
		}
	}

	/**
	 * 查询创业板账户
	 *
	 * @return 无创业板权限账户时返回深市账户
	 */
	public SecAccountInfo getSecAccountForCYBSubscribe() {
		// Works on market "1" accounts with the CYB flag and ranks them by SZ subscribe balance.
		// With none flagged, it falls back to the market "1" picker.
		List<SecAccountInfo> lstData = getSecAccountsByMarketCode("1");

		SecAccountInfo ret = null;
		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo curInfo = lstData.get(i);
			if (curInfo.hasCYBRightFlag()) {
				if (ret == null) {
					ret = curInfo;
				} else {
					if (ret.getSZSubscribeBalance() < curInfo
							.getSZSubscribeBalance()) {
						ret = curInfo;
					}
				}
			}
		}

		if(ret == null) {
			return getSecAccountForHSSubscribe("1");
		} else {
			return ret;
		}
	}

	/**
	 * 查询普通账户
	 *
	 * @param marketCode
	 *            0代表沪A，1代表深A
	 */
	public SecAccountInfo getSecAccountForHSSubscribe(String marketCode) {
		// Returns the account with the highest SH balance for "0" or the highest SZ balance for
		// "1". For any other code, no comparison branch runs, so the first account in the list is
		// returned. An empty list gives null.
		List<SecAccountInfo> lstData = getSecAccountsByMarketCode(marketCode);

		SecAccountInfo ret = null;
		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo curInfo = lstData.get(i);
			if (ret == null) {
				ret = curInfo;
			} else {
				if ("0".equals(marketCode)) {
					if (ret.getSHSubscribeBalance() < curInfo
							.getSHSubscribeBalance()) {
						ret = curInfo;
					}
				} else if ("1".equals(marketCode)) {
					if (ret.getSZSubscribeBalance() < curInfo
							.getSZSubscribeBalance()) {
						ret = curInfo;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * 获取指定市场代码所有证券账户信息
	 *
	 * @param marketCode
	 *            0代表沪A，1代表深A
	 */
	public List<SecAccountInfo> getSecAccountsByMarketCode(String marketCode) {
		// Filters the list chosen by getSecAccountsForUser, so a credit or metal subclass sees
		// only its own account kind. The result is a new list; the accounts inside it are shared.
		List<SecAccountInfo> lstData = getSecAccountsForUser();

		List<SecAccountInfo> lstRetData = new ArrayList<SecAccountInfo>();
		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo curInfo = lstData.get(i);
			if (curInfo.mMarketCode.equals(marketCode)) {
				lstRetData.add(curInfo);
			}
		}

		return lstRetData;
	}

	/**
	 * 查询普通账户
	 *
	 * @param marketCode
	 *            0代表沪A，1代表深A
	 */
	public SecAccountInfo getCommonSecAccount(String marketCode) {
		// Always searches the stock subset, whatever the subclass, and returns the first account
		// with the given market code, or null.
		List<SecAccountInfo> lstData = getSecAccountsForStock();

		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo curData = lstData.get(i);
			if (marketCode.equals(curData.getMarketCode())) {
				return curData;
			}
		}

		return null;
	}
	/**
	 * 取信用账户信息
	 *
	 * @param marketCode  市场代码
	 *
	 * */
	public SecAccountInfo getCreditSecAccount(String marketCode) {
		// Returns the first credit account (account type "9") with the given market code, or null.
		List<SecAccountInfo> lstData = getSecAccountsForCredit();
		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo curData = lstData.get(i);
			if (marketCode.equals(curData.getMarketCode())) {
				return curData;
			}
		}
		return null;
	}

	/**
	 * 获取所有普通证券账户信息
	 */
	public List<SecAccountInfo> getSecAccountsForStock() {
		List<SecAccountInfo> lstData = new ArrayList<SecAccountInfo>();
		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo curData = mLstSecAccounts.get(i);

			String marketCode = curData.getMarketCode();
			String accountType = curData.getAccountType();
			// Stock accounts are those with market codes 0, 1, 2, 3, 5, 6 or 7 and any account
			// type other than "9". Codes 5 and 7 therefore appear in both this list and
			// getSecAccountsForSB.
			if (("0".equals(marketCode)
					|| "1".equals(marketCode)
					|| "2".equals(marketCode)
					|| "3".equals(marketCode)
					|| "5".equals(marketCode)
					|| "6".equals(marketCode)
					|| "7".equals(marketCode))
					&& !accountType.equals("9")) {
				lstData.add(curData);
			}
		}

		return lstData;
	}

	/**
	 * 获取所有信用证券账户信息
	 */
	public List<SecAccountInfo> getSecAccountsForCredit() {
		List<SecAccountInfo> lstData = new ArrayList<SecAccountInfo>();
		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo curData = mLstSecAccounts.get(i);
			// Account type "9" marks an account as credit, whatever its market code. Every other
			// filter in this class excludes that type.
			if (curData.getAccountType().equals("9")) {
				lstData.add(curData);
			}
		}

		return lstData;
	}

	/**
	 * 获取指定用户证券账户信息
	 */
	public List<SecAccountInfo> getSecAccountsForUser() {
		// 信用账户特殊处理
		if (this instanceof UserInfoForMT) {
			return getSecAccountsForCredit();
		}
		//贵金属账号特殊处理
		if(this instanceof UserInfoForMetal){
			return getSecAccountsForMetal();
		}
		return getSecAccountsForStock();
	}

	/**
	 * 获取沪港通证券账户列表
	 */
	public List<SecAccountInfo> getSecAccountsForHGT() {
		List<SecAccountInfo> lstData = new ArrayList<SecAccountInfo>();
		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo curData = mLstSecAccounts.get(i);

			String marketCode = curData.getMarketCode();
			String accountType = curData.getAccountType();
			// Only market code "8" qualifies here, so these accounts never appear in the stock
			// list.
			if (("8".equals(marketCode))
					&& !accountType.equals("9")) {
				lstData.add(curData);
			}
		}

		return lstData;
	}

	/**
	 * 获取深港通证券账号列表
	 */
	public List<SecAccountInfo> getSecAccountsForSGT() {
		List<SecAccountInfo> lstData = new ArrayList<>();
		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo curData = mLstSecAccounts.get(i);

			String marketCode = curData.getMarketCode();
			String accountType = curData.getAccountType();
			// Market code "A" is also outside the stock list's codes.
			if (("A".equals(marketCode))
					&& !accountType.equals("9")) {
				lstData.add(curData);
			}
		}

		return lstData;
	}

	/**
	 * 获得OTC证券列表
	 */
	public List<SecAccountInfo> getSecAccountsForOTC() {
		List<SecAccountInfo> lstData = new ArrayList<SecAccountInfo>();
		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo curData = mLstSecAccounts.get(i);

			String marketCode = curData.getMarketCode();
			String accountType = curData.getAccountType();
			if (("9".equals(marketCode))
					&& !accountType.equals("9")) {
				lstData.add(curData);
			}
		}

		return lstData;
	}

	/**
	 * 获取新三板账户列表
	 *
	 * @return 返回新三板股票账户列表
	 */
	public List<SecAccountInfo> getSecAccountsForSB() {
		List<SecAccountInfo> lstData = new ArrayList<SecAccountInfo>();
		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo curData = mLstSecAccounts.get(i);

			String marketCode = curData.getMarketCode();
			String accountType = curData.getAccountType();
			// Selects market codes "5" and "7", a subset of the stock list.
			if (("5".equals(marketCode) || "7"
					.equals(marketCode))
					&& !accountType.equals("9")) {
				lstData.add(curData);
			}
		}

		return lstData;
	}
	/**
	 * 获取贵金属交易账户列表
	 *
	 * @return 返回贵金属交易的账户列表
	 */
	public List<SecAccountInfo> getSecAccountsForMetal() {
		List<SecAccountInfo> lstData = new ArrayList<SecAccountInfo>();
		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo curData = mLstSecAccounts.get(i);

			String marketCode = curData.getMarketCode();
			String accountType = curData.getAccountType();
			// Metal accounts use market code "G", and this list is what a UserInfoForMetal sees
			// through getSecAccountsForUser.
			if ("G".equals(marketCode) && !accountType.equals("9")) {
				lstData.add(curData);
			}
		}

		return lstData;
	}

	/**
	 * 删除指定的登录账号
	 */
	public boolean delLoginAccount(LoginAccountInfo loginAccountInfo) {
		// Matching uses LoginAccountInfo.equals, and only the first equal entry is removed. The
		// result tells whether anything was removed.
		if(loginAccountInfo == null) {
			return false;
		}

		for (int i = 0; i < mLstLoginAccounts.size(); i++) {
			LoginAccountInfo curLoginAccount = mLstLoginAccounts.get(i);
			if(curLoginAccount.equals(loginAccountInfo)) {
				return mLstLoginAccounts.remove(curLoginAccount);
			}
		}

		return false;
	}

	/**
	 * 删除指定的登录账号信息
	 */
	public boolean delLoginAccount(String fundAccount, String saveAccount) {
		// Finds the entry by account type and account, then removes it through the equals-based
		// overload above.
		LoginAccountInfo curInfo = getLoginAccountInfo(fundAccount,
				saveAccount);
		if (curInfo == null) {
			return false;
		}

		return delLoginAccount(curInfo);
	}

	/**
	 * 添加一条登录账号信息
	 */
	public void addLoginAccount(LoginAccountInfo loginAccountInfo) {
		if (loginAccountInfo == null) {
			return;
		}

		// Any equal entry is removed before insertion, so re-adding an account moves it to the
		// front instead of duplicating it.
		for (int i = 0; i < mLstLoginAccounts.size(); i++) {
			LoginAccountInfo curInfo = mLstLoginAccounts.get(i);
			if (curInfo.equals(loginAccountInfo)) {
				mLstLoginAccounts.remove(curInfo);
			}
		}

		// Inserting at index 0 keeps the history most-recent-first, which getLastLoginAccount
		// relies on.
		mLstLoginAccounts.add(0, loginAccountInfo);
	}

	/**
	 * 获取指定的登录账号信息
	 */
	public LoginAccountInfo getLoginAccountInfo(String fundAccount,
			String saveAccount) {
		// Either argument empty or null returns null without scanning. The first argument is
		// matched against each entry's account type and the second against its account.
		if (TextUtils.isEmpty(fundAccount) || TextUtils.isEmpty(saveAccount)) {
			return null;
		}

		for (int i = 0; i < mLstLoginAccounts.size(); i++) {
			LoginAccountInfo curInfo = mLstLoginAccounts.get(i);
			if (curInfo.getAccountType().equals(fundAccount)
					&& curInfo.getAccount().equals(saveAccount)) {
				return curInfo;
			}
		}

		return null;
	}

	/**
	 * 获取指定的登录账号信息
	 */
	public LoginAccountInfo getLoginAccountInfo(String loginAccountId) {
		if (TextUtils.isEmpty(loginAccountId)) {
			return null;
		}

		for (int i = 0; i < mLstLoginAccounts.size(); i++) {
			LoginAccountInfo curInfo = mLstLoginAccounts.get(i);
			// Matches on account only, so with the same account under several types, the most
			// recently added one (nearest index 0) is returned.
			if (curInfo.getAccount().equals(loginAccountId)) {
				return curInfo;
			}
		}

		return null;
	}

	/**
	 * 获取保存的登录账号列表
	 */
	public List<LoginAccountInfo> getLoginAccounts() {
		return mLstLoginAccounts;
	}

	/**
	 * 清空登录账号列表
	 */
	public void clearLoginAccounts() {
		mLstLoginAccounts.clear();
	}

	/**
	 * 返回最后一次登录账号信息
	 */
	public LoginAccountInfo getLastLoginAccount() {
		// An empty history returns null.
		if (mLstLoginAccounts.size() > 0) {
			return mLstLoginAccounts.get(0);
		}

		return null;
	}

	/**
	 * 设置当前登录使用的资金账号保存类<br>
	 * <p>
	 * 该函数不会影响保存的历史记录，如果需要更新保存的历史记录，请直接操作getLoginAccounts或者getLastLoginAccount返回的类保存
	 */
	public void setCurrLoginAccount(LoginAccountInfo currLoginAccount) {
		mCurrLoginAccount = currLoginAccount;
	}

	/**
	 * 返回当前登录使用的资金账号保存类<br>
	 * <p>
	 * 详见setCurrLoginAccount函数描述
	 */
	public LoginAccountInfo getCurrLoginAccount() {
		return mCurrLoginAccount;
	}

	/**
	 * 是否保存账号<br>
	 * 默认true<br>
	 */
	@Deprecated
	public boolean isSaveAccount() {
		return mIsSaveAccount;
	}

	/**
	 * 是否保存账号<br>
	 * 默认true<br>
	 */
	@Deprecated
	public void setSaveAccount(boolean isSaveAccount) {
		mIsSaveAccount = isSaveAccount;
	}

	/**
	 * 是否隐藏账号<br>
	 * 默认true<br>
	 */
	@Deprecated
	public boolean isHideAccount() {
		return mIsHideAccount;
	}

	/**
	 * 是否隐藏账号<br>
	 * 默认true<br>
	 */
	@Deprecated
	public void setHideAccount(boolean isHideAccount) {
		mIsHideAccount = isHideAccount;
	}

	/**
	 * 设置是否已经登录
	 */
	public void setLogin(boolean isLogin) {
		mIsLogined = isLogin;
	}

	/**
	 * 注销登录，清空相关数据
	 */
	protected void logout() {
		// Clears only session state. Credentials and account lists stay in memory until
		// clearLoginData runs.
		mIsLogined = false;
		mTokenForQuery = null;

		mSHUnpaidSubscribeCount = -1;
		mSZUnpaidSubscribeCount = -1;
	}

	/**
	 * 是否已经登录
	 */
	public boolean isLogined() {
		return mIsLogined;
	}

	public String getLastLoginTime() {
		return mLastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		mLastLoginTime = lastLoginTime;
	}

	/**
	 * 本地上次登录时间
	 */
	public String getLastLocalLoginTime() {
		return mLastLocalLoginTime;
	}

	public void setLastLocalLoginTime(String lastLoginTime) {
		mLastLocalLoginTime = lastLoginTime;
	}

	/**
	 * 加载相关数据
	 */
	public abstract void load(Context context);

	/**
	 * 保存相关数据
	 */
	public abstract void save(Context context);

	/**
	 * 获取业务编码
	 */
	public abstract byte getBizType();

	/**
	 * 格式化资金账号/证券账号信息(10位账号使用*代替中间4位)
	 *
	 * @return 格式化后的账号信息, 非10位账号返回原账号信息
	 */
	public static String formatAccount(String account) {
		// A null account gives "" so display code never receives null.
		if (account == null) {
			return "";
		}

		// Only ten-character accounts are masked. "1234567890" becomes "123****890": the first
		// three characters, four stars, then the characters from index 7 on. Other lengths come
		// back unchanged.
		if (account.length() == 10) {
			return (account.substring(0, 3) + "****" + account.substring(7));
		}
		return account;
	}

	/**
	 * 返回登录提醒中需要跳转的数据，详情见getWarnInfoList，返回列表为空则没有提醒
	 */
	public ArrayList<LoginWarnInfoModel> getScheduleList() {
		ArrayList<LoginWarnInfoModel> lstInfos = new ArrayList<LoginWarnInfoModel>();

		// A null warning list yields a new empty list rather than null.
		if (mLstWarnInfos == null) {
			return lstInfos;
		}

		int size = mLstWarnInfos.size();
		for (int i = 0; i < size; i++) {
			LoginWarnInfoModel dataObj = mLstWarnInfos.get(i);

			// Only warnings whose mAction is exactly "jump" are kept; the comparison is
			// case-sensitive and tolerates a null action.
			if ("jump".equals(dataObj.mAction)) {
				lstInfos.add(dataObj);
			}
		}

		return lstInfos;
	}

	public int getScheduleListCount() {
		// Rebuilds the filtered list on every call, so the count always reflects the current
		// warning list.
		return getScheduleList().size();
	}

	/**
	 * 登录返回的所有的消息提醒列表
	 */
	public void setWarnInfoList(ArrayList<LoginWarnInfoModel> lstWarnInfos) {
		// Stores the caller's list itself, so later changes on either side are shared.
		mLstWarnInfos = lstWarnInfos;
	}

	/**
	 * 登录返回的所有的消息提醒列表
	 */
	public ArrayList<LoginWarnInfoModel> getWarnInfoList() {
		return mLstWarnInfos;
	}

	private void clearWarnInfoList() {
		// The list is emptied in place and the field is not reset to null.
		if (this.mLstWarnInfos != null) {
			this.mLstWarnInfos.clear();
		}
	}

	public String getLoginTime() {
		return mLoginTime;
	}

	public void setLoginTime(String loginTime) {
		this.mLoginTime = loginTime;
	}

	public String getLastLoginDeviceId() {
		return mLastLoginDeviceId;
	}

	public void setLastLoginDeviceId(String mLastLoginDevice) {
		this.mLastLoginDeviceId = mLastLoginDevice;
	}

	public void setVIPClient(boolean isVipClient) {
		this.mIsVIPClient = isVipClient;
	}

	@Deprecated
	public boolean isVIPClient() {
		return this.mIsVIPClient;
	}

	public void setAccountAreaMainTitle(String accountAreaMainTitle) {
		this.mAccountAreaMainTitle = accountAreaMainTitle;
	}

	public String getAccountAreaMainTitle() {
		// An empty title is filled once from getMainFundAccountForShow and cached. Later changes
		// to the account or the hide flag do not show until the title is reset to "", as
		// clearLoginData does.
		if (mAccountAreaMainTitle == null || mAccountAreaMainTitle.length() == 0) {
			mAccountAreaMainTitle = getMainFundAccountForShow();
		}
		return mAccountAreaMainTitle;
	}

	public void setAccountAreaSubTitle(String accountAreaSubTitle) {
		this.mAccountAreaSubTitle = accountAreaSubTitle;
	}

	public String getAccountAreaSubTitle() {
		return this.mAccountAreaSubTitle;
	}

	public boolean hasAccountAreaSubTitle() {
		// True only for a non-null, non-empty subtitle.
		return this.mAccountAreaSubTitle != null
				&& this.mAccountAreaSubTitle.length() > 0;
	}

	/**
	 * 查询类请求的token
	 */
	public void setTokenForQuery(String mToken) {
		this.mTokenForQuery = mToken;
	}

	/**
	 * 查询类请求的token
	 */
	public String getTokenForQuery() {
		return mTokenForQuery;
	}

	/**
	 * 是否有效的可用于查询的Token
	 */
	public boolean hasValidTokenForQuery() {
		// Both null and "" count as having no usable token.
		return !TextUtils.isEmpty(mTokenForQuery);
	}

	public void setSHUnpaidSubscribeCount(int saUnpaidSubscribeCount) {
		this.mSHUnpaidSubscribeCount = saUnpaidSubscribeCount;
	}

	public int getSHUnpaidSubscribeCount() {
		return mSHUnpaidSubscribeCount;
	}

	public void setSZUnpaidSubscribeCount(int szUnpaidSubscribeCount) {
		this.mSZUnpaidSubscribeCount = szUnpaidSubscribeCount;
	}

	public int getSZUnpaidSubscribeCount() {
		return mSZUnpaidSubscribeCount;
	}

	/**
	 * 获取所有的资金账号，返回数据不含主资金账号
	 */
	public List<String> getFundAccounts() {
		// Collects distinct, non-empty fund accounts from the securities accounts in first-seen
		// order, skipping the main fund account.
		List<String> fundAccounts = new ArrayList<String>();
		for (int i = 0; i < mLstSecAccounts.size(); i++) {
			SecAccountInfo secAccountInfo = mLstSecAccounts.get(i);
			String curFundAccount = secAccountInfo.getFundAccount();

			if (TextUtils.isEmpty(curFundAccount)) {
				continue;
			}
			// For example, with fund accounts X, main, X and Y, the result is [X, Y].
			if(!curFundAccount.equals(mMainFundAccount) && !fundAccounts.contains(curFundAccount)) {
				fundAccounts.add(curFundAccount);
			}
		}
		return fundAccounts;
	}

	/**
	 * 是否有科创板权限Flag
	 */
	public boolean hasKCBRight(String marketCode) {
		// True as soon as any account in that market, taken from the user-specific list, carries
		// the KCB flag. An empty market gives false.
		List<SecAccountInfo> lstData = getSecAccountsByMarketCode(marketCode);

		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo secAccountInfo = lstData.get(i);
			if (secAccountInfo.hasKCBRightFlag()) {
				return true;
			}
		}

		return false;
	}


	/**
	 * 是否有科创板CDR权限Flag
	 */
	public boolean hasKCBCdrRight(String marketCode){
		// Same scan as hasKCBRight, but it checks the CDR flag.
		List<SecAccountInfo> lstData = getSecAccountsByMarketCode(marketCode);

		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo secAccountInfo = lstData.get(i);
			if (secAccountInfo.hasKCBCdrRightFlag()) {
				return true;
			}
		}

		return false;

	}

	/**
	 * 是否有创业板权限Flag
	 */
	public boolean hasCYBRight(String marketCode) {
		// Same scan, but it checks the CYB flag; the market code is not fixed, so the caller
		// chooses it.
		List<SecAccountInfo> lstData = getSecAccountsByMarketCode(marketCode);

		for (int i = 0; i < lstData.size(); i++) {
			SecAccountInfo secAccountInfo = lstData.get(i);
			if (secAccountInfo.hasCYBRightFlag()) {
				return true;
			}
		}

		return false;
	}
	public Map<String, Object> toMap(){

		// The map holds a single entry. Other user state is not exported.
		Map<String, Object> data =new HashMap<String,Object>();

		JSONArray jsonArray=new JSONArray();
		for(int i=0;i<mLstLoginAccounts.size();i++){
			jsonArray.put(mLstLoginAccounts.get(i).toJson());
		}
		// Login accounts are stored in history order as one JSON array string, built from each
		// entry's toJson.
		data.put("loginAccounts",jsonArray.toString());
		return data;

	}
}
