package cn.ixrira.data.pkg.trade;

import android.os.Handler;
import android.os.Looper;

/**
 * Package of an id-based request: the proxy fills the fields (onSend) and gets the answer
 * (onReceive, on the main thread).
 */
public class CommonPackage extends TradePackageImpl {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IPackageProxy mProxy = null;

    public CommonPackage(TradeHead head) {
        super(head);
    }

    public void setProxy(IPackageProxy proxy) {
        mProxy = proxy;
    }

    @Override
    protected void onSend(TradeDataHelper request) {
        if (mProxy != null) {
            mProxy.onSend(request);
        }
    }

    @Override
    protected void onReceive(final TradeDataHelper response) {
        final IPackageProxy proxy = mProxy;
        if (proxy != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    proxy.onReceive(response);
                }
            });
        }
    }
}
