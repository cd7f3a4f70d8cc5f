// Stand-in for the Aliyun number-auth SDK's PhoneNumberAuthHelper (one-tap phone sign-in host). There is no
// carrier gateway here: every check and token request fails (code 600008, no mobile network) unless a test's own
// call to setResultForTest has set the JSON the next request succeeds with.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one shared instance, and each getInstance call replaces its listener; each check or token
 * request takes the one-shot test JSON and answers on the main thread.
 */
public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private static String testResult;

    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private final Reporter reporter = new Reporter();

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** For tests only: the token JSON (code, msg, token) the next check or token request succeeds with. */
    public static synchronized void setResultForTest(String tokenJson) {
        testResult = tokenJson;
    }

    private static synchronized String takeTestResult() {
        String r = testResult;
        testResult = null;
        return r;
    }

    private static final String FAILED = "{\"code\":\"600008\",\"msg\":\"no mobile network gateway\"}";

    private void answer(final TokenResultListener l) {
        // The test result is used up here even when no listener is set.
        final String ok = takeTestResult();
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok != null) {
                    l.onTokenSuccess(ok);
                } else {
                    l.onTokenFailed(FAILED);
                }
            }
        });
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void checkEnvAvailable(int type) {
        answer(listener);
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener l) {
        final String ok = takeTestResult();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok != null) {
                    l.onTokenSuccess(ok);
                } else {
                    l.onTokenFailed("", FAILED);
                }
            }
        });
    }

    /**
     * Opens no sign-in page, unlike the SDK, and answers the listener straight away.
     */
    public void getLoginToken(Context context, int timeout) {
        answer(listener);
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        registerViews.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
