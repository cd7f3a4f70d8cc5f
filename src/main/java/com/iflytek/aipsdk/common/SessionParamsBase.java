/*
 * Keeps a session's parameters in one HashParam and reads or writes them by key. The key "params"
 * stands for the whole set: reading it returns the HashParam's string form, and writing it clears
 * or merges many parameters at once.
 */
package com.iflytek.aipsdk.common;

import android.text.TextUtils;

import com.iflytek.aipsdk.param.HashParam;

/**
 *
 * @ClassName: SessionParamsBase
 * @Description: ssb的基类
 */
public abstract class SessionParamsBase {

    public HashParam mSessionParams = new HashParam();// 存储业务参数，用户可以通过此数据结构存取参数

    public String newParams = "";

    public String getParameter(String key) {
        String value = "";
        if ("params".equals(key)) {
            value = mSessionParams.toString();
        } else {
            value = mSessionParams.getString(key);
        }
        return value;
    }

    public void setNewParams(String strParams) {
        this.newParams = strParams;
    }

    public boolean setParameter(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // An empty value for "params" clears every parameter instead of removing a single key
        // named "params".
        if (key.equals("params")) {
            if (TextUtils.isEmpty(value)) {
                mSessionParams.clear();
            } else {
                mSessionParams.putMultiParam(value);
            }
            return true;
        }

        // 某些参数值允许为空
        if (TextUtils.isEmpty(value)) {
            // An empty value removes the key instead of storing an empty string, and the result is
            // whatever removeParam reports.
            return mSessionParams.removeParam(key);
        }

        mSessionParams.putParam(key, value);
        return true;
    }

    public boolean setParameter(HashParam params) {
        // Replaces the whole set with a clone of the argument rather than merging; a null argument
        // throws NullPointerException here.
        mSessionParams = params.clone();
        return true;
    }




}
