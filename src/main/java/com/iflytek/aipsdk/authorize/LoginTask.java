/*
 * Performs one native login off the caller's thread and reports its return code to the listener.
 */
package com.iflytek.aipsdk.authorize;

import com.iflytek.util.Logs;

public final class LoginTask implements Runnable {
    public final IAuthorizeLoginListener listener;
    public final String params;
    public final byte[] data;
    public final Authorize authorize;

    public LoginTask(Authorize authorize, String params, byte[] data, IAuthorizeLoginListener listener) {
        this.authorize = authorize;
        this.params = params;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public final void run() {
        long before = System.currentTimeMillis();
        // The null check guards only the log line; a null params is still passed to the native
        // call.
        if (null != this.params) {
            Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + this.authorize.TAG + "][login] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTAuthLogin###params=" + this.params);
        }
        int nRet = this.authorize.mtScylla.SCYMTAuthLogin(this.params, this.data);
        // The timed span starts before the params log, so it covers that logging as well as
        // SCYMTAuthLogin.
        Logs.perf(before, "[" + Thread.currentThread().getName() + "][" + this.authorize.TAG + "][login] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTAuthLogin");
        Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + this.authorize.TAG + "][login] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTAuthLogin result:" + nRet);
        // This callback runs on the worker thread, so listener must be non-null and any UI work
        // must be posted to the main thread.
        this.listener.onLoginResult(nRet);
    }
}
