/*
 * Checks subscribing from a strategy's detail against the stub server. The gates are checked in
 * turn: logged out, the click opens login; without membership, it opens the VIP purchase; over the
 * user's risk tolerance, it shows a risk dialog. Only a member within tolerance gets a
 * subscription. `subscriptions` counts the second seeded user's subscriptions in the server's
 * seed, so each test can tell whether a subscription reached the server. The successful case then
 * checks my strategies, both its list and its subscription log.
 */
package com.calveren.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.StrategySubItemEntity;
import com.calveren.mvp.model.entity.StrategySubLogItemEntity;
import com.calveren.mvp.ui.adapter.StrategySubListAdapter;
import com.calveren.mvp.ui.adapter.StrategySubLogListAdapter;
import com.calveren.mvp.ui.dialog.TitleContentConfirmCancelDialog;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A strategy's detail: subscribing behind the login, VIP and risk gates; the subscription in my strategies. */
public class StrategyDetailActivityTest extends SecondTestBase {

    /**
     * Opens the detail for the id extra and idles 600 so the strategy's data has arrived before
     * any click.
     */
    private Activity detail(String id) throws Exception {
        Activity detail = Robolectric.buildActivity(StrategyDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        StartPath.idle(600);
        return detail;
    }

    /**
     * The seeded user at index 1 starts these tests with one subscription; the count grows only
     * when a subscription succeeds.
     */
    private int subscriptions() {
        return server.state.seed.getAsJsonObject("second").getAsJsonArray("users").get(1).getAsJsonObject()
                .getAsJsonArray("subscriptions").size();
    }

    @Test
    public void nonVipSubscribingIsSentToTheVipPurchase() throws Exception {
        loginAs("13800000001");
        Activity detail = detail("s2");
        assertEquals("红利低波", ((TextView) detail.findViewById(R.id.name_actv)).getText().toString());
        detail.findViewById(R.id.sub_actv).performClick();
        StartPath.idle(300);
        assertNotNull(nextStarted(BuyVIPActivity.class));
        // The purchase screen opens without any StrategySubscription request reaching the server.
        assertEquals(0, server.received().stream().filter(r -> r.path.endsWith("StrategySubscription")).count());
    }

    @Test
    public void loggedOutSubscribingOpensTheLogin() throws Exception {
        // There is no `loginAs`, so the user is logged out.
        Activity detail = detail("s2");
        detail.findViewById(R.id.sub_actv).performClick();
        StartPath.idle(300);
        assertNotNull(nextStarted(LoginWithVerifyCodeActivity.class));
    }

    @Test
    public void vipSubscriptionShowsInMyStrategies() throws Exception {
        loginAs("13800000002");
        Activity detail = detail("s2");
        detail.findViewById(R.id.sub_actv).performClick();
        StartPath.idle(800);
        // One subscription added, so 1 becomes 2, and the button now shows the unsubscribe label.
        assertEquals(2, subscriptions());
        assertEquals("取消订阅", ((TextView) detail.findViewById(R.id.sub_actv)).getText().toString());

        Activity mine = Robolectric.buildActivity(MyStrategyActivity.class).setup().get();
        StartPath.idle(800);
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (StrategySubItemEntity item : ((StrategySubListAdapter) list.getAdapter()).getData()) {
            names.add(item.getStrategyName());
        }
        // The list shows the earlier subscription first, while the log on tab 2 shows the newest
        // first.
        assertEquals(List.of("价值成长", "红利低波"), names);

        mine.findViewById(R.id.tab_2_actv).performClick();
        StartPath.idle(800);
        List<String> records = new ArrayList<>();
        for (StrategySubLogItemEntity item : ((StrategySubLogListAdapter) ((RecyclerView) mine.findViewById(R.id.recycler_view)).getAdapter()).getData()) {
            records.add(item.getOp() + " " + item.getName());
        }
        assertEquals(List.of("订阅 红利低波", "订阅 价值成长"), records);
    }

    @Test
    public void riskAboveTheUsersToleranceOffersTheRiskTest() throws Exception {
        loginAs("13800000002");
        // The risk of s3 is above this user's tolerance. A dialog names the user's risk type, and
        // the count stays at 1.
        Activity detail = detail("s3");
        detail.findViewById(R.id.sub_actv).performClick();
        StartPath.idle(800);
        TitleContentConfirmCancelDialog dialog = dialog(detail, TitleContentConfirmCancelDialog.class);
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.requireView().findViewById(R.id.content_actv)).getText().toString().contains("稳健型"));
        assertEquals(1, subscriptions());
    }
}
