/*
 * Tests the robot trading assistant against the StubServer, driven largely through the RobotSteps
 * helpers. Every test starts logged out. The account field holds the first robot account object
 * from the server's seed, and tests expect the server's changes to it to show there, so runState,
 * capital, bank, fund and transfers are read straight from that object after actions in the UI.
 * Most tests begin with a broker trade login, and many build on a running strategy. The paging
 * tests count requests by number and read their page parameters from server.received().
 */
package com.talrevel.stock.robotassistant;

import static com.talrevel.stock.start.StartPath.waitFor;
import static com.talrevel.stock.robotassistant.RobotSteps.created;
import static com.talrevel.stock.robotassistant.RobotSteps.menuOffers;
import static com.talrevel.stock.robotassistant.RobotSteps.next;
import static com.talrevel.stock.robotassistant.RobotSteps.operate;
import static com.talrevel.stock.robotassistant.RobotSteps.shows;
import static com.talrevel.stock.robotassistant.RobotSteps.signIn;
import static com.talrevel.stock.robotassistant.RobotSteps.twoStocksChosen;
import static com.talrevel.stock.robotassistant.RobotSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.find.GeniusFragment;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import server.StubServer;

/** The robot trading assistant from the home icon's long press: broker logins, a strategy in three steps, pausing it, its
 *  trades, plan and positions, bank transfers, the risk test. */
@RunWith(RobolectricTestRunner.class)
public class RobotAssistantTest {

    private StubServer server;
    private JsonObject account;

    @Before
    public void startServer() throws Exception {
        server = StartPath.loggedOutServer();
        // This is the same JsonObject the server's state holds, so changes it makes, such as
        // runState after a pause, can be asserted here without a request.
        account = server.state.seed.getAsJsonObject("robot").getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    /** Broker trade login on its screen; answers the screen it leads to. */
    private Activity tradeLogin(Class<? extends Activity> expected) throws InterruptedException {
        // The login screen is built directly rather than reached through the phone login; signIn
        // returns the screen that follows, expected to be of the class given.
        return signIn(Robolectric.buildActivity(BrokerTradeLoginActivity.class).setup().get(), expected);
    }

    @Test
    public void phoneLoginThenTradeLoginReachTheFirstStep() throws Exception {
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        // Among the main screen's fragments, only the GeniusFragment's userTabIcon gets the long
        // press that opens the assistant.
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof GeniusFragment) {
                tab.getView().findViewById(R.id.userTabIcon).performLongClick();
            }
        }
        Activity mobile = next(BrokerMobileLogin.class);
        ((EditText) mobile.findViewById(R.id.mobileEditView)).setText("13912345678");
        mobile.findViewById(R.id.getCodeBtn).performClick();
        waitFor(() -> server.state.smsCodes.containsKey("13912345678"));
        // The typed code always differs from the real one: if the server sent "000000", "111111"
        // is typed, otherwise "000000". The first verify must therefore fail with the error toast.
        type(mobile.findViewById(R.id.codeEditView), "000000".equals(server.state.smsCodes.get("13912345678")) ? "111111" : "000000");
        mobile.findViewById(R.id.verifyBtn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(mobile.findViewById(R.id.codeEditView), server.state.smsCodes.get("13912345678"));
        mobile.findViewById(R.id.verifyBtn).performClick();

        Activity login = next(BrokerTradeLoginActivity.class);
        // Account 31000001 is tried first with the wrong password "000000" and then with "135790",
        // the one that passes.
        type(login.findViewById(R.id.tradeAccountEditView), "31000001");
        type(login.findViewById(R.id.tradePasswordEditView), "000000");
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> "资金账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login.findViewById(R.id.tradePasswordEditView), "135790");
        login.findViewById(R.id.loginBtn).performClick();

        Activity steps = next(FirstStepsActivity.class);
        waitFor(() -> shows(steps, "贵州茅台"));
        // three holdings and the load-more row
        assertEquals(4, ((RecyclerView) steps.findViewById(R.id.chooseStockRecyclerView)).getAdapter().getItemCount());
        assertTrue(shows(steps, "请选择授权给小N机器人操作的持仓股票"));
    }

    @Test
    public void creatingAStrategyWithTwoStocksShowsItRunningWithThem() throws Exception {
        Activity details = created(server, twoStocksChosen(tradeLogin(FirstStepsActivity.class)));
        ((RecyclerView) details.findViewById(R.id.recyclerView)).scrollToPosition(2);
        StartPath.idle(100);
        assertTrue(shows(details, "宁德时代"));
        assertFalse(shows(details, "五粮液"));
        // A new strategy runs with runState 0, and the capital stored is the 300000 entered at
        // step two.
        assertEquals(0, account.get("runState").getAsInt());
        assertEquals(300000.0, account.get("capital").getAsDouble(), 0.001);
    }

    @Test
    public void theStrategyTakesTheCountChosenForAStockAndStepTwoIgnoresALoneDot() throws Exception {
        Activity steps = tradeLogin(FirstStepsActivity.class);
        waitFor(() -> shows(steps, "贵州茅台"));
        RecyclerView list = steps.findViewById(R.id.chooseStockRecyclerView);
        type(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stockNum), "200");   // of 500 held
        twoStocksChosen(steps);
        // A lone "." in the money field must survive a plus click unchanged, with no number parsed
        // from it and no increment.
        type(steps.findViewById(R.id.money), ".");
        steps.findViewById(R.id.plus).performClick();
        assertEquals(".", ((EditText) steps.findViewById(R.id.money)).getText().toString());
        type(steps.findViewById(R.id.money), "300000");
        created(server, steps);
        // The creation request 873 must send the count typed for the first row (200) and not the
        // full holding.
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/request/873")
                && "600519".equals(r.params.get("StockInfo[0].stockCode")) && "200".equals(r.params.get("StockInfo[0].numberOfShares"))));
    }

    private Activity runningStrategy() throws Exception {
        return RobotSteps.runningStrategy(server, tradeLogin(FirstStepsActivity.class));
    }

    @Test
    public void pausingChangesTheStrategyState() throws Exception {
        Activity details = runningStrategy();
        operate(details, "246810");
        // A pause sends one request 876 and moves runState to 2. The details are then fetched
        // again (at least two 875 requests) and the menu offers the other label.
        waitFor(() -> server.count(876) == 1 && account.get("runState").getAsInt() == 2);
        waitFor(() -> server.count(875) >= 2 && menuOffers(details, "取消暂停"));
    }

    @Test
    public void aPullWhoseDetailsRequestFailsStillEnds() throws Exception {
        Activity details = runningStrategy();
        SmartRefreshLayout layout = details.findViewById(R.id.refreshLayout);
        // The second argument supplies the state for the failure message. The test waits for the
        // layout to be idle, because autoRefresh starts nothing while a refresh is in progress.
        waitFor(() -> layout.getState() == RefreshState.None, layout::getState);
        // From here on, every details request 875 is answered with a 500 refusal; the test passes
        // only if the layout still returns to None after the failed pull.
        server.on(875, p -> { throw new StubServer.Refusal(500, "server down"); });
        int asked = server.count(875);
        assertTrue(layout.autoRefresh());
        waitFor(() -> server.count(875) > asked);
        waitFor(() -> layout.getState() == RefreshState.None, layout::getState);
    }

    @Test
    public void theRunningPagesMenuListsTheRobotsTradesAndThePlanWithAStocksPosition() throws Exception {
        Activity details = runningStrategy();   // 500 贵州茅台 in the plan
        details.findViewById(R.id.moreOperateImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tradeRecord).performClick();
        Activity records = next(TradeRecordActivity.class);
        // The trade prices appear only once the records answer arrives.
        waitFor(() -> shows(records, "1662.00"));
        assertTrue(shows(records, "1651.50"));
        assertFalse(shows(records, "五粮液"));   // traded, but not in the plan
        details.findViewById(R.id.moreOperateImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.updateAuthStockNum).performClick();
        Activity plan = next(TradePlanManageActivity.class);
        waitFor(() -> shows(plan, "贵州茅台"));
        ((RecyclerView) plan.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.moreOperateImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.showPosition).performClick();
        // Opening a stock's position must show the held count and send exactly one request 883.
        waitFor(() -> shows(plan, "500股") && server.count(883) == 1);
    }

    @Test
    public void plusOnAClearedCountInThePlanLeavesItEmpty() throws Exception {
        Activity details = runningStrategy();
        details.findViewById(R.id.moreOperateImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.updateAuthStockNum).performClick();
        FragmentActivity plan = (FragmentActivity) next(TradePlanManageActivity.class);
        waitFor(() -> shows(plan, "贵州茅台"));
        ((RecyclerView) plan.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.moreOperateImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.updateAuthStockNum).performClick();
        // The dialog is a fragment tagged "updateStockNum"; its view exists only after it is
        // created, so both conditions are awaited.
        waitFor(() -> plan.getSupportFragmentManager().findFragmentByTag("updateStockNum") != null
                && plan.getSupportFragmentManager().findFragmentByTag("updateStockNum").getView() != null);
        View dialog = plan.getSupportFragmentManager().findFragmentByTag("updateStockNum").getView();
        ((EditText) dialog.findViewById(R.id.stockNum)).setText("");
        dialog.findViewById(R.id.plus).performClick();
        assertEquals("", ((EditText) dialog.findViewById(R.id.stockNum)).getText().toString());
    }

    @Test
    public void deletingTheStrategyNamesIt() throws Exception {
        Activity details = runningStrategy();
        details.findViewById(R.id.moreOperateImg).performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.deleteStrategy).performClick();
        // This waits for a new dialog other than the menu, the confirmation, before pressing its
        // right button.
        waitFor(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // After the trade password, one delete request 878 must name strategy 4.
        RobotSteps.password("246810");
        waitFor(() -> server.count(878) == 1);
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/request/878") && "4".equals(r.params.get("StrategyId"))));
    }

    @Test
    public void aWrongTradePasswordIsRefused() throws Exception {
        Activity details = runningStrategy();
        // With the wrong password "111111" there is no pause request, and runState stays 0.
        operate(details, "111111");
        waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.count(876));
        assertEquals(0, account.get("runState").getAsInt());
    }

    @Test
    public void aTransferMovesTheBalanceBothWaysAndShowsInTheRecords() throws Exception {
        Activity steps = twoStocksChosen(tradeLogin(FirstStepsActivity.class));
        TextView open = steps.findViewById(R.id.yinzhengzhuanzhang);
        assertEquals("银证转账", open.getText().toString());
        open.performClick();
        Activity bank = next(BankTransferActivity.class);
        waitFor(() -> shows(bank, "**证券(31000001)"));
        type(bank.findViewById(R.id.transferMoneyNumEditView), "30000");
        type(bank.findViewById(R.id.bankPasswordEditView), "112233");
        bank.findViewById(R.id.transferBtn).performClick();
        // 30000 moved in gives bank 70000 and fund 330000, which puts the start at 100000 in the
        // bank and 300000 in the fund.
        waitFor(() -> account.get("bank").getAsDouble() == 70000);
        assertEquals(330000, account.get("fund").getAsDouble(), 0.001);

        ViewPager pager = bank.findViewById(R.id.bankTransfrrViewPager);
        pager.setCurrentItem(1);
        StartPath.idle(200);
        // The outgoing tab is taken as the second fragment in the manager's list, so this depends
        // on the pager adding its fragments in tab order.
        View out = ((FragmentActivity) bank).getSupportFragmentManager().getFragments().get(1).getView();
        type(out.findViewById(R.id.transferMoneyNumEditView), "10000");
        type(out.findViewById(R.id.bankPasswordEditView), "246810");
        out.findViewById(R.id.transferBtn).performClick();
        // 10000 moved out gives bank 80000 and fund 320000. Four transfers in total means the seed
        // started with two.
        waitFor(() -> account.get("bank").getAsDouble() == 80000);
        assertEquals(320000, account.get("fund").getAsDouble(), 0.001);
        assertEquals(4, account.getAsJsonArray("transfers").size());

        pager.setCurrentItem(2);
        RecyclerView list = ((FragmentActivity) bank).getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.transferRecordRecyclerView);
        // the two rows and the load-more row
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 is the newest, the 10000 moved out, and row 1 is the 30000 moved in. Row 1 reads
        // its type from the transferTypeImg view.
        assertEquals("10000 转出 成功", row(list, 0, R.id.moneyNum) + " " + row(list, 0, R.id.transferType) + " " + row(list, 0, R.id.transferStatus));
        list.scrollToPosition(1);
        StartPath.idle(100);
        assertEquals("30000 转入 成功", row(list, 1, R.id.moneyNum) + " " + row(list, 1, R.id.transferTypeImg) + " " + row(list, 1, R.id.transferStatus));
    }

    @Test
    public void queryingAfterALoadMoreAsksThePageOneAgain() throws Exception {
        View records = transferRecords(21);   // 21 today: two pages of 20
        RecyclerView list = records.findViewById(R.id.transferRecordRecyclerView);
        // 21 items are the first 20 rows plus the footer. Scrolling to the footer loads the second
        // page, giving 21 rows plus the footer, 22.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(20);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        int asked = server.count(890);
        records.findViewById(R.id.queryRecordBtn).performClick();
        waitFor(() -> server.count(890) > asked);
        // skip(asked) passes over the requests counted before the click, so the first new request
        // 890 is the query, and it must ask for page 1 again.
        assertEquals("1", server.received().stream().filter(r -> r.path.equals("/request/890")).skip(asked).findFirst().get().params.get("Page"));
    }

    @Test
    public void transferRecordsLoadTheirThirdPageAfterTheSecond() throws Exception {
        RecyclerView list = transferRecords(41).findViewById(R.id.transferRecordRecyclerView);   // pages of 20, 20 and 1
        // 21 items means one page of 20 plus the footer; scrolling to the footer each time fetches
        // the next page, up to 41 rows plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 21);   // rows and the load-more footer
        list.scrollToPosition(20);
        waitFor(() -> list.getAdapter().getItemCount() == 41);
        list.scrollToPosition(40);
        waitFor(() -> list.getAdapter().getItemCount() == 42, () -> "pages asked: " + server.count(890));
    }

    /** Adds that many of today's transfers to the account, logs in to trade and opens the transfer records tab. */
    private View transferRecords(int today) throws Exception {
        JsonArray transfers = account.getAsJsonArray("transfers");
        for (int i = 0; i < today; i++) {
            // Copies of the first transfer get today's date, so a query for today returns them
            // all.
            JsonObject t = transfers.get(0).deepCopy().getAsJsonObject();
            t.addProperty("tradeDate", java.time.LocalDate.now().toString());
            transfers.add(t);
        }
        tradeLogin(FirstStepsActivity.class);
        // After the trade login, the transfer screen is built directly; tab 2 holds the records,
        // fetched through getFragments()[2].
        BankTransferActivity bank = Robolectric.buildActivity(BankTransferActivity.class).setup().get();
        ViewPager pager = bank.findViewById(R.id.bankTransfrrViewPager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(2);
        StartPath.idle(200);
        return bank.getFragments()[2].getView();
    }

    private static String row(RecyclerView list, int position, int id) {
        // This fails with a NullPointerException if the row at that position is not bound yet, so
        // callers scroll and wait first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The trade records' refresh layout (no header of its own): each pull asks page 1 again, each load-more the next page. */
    @Test
    public void pullingTwiceAsksTwiceAndLoadingMoreAsksPageTwoThenThree() throws Exception {
        JsonArray trades = account.getAsJsonArray("trades");
        for (int i = 0; i < 40; i++) {
            trades.add(trades.get(0).deepCopy());   // 42 trades of the plan's stock: three pages of 20
        }
        Activity details = runningStrategy();
        details.findViewById(R.id.moreOperateImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tradeRecord).performClick();
        Activity records = next(TradeRecordActivity.class);
        SmartRefreshLayout layout = records.findViewById(R.id.refreshLayout);
        waitFor(() -> shows(records, "1662.00"));
        // The strings are the cumulative pages of all 892 requests. The screen's first load
        // already asked page 1, each pull adds another 1, and the load-mores add 2 and then 3.
        pull(layout, layout::autoRefresh, "1,1");
        pull(layout, layout::autoRefresh, "1,1,1");
        pull(layout, layout::autoLoadMore, "1,1,1,2");
        pull(layout, layout::autoLoadMore, "1,1,1,2,3");
    }

    private void pull(SmartRefreshLayout layout, BooleanSupplier gesture, String pages) throws InterruptedException {
        // Each gesture waits for the layout to be idle, then must report that it started.
        waitFor(() -> layout.getState() == RefreshState.None, layout::getState);
        assertTrue(gesture.getAsBoolean());
        // The page parameters of every 892 request are joined in the order received and compared
        // to the whole string, so a missing, extra or repeated request keeps the wait from being
        // met.
        waitFor(() -> server.received().stream().filter(r -> r.path.equals("/request/892"))
                .map(r -> r.params.get("page")).collect(Collectors.joining(",")).equals(pages));
    }

    @Test
    public void theRiskTestResultLeadsOn() throws Exception {
        // The trade login comes first, so the risk test can lead on to the first step.
        tradeLogin(FirstStepsActivity.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RiskTestActivity.class)
                .putExtra("initRequest", new com.talrevel.stock.activity.basic.ActivityRequestContext());
        Activity test = Robolectric.buildActivity(RiskTestActivity.class, open).setup().get();
        test.findViewById(R.id.startAuthBtn).performClick();
        // Without the box ticked, the start button only shows the toast and sends no request 867;
        // once it is ticked, one request 867 leads to FirstStepsActivity.
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count(867));
        ((CheckBox) test.findViewById(R.id.agreementCheckBox)).setChecked(true);
        test.findViewById(R.id.startAuthBtn).performClick();
        next(FirstStepsActivity.class);
        assertEquals(1, server.count(867));
    }
}
