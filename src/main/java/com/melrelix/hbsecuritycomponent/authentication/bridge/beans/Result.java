/*
 * Carries the fields of an authentication result: a user ticket, a device identifier, user info
 * text and an installed flag, all public and null until set.
 */
package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

public class Result {
    public String userTicket;
    public String deviceUUID;
    public String userInfo;
    /**
     * Boxed Boolean, so it stays null until set, and unboxing getInstalled() into a boolean at
     * that point throws NullPointerException.
     */
    public Boolean isInstalled;

    public Result() {
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    /**
     * Getter and setter drop the "is" prefix, so bean introspection sees a property named
     * installed while the field is isInstalled.
     */
    public Boolean getInstalled() {
        return isInstalled;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getUserTicket() {
        return userTicket;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setInstalled(Boolean installed) {
        isInstalled = installed;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    @Override
    public String toString() {
        return "Result{" +
                "userTicket='" + userTicket + '\'' +
                ", deviceUUID='" + deviceUUID + '\'' +
                ", userInfo='" + userInfo + '\'' +
                ", isInstalled=" + isInstalled +
                '}';
    }
}
