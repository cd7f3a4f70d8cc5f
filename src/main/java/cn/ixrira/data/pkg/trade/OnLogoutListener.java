package cn.ixrira.data.pkg.trade;

/**
 * Told when trade logins are cleared; runs the fido authentication for a re-login.
 */
public interface OnLogoutListener {

    void doClear(int loginFlag);

    void authenticatorFido(String account, IPackageProxy proxy);
}
