// Stand-in for the Alipay SDK's PayTask (payment host, billing). It answers unpaid ("6001", cancelled by the user)
// to every order; only a test's own call to setResultForTest may make the next payment answer something else.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;
    private static Runnable testPayment;

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (testResult != null) {
                Map<String, String> r = testResult;
                testResult = null;
                if (testPayment != null) {
                    testPayment.run();
                    testPayment = null;
                }
                return r;
            }
        }
        Map<String, String> r = new HashMap<>();
        r.put("resultStatus", "6001");
        r.put("result", "");
        r.put("memo", "");
        return r;
    }

    /** For tests only: the answer of the next payV2 (keys resultStatus, result, memo). */
    public static synchronized void setResultForTest(Map<String, String> result) {
        setResultForTest(result, null);
    }

    /** For tests only: the next payV2 answers this result after the test's payment (what the payer does in the host) ran. */
    public static synchronized void setResultForTest(Map<String, String> result, Runnable payment) {
        testResult = result;
        testPayment = payment;
    }
}
