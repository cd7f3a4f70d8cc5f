/*
 * Checks push handling. A broadcast carrying a type 8 extra is expected to bring up a
 * SysNotiDialog with its title, and confirming it subscribes the third seeded user to the trial's
 * strategy, as the success toast and the server's subscriptions show. A second test calls
 * dispatchPush directly with pushes built by push: logged out, type 2 opens nothing; logged in,
 * type 2 opens my strategies, type 5 opens the notices at index "1", and type 10 opens the main
 * screen at index "1".
 */
package com.calveren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.JPushExtraEntity;
import com.calveren.mvp.ui.activity.MainActivity;
import com.calveren.mvp.ui.activity.MyStrategyActivity;
import com.calveren.mvp.ui.activity.NotificationActivity;
import com.calveren.mvp.ui.dialog.SysNotiDialog;
import com.google.gson.Gson;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import cn.jpush.android.api.JPushInterface;

/** A trial push (type 8) reaching the program's receiver subscribes to the trial's strategies; a tapped push opens its screen: 2 my strategies, 1-8 the system notices, 10 the strategy market; none logged out. */
public class PushHandlerActivityTest extends SecondTestBase {

    private static JPushExtraEntity push(int type) {
        // The url is empty and canSub is 0, so each built push differs only in its type.
        return new Gson().fromJson("{\"type\":" + type + ",\"url\":\"\",\"canSub\":0}", JPushExtraEntity.class);
    }

    @Test
    public void aTrialPushSubscribesToTheTrialsStrategies() throws Exception {
        loginAs("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartPath.idle(300);
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package limits the broadcast to this app's receivers; the extra's canSub of
        // 1 is what lets the dialog offer the subscription.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "体验会员已开通").putExtra(JPushInterface.EXTRA_MESSAGE, "一键订阅体验策略")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":8,\"canSub\":1}"));
        // The supplier is evaluated again on each poll, and it matches on the dialog's texts, so
        // an unrelated SysNotiDialog is passed over.
        Supplier<SysNotiDialog> dialog = () -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SysNotiDialog && f.getView() != null
                        && StartPath.allTexts(f.getView()).contains("体验会员已开通"))
                .map(f -> (SysNotiDialog) f).findFirst().orElse(null);
        StartPath.waitFor(() -> dialog.get() != null);
        dialog.get().requireView().findViewById(R.id.confirm_actv).performClick();
        StartPath.waitFor(() -> "一键订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // The whole subscriptions array is compared as JSON text, so a second entry or a different
        // isPush value fails.
        assertEquals("[{\"strategyId\":\"s2\",\"isPush\":1}]", server.state.seed.getAsJsonObject("second")
                .getAsJsonArray("users").get(2).getAsJsonObject().getAsJsonArray("subscriptions").toString());
    }

    @Test
    public void eachKindOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartPath.idle(300);
        PushHandlerActivity.dispatchPush(main, push(2));
        // Logged out, the type 2 push must start nothing, so no MyStrategyActivity is found.
        assertNull(nextStarted(MyStrategyActivity.class));

        loginAs("13800000001");
        PushHandlerActivity.dispatchPush(main, push(2));
        assertNotNull(nextStarted(MyStrategyActivity.class));
        PushHandlerActivity.dispatchPush(main, push(5));
        Activity notices = nextStarted(NotificationActivity.class);
        assertEquals("1", notices.getIntent().getStringExtra("index"));
        PushHandlerActivity.dispatchPush(main, push(10));
        // Type 10 starts MainActivity again, with "1" as its tab index.
        assertEquals("1", nextStarted(MainActivity.class).getIntent().getStringExtra("index"));
    }
}
