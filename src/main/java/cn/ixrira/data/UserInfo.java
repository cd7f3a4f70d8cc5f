/*
 * Keeps app-wide user state in one lazily created instance and passes most login work to four
 * per-trade user singletons: UserInfoForCT, UserInfoForMT, UserInfoForMetal and UserInfoForOption.
 * A trade is picked either by the LOGIN_* bit flags or by a byte business-type code. Login
 * queries, logout, save, load and clear call those singletons, in the order trade, margin, metal,
 * option. This object's own fields (mobile number, online time, account and password preferences,
 * feature switches and timeouts) are written to and read from a GlobalDBHelper store named
 * USERINFO_DBNAME. Until load runs, the fields hold only their in-code defaults. load also
 * compares the device's current subscriber ID with the one last stored, and when it changed and no
 * TrustDeviceInfo row matches the new ID, it wipes the stored mobile number and the
 * new-registration flag.
 */
package cn.ixrira.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ixrira.data.pkg.trade.TradeInterface;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.db.core.DBFinder;
import com.gallenia.libs.log.Tracer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户信息
 *
 */
public class UserInfo  implements TradeInterface {
    /**
     * Store keys shared by save and load; renaming one leaves values saved under the old name
     * unread, so load falls back to the in-memory default.
     */
    private final String KEY_ONLINETIME = "key_onlinetime";
    private final String KEY_NEEDONLINETASK = "key_needonlinetask";
    private final String KEY_LASTLOGINEDDAY = "key_lastloginedday";

    /**
     * Store name that save and load both pass to GlobalDBHelper; the two must name the same store
     * or load will not see what save wrote.
     */
    public final static String USERINFO_DBNAME = "db_userinfo";

    /**
     * Flags are distinct powers of two so they can be ORed into one mask. isLogined(int),
     * logout(int) and getLoginFlag test single bits, while getUser, setLogin, isZnjyOpen and
     * getBizType compare for exact equality, so a combined mask such as 3 matches no branch there.
     */
    public final static int LOGIN_NONE = 0;
    public final static int LOGIN_TRADE = 1;
    public final static int LOGIN_MARGIN = 2;
    public final static int LOGIN_METAL = 4;
    public final static int LOGIN_OPTION = 8;

    /**
     * isRegisted counts the user as registered only when this holds exactly 11 characters; load
     * can reset it to "" when the device changes.
     */
    private String mClientMobile = "";
    private String mUserId = "";

    /**
     * Default online time in milliseconds: 30 * 60 * 1000 = 1,800,000. clear restores mOnlineTime
     * to this value.
     */
    private final int F_ONLINETIME = 30 * 60 * 1000;    // 默认在线时间30分钟
    private int mOnlineTime = F_ONLINETIME;             // 在线时间

    // 是否需要在线质押任务
    private boolean mNeedOnlineTask = true; // yes,need onlinetask

    private String mLastLoginedDay = "";
    /**
     * Date-only pattern for mLastLoginedDay; hasLoginedToday and hasLoginedInWeek both depend on
     * setLastLoginedDay receiving strings in this form.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Private so the only instance comes from getInstance.
     */
    private UserInfo() {
    }

    private static UserInfo mInstance = null;

    /**
     * The instance is created on the first call, and every later call returns that same object and
     * its state.
     */
    public static UserInfo getInstance() {
        if (mInstance == null)
            mInstance = new UserInfo();
        return mInstance;
    }

    /**
     * 获取用户
     *
     * @param loginFlag 每个交易登录标志
     * @return 交易用户
     */
    public AbstractUserInfo getUser(int loginFlag) {
        // Matches one flag exactly. LOGIN_NONE, an unknown value or a combined mask returns null,
        // so callers must check: getUser(LOGIN_TRADE | LOGIN_MARGIN) is getUser(3), which is null.
        if (loginFlag == LOGIN_MARGIN) {
            return UserInfoForMT.getInstance();
        } else if (loginFlag == LOGIN_METAL) {
            return UserInfoForMetal.getInstance();
        } else if(loginFlag == LOGIN_TRADE){
            return UserInfoForCT.getInstance();
        } else if (loginFlag == LOGIN_OPTION) {
            return UserInfoForOption.getInstance();
        }
        return null;
    }

    /**
     * 设置客户手机号
     *
     * @param mobile 客户手机号码
     */
    public void setClientMobile(String mobile) {
        mClientMobile = mobile;
    }

    /**
     * 取得客户移动电话号码
     *
     * @return 移动电话号码
     */
    public String getClientMobile() {
        return mClientMobile;
    }

    /**
     * 用户是否登录
     *
     * @param loginFlag 每个交易全局登录结果，如：[LOGIN_TRADE | LOGIN_MARGIN]
     * @return true，已登录；false，未登录
     */
    public boolean isLogined(int loginFlag) {
        // Any-of test: the result is true if at least one trade whose bit is set is logged in.
        // With mask 3 and only the margin user logged in, it returns true; mask 0 returns false.
        boolean isLogin = false;

        if ((loginFlag & LOGIN_TRADE) == LOGIN_TRADE) {
            UserInfoForCT userInfo = UserInfoForCT.getInstance();
            if (userInfo.isLogined()) {
                isLogin = true;
            }
        }

        if ((loginFlag & LOGIN_MARGIN) == LOGIN_MARGIN) {
            UserInfoForMT userInfo = UserInfoForMT.getInstance();
            if (userInfo.isLogined()) {
                isLogin = true;
            }
        }

        if ((loginFlag & LOGIN_METAL) == LOGIN_METAL) {
            if (UserInfoForMetal.getInstance().isLogined()) {
                isLogin = true;
            }
        }

        if ((loginFlag & LOGIN_OPTION) == LOGIN_OPTION) {
            if (UserInfoForOption.getInstance().isLogined()) {
                isLogin = true;
            }
        }

        return isLogin;
    }

    /**
     * 用户是否登录
     *
     * @return true，已登录；false，未登录
     */
    public boolean isLogined() {
        // Short-circuits on the first trade that reports logged in, checking in the order trade,
        // margin, metal, option.
        if (UserInfoForCT.getInstance().isLogined() ||
            UserInfoForMT.getInstance().isLogined() ||
            UserInfoForMetal.getInstance().isLogined() ||
            UserInfoForOption.getInstance().isLogined()) {
            return true;
        }

        return false;
    }

    /**
     * 设置用户已经登录
     *
     * @param loginFlag 每个交易全局登录结果，如：[LOGIN_TRADE | LOGIN_MARGIN]
     */
    public void setLogin(int loginFlag) {
        // Marks exactly one trade as logged in. A combined mask matches no branch and changes
        // nothing, unlike logout(int), which handles each bit.
        if (loginFlag == LOGIN_TRADE) {
            UserInfoForCT userInfo = UserInfoForCT.getInstance();
            userInfo.setLogin(true);
        } else if(loginFlag== LOGIN_MARGIN){
            UserInfoForMT userInfo = UserInfoForMT.getInstance();
            userInfo.setLogin(true);
        } else if(loginFlag== LOGIN_METAL){
            UserInfoForMetal userInfo = UserInfoForMetal.getInstance();
            userInfo.setLogin(true);
        } else if(loginFlag== LOGIN_OPTION){
            UserInfoForOption userInfo = UserInfoForOption.getInstance();
            userInfo.setLogin(true);
        }
    }

    /**
     * 注销，直接清除所有交易信息
     */
    public void logout() {
        // Logs out all four trades regardless of their current state; this object's own fields are
        // left as they are.
        UserInfoForCT.getInstance().logout();
        UserInfoForMT.getInstance().logout();
        UserInfoForMetal.getInstance().logout();
        UserInfoForOption.getInstance().logout();
    }

    /**
     *注销，直接清除每个标志对应交易信息
     * @param loginFlag - 每个交易全局登录结果，如：[LOGIN_TRADE | LOGIN_MARGIN]
     */
    public void logout(int loginFlag) {
        // Each bit is checked on its own, so a mask such as getLoginFlag() logs out every trade it
        // names.
        if ((loginFlag & LOGIN_TRADE) == LOGIN_TRADE) {
            UserInfoForCT.getInstance().logout();
        }

        if ((loginFlag & LOGIN_MARGIN) == LOGIN_MARGIN) {
            UserInfoForMT.getInstance().logout();
        }

        if ((loginFlag & LOGIN_METAL) == LOGIN_METAL) {
            UserInfoForMetal.getInstance().logout();
        }

        if ((loginFlag & LOGIN_OPTION) == LOGIN_OPTION) {
            UserInfoForOption.getInstance().logout();
        }
    }

    /**
     * 是否已注册
     *
     * @return true，已经注册；false，未注册
     */
    public boolean isRegisted() {
        // A null mobile number or one of any length other than 11 returns false.
        if (mClientMobile != null && mClientMobile.length() == 11)
            return true;
        return false;
    }

    private final String KEY_IS_NEW_REGISTED = "key_is_new_registed";
    /**
     * Persisted by save. It is reset to false by clear, and by load when the device ID changes to
     * one with no trusted-device record.
     */
    private boolean mIsNewRegisted = false; // 是否新注册的登录

    /**
     * 是否新注册的登录
     *
     * @return true，是新注册；false，不是新注册
     */
    public boolean isNewRegisted() {
        return mIsNewRegisted;
    }

    /**
     * 设置新注册状态
     *
     * @param newRegisted true，新注册；false，不是新注册
     */
    public void setNewRegisted(boolean newRegisted) {
        mIsNewRegisted = newRegisted;
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 取得用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * 设置在线时间
     *
     * @param t 时间
     */
    public void setOnlineTime(int t) {
        // Takes minutes and stores milliseconds in int arithmetic: setOnlineTime(30) gives 30 * 60
        // * 1000 = 1,800,000. getOnlineTime returns the millisecond value.
        mOnlineTime = t * 60 * 1000;
    }

    /**
     * 取得在线时间
     *
     * @return 时间
     */
    public int getOnlineTime() {
        return mOnlineTime;
    }

    /**
     * 是否需要进行在线质押的任务
     *
     * @return true，需要在线质押；false，不需要
     */
    public boolean needOnlineTask() {
        // Defaults to true and clear sets it back to true.
        return mNeedOnlineTask;
    }

    /**
     * 设置在线质押任务
     *
     * @param needTask true - 需要在线质押
     */
    public void setNeedOnlineTask(boolean needTask) {
        mNeedOnlineTask = needTask;
    }

    private final String KEY_LAST_IMSI = "key_last_imsi";
    /**
     * Null means no subscriber ID has been recorded yet; load treats a null value here as the
     * first run.
     */
    private String mLastImsi = null;

    /**
     * 保存
     *
     * @param context 上下文
     */
    public void save(Context context) {
        // Each call opens a fresh helper and writes every shared field. The four trade users then
        // save themselves.
        GlobalDBHelper prefHelper = new GlobalDBHelper(context, USERINFO_DBNAME);
        prefHelper.setString("client_mobile", mClientMobile);
        prefHelper.setInt(KEY_ONLINETIME, mOnlineTime);
        prefHelper.setBoolean(KEY_NEEDONLINETASK, mNeedOnlineTask);
        prefHelper.setString(KEY_LASTLOGINEDDAY, mLastLoginedDay);
        prefHelper.setBoolean(KEY_IS_NEW_REGISTED, mIsNewRegisted);
        prefHelper.setString(KEY_LAST_IMSI, mLastImsi);
        prefHelper.setBoolean(KEY_IS_SAVE_ACCOUNT, mIsSaveAccount);
        prefHelper.setBoolean(KEY_IS_HIDE_ACCOUNT, mIsHideAccount);
        prefHelper.setBoolean(KEY_IS_SAVE_AUTHPWD, mIsSaveAuthPwd);
        prefHelper.setString(KEY_SAVE_AUTHPWD_DATE, mSaveAuthPwdDate);
        prefHelper.setBoolean(KEY_FLAG_DEBT_OPEN, mIsDebtOpen);
        prefHelper.setBoolean(KEY_FLAG_ZNJY_OPEN, mIsZnjyOpen);
        prefHelper.setBoolean(KEY_FLAG_ZNJY_LR_OPEN, mIsZnjyLrOpen);
        prefHelper.setBoolean(KEY_FLAG_ZNJY_YYDZ_OPEN, mIsZnjyYydzOpen);
        prefHelper.setBoolean(KEY_FLAG_VOTEPWD_ON, mIsVotePwdOn);
        prefHelper.setBoolean(KEY_FLAG_TSOVER_OPEN, mIsTSOfferOpen);
        // Timeouts are stored through their getters, so an out-of-range value such as 40000 is
        // persisted as its default (5000 for login, 12000 for query).
        prefHelper.setInt(KEY_LOGIN_TIMEOUT, getLoginTimeout());
        prefHelper.setInt(KEY_QUERY_TIMEOUT, getQueryTimeout());
        prefHelper.setLong(KEY_LASTINTELUSER_LOGINTIME,mLastIntelUserLoginTime);
        prefHelper.setLong(KEY_COMM_PWD_FREETIME, mCommPwdFreeTime);
        prefHelper.setBoolean(KEY_HIDE_ASSETS, mIsHideAssets);

        UserInfoForCT.getInstance().save(context);
        UserInfoForMT.getInstance().save(context);
        UserInfoForMetal.getInstance().save(context);
        UserInfoForOption.getInstance().save(context);
    }

    /**
     * 载入数据
     *
     * @param context 上下文
     */
    public void load(Context context) {
        // Each read passes the current field value as its fallback, so a key missing from the
        // store keeps the in-memory default.
        GlobalDBHelper prefHelper = new GlobalDBHelper(context, USERINFO_DBNAME);
        mClientMobile = prefHelper.getString("client_mobile", mClientMobile);
        mOnlineTime = prefHelper.getInt(KEY_ONLINETIME, mOnlineTime);
        mNeedOnlineTask = prefHelper.getBoolean(KEY_NEEDONLINETASK, mNeedOnlineTask);
        mLastLoginedDay = prefHelper.getString(KEY_LASTLOGINEDDAY, mLastLoginedDay);
        mIsNewRegisted = prefHelper.getBoolean(KEY_IS_NEW_REGISTED, mIsNewRegisted);
        mLastImsi = prefHelper.getString(KEY_LAST_IMSI, mLastImsi);
        mIsSaveAccount = prefHelper.getBoolean(KEY_IS_SAVE_ACCOUNT, mIsSaveAccount);
        mIsHideAccount = prefHelper.getBoolean(KEY_IS_HIDE_ACCOUNT, mIsHideAccount);
        mIsSaveAuthPwd = prefHelper.getBoolean(KEY_IS_SAVE_AUTHPWD, mIsSaveAuthPwd);
        mSaveAuthPwdDate = prefHelper.getString(KEY_SAVE_AUTHPWD_DATE, mSaveAuthPwdDate);
        mIsDebtOpen = prefHelper.getBoolean(KEY_FLAG_DEBT_OPEN, mIsDebtOpen);
        mIsZnjyOpen = prefHelper.getBoolean(KEY_FLAG_ZNJY_OPEN, mIsZnjyOpen);
        mIsZnjyLrOpen = prefHelper.getBoolean(KEY_FLAG_ZNJY_LR_OPEN, mIsZnjyLrOpen);
        mIsZnjyYydzOpen = prefHelper.getBoolean(KEY_FLAG_ZNJY_YYDZ_OPEN, mIsZnjyYydzOpen);
        mIsVotePwdOn = prefHelper.getBoolean(KEY_FLAG_VOTEPWD_ON, mIsVotePwdOn);
        mIsTSOfferOpen = prefHelper.getBoolean(KEY_FLAG_TSOVER_OPEN, mIsTSOfferOpen);
        // Timeouts are read back raw; getLoginTimeout and getQueryTimeout swap in the default when
        // the stored value is outside 5000–30000.
        mLoginTimeout = prefHelper.getInt(KEY_LOGIN_TIMEOUT, mLoginTimeout);
        mQueryTimeout = prefHelper.getInt(KEY_QUERY_TIMEOUT, mQueryTimeout);
        mLastIntelUserLoginTime = prefHelper.getLong(KEY_LASTINTELUSER_LOGINTIME, mLastIntelUserLoginTime);
        mCommPwdFreeTime = prefHelper.getLong(KEY_COMM_PWD_FREETIME, mCommPwdFreeTime);
        mIsHideAssets = prefHelper.getBoolean(KEY_HIDE_ASSETS, mIsHideAssets);

        // IMSI发生变化且新IMSI不是可信设备时，清除客户手机号和新注册状态
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is unavailable, the whole device check is skipped and the
        // stored mobile number and registration flag are kept.
        if (mTelephonyManager != null) {
            DBFinder dbFinder = DBFinder.create(context);

            String subscriberID;
            // On API 23 and up, reading the subscriber ID needs READ_PHONE_STATE. Without it the
            // stored ID is reused, so the checks below see no change and clear nothing; if nothing
            // was stored, the ID is null and the first-run branch does nothing either.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    subscriberID = mTelephonyManager.getSubscriberId();
                } else {
                    // 无权限读取时沿用上次保存的IMSI
                    subscriberID = mLastImsi;
                }
            } else {
                subscriberID = mTelephonyManager.getSubscriberId();
            }

            // First run with a readable ID: the ID is recorded. If no TrustDeviceInfo row has that
            // trustdevice_id, the mobile number and new-registration flag are cleared. These
            // values are written to the store immediately, so they persist even if save is never
            // called.
            if (mLastImsi == null) {//第一次安装运行
                if (subscriberID != null) {
                    mLastImsi = subscriberID;
                    if (!dbFinder.where("trustdevice_id", subscriberID).has(TrustDeviceInfo.class)) {
                        mIsNewRegisted = false;
                        mClientMobile = "";
                        prefHelper.setString("client_mobile", mClientMobile);
                        prefHelper.setBoolean(KEY_IS_NEW_REGISTED, mIsNewRegisted);
                    }
                    prefHelper.setString(KEY_LAST_IMSI, mLastImsi);
                }
            } else {
                // A stored ID exists but none can be read now: the stored ID becomes null, and the
                // trusted-device lookup passes an empty string in place of the null ID before
                // clearing the same fields.
                if (subscriberID == null) {
                    mLastImsi = subscriberID;
                    if (!dbFinder.where("trustdevice_id", "").has(TrustDeviceInfo.class)) {
                        mIsNewRegisted = false;
                        mClientMobile = "";
                        prefHelper.setString("client_mobile", mClientMobile);
                        prefHelper.setBoolean(KEY_IS_NEW_REGISTED, mIsNewRegisted);
                    }
                    prefHelper.setString(KEY_LAST_IMSI, mLastImsi);
                } else if (!mLastImsi.equals(subscriberID)) {
                    mLastImsi = subscriberID;
                    if (!dbFinder.where("trustdevice_id", subscriberID).has(TrustDeviceInfo.class)) {
                        mIsNewRegisted = false;
                        mClientMobile = "";
                        prefHelper.setString("client_mobile", mClientMobile);
                        prefHelper.setBoolean(KEY_IS_NEW_REGISTED, mIsNewRegisted);
                    }
                    prefHelper.setString(KEY_LAST_IMSI, mLastImsi);
                }
            }
        }

        // The trade users load after the device check, so the check's result does not depend on
        // them.
        UserInfoForCT.getInstance().load(context);
        UserInfoForMT.getInstance().load(context);
        UserInfoForMetal.getInstance().load(context);
        UserInfoForOption.getInstance().load(context);


    }


    /**
     * 是否有多个交易类型同时登录
     *
     * @return true - 同时登录，  false - 不同时登录
     */
    public boolean hasMultiLoginType() {
        // Each trade is tested on its own, so the result is true only when two or more of the four
        // are logged in at once.
        int loginedCount = 0;
        if (isLogined(LOGIN_TRADE)) {
            ++loginedCount;
        }
        if (isLogined(LOGIN_MARGIN)) {
            ++loginedCount;
        }
        if (isLogined(LOGIN_METAL)) {
            ++loginedCount;
        }
        if (isLogined(LOGIN_OPTION)) {
            ++loginedCount;
        }

        return loginedCount > 1;
    }

    /**
     * 保存登录日期
     * @param loginedDay - 登录日期
     */
    public void setLastLoginedDay(String loginedDay) {
        mLastLoginedDay = loginedDay;
    }

    /**
     * 取得登录日期
     */
    public String getLastLoginedDay() {
        return mLastLoginedDay;
    }

    /**
     * 用户今天是否已经登录
     */
    public boolean hasLoginedToday() {
        // Formats today's date with mDateFormat and compares the strings. An empty or differently
        // formatted mLastLoginedDay gives false.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String currTodayDay = mDateFormat.format(date); // 当前日期
        return currTodayDay.equals(mLastLoginedDay);
    }

    /**
     * 用户最近一周有登录过
     */
    public boolean hasLoginedInWeek() {
        // Empty or null means there is no recorded day, which returns false before any parsing.
        if (TextUtils.isEmpty(mLastLoginedDay)) { // 尚未登录过
            return false;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            long currTime = date.getTime();     // 当前时间
            // The parsed day is local midnight. The gap is the difference in milliseconds divided
            // by 86,400,000 and truncated; for example, seven days back plus 15 hours gives (7 ×
            // 86,400,000 + 54,000,000) / 86,400,000 = 7, which is true, while eight days gives 8,
            // which is false.
            long lastTime = mDateFormat.parse(mLastLoginedDay).getTime(); // 上次登录时间

            int dayInterval = Long.valueOf((currTime - lastTime) / (1000 * 60 * 60 * 24)).intValue(); // 间隔天数
            if(dayInterval <= 7 && dayInterval >= 0){
                return true;
            }
        } catch (ParseException e) {
            // An unparseable stored day is logged and the method falls through to false.
            Tracer.printStackTrace(e);
        }

        return false;
    }

    /**
     * 清除交易账号
     */
    public void clear() {
        // 清空客户账号信息
        mClientMobile = "";
        // Resets only the account fields held in memory. Preferences, feature switches, timeouts
        // and the stored subscriber ID are untouched, and nothing reaches the store until save is
        // called.
        mUserId = "";
        mOnlineTime = F_ONLINETIME;
        mNeedOnlineTask = true;
        mLastLoginedDay = "";
        mIsNewRegisted = false;

        // Each trade user drops its login data; unlike logout(), this goes through clearLoginData.
        UserInfoForCT.getInstance().clearLoginData();
        UserInfoForMT.getInstance().clearLoginData();
        UserInfoForMetal.getInstance().clearLoginData();
        UserInfoForOption.getInstance().clearLoginData();
    }

    /**
     * 取得登录用户信息
     *
     * @param bizType 业务类型
     * @return 登录用户信息
     */
    public static AbstractUserInfo getUserByBizType(byte bizType) {
        // Maps the byte codes 9, 12, 1 and 10 to the margin, metal, trade and option users; any
        // other code returns null. getBizType does the reverse.
        if (bizType == 9) {
            return UserInfoForMT.getInstance();

        } else if (bizType == 12) {
            return UserInfoForMetal.getInstance();

        } else if (bizType == 1) {
            return UserInfoForCT.getInstance();

        } else if (bizType == 10) {
            return UserInfoForOption.getInstance();

        }
        return null;
    }

    /**
     * 取得登录标志
     */
    public int getLoginFlag() {
        // Builds the mask that isLogined(int) and logout(int) accept; with trade and metal logged
        // in the result is 1 | 4 = 5, and with none it is 0.
        int loginFlag = 0;
        if (isLogined(LOGIN_TRADE))
            loginFlag |= LOGIN_TRADE;
        if (isLogined(LOGIN_MARGIN))
            loginFlag |= LOGIN_MARGIN;
        if (isLogined(LOGIN_METAL))
            loginFlag |= LOGIN_METAL;
        if (isLogined(LOGIN_OPTION))
            loginFlag |= LOGIN_OPTION;
        return loginFlag;
    }

    /**
     * Collects each logged-in trade's last login time, parses it with the pattern "yyyy-MM-dd
     * HH:mm:ss" and returns the latest as the original string. Empty or unparseable entries are
     * skipped, and "" is returned when nothing qualifies. Because the comparison is strict, a tie
     * keeps the first trade in the order trade, margin, metal, option.
     */
    public String getLastLoginTime()
    {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        List<String> arrLoginTime  = new ArrayList<String>();
        if(isLogined(LOGIN_TRADE))
        {
            arrLoginTime.add(UserInfoForCT.getInstance().getLastLoginTime());
        }
        if(isLogined(LOGIN_MARGIN))
        {
            arrLoginTime.add(UserInfoForMT.getInstance().getLastLoginTime());
        }
        if(isLogined(LOGIN_METAL))
        {
            arrLoginTime.add(UserInfoForMetal.getInstance().getLastLoginTime());
        }
        if(isLogined(LOGIN_OPTION))
        {
            arrLoginTime.add(UserInfoForOption.getInstance().getLastLoginTime());
        }

        long lastLoginTime = 0;
        String maxLoginTime = "";
        for(int i=0; i<arrLoginTime.size(); i++)
        {
            String temp = arrLoginTime.get(i);
            if(temp != null  && temp.length() > 0)
            {
                try {
                    long time = dataFormat.parse(temp).getTime();
                    if(time > lastLoginTime)
                    {
                        lastLoginTime = time;
                        maxLoginTime = temp;
                    }
                } catch (ParseException e) {
                    Tracer.printStackTrace(e);
                }
            }
        }

        return maxLoginTime;
    }

    /** 是否记住账号 */
    private final String KEY_IS_SAVE_ACCOUNT = "key_is_save_account";
    /**
     * Defaults to true; the value is persisted by save and load and is not reset by clear.
     */
    private boolean mIsSaveAccount = true;

    /**
     * 设置是否记住账号
     *
     * @param save true，记住；false，不记住
     */
    public void setSaveAccount(boolean save) {
        mIsSaveAccount = save;
    }

    /**
     * 是否记住账号
     *
     * @return true，记住；false，不记住
     */
    public boolean isSaveAccount() {
        return mIsSaveAccount;
    }

    /** 是否记住认证密码 */
    private final String KEY_IS_SAVE_AUTHPWD = "key_is_save_authpwd";
    private final String KEY_SAVE_AUTHPWD_DATE = "key_save_authpwd_date";
    private boolean mIsSaveAuthPwd = true;
    /**
     * Kept as given; no format is checked here, and the value is persisted alongside
     * mIsSaveAuthPwd.
     */
    private String mSaveAuthPwdDate = "";

    /**
     * 设置是否记住认证密码
     *
     * @param save true，记住；false，不记住
     */
    public void setSaveAuthPwd(boolean save) {
        mIsSaveAuthPwd = save;
    }
    /**
     * 设置记住密码的时间
     */
    public void setSaveAuthPwdDate(String date){
        mSaveAuthPwdDate = date;
    }

    /**
     * 是否记住认证密码
     *
     * @return true，记住；false，不记住
     */
    public boolean isSaveAuthPwd() {
        return mIsSaveAuthPwd;
    }

    /**
     * 获取保存认证密码的时间
     * @return return the Date
     */
    public String getSaveAuthPwdDate(){
        return mSaveAuthPwdDate;
    }

    // 是否隐藏账号
    private final String KEY_IS_HIDE_ACCOUNT = "key_is_hide_account";
    /**
     * Defaults to true; the value is persisted by save and load.
     */
    private boolean mIsHideAccount = true;

    /**
     * 设置是否隐藏账号
     *
     * @param hide true，隐藏；false，不隐藏
     */
    public void setHideAccount(boolean hide) {
        mIsHideAccount = hide;
    }

    /**
     * 是否隐藏账号
     *
     * @return true，隐藏；false，不隐藏
     */
    public boolean isHideAccount() {
        return mIsHideAccount;
    }

    // 是否开通借券还券业务
    private final String KEY_FLAG_DEBT_OPEN = "key_flag_debt_open";
    /**
     * Defaults to true, unlike the other feature switches below, which default to false.
     */
    private boolean mIsDebtOpen = true;

    /**
     * 设置是否开通借券还券业务
     */
    public void setDebtOpen(boolean open) {
        mIsDebtOpen = open;
    }

    /**
     * 是否开通借券还券业务
     */
    public boolean isDebtOpen() {
        return mIsDebtOpen;

    }

    // 智能交易安全验证开关
    private final String KEY_FLAG_ZNJY_OPEN = "znjy_open_flag";
    private final String KEY_FLAG_ZNJY_LR_OPEN = "znjy_open_lr_flag";
    private boolean mIsZnjyOpen = false;
    private boolean mIsZnjyLrOpen = false;

    /**
     * 设置是否开通智能交易验证
     */
    public void setZnjyOpen(boolean open) {
        mIsZnjyOpen = open;
    }

    /**
     * 设置是否开通智能两融交易验证
     */
    public void setZnjyLrOpen(boolean open) {
        mIsZnjyLrOpen = open;
    }

    /**
     * 判断智能交易验证是否开通
     */
    public boolean isZnjyOpen(int loginFlag) {
        // Only LOGIN_MARGIN and LOGIN_TRADE have a switch; every other flag, including a combined
        // mask, returns false.
        if (loginFlag == LOGIN_MARGIN) {
            return mIsZnjyLrOpen;
        } else if (loginFlag == LOGIN_TRADE) {
            return mIsZnjyOpen;
        }
        return false;
    }

    private final String KEY_FLAG_ZNJY_YYDZ_OPEN = "znjy_yydz_open_flag";
    private boolean mIsZnjyYydzOpen = false;

    /**
     * Reads the same flag that setZnjyYydzOpen writes, stored under KEY_FLAG_ZNJY_YYDZ_OPEN.
     */
    public boolean isZnjyDebtOpen() {
        return mIsZnjyYydzOpen;
    }

    /**
     * 设置是否开通智能验证预约到账
     */
    public void setZnjyYydzOpen(boolean open) {
        mIsZnjyYydzOpen = open;
    }

    // 投票LR密码支持
    private final String KEY_FLAG_VOTEPWD_ON = "key_flag_votepwd_on";
    private boolean mIsVotePwdOn = false;

    /**
     * 是否支持投票LR密码
     */
    public boolean isVotePwdOn() {
        return mIsVotePwdOn;
    }

    /**
     * 是否支持投票LR密码
     */
    public void setVotePwdOn(boolean on) {
        mIsVotePwdOn = on;
    }


    // 投顾业务
    private final String KEY_FLAG_TSOVER_OPEN = "gzyy_open_flag";
    private boolean mIsTSOfferOpen = false;

    /**
     * 设置投顾业务是否开通
     */
    public void setTSOfferOpen(boolean offer){
        mIsTSOfferOpen = offer;
    }
    /**
     * 投顾业务是否开通
     */
    public boolean isTSOfferOpen(){
        return mIsTSOfferOpen;
    }

    /**
     * 获取IMSI，判断换号凭证 0r 可信设备
     */
    public String getIMSI() {
        // Returns the subscriber ID recorded by load, or null before load runs or when no ID was
        // available.
        return mLastImsi;
    }


    private final String KEY_LOGIN_TIMEOUT = "key_login_timeout";
    /**
     * Value in milliseconds. The setter accepts any number; getLoginTimeout returns 5000 when the
     * value is outside 5000–30000.
     */
    private int mLoginTimeout = 5000;//设置默认值5s

    /**
     * 保存登录超时时间
     * mLoginTimeout
     */
    public void setLoginTimeuut(int loginTimeout) {
        mLoginTimeout = loginTimeout;
    }

    /**
     * 获取mLoginTimeout值
     */
    public int getLoginTimeout() {
        // For example, 3000 yields 5000, 20000 yields 20000 and 40000 yields 5000.
        if (isValidTimout(mLoginTimeout)) {
            return mLoginTimeout;
        } else {
            return 5000;
        }
    }

    //查询接口超时时间
    private final String KEY_QUERY_TIMEOUT = "key_query_timeout";
    /**
     * Value in milliseconds. getQueryTimeout returns 12000 when the value is outside 5000–30000.
     */
    private int mQueryTimeout = 12000;//设置默认值12s,

    /**
     * 保存查询超时时间
     * mQueryTimeout
     */
    public void setQueryTimeout(int queryTimeout) {
        mQueryTimeout = queryTimeout;
    }

    /**
     * 获取mQueryTimeout值
     */
    public int getQueryTimeout() {
        // For example, 60000 yields 12000 and 15000 yields 15000.
        if (isValidTimout(mQueryTimeout)) {
            return mQueryTimeout;
        } else {
            return 12000;
        }
    }

    public void setLastIntelUserLoginTime(long mLastIntelUserLoginTime) {
        this.mLastIntelUserLoginTime = mLastIntelUserLoginTime;
    }

    public long getLastIntelUserLoginTime() {
        return mLastIntelUserLoginTime;
    }

    private static final String KEY_LASTINTELUSER_LOGINTIME = "key_lastinteluser_logintime";
    /**
     * Persisted as a long by save and load, defaulting to 0; clear leaves it as it is.
     */
    private long mLastIntelUserLoginTime = 0;

    /**
     * 是否为有效的timout值
     */
    private boolean isValidTimout(int timeout) {
        // Both ends are inclusive: exactly 5000 and exactly 30000 are valid.
        if (timeout < 5000 || timeout > 30000) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The three message fields exist only in memory; save and load neither write nor read them.
     */
    private String mKcbEntrustMessage = "";

    /**
     * 设置科创板代码委托提示和确认信息
     */
    @Deprecated
    public void setKcbEntrustMessage(String mKcbEntrustMessage) {
        this.mKcbEntrustMessage = mKcbEntrustMessage;
    }

    @Deprecated
    public String getKcbEntrustMessage() {
        return mKcbEntrustMessage;
    }

    private String mKcbEntrustMessageBuy = "";

    /**
     * 设置科创板代码买入委托提示和确认信息
     */
    public void setKcbEntrustMessageBuy(String mKcbEntrustMessage) {
        this.mKcbEntrustMessageBuy = mKcbEntrustMessage;
    }

    public String getKcbEntrustMessageBuy() {
        return mKcbEntrustMessageBuy;
    }

    private String mKcbEntrustMessageSell = "";

    /**
     * 设置科创板代码卖出委托提示和确认信息
     */
    public void setKcbEntrustMessageSell(String mKcbEntrustMessage) {
        this.mKcbEntrustMessageSell = mKcbEntrustMessage;
    }

    public String getKcbEntrustMessageSell() {
        return mKcbEntrustMessageSell;
    }


    /**
     * The default is 60 * 60 * 24 * 30 = 2,592,000, which is 30 days counted in seconds. The value
     * is persisted by save and load.
     */
    private final String KEY_COMM_PWD_FREETIME = "comm_pwd_freetime";
    //通用密码免输时间
    private long mCommPwdFreeTime = 60 * 60 * 24 * 30; // 默认30（天）

    /**
     * 设置通用密码免输时间
     */
    public void setCommPwdFreeTime(long mCommPwdFreeTime) {
        this.mCommPwdFreeTime = mCommPwdFreeTime;
    }

    public long getCommPwdFreeTime() {
        return mCommPwdFreeTime;
    }


    // 隐藏个人资金账号
    private final String KEY_HIDE_ASSETS = "key_hide_assets";
    /**
     * Defaults to false; the value is persisted by save and load.
     */
    private boolean mIsHideAssets = false;

    /**
     * 设置是否隐藏资金账号
     *
     * @param hide true，隐藏；false，不隐藏
     */
    public void setHideAssets(boolean hide) {
        mIsHideAssets = hide;
    }

    /**
     * 是否隐藏资金账号
     *
     * @return true，隐藏；false，不隐藏
     */
    public boolean isHideAssets() {
        return mIsHideAssets;
    }

    /**
     * 根据登录标志取得业务类型
     */
    public static byte getBizType(int loginFlag) {
        // Any value other than the four single flags, including 0 or a combined mask, falls back
        // to 1, the same code as LOGIN_TRADE. So getLoginTypeByBizType(getBizType(3)) returns
        // LOGIN_TRADE.
        byte bizType = 1;
        if (loginFlag == LOGIN_TRADE) {
            bizType = 1;
        } else if (loginFlag == LOGIN_MARGIN) {
            bizType = 9;
        } else if (loginFlag == LOGIN_METAL) {
            bizType = 12;
        } else if (loginFlag == LOGIN_OPTION) {
            bizType = 10;
        }
        return bizType;
    }

    /**
     * 取得登录标志
     */
    public static int getLoginTypeByBizType(byte bizType) {
        // An unknown code returns 0, which equals LOGIN_NONE.
        int loginFlag = 0;
        if (bizType == 9) {
            loginFlag = LOGIN_MARGIN;
        } else if (bizType == 12) {
            loginFlag = LOGIN_METAL;
        } else if (bizType == 1) {
            loginFlag = LOGIN_TRADE;
        } else if (bizType == 10) {
            loginFlag = LOGIN_OPTION;
        }
        return loginFlag;
    }
}
