package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talrevel.stock.app2.wxapi.WXPayEntryActivity;
import com.talrevel.stock.data.manager.CourseManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.MineHandlers;
import server.StubServer;

/** Buying a product from a course page (the page's coursePay -> CourseManager -> the pay screen): unpaid stays unpaid,
 *  a test-set paid Alipay answer tells the course page it is bought and queries the bill; a WeChat payment's result
 *  comes back through the WeChat result screen; a product asking the buyer's real name, risk level and agreement
 *  takes them with his coupon. */
@RunWith(RobolectricTestRunner.class)
public class CoursePayTest {
    private StubServer server;
    private Application app;
    private final List<Integer> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StartPath.serverWithUser("13800000000");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    @Test
    public void anUnpaidPurchaseShowsTheUnpaidResult() throws Exception {
        Activity pay = payScreen();
        pay.findViewById(R.id.op_layout).performClick();
        until(() -> ((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("payCancelDialog") != null);
        assertEquals(List.of(1), results);
        assertEquals(1, server.count(368));
        assertEquals(0, server.count(370));   // nothing paid: no bill to query
    }

    @Test
    public void aPaidPurchaseShowsAsBought() throws Exception {
        Activity pay = payScreen();
        assertTrue(StartPath.texts(pay).contains("有效期至2027-06-30"));
        // the payer pays in the Alipay host: the stand-in learns of it by the test's own call
        PayTask.setResultForTest(Map.of("resultStatus", "9000", "result", "", "memo", ""),
                () -> MineHandlers.payOrders(server, "13800000000"));
        pay.findViewById(R.id.op_layout).performClick();
        until(() -> server.count(370) == 1 && pay.isFinishing());
        assertEquals(List.of(0), results);
        String billno = server.received().stream().filter(r -> "querybillno".equals(r.params.get("action")))
                .findFirst().get().params.get("billno");
        assertTrue(billno, billno.startsWith("4441-"));
        until(() -> StartPath.texts(null).contains("支付成功"));
        // the product runs a month longer
        assertTrue(StartPath.texts(payScreen()).contains("有效期至2027-07-30"));
    }

    @Test
    public void aWeChatPaymentReportsItsResultAndTheCourseFollowsTheOrder() throws Exception {
        Activity pay = payScreen();
        androidx.recyclerview.widget.RecyclerView ways = pay.findViewById(R.id.pay_way_recyclerview);
        ways.getChildAt(2).performClick();                     // 微信支付
        // the payer pays in WeChat: the stand-in learns of it by the test's own call
        WXAPIFactory.setPayResultForTest(0, () -> MineHandlers.payOrders(server, "13800000000"));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        pay.findViewById(R.id.op_layout).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity result = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> result.isFinishing() && pay.isFinishing() && server.count(370) == 1);
        assertEquals(1, server.count(381));
        until(() -> StartPath.texts(null).contains("支付成功"));
        assertTrue(StartPath.texts(payScreen()).contains("有效期至2027-07-30"));
    }

    @Test
    public void aBankTransferShowsTheCompanysAccountToCopy() throws Exception {
        Activity pay = payScreen();
        androidx.recyclerview.widget.RecyclerView ways = pay.findViewById(R.id.pay_way_recyclerview);
        ways.getChildAt(1).performClick();                     // 对公转账, after Alipay
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        pay.findViewById(R.id.op_layout).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity account = Robolectric.buildActivity(com.talrevel.stock.util.PayPublicAccountActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> StartPath.texts(account).contains("6222000012345678"));
        assertTrue(StartPath.texts(account).contains("示例信息科技有限公司"));
        account.findViewById(R.id.tvBankAccountClip).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("6222000012345678", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, server.count(368));                    // no Alipay order
        assertEquals(0, server.count(0));                      // and no order without a request id
    }

    @Test
    public void aProductAskingRealNameRiskLevelAndAgreementTakesThemWithTheUsersCoupon() throws Exception {
        Activity pay = payScreen("4457", "349元 确认支付");   // 399 less the user's coupon of 50
        assertTrue(StartPath.texts(pay).toString(), StartPath.texts(pay).containsAll(
                List.of("-50元", "积极型", "稳健型", "保守型", "我已阅读并同意《打板先锋服务协议》")));
        assertTrue(((RadioButton) pay.findViewById(R.id.risk_middle)).isChecked());   // the user's own level
        EditText name = pay.findViewById(R.id.real_name_et);
        assertEquals("", name.getText().toString());                                // not "null": he has none yet
        pay.findViewById(R.id.op_layout).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        StartPath.idle(100);   // the button takes taps again after its debounce
        name.setText("张三");
        ((EditText) pay.findViewById(R.id.id_card_et)).setText("11010119900101123X");
        pay.findViewById(R.id.op_layout).performClick();
        assertEquals("请勾选服务协议", ShadowToast.getTextOfLatestToast());
        StartPath.idle(100);
        ((CheckBox) pay.findViewById(com.talrevel.stock.app2.R.id.agreeCheckBox)).setChecked(true);
        pay.findViewById(R.id.op_layout).performClick();
        until(() -> server.count(368) == 1);
        Map<String, String> order = server.received().stream().filter(r -> r.path.equals("/request/368")).findFirst().get().params;
        assertEquals(List.of("张三", "11010119900101123X", "2", "q1"),
                List.of(order.get("realName"), order.get("idCode"), order.get("risktype"), order.get("usercashid")));
    }

    @Test
    public void aPurchaseWithTheCouponIsBookedLessTheCoupon() throws Exception {
        Activity pay = payScreen("4457", "349元 确认支付");
        ((EditText) pay.findViewById(R.id.real_name_et)).setText("张三");
        ((EditText) pay.findViewById(R.id.id_card_et)).setText("11010119900101123X");
        ((CheckBox) pay.findViewById(com.talrevel.stock.app2.R.id.agreeCheckBox)).setChecked(true);
        pay.findViewById(R.id.op_layout).performClick();
        until(() -> results.equals(List.of(1)));   // the Alipay host answered unpaid
        assertEquals("349", server.state.orders.values().iterator().next().get("amount").getAsString());
    }

    /** The pay screen as a course page's coursePay opens it for product 4441, its price loaded. */
    private Activity payScreen() throws Exception {
        return payScreen("4441", "99元 确认支付");
    }

    private Activity payScreen(String product, String button) throws Exception {
        StockNavigator.currentActivity = null;   // no screen of an earlier test in front: the app opens the page
        StockNavigator.appContext = app;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CourseManager.toCoursePayment(page, product, "", (code, data) -> results.add(code));
        Activity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> StartPath.texts(pay).contains(button));
        return pay;
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        StartPath.waitFor(done, () -> results + " " + server.received().stream().map(r -> r.path).collect(java.util.stream.Collectors.toList()));
    }
}
