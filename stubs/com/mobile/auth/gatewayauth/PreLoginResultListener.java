// Stand-in for the Aliyun number-auth SDK's PreLoginResultListener (one-tap sign-in pre-fetch result).
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
