/*
 * One class serves both the login request and the check request. The setters put the login fields
 * into the request row that TradePackageImpl.encodeBody sends. When an answer succeeds, onReceive
 * updates the UserInfo user of the same business type.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.AbstractUserInfo;
import cn.ixrira.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Account login (3001) or logical-login check (3061). An answer with both codes 0 marks the user
 * of the business type logged in, with the client fields of its first row.
 */
public class UserLoginPackage extends TradePackageImpl {

    public UserLoginPackage(TradeHead head) {
        super(head);
    }

    public void setAccountType(String accountType) {
        mRequest.set("account_type", accountType);
    }

    public void setAccount(String account) {
        mRequest.set("account", account);
    }

    public void setAuthType(String authType) {
        mRequest.set("auth_type", authType);
    }

    public void setAuthPwd(String authPwd) {
        mRequest.set("auth_pwd", authPwd);
    }

    public void setTradePwd(String tradePwd) {
        mRequest.set("trade_pwd", tradePwd);
    }

    /**
     * Session timeout in seconds.
     */
    public void setTimeOut(int seconds) {
        // Stored as a JSON number rather than a string.
        mRequest.set("time_out", seconds);
    }

    @Override
    protected void onReceive(TradeDataHelper response) {
        // If either code is non-zero the user is left untouched, including its logged-in state.
        if (response.getResponseCode() != 0 || response.getResultCode() != 0) {
            return;
        }
        AbstractUserInfo user = UserInfo.getUserByBizType(mBizType);
        if (user == null) {
            return;
        }
        // Each client field keeps its current value when row 0 lacks that field. With no rows,
        // none of them changes.
        if (response.getRowCount() > 0) {
            user.setClientId(response.get(0, "client_id", user.getClientId()));
            user.setClientName(response.get(0, "client_name", user.getClientName()));
            user.setBranchNo(response.get(0, "branch_no", user.getBranchNo()));
            user.setMainFundAccount(response.get(0, "fund_account", user.getMainFundAccount()));
        }
        // The previous login time is moved to the last-login time before the new one is written.
        // On a first login, whatever getLoginTime held at that point is copied.
        user.setLastLoginTime(user.getLoginTime());
        // The time comes from the device clock and is formatted as year-month-day
        // hour:minute:second.
        user.setLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        user.setLogin(true);
    }
}
