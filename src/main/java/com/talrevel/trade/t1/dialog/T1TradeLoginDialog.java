package com.talrevel.trade.t1.dialog;

import android.content.Context;

import com.talrevel.trade.t1.activity.T1StrategyFollowActivity;

/**
 * Switching the broker of the strategy follow: on confirm the follow screen goes back to its login
 * page, where another broker account logs in (a successful login reloads the follow).
 */
public class T1TradeLoginDialog extends T1CommonDialog {

    public T1TradeLoginDialog(Context context, T1StrategyFollowActivity activity) {
        super(context);
        setTitle("切换券商");
        setContent("切换后需登录新的券商账户");
        setSureUnit(() -> {
            activity.changePage(0);
            return kotlin.Unit.INSTANCE;
        });
    }
}
