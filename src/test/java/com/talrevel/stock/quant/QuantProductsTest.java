/*
 * Tests the quant data product screens reached through a launch whose extras carry pushType 33 and
 * a productid; each product id leads to its own activity class. Where a subscriber is needed,
 * logIn writes a token minted by the StubServer state into UserManager before the push launch.
 * Tests then select tabs and check the texts shown and how many requests of each number the server
 * counted. On tabs that need a subscription, an agreement dialog must be ticked and committed
 * before the data request goes out. When logged out, the paid tab loads a sales page into a
 * WebView instead.
 */
package com.talrevel.stock.quant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The quant data products, reached from the quant-product push, on the stand-in's tables computed from the seed stocks. */
@RunWith(RobolectricTestRunner.class)
public class QuantProductsTest {
    /**
     * Only tests that call logIn use this account; every other test stays logged out from setUp.
     */
    private static final String SUBSCRIBER = "13800000000";   // seed: all products subscribed but fund flow (4445, expired)
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StartPath.loggedOutServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // The ServerHost.PROPERTY system property is removed along with stopping the server, so no
        // value of it carries into the next test.
        System.clearProperty(ServerHost.PROPERTY);
    }

    private void logIn(String mobile) {
        UserData user = new UserData();
        // The token comes from the server's own state, so the server accepts it. A mobile number
        // missing from the seed users fails here with a NullPointerException on the get.
        user.setUserToken(server.state.newToken(mobile));
        user.setUserId(server.state.users.get(mobile).get("userid").getAsString());
        user.setMobile(mobile);
        // Saving the user before push() makes that launch start logged in; a second push after
        // logIn, as in the close-order test, relaunches as the subscriber.
        UserManager.saveUserData(user, app);
    }

    /** The product screen the quant-product push opens. */
    private Activity push(String productId) throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("menuIndex", "0");
        extras.put("pushType", "33");
        extras.put("productid", productId);
        // The run waits 2500 ms and the idle adds 800 more, because the product screen loads its
        // data only after the launch redirects. The caller checks which activity class was
        // reached.
        Activity reached = new StartPath(server).run(StartPath.launchIntent(null, extras), 2500);
        StartPath.idle(800);
        return reached;
    }

    @Test
    public void dragonTigerBoardShowsTodaysBoardByPlate() throws Exception {
        Activity board = push("4444");
        assertEquals(DragonTigerBoardActivity.class, board.getClass());
        List<String> texts = StartPath.texts(board);
        assertTrue(texts.toString(), texts.contains("酿酒行业"));
        assertTrue(texts.toString(), texts.contains("五粮液"));
        assertTrue(texts.toString(), texts.contains("龙虎榜：机构席位连续买入白酒"));
        // Exactly one request numbered 897 means the board was loaded once, not once per tab or
        // per redraw.
        assertEquals(1, server.count(897));
    }

    @Test
    public void topicsMoreOpensAllTheArticlesOfTheProduct() throws Exception {
        Activity board = push("4444");
        View more = StartPath.find(board.getWindow().getDecorView(), "查看更多");
        // The start queue is cleared so that started() finds the start caused by this click. The
        // click goes to the label's parent, the row that holds it.
        shadowOf(app).clearNextStartedActivities();
        ((View) more.getParent()).performClick();

        // started() returns the queued intent; building from it actually creates the topic list
        // screen.
        Activity topics = Robolectric.buildActivity(QuantTopicActivity.class, StartPath.started(QuantTopicActivity.class)).setup().get();
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>)
                ((androidx.recyclerview.widget.RecyclerView) topics.findViewById(R.id.recyclerView)).getAdapter();
        // This waits up to about 10 s for all six rows, since the list fills only after the server
        // answers.
        until(() -> rows.getData().size() == 6);
        assertEquals(6, rows.getData().size());   // all the dragon-tiger articles: the product showed five
        List<String> texts = StartPath.texts(topics);
        assertTrue(texts.toString(), texts.contains("相关文章") && texts.contains("龙虎榜：机构席位连续买入白酒"));
    }

    private static TabLayoutIndicatorWidthCustom tabs(Activity activity) {
        return activity.findViewById(R.id.tabLayout);
    }

    /** Selects a tab of the product (the page switches 300 ms later). */
    private static void selectTab(Activity activity, int index) throws Exception {
        // The 900 ms idle covers the page switch 300 ms after selection plus the new page's
        // loading.
        tabs(activity).getTabAt(index).select();
        StartPath.idle(900);
    }

    private static WebView webView(View view) {
        // The search is depth-first. The starting view is returned if it is itself a WebView, but
        // a WebView found below is returned only when shown, so pages of unselected tabs are
        // passed over. When nothing qualifies, the result is null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DialogFragment agreement(Activity activity) throws Exception {
        // until() gives up silently, so if no fragment tagged "agreementdialog" appears, this
        // returns null and the caller fails on it.
        until(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("agreementdialog") != null);
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("agreementdialog");
    }

    /** Runs the main looper until the stand-in's answers have done something (a shared machine may answer slowly). */
    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        // The loop runs at most 100 rounds of 100 ms, about 10 s, and returns without failing, so
        // the test's own assertions report a condition that never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            StartPath.idle(100);
        }
    }

    @Test
    public void withoutSubscriptionTheGetMoneyTabIsTheSalesPage() throws Exception {
        Activity board = push("4444");
        selectTab(board, 2);

        WebView page = webView(board.getWindow().getDecorView());
        // When logged out, tab 2 loads the sales URL for product 4444 into the shown WebView, and
        // neither request 928 nor request 952 is made.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/page/quant-sale?pid=4444"));
        assertEquals(0, server.count(928));
        assertEquals(0, server.count(952));
    }

    @Test
    public void decliningTheAgreementReturnsToTheFirstTab() throws Exception {
        logIn(SUBSCRIBER);
        Activity board = push("4444");
        selectTab(board, 2);
        DialogFragment dialog = agreement(board);
        assertTrue(dialog.getDialog().isShowing());

        // Closing the dialog must send the product back to tab 0 and must not send request 953.
        dialog.getDialog().findViewById(R.id.closeDialog).performClick();
        StartPath.idle(300);
        assertEquals(0, tabs(board).getSelectedTabPosition());
        assertEquals(0, server.count(953));
    }

    @Test
    public void acceptingTheAgreementShowsTheSubscribersSeats() throws Exception {
        logIn(SUBSCRIBER);
        Activity board = push("4444");
        selectTab(board, 2);
        android.app.Dialog dialog = agreement(board).getDialog();
        // The first commit comes before the box is ticked; the count below checks that it sent
        // nothing.
        dialog.findViewById(R.id.commitBtn).performClick();
        StartPath.idle(300);
        assertEquals(0, server.count(953));   // not without ticking the box
        ((android.widget.CheckBox) dialog.findViewById(R.id.allCheck)).setChecked(true);
        dialog.findViewById(R.id.commitBtn).performClick();
        // This waits for both the single 953 request and a stock name from its answer, since the
        // tab fills only once the answer is handled.
        until(() -> server.count(953) == 1 && StartPath.texts(board).contains("宁德时代"));

        assertEquals(1, server.count(953));
        assertEquals(2, tabs(board).getSelectedTabPosition());
        List<String> texts = StartPath.texts(board);
        assertTrue(texts.toString(), texts.contains("2027-06-30"));
        assertTrue(texts.toString(), texts.contains("宁德时代"));
    }

    @Test
    public void aSecondAgreementAskedShowsThatProductsAgreement() throws Exception {
        logIn(SUBSCRIBER);
        Activity board = push("4444");
        selectTab(board, 2);
        // The dialog's close listener is the product fragment. Calling its loadAgreement("4442")
        // directly asks for a second product's agreement; two 952 requests mean both agreements
        // were fetched.
        com.talrevel.stock.quant.fragment.AgreementDialogFragment first = (com.talrevel.stock.quant.fragment.AgreementDialogFragment) agreement(board);
        first.getDialog().findViewById(R.id.closeDialog).performClick();
        StartPath.idle(300);
        ((com.talrevel.stock.quant.fragment.BaseQuantProductFragment) first.getCloseListener()).loadAgreement("4442");
        until(() -> server.count(952) == 2);
        StartPath.idle(300);
        // The newly shown dialog's "agreementData" argument must name course 4442, not the first
        // product 4444.
        assertEquals("4442", ((com.talrevel.stock.data.entity.kotlinData.AgreementQuantBean) agreement(board).requireArguments()
                .getSerializable("agreementData")).getResponse().getCourseid());
    }

    /** The axis labels sit on the five grid lines, a quarter of the range apart. */
    @Test
    public void theChartsAxisLabelsMarkTheQuarters() {
        List<String> drawn = new java.util.ArrayList<>();
        // The chart is drawn on an anonymous Canvas that records only drawText calls; every other
        // drawing call goes to Canvas unchanged.
        ChartForBarAndLineView chart = new ChartForBarAndLineView(app);
        chart.setLine1Data(new java.util.ArrayList<>(List.of(8, -8)));
        chart.setLine2Data(new java.util.ArrayList<>(List.of(0, 20)));
        chart.draw(new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.toString(), drawn.containsAll(List.of("4.00", "0.00", "-4.00", "15.00", "10.00", "5.00")));
    }

    @Test
    public void fundFlowShowsTheMarketsInflow() throws Exception {
        Activity flow = push("4445");
        assertEquals(FundFlowActivity.class, flow.getClass());
        List<String> texts = StartPath.texts(flow);
        assertTrue(texts.toString(), texts.contains("25.82亿"));        // today's main net inflow of the seed shares
        assertTrue(texts.toString(), texts.contains("主力资金回流消费白马"));
        assertInflowOrder(texts);
    }

    @Test
    public void marginFinancingShowsTheBalances() throws Exception {
        Activity margin = push("4442");
        assertEquals(MarginFinancingActivity.class, margin.getClass());
        List<String> texts = StartPath.texts(margin);
        assertTrue(texts.toString(), texts.contains("287.09亿"));       // financing balance
        assertInflowOrder(texts);

        // the net-selling tab asks for the stocks in ascending order of net buying
        ((com.talrevel.stock.ui.component.tabIndicator.TabSegment) margin.findViewById(R.id.tabSegment)).selectTab(1);
        StartPath.idle(800);
        Map<String, String> asked = null;
        // The loop keeps the last request numbered 899, so the parameters checked are those sent
        // for the tab just selected; if no such request arrived, asked stays null and the next
        // line fails.
        for (StubServer.Received r : server.received()) {
            if (r.path.equals("/request/899")) {
                asked = r.params;
            }
        }
        assertEquals("0", asked.get("sort"));
        assertEquals("1", asked.get("isMargin"));
        texts = StartPath.texts(margin);
        // The ascending order is the reverse of assertInflowOrder's.
        assertTrue(texts.toString(), texts.indexOf("五粮液") < texts.indexOf("贵州茅台"));
        assertTrue(texts.toString(), texts.indexOf("贵州茅台") < texts.indexOf("宁德时代"));
    }

    @Test
    public void northFlowShowsTheNorthBoundBuying() throws Exception {
        Activity north = push("4441");
        assertEquals(NorthFlowMoneyActivity.class, north.getClass());
        List<String> texts = StartPath.texts(north);
        assertTrue(texts.toString(), texts.contains("10.33亿"));        // today's north-bound net buying
        assertTrue(texts.toString(), texts.contains("更新于（2026-12-14）"));
        assertInflowOrder(texts);
    }

    /** The stock table in descending net inflow: the one closing at its high first, the one closing low last. */
    private static void assertInflowOrder(List<String> texts) {
        assertTrue(texts.toString(), texts.indexOf("宁德时代") < texts.indexOf("贵州茅台"));
        assertTrue(texts.toString(), texts.indexOf("贵州茅台") < texts.indexOf("五粮液"));
    }

    @Test
    public void closeOrderFundingListsTheSubscribersPicksByVolumeRatio() throws Exception {
        Activity closing = push("4446");
        assertEquals(CloseOrderFundingActivity.class, closing.getClass());
        // The first push is logged out and shows no picks; after logIn, a second launch shows the
        // subscriber's list.
        assertEquals(0, picks(closing).getData().size());   // not subscribed: no picks

        logIn(SUBSCRIBER);
        closing = push("4446");
        List<String> texts = StartPath.texts(closing);
        assertTrue(texts.toString(), texts.contains("2027-03-31"));
        assertTrue(texts.toString(), texts.contains("1.22"));
        assertTrue(texts.toString(), texts.indexOf("五粮液") < texts.indexOf("贵州茅台"));
        assertEquals(3, picks(closing).getData().size());
        // Even for a subscriber, this product still shows its agreement dialog on arrival.
        assertTrue(agreement(closing).getDialog().isShowing());
    }

    private static com.chad.library.adapter.base.BaseQuickAdapter<?, ?> picks(Activity activity) {
        return (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.listView)).getAdapter();
    }

    @Test
    public void renewalGoesThroughThePayScreen() throws Exception {
        logIn(SUBSCRIBER);
        Activity closing = push("4446");
        shadowOf(app).clearNextStartedActivities();
        closing.findViewById(R.id.renewalLayout).performClick();
        // The intent is read without idling, so the renewal click must start the pay screen at
        // once.
        android.content.Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals("com.talrevel.stock.PayActivity", pay.getComponent().getClassName());
        // The "initRequest" extra is an ActivityRequestContext whose id is the product being
        // renewed.
        assertEquals("4446", ((com.talrevel.stock.activity.basic.ActivityRequestContext) pay.getSerializableExtra("initRequest")).getId());
        int loads = server.count(893);
        // the pay screen's answer: unpaid (the billing stand-in's default) leaves the product as it is, paid reloads it
        com.talrevel.stock.data.manager.PayManager.payResultCallBack.onResult(1, null);
        StartPath.idle(300);
        assertEquals(loads, server.count(893));
        com.talrevel.stock.data.manager.PayManager.payResultCallBack.onResult(0, null);
        StartPath.idle(600);
        assertEquals(loads + 1, server.count(893));
    }

    @Test
    public void openCatchShowsTheAuctionPicksAndTheDistribution() throws Exception {
        logIn(SUBSCRIBER);
        Activity open = push("4443");
        assertEquals(OpenCatchStockActivity.class, open.getClass());
        List<String> texts = StartPath.texts(open);
        assertTrue(texts.toString(), texts.contains("2026-12-14 09:25"));
        assertEquals(3, picks(open).getData().size());
        assertEquals("五粮液", ((com.talrevel.stock.data.entity.kotlinData.OepnStock) picks(open).getData().get(0)).getStockname());   // volume ratio 1.22
        assertTrue(texts.toString(), texts.contains("1.22"));
    }

    @Test
    public void limitUpPioneerListsTheSealedStock() throws Exception {
        logIn(SUBSCRIBER);
        Activity pioneer = push("4457");
        assertEquals(DabanxianfengActivity.class, pioneer.getClass());
        until(() -> StartPath.texts(pioneer).contains("星河电子"));
        List<String> texts = StartPath.texts(pioneer);
        assertTrue(texts.toString(), texts.contains("星河电子"));
        assertTrue(texts.toString(), texts.contains("2连板"));
        assertTrue(texts.toString(), texts.contains("+10.00%"));
        assertTrue(texts.toString(), texts.contains("2027-03-31"));
    }

    @Test
    public void thePayScreenShowsThePriceAndStaysUnpaid() throws Exception {
        logIn(SUBSCRIBER);
        Activity closing = push("4446");
        shadowOf(app).clearNextStartedActivities();
        closing.findViewById(R.id.renewalLayout).performClick();
        // The pay screen is built from the intent the renewal click queued, so its own loading
        // runs.
        Activity pay = Robolectric.buildActivity(com.talrevel.stock.PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        until(() -> StartPath.texts(pay).contains("199元 确认支付"));
        List<String> texts = StartPath.texts(pay);
        assertTrue(texts.toString(), texts.contains("尾盘资金"));
        assertTrue(texts.toString(), texts.contains("199元 确认支付"));
        assertTrue(texts.toString(), texts.contains("3个月  499元"));

        int loads = server.count(893);
        // op_layout sends one request 368; the answer must not reload the product (no new 893) and
        // must leave the "payCancelDialog" fragment added.
        pay.findViewById(R.id.op_layout).performClick();
        until(() -> ((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("payCancelDialog") != null);
        assertEquals(1, server.count(368));
        assertEquals(loads, server.count(893));   // the billing stand-in answered unpaid: the product is not reloaded
        assertTrue(((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("payCancelDialog").isAdded());
    }

    @Test
    public void marginPaidTabShowsTheSubscribersMostBought() throws Exception {
        logIn(SUBSCRIBER);
        Activity margin = push("4442");
        // Margin tab 1 needs the agreement too; after ticking and committing, request 902 must be
        // sent exactly once.
        selectTab(margin, 1);
        android.app.Dialog dialog = agreement(margin).getDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.allCheck)).setChecked(true);
        dialog.findViewById(R.id.commitBtn).performClick();
        until(() -> StartPath.texts(margin).contains("2027-06-30"));

        assertEquals(1, server.count(902));
        List<String> texts = StartPath.texts(margin);
        assertTrue(texts.toString(), texts.contains("2027-06-30"));
        assertInflowOrder(texts);
        assertTrue(texts.toString(), texts.indexOf("电池") < texts.indexOf("酿酒行业"));   // industries by net buying
    }

    @Test
    public void dragonTigerHistoryShowsTheBoardOfTheDay() throws Exception {
        Activity board = push("4444");
        selectTab(board, 1);
        // The history tab shows the date only after its answer arrives, so the checks wait for it.
        until(() -> StartPath.texts(board).contains("2026-12-14"));
        List<String> texts = StartPath.texts(board);
        assertTrue(texts.toString(), texts.contains("3只个股(沪1,深2)上榜"));   // moved at least 2% that day
        assertTrue(texts.toString(), texts.contains("2026-12-14"));
        assertTrue(texts.toString(), texts.indexOf("酿酒行业") < texts.indexOf("五粮液"));
        assertTrue(texts.toString(), texts.contains("-2.64%"));
    }
}
