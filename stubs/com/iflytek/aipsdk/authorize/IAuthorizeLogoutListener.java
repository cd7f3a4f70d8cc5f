// Stand-in for the IAuthorizeLogoutListener (speech SDK licence logout result).
package com.iflytek.aipsdk.authorize;

public interface IAuthorizeLogoutListener {
    void onLogoutResult(int code);
}
