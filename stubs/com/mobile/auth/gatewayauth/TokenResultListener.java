// Stand-in for the Aliyun number-auth SDK's TokenResultListener (one-tap sign-in result).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
