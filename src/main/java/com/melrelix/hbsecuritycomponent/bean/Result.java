/*
 * Pairs a device UUID with a user ticket as two plain strings, settable directly or through the
 * setters; both are null until assigned.
 */
package com.melrelix.hbsecuritycomponent.bean;

/*
* (deviceUUID,userTicket)
* */
public class Result {

    public String deviceUUID;
    public String userTicket;

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getUserTicket() {
        return userTicket;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }
}
