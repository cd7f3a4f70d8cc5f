package com.talrevel.stock.robotassistant;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talrevel.stock.R;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import server.StubServer;

/** The robot's trade records (a refresh layout with no header of its own): each pull asks page 1 again, each load-more
 *  the next page, as the layout comes back from one pull before the next. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordRefreshTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.loggedOutServer();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    private void pull(SmartRefreshLayout layout, BooleanSupplier gesture, String pages) throws InterruptedException {
        waitFor(() -> layout.getState() == RefreshState.None, layout::getState);
        assertTrue(gesture.getAsBoolean());
        waitFor(() -> server.received().stream().filter(r -> r.path.equals("/request/892"))
                .map(r -> r.params.get("page")).collect(Collectors.joining(",")).equals(pages));
    }

    @Test
    public void pullingTwiceAsksTwiceAndLoadingMoreAsksPageTwoThenThree() throws Exception {
        JsonArray trades = server.state.seed.getAsJsonObject("robot").getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonArray("trades");
        for (int i = 0; i < 40; i++) {
            trades.add(trades.get(0).deepCopy());   // 42 trades of the plan's stock: three pages of 20
        }
        Activity steps = RobotSteps.signIn(Robolectric.buildActivity(BrokerTradeLoginActivity.class).setup().get(),
                FirstStepsActivity.class);
        Activity details = RobotSteps.runningStrategy(server, steps);
        details.findViewById(R.id.moreOperateImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tradeRecord).performClick();
        Activity records = RobotSteps.next(TradeRecordActivity.class);
        SmartRefreshLayout layout = records.findViewById(R.id.refreshLayout);
        waitFor(() -> RobotSteps.shows(records, "1662.00"));
        pull(layout, layout::autoRefresh, "1,1");
        pull(layout, layout::autoRefresh, "1,1,1");
        pull(layout, layout::autoLoadMore, "1,1,1,2");
        pull(layout, layout::autoLoadMore, "1,1,1,2,3");
    }
}
