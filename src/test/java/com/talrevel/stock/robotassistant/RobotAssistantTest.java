package com.talrevel.stock.robotassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talrevel.base.network.ServerHost;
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

import server.StubServer;

/** The robot trading assistant from the home icon's long press: broker logins, a strategy in three steps, pausing it, bank transfers, the risk test. */
@RunWith(RobolectricTestRunner.class)
public class RobotAssistantTest {

    private StubServer server;
    private JsonObject account;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        server.state.splashAds = false;
        System.setProperty(ServerHost.PROPERTY, server.base());
        account = server.state.seed.getAsJsonObject("robot").getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            StartPath.idle(40);
        }
        StringBuilder sent = new StringBuilder();
        server.received().forEach(r -> sent.append(r.path).append(r.params).append('\n'));
        assertTrue("timed out; toast " + ShadowToast.getTextOfLatestToast() + "; sent\n" + sent, met);
    }

    /** Waits for the next screen the program starts and creates it. */
    private Activity next(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    private static void type(EditText field, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(field.requestFocus());
        field.setText(text);
    }

    private static boolean shows(Activity activity, String text) {
        return StartPath.texts(activity).contains(text);
    }

    /** Broker trade login on its screen; answers the screen it leads to. */
    private Activity tradeLogin(Class<? extends Activity> expected) throws InterruptedException {
        Activity login = Robolectric.buildActivity(BrokerTradeLoginActivity.class).setup().get();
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

    @Test
    public void phoneLoginThenTradeLoginReachTheFirstStep() throws Exception {
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof GeniusFragment) {
                tab.getView().findViewById(R.id.userTabIcon).performLongClick();
            }
        }
        Activity mobile = next(BrokerMobileLogin.class);
        ((EditText) mobile.findViewById(R.id.mobileEditView)).setText("13912345678");
        mobile.findViewById(R.id.getCodeBtn).performClick();
        await(() -> server.state.smsCodes.containsKey("13912345678"));
        type(mobile.findViewById(R.id.codeEditView), "000000".equals(server.state.smsCodes.get("13912345678")) ? "111111" : "000000");
        mobile.findViewById(R.id.verifyBtn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(mobile.findViewById(R.id.codeEditView), server.state.smsCodes.get("13912345678"));
        mobile.findViewById(R.id.verifyBtn).performClick();

        Activity login = next(BrokerTradeLoginActivity.class);
        type(login.findViewById(R.id.tradeAccountEditView), "31000001");
        type(login.findViewById(R.id.tradePasswordEditView), "000000");
        login.findViewById(R.id.loginBtn).performClick();
        await(() -> "资金账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login.findViewById(R.id.tradePasswordEditView), "135790");
        login.findViewById(R.id.loginBtn).performClick();

        Activity steps = next(FirstStepsActivity.class);
        await(() -> shows(steps, "贵州茅台"));
        // three holdings and the load-more row
        assertEquals(4, ((RecyclerView) steps.findViewById(R.id.chooseStockRecyclerView)).getAdapter().getItemCount());
        assertTrue(shows(steps, "请选择授权给小N机器人操作的持仓股票"));
    }

    @Test
    public void creatingAStrategyWithTwoStocksShowsItRunningWithThem() throws Exception {
        Activity steps = tradeLogin(FirstStepsActivity.class);
        await(() -> shows(steps, "贵州茅台"));
        RecyclerView list = steps.findViewById(R.id.chooseStockRecyclerView);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectBox)).setChecked(true);
        list.scrollToPosition(2);
        StartPath.idle(100);
        ((CheckBox) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selectBox)).setChecked(true);
        steps.findViewById(R.id.chooseOKBtn).performClick();
        await(() -> shows(steps, "不超过500000.0元"));
        steps.findViewById(R.id.chooseOKBtn).performClick();
        await(() -> server.count(870) == 1 && shows(steps, "\uffe5300000.0"));
        steps.findViewById(R.id.chooseOKBtn).performClick();
        password("246810");

        Activity done = next(CreateSuccessActivity.class);
        await(() -> shows(done, "策略已创建，将于下一交易日开始运行"));
        done.findViewById(R.id.enterBtn).performClick();
        Activity details = next(StrategyDetailsActivity.class);
        await(() -> shows(details, "贵州茅台"));
        ((RecyclerView) details.findViewById(R.id.recyclerView)).scrollToPosition(2);
        StartPath.idle(100);
        assertTrue(shows(details, "宁德时代"));
        assertFalse(shows(details, "五粮液"));
        assertEquals(0, account.get("runState").getAsInt());
        assertEquals(300000.0, account.get("capital").getAsDouble(), 0.001);
    }

    private Activity runningStrategy() throws Exception {
        Activity steps = tradeLogin(FirstStepsActivity.class);
        await(() -> server.received().stream().anyMatch(r -> r.params.get("StrategyToken") != null));
        String token = server.received().stream().map(r -> r.params.get("StrategyToken")).filter(java.util.Objects::nonNull).reduce((a, b) -> b).get();
        server.handler(873).handle(java.util.Map.of("StrategyToken", token,
                "AvailableCapital", "100000", "StockInfo[0].stockCode", "600519", "StockInfo[0].numberOfShares", "500"));
        StrategyDetailsActivity.Companion.start(steps, "4");
        Activity details = next(StrategyDetailsActivity.class);
        await(() -> shows(details, "贵州茅台"));
        return details;
    }

    private void pauseWith(Activity details, String digits) throws InterruptedException {
        details.findViewById(R.id.moreOperateImg).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.stopStrategy).performClick();
        await(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        password(digits);
    }

    @Test
    public void pausingChangesTheStrategyState() throws Exception {
        Activity details = runningStrategy();
        pauseWith(details, "246810");
        await(() -> server.count(876) == 1 && account.get("runState").getAsInt() == 2);
        await(() -> server.count(875) >= 2);
        StartPath.idle(200);
        details.findViewById(R.id.moreOperateImg).performClick();
        assertEquals("取消暂停", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.stopStrategy)).getText().toString());
    }

    @Test
    public void aWrongTradePasswordIsRefused() throws Exception {
        Activity details = runningStrategy();
        pauseWith(details, "111111");
        await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.count(876));
        assertEquals(0, account.get("runState").getAsInt());
    }

    @Test
    public void aTransferMovesTheBalanceBothWays() throws Exception {
        tradeLogin(FirstStepsActivity.class);
        Activity bank = Robolectric.buildActivity(BankTransferActivity.class).setup().get();
        await(() -> shows(bank, "**证券(31000001)"));
        type(bank.findViewById(R.id.transferMoneyNumEditView), "30000");
        type(bank.findViewById(R.id.bankPasswordEditView), "112233");
        bank.findViewById(R.id.transferBtn).performClick();
        await(() -> account.get("bank").getAsDouble() == 70000);
        assertEquals(330000, account.get("fund").getAsDouble(), 0.001);

        ((androidx.viewpager.widget.ViewPager) bank.findViewById(R.id.bankTransfrrViewPager)).setCurrentItem(1);
        StartPath.idle(200);
        View out = ((FragmentActivity) bank).getSupportFragmentManager().getFragments().get(1).getView();
        type(out.findViewById(R.id.transferMoneyNumEditView), "10000");
        type(out.findViewById(R.id.bankPasswordEditView), "246810");
        out.findViewById(R.id.transferBtn).performClick();
        await(() -> account.get("bank").getAsDouble() == 80000);
        assertEquals(320000, account.get("fund").getAsDouble(), 0.001);
        assertEquals(4, account.getAsJsonArray("transfers").size());
    }

    @Test
    public void theRiskTestResultLeadsOn() throws Exception {
        tradeLogin(FirstStepsActivity.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RiskTestActivity.class)
                .putExtra("initRequest", new com.talrevel.stock.activity.basic.ActivityRequestContext());
        Activity test = Robolectric.buildActivity(RiskTestActivity.class, open).setup().get();
        test.findViewById(R.id.startAuthBtn).performClick();
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count(867));
        ((CheckBox) test.findViewById(R.id.agreementCheckBox)).setChecked(true);
        test.findViewById(R.id.startAuthBtn).performClick();
        next(FirstStepsActivity.class);
        assertEquals(1, server.count(867));
    }
}
