// Stand-in for AgentWeb 4.1 (com.just.agentweb.PermissionInterceptor): may stop a page's request
// for permissions (true = intercepted).
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
