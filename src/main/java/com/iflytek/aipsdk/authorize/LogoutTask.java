/*
 * Mirrors LoginTask for logout: one native logout on the worker thread, with its return code
 * handed to the listener.
 */
package com.iflytek.aipsdk.authorize;

import com.iflytek.util.Logs;

public final class LogoutTask implements Runnable {
    public final IAuthorizeLogoutListener listener;
    public final String params;
    public final byte[] data;
    public final Authorize authorize;

    public LogoutTask(Authorize authorize, String params, byte[] data, IAuthorizeLogoutListener listener) {
        this.authorize = authorize;
        this.params = params;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public final void run() {
        long before = System.currentTimeMillis();
        // The check guards only logging; the native call receives params exactly as given, null
        // included.
        if (null != this.params) {
            Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + this.authorize.TAG + "][logout] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTAuthLogout###params=" + this.params);
        }
        int nRet = this.authorize.mtScylla.SCYMTAuthLogout(this.params, this.data);
        // Measured from before the params log, so the reported time includes that logging along
        // with SCYMTAuthLogout.
        Logs.perf(before, "[" + Thread.currentThread().getName() + "][" + this.authorize.TAG + "][logout] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTAuthLogout");
        Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + this.authorize.TAG + "][logout] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTAuthLogout result:" + nRet);
        // Called on the worker thread whatever nRet is; a null listener would throw here after the
        // logout has already run.
        this.listener.onLogoutResult(nRet);
    }
}
