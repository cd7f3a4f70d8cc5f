package com.talrevel.trade.t0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.robotassistant.BankTransferActivity;
import com.talrevel.stock.robotassistant.BrokerTradeLoginActivity;
import com.talrevel.stock.robotassistant.CreateSuccessActivity;
import com.talrevel.stock.robotassistant.FirstStepsActivity;
import com.talrevel.stock.robotassistant.StrategyDetailsActivity;
import com.talrevel.stock.start.StartPath;
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The T0 robot of the trade module, from where the program opens it: the Huaxin account page's "智投T0" item
 * (TradeManager.startT0Page, the hub TradeDialogFragment). Without a robot session the hub opens the broker trade
 * login, which leads on to the robot's steps, its running page and the bank transfer.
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
        account = server.state.seed.getAsJsonObject("robot").getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @After
    public void tearDown() {
        UserManager.clearLoginState(app);
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            StartPath.idle(40);
        }
        assertTrue("timed out; toast " + ShadowToast.getTextOfLatestToast(), met);
    }

    /** Waits for the next screen the program starts and creates it. */
    private Activity next(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    private static List<View> all(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private static void fill(Activity a, String hint, String text) {
        for (View v : all(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint())) {
                ((EditText) v).setText(text);
                return;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    private static void type(EditText field, String text) throws InterruptedException {
        StartPath.idle(0);
        assertTrue(field.requestFocus());
        field.setText(text);
    }

    private static boolean shows(Activity activity, String text) {
        return StartPath.texts(activity).contains(text);
    }

    /** The Huaxin account page logged in through its form, then its "智投T0" item: the broker trade login of the robot. */
    private Activity robotFromTheAccountPage() throws Exception {
        Intent intent = new Intent(app, TradeHxFragmentActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 0);
        Activity page = Robolectric.buildActivity(TradeHxFragmentActivity.class, intent).setup().get();
        StartPath.idle(500);
        fill(page, "手机号", "13800000000");
        fill(page, "资金账号", "880001");
        fill(page, "交易密码", "123456");
        for (View v : all(page.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof Button && "登录".contentEquals(((Button) v).getText()) && v.isShown()) {
                v.performClick();
            }
        }
        await(() -> page.findViewById(R.id.robot_actv) != null && page.findViewById(R.id.robot_actv).isShown());
        page.findViewById(R.id.robot_actv).performClick();
        return next(BrokerTradeLoginActivity.class);
    }

    /** Broker trade login of the robot; answers the screen it leads to. */
    private Activity tradeLogin(Class<? extends Activity> expected) throws Exception {
        Activity login = robotFromTheAccountPage();
        type(login.findViewById(R.id.tradeAccountEditView), "31000001");
        type(login.findViewById(R.id.tradePasswordEditView), "135790");
        login.findViewById(R.id.loginBtn).performClick();
        return next(expected);
    }

    private void password(String digits) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordEditView) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordEditView)).setText(digits);
    }

    /** Step 1 with the first and third holding ticked; answers the steps screen on step 2. */
    private Activity twoStocksChosen() throws Exception {
        Activity steps = tradeLogin(FirstStepsActivity.class);
        await(() -> shows(steps, "贵州茅台"));
        RecyclerView list = steps.findViewById(R.id.chooseStockRecyclerView);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectBox)).setChecked(true);
        list.scrollToPosition(2);
        StartPath.idle(100);
        ((CheckBox) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selectBox)).setChecked(true);
        steps.findViewById(R.id.chooseOKBtn).performClick();
        await(() -> shows(steps, "不超过500000.0元"));
        return steps;
    }

    @Test
    public void theRobotItemLeadsThroughTheLoginAndThreeStepsToARunningRobot() throws Exception {
        Activity steps = twoStocksChosen();
        steps.findViewById(R.id.chooseOKBtn).performClick();
        await(() -> server.count(870) == 1 && shows(steps, "\uffe5300000.0"));
        steps.findViewById(R.id.chooseOKBtn).performClick();
        password("246810");
        Activity done = next(CreateSuccessActivity.class);
        await(() -> shows(done, "策略已创建，将于下一交易日开始运行"));
        done.findViewById(R.id.enterBtn).performClick();
        Activity details = next(StrategyDetailsActivity.class);
        await(() -> shows(details, "贵州茅台"));
        assertEquals(0, account.get("runState").getAsInt());
        assertEquals(2, account.getAsJsonArray("plan").size());
    }

    private void operate(Activity details, String digits) throws InterruptedException {
        details.findViewById(R.id.moreOperateImg).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.stopStrategy).performClick();
        await(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        password(digits);
    }

    @Test
    public void pausingThenStartingTheRobotChangesItsState() throws Exception {
        Activity steps = tradeLogin(FirstStepsActivity.class);
        await(() -> server.received().stream().anyMatch(r -> r.params.get("StrategyToken") != null));
        String token = server.received().stream().map(r -> r.params.get("StrategyToken")).filter(java.util.Objects::nonNull).reduce((a, b) -> b).get();
        server.handler(873).handle(java.util.Map.of("StrategyToken", token,
                "AvailableCapital", "100000", "StockInfo[0].stockCode", "600519", "StockInfo[0].numberOfShares", "500"));
        StrategyDetailsActivity.Companion.start(steps, "4");
        Activity details = next(StrategyDetailsActivity.class);
        await(() -> shows(details, "贵州茅台"));
        operate(details, "246810");
        await(() -> account.get("runState").getAsInt() == 2);
        await(() -> server.count(875) >= 2);
        StartPath.idle(200);
        details.findViewById(R.id.moreOperateImg).performClick();
        assertEquals("取消暂停", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.stopStrategy)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        operate(details, "246810");
        await(() -> account.get("runState").getAsInt() == 0);
    }

    @Test
    public void theTransferLinkOfStepTwoMovesMoneyFromTheBank() throws Exception {
        Activity steps = twoStocksChosen();
        steps.findViewById(R.id.yinzhengzhuanzhang).performClick();
        Activity bank = next(BankTransferActivity.class);
        await(() -> shows(bank, "**证券(31000001)"));
        type(bank.findViewById(R.id.transferMoneyNumEditView), "30000");
        type(bank.findViewById(R.id.bankPasswordEditView), "000000");
        bank.findViewById(R.id.transferBtn).performClick();
        await(() -> server.count(886) == 1 && shows(bank, "银行密码错误"));
        assertEquals(100000, account.get("bank").getAsDouble(), 0.001);
        type(bank.findViewById(R.id.bankPasswordEditView), "112233");
        bank.findViewById(R.id.transferBtn).performClick();
        await(() -> account.get("bank").getAsDouble() == 70000);
        assertEquals(330000, account.get("fund").getAsDouble(), 0.001);
    }
}
