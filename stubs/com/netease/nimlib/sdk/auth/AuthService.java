// Stand-in for the NetEase NIM SDK's AuthService (IM service host; see NIMClient).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);
}
