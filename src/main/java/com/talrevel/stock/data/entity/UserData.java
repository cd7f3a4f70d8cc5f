/*
 * Carries the answer of the account calls: a result code with its message, flags about the user
 * name and first login, and, on success, the profile and token. Every field is a String, flags
 * included, so callers compare text, not numbers or booleans. Setters exist only for result,
 * message, id, name, token, photo, mobile and the VIP flag, so those are the fields the app can
 * rewrite locally; the rest stay as received. Being Serializable lets it pass between screens.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * 用户数据：登录/注册/用户操作接口的返回（result "1" 为成功），登录成功时带用户资料
 */
public class UserData implements Serializable {
    private String result;
    private String message;
    private String userNameState;
    private String repeatName;
    private String firstLoginState;
    private String userId;
    private String userName;
    /**
     * Kept as received; a null or empty token is not checked here.
     */
    private String userToken;
    private String photoUrl;
    private String mobile;
    private String account;
    private String niuguId;
    private String isVip;
    private String isBound;
    private String accountOpened;

    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getUserNameState() { return userNameState; }
    public String getRepeatName() { return repeatName; }
    public String getFirstLoginState() { return firstLoginState; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserToken() { return userToken; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAccount() { return account; }
    public String getNiuguId() { return niuguId; }
    public String getIsVip() { return isVip; }
    public void setIsVip(String isVip) { this.isVip = isVip; }
    public String getIsBound() { return isBound; }
    public String getAccountOpened() { return accountOpened; }
}
