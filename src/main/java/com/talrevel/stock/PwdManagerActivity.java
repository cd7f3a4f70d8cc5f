/*
 * Builds a password management menu in code: a title above one tappable row that opens
 * FindPwdNewActivity to reset the login password.
 */
package com.talrevel.stock;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * 界面：密码管理（设置页、我的页菜单打开）：重设登录密码（短信验证码，FindPwdNewActivity）。
 */
public class PwdManagerActivity extends SystemBasicSubActivity {

    @Override
    protected void setLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("密码管理");
        root.addView(title);
        TextView loginPwd = new TextView(this);
        loginPwd.setText("重设登录密码");
        // Only this row reacts to taps; the title text has no listener.
        loginPwd.setOnClickListener(v -> moveNextActivity(FindPwdNewActivity.class, null));
        root.addView(loginPwd);
        setContentView(root);
    }

    /**
     * This page loads no data, so the refresh and both update hooks stay empty.
     */
    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(int requestID, String result) {
    }

    @Override
    protected void updateViewData(int requestID, String result, String tag) {
    }
}
