// Stand-in for the IAuthorizeLoginListener (speech SDK licence login result (0: success)).
package com.iflytek.aipsdk.authorize;

public interface IAuthorizeLoginListener {
    void onLoginResult(int code);
}
