/*
 * Runs native login or logout, each on a new thread sharing one mt_scylla; both calls return at
 * once, and results reach the listener on that worker thread.
 */
package com.iflytek.aipsdk.authorize;

import com.iflytek.mt_scylla.mt_scylla;

public class Authorize {
    public final String TAG = Authorize.class.getSimpleName();
    public mt_scylla mtScylla = new mt_scylla();

    public void login(String param, byte[] audioData, IAuthorizeLoginListener listener) {
        new Thread(new LoginTask(this, param, audioData, listener)).start();
    }

    public void logout(String param, byte[] audioData, IAuthorizeLogoutListener listener) {
        new Thread(new LogoutTask(this, param, audioData, listener)).start();
    }
}
