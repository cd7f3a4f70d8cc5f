/*
 * Shows one edit box, prefilled with initRequest's userName when there is one; the screen sends no
 * request, and its refresh and reply handlers do nothing.
 */
package com.talrevel.stock;

import android.widget.EditText;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * 注册后设置用户名：登录页带来服务器建议的名字（request 的 userName），填在输入框里。
 */
public class UpdateUserNameActivity extends SystemBasicSubActivity {

    @Override
    protected void setLayout() {
        EditText nameEdit = new EditText(this);
        // Without an initRequest the box starts empty.
        if (initRequest != null) {
            nameEdit.setText(initRequest.getUserName());
        }
        setContentView(nameEdit);
    }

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
