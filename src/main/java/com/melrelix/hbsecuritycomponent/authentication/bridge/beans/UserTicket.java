/*
 * Pairs a user ticket string with an auth type string; both are public and null until set.
 */
package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

public class UserTicket {
    public String userTicket;
    public String authType;

    public UserTicket() {
    }

    public String getAuthType() {
        return authType;
    }

    public String getUserTicket() {
        return userTicket;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' and cannot be told apart
     * from the text null.
     */
    @Override
    public String toString() {
        return "UserTicket{" +
                "userTicket='" + userTicket + '\'' +
                ", authType='" + authType + '\'' +
                '}';
    }
}
