/*
 * Handles the answer to account login request 24 for the login pages built on this class.
 * updateViewData parses the answer and passes it to onUserDataReceived, which subclasses may
 * override. On success the user is saved, navigation is refreshed, UserLogInEvent2 is posted and
 * the page closes. The three social-login callbacks only show a toast.
 */
package com.talrevel.stock;

import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.UserDataResolver;
import com.talrevel.stock.fragment.trade.UserLogInEvent2;
import com.talrevel.stock.thirdlogin.ThirdLoginView;
import com.talrevel.stock.tool.PageSelectListener;
import com.talrevel.stock.tool.ToastTool;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页的基类：帐号密码登录（24）的返回在这里处理（成功时保存用户并通知登录），子类在 onUserDataReceived 里接着处理；
 * QQ / 微博 / 微信登录要第三方登录服务，这里没有，点了只提示。
 */
public abstract class ThirdPartyLoginActivity extends SystemBasicSubActivity implements ThirdLoginView.LoginListener {
    protected int loginType;
    protected PageSelectListener pageSelectListener;
    protected boolean isSettingUserName;
    protected View loginContentView;
    protected TextView userNameLabel;

    @Override
    protected void updateViewData(int requestID, String result) {
        // Dialog 0 is closed for every response, before the request id is checked.
        closeDialog(0);
        if (requestID == 24) {
            UserData userData = UserDataResolver.parse(result);
            // An answer that UserDataResolver cannot parse gives null and a retry toast, so this
            // path never calls onUserDataReceived with null.
            if (userData == null) {
                ToastTool.showToast("登录失败,请重试");
                return;
            }
            onUserDataReceived(userData);
        }
    }

    @Override
    protected void updateViewData(int requestID, String result, String tag) {
    }

    /** 帐号密码登录的结果：成功（result "1"）时保存用户、通知登录并关闭登录页，否则提示原因 */
    public void onUserDataReceived(UserData userData) {
        // Any result other than "1", null included, shows the server's message instead.
        if ("1".equals(userData.getResult())) {
            UserManager.saveUserData(userData, this);
            StockNavigator.refreshAfterLogin();
            EventBus.getDefault().post(new UserLogInEvent2());
            finish();
        } else {
            ToastTool.showToast(userData.getMessage());
        }
    }

    @Override
    public void onQqLogin() {
        ToastTool.showToast("暂不支持QQ登录");
    }

    @Override
    public void onWeiboLogin() {
        ToastTool.showToast("暂不支持微博登录");
    }

    @Override
    public void onWeixinLogin() {
        ToastTool.showToast("暂不支持微信登录");
    }
}
