/*
 * Robolectric tests of the T0 robot reached from the broker account page, built on the RobotSteps
 * helpers for the robot's login, steps and running page. Each test logs into the account page
 * through robotItem and taps the robot item. That lands on the robot's broker trade login, or on
 * the running strategy once a robot session exists. The tests read and wait on fields of the
 * seed's first robot account, so the server must change that same JsonObject as the screens act.
 */
package com.talrevel.trade.t0;

import static com.talrevel.stock.start.StartPath.waitFor;
import static com.talrevel.stock.robotassistant.RobotSteps.created;
import static com.talrevel.stock.robotassistant.RobotSteps.menuOffers;
import static com.talrevel.stock.robotassistant.RobotSteps.next;
import static com.talrevel.stock.robotassistant.RobotSteps.operate;
import static com.talrevel.stock.robotassistant.RobotSteps.runningStrategy;
import static com.talrevel.stock.robotassistant.RobotSteps.shows;
import static com.talrevel.stock.robotassistant.RobotSteps.signIn;
import static com.talrevel.stock.robotassistant.RobotSteps.twoStocksChosen;
import static com.talrevel.stock.robotassistant.RobotSteps.type;
import static com.talrevel.trade.hx.TradeHuaxinTest.all;
import static com.talrevel.trade.hx.TradeHuaxinTest.field;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.talrevel.stock.R;
import com.talrevel.stock.robotassistant.BankTransferActivity;
import com.talrevel.stock.robotassistant.BrokerTradeLoginActivity;
import com.talrevel.stock.robotassistant.FirstStepsActivity;
import com.talrevel.stock.robotassistant.StrategyDetailsActivity;
import com.talrevel.stock.start.StartPath;
import com.talrevel.trade.hx.TradeHuaxinManager;
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.StubServer;

/**
 * The T0 robot of the trade module, from where the program opens it: the Huaxin account page's "智投T0" item
 * (TradeManager.startT0Page, the hub TradeDialogFragment). Without a robot session the hub opens the broker trade
 * login, which leads on to the robot's steps, its running page and the bank transfer; after the login the item
 * opens the running page.
 */
@RunWith(RobolectricTestRunner.class)
public class T0RobotTest {
    private StubServer server;
    private Application app;
    private JsonObject account;

    @Before
    public void setUp() throws Exception {
        server = StartPath.loggedOutServer();
        app = RuntimeEnvironment.getApplication();
        // Taken from the fresh server's seed in each test. The waits on runState, bank and fund
        // read this object directly.
        account = server.state.seed.getAsJsonObject("robot").getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    /** The Huaxin account page logged in (through its form the first time), with its "智投T0" item tapped. */
    private void robotItem() throws Exception {
        Intent intent = new Intent(app, TradeHxFragmentActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 0);
        // The page is built directly, not through a tracked controller, so tearDown does not
        // destroy it.
        Activity page = Robolectric.buildActivity(TradeHxFragmentActivity.class, intent).setup().get();
        // Idles half a second before the login state is checked, since the fields are then filled
        // without waiting for them.
        StartPath.idle(500);
        if (!TradeHuaxinManager.INSTANCE.isLogin()) {
            field(page, "手机号").setText("13800000000");
            field(page, "资金账号").setText("880001");
            field(page, "交易密码").setText("123456");
            // Unlike press, this clicks every shown login button, not only the last.
            for (View v : all(page.getWindow().getDecorView(), new ArrayList<>())) {
                if (v instanceof Button && "登录".contentEquals(((Button) v).getText()) && v.isShown()) {
                    v.performClick();
                }
            }
        }
        // The robot item is awaited until it exists and is shown, which it is only once the
        // logged-in page is up.
        waitFor(() -> page.findViewById(R.id.robot_actv) != null && page.findViewById(R.id.robot_actv).isShown());
        page.findViewById(R.id.robot_actv).performClick();
    }

    /** The account page's "智投T0" item without a robot session: the broker trade login of the robot. */
    private Activity robotFromTheAccountPage() throws Exception {
        robotItem();
        return next(BrokerTradeLoginActivity.class);
    }

    /** Broker trade login of the robot; answers the screen it leads to. */
    private Activity tradeLogin(Class<? extends Activity> expected) throws Exception {
        return signIn(robotFromTheAccountPage(), expected);
    }

    @Test
    public void theRobotItemLeadsThroughTheLoginAndThreeStepsToARunningRobot() throws Exception {
        created(server, twoStocksChosen(tradeLogin(FirstStepsActivity.class)));
        // A newly created robot has runState 0 and a plan holding the two chosen stocks.
        assertEquals(0, account.get("runState").getAsInt());
        assertEquals(2, account.getAsJsonArray("plan").size());
    }

    @Test
    public void afterTheTradeLoginTheRobotItemOpensTheRunningStrategyWithoutAnotherLogin() throws Exception {
        runningStrategy(server, tradeLogin(FirstStepsActivity.class));
        robotItem();
        Activity details = next(StrategyDetailsActivity.class);
        waitFor(() -> shows(details, "贵州茅台"));
        // Exactly one session-info request reached the server, so the second tap of the item
        // reused the session instead of logging in again.
        assertEquals(1, server.received().stream().filter(r -> r.path.endsWith("RobotLogin/LoginSessionInfo")).count());
    }

    @Test
    public void pausingThenStartingTheRobotChangesItsState() throws Exception {
        Activity details = runningStrategy(server, tradeLogin(FirstStepsActivity.class));
        operate(details, "246810");
        // The same operate call toggles the state: runState becomes 2 after the first and 0 after
        // the second. In between, the test waits for server.count(875) to reach 2 and for the menu
        // to offer the undo entry.
        waitFor(() -> account.get("runState").getAsInt() == 2);
        waitFor(() -> server.count(875) >= 2 && menuOffers(details, "取消暂停"));
        operate(details, "246810");
        waitFor(() -> account.get("runState").getAsInt() == 0);
    }

    @Test
    public void theTransferLinkOfStepTwoMovesMoneyFromTheBank() throws Exception {
        Activity steps = twoStocksChosen(tradeLogin(FirstStepsActivity.class));
        steps.findViewById(R.id.yinzhengzhuanzhang).performClick();
        Activity bank = next(BankTransferActivity.class);
        waitFor(() -> shows(bank, "**证券(31000001)"));
        type(bank.findViewById(R.id.transferMoneyNumEditView), "30000");
        type(bank.findViewById(R.id.bankPasswordEditView), "000000");
        bank.findViewById(R.id.transferBtn).performClick();
        // The wrong bank password is refused after one request counted under 886, and the bank
        // balance stays at 100000.
        waitFor(() -> server.count(886) == 1 && shows(bank, "银行密码错误"));
        assertEquals(100000, account.get("bank").getAsDouble(), 0.001);
        type(bank.findViewById(R.id.bankPasswordEditView), "112233");
        bank.findViewById(R.id.transferBtn).performClick();
        // With the other password the 30000 moves: bank drops from 100000 to 70000, and fund is
        // checked at 330000.
        waitFor(() -> account.get("bank").getAsDouble() == 70000);
        assertEquals(330000, account.get("fund").getAsDouble(), 0.001);
    }
}
