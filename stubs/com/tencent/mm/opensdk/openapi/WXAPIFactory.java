// Stand-in for the WeChat OpenSDK's WXAPIFactory and the WeChat app behind it (payment host, billing; the SDK's own
// requests and replies need the WeChat app). The host is present; a pay request (PayReq) is answered unpaid (-2,
// cancelled by the user) and sent back to the app's wxapi.WXPayEntryActivity; only a test's own call to
// setPayResultForTest may make the next payment answer something else. Any other request (a share, a mini-program
// launch) is taken by WeChat as it is: the last one is kept in lastRequest.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.utils.ILog;

public class WXAPIFactory {
    /** The last request other than a payment that WeChat was handed. */
    public static BaseReq lastRequest;
    private static Integer testResult;
    private static Runnable testPayment;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Host(context.getApplicationContext());
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }

    /** For tests only: the next payment answers this errCode after the test's payment (what the payer does in WeChat) ran. */
    public static synchronized void setPayResultForTest(int errCode, Runnable payment) {
        testResult = errCode;
        testPayment = payment;
    }

    private static synchronized int payResult() {
        if (testResult == null) {
            return BaseResp.ErrCode.ERR_USER_CANCEL;
        }
        int r = testResult;
        testResult = null;
        if (testPayment != null) {
            testPayment.run();
            testPayment = null;
        }
        return r;
    }

    private static class Host implements IWXAPI {
        private final Context context;

        Host(Context context) {
            this.context = context;
        }

        public boolean registerApp(String appId) { return true; }
        public boolean registerApp(String appId, long flags) { return true; }
        public void unregisterApp() { }
        public boolean isWXAppInstalled() { return true; }
        public int getWXAppSupportAPI() { return 0; }
        public boolean openWXApp() { return false; }
        public boolean sendResp(BaseResp resp) { return false; }
        public void detach() { }
        public void setLogImpl(ILog log) { }

        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                lastRequest = req;
                return true;
            }
            PayResp resp = new PayResp();
            resp.prepayId = ((PayReq) req).prepayId;
            resp.extData = ((PayReq) req).extData;
            resp.errCode = payResult();
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            try {
                // WeChat answers the app's <package>.wxapi.WXPayEntryActivity
                for (ActivityInfo a : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                    if (a.name.endsWith(".wxapi.WXPayEntryActivity")) {
                        context.startActivity(new Intent().setClassName(context, a.name).putExtras(extras)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent.getExtras() == null || intent.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            handler.onResp(new PayResp(intent.getExtras()));
            return true;
        }
    }
}
