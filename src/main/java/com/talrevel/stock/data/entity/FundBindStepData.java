/*
 * Serializable holder of one phone number, which only the constructor sets.
 */
package com.talrevel.stock.data.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 绑定 / 找回密码流程的结果：FindPwdNewActivity 以 "result" 传回登录页，登录页用其中的手机号填表
 */
public class FundBindStepData implements Serializable {

    private String phone;

    public FundBindStepData(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /** 没有带回任何内容 */
    public boolean isNull() {
        // TextUtils.isEmpty is true both for a null phone and for a zero-length one.
        return TextUtils.isEmpty(phone);
    }
}
