/*
 * Drives the trade screen through Robolectric against a StubServer with one logged-in user,
 * started for each test, and checks prices, funds, sellable amounts, toasts and how many order
 * requests reach the server. open builds TradeActivity directly from a request context. fromDetail
 * goes through tradeButton on the stock detail, then builds the TradeActivity that the popup's
 * click asked to start. Both return only once the fund field has text, so assertions do not race
 * the account's first answer. After each test, BrokerStateManager is reset before the server
 * stops.
 */
package com.talrevel.stock;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ui.widget.NumberRangeInputFilter;
import server.StubServer;

/** Simulated order entry (41 page, 42 order) from the stock detail and the search page, against the stand-in's simulated account. */
@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.serverWithUser("13800000000");
    }

    @After
    public void stopServer() {
        // Undoes broker state a test sets, such as the setBrokerState call in theDetailsOrderPanel
        // test, before the server is stopped.
        BrokerStateManager.reset();
        StartPath.stopServer(server);
    }

    /** TradeActivity as the search page's simulated-trade button opens it (userTradeType 1). */
    private ActivityController<TradeActivity> open(int buySellType) throws Exception {
        ActivityRequestContext request = RequestContextFactory.createStockContext(-1, "1003", "300750", "宁德时代", "");
        request.setUserTradeType(1);
        request.setBuySellType(buySellType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class);
        intent.putExtra("initRequest", request);
        // setup() takes the activity through create, start and resume, so its first requests go
        // out here.
        ActivityController<TradeActivity> controller = Robolectric.buildActivity(TradeActivity.class, intent).setup();
        TextView fund = controller.get().findViewById(R.id.fundNum);
        // The fund field stays empty until the account's answer fills it, so waiting on it means
        // the screen has finished its first load.
        waitFor(() -> fund.getText().length() > 0);
        return controller;
    }

    /** TradeActivity as the stock detail's trade button and its buy / sell popup open it. */
    private TradeActivity fromDetail(int buySellType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tradeButton(buySellType);
        // Robolectric records started activities rather than launching them, so the intent from
        // the popup's click is taken from the application's queue and built here by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TradeActivity.class.getName(), intent.getComponent().getClassName());
        TradeActivity trade = Robolectric.buildActivity(TradeActivity.class, intent).setup().get();
        TextView fund = trade.findViewById(R.id.fundNum);
        waitFor(() -> fund.getText().length() > 0);
        return trade;
    }

    /** The stock detail of 300750, its trade button, then buy (0) or sell (1) in the popup. */
    private StockDetailActivity tradeButton(int buySellType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StockDetailActivity detail = StartPath.openStock("1003", "300750", "宁德时代", "2");
        StartPath.idle(1200);
        detail.findViewById(R.id.tradeBtn).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup's children are in buySellType order: child 0 buys, child 1 sells.
        popup.getChildAt(buySellType).performClick();
        return detail;
    }

    /**
     * Depth-first search for the first shown TextView with exactly this text, returning null if
     * none matches. Hidden views are skipped, so a hidden copy of the same label is never the one
     * clicked.
     */
    private static View withText(View view, String text) {
        // contentEquals compares characters only, whatever CharSequence type the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void limitBuyAtTheQuoteFillsAndTheSharesCanBeSold() throws Exception {
        TradeActivity buy = fromDetail(0);
        assertEquals("210.05", text(buy, R.id.stockPriceEdit));
        assertEquals("200000.00", text(buy, R.id.fundNum));
        ((EditText) buy.findViewById(R.id.stockNumEdit)).setText("200");
        // This click only opens the confirmation panel; submitBtn is what sends the order.
        buy.findViewById(R.id.buySellText).performClick();
        assertEquals("委托买入确认", text(buy, R.id.entrustTitle));
        buy.findViewById(R.id.submitBtn).performClick();
        // The screen finishes once the order's answer arrives, so waiting on isFinishing waits for
        // that round trip.
        waitFor(buy::isFinishing);
        assertEquals("委托成功，已成交", ShadowToast.getTextOfLatestToast());

        TradeActivity sell = open(1).get();
        assertEquals("200", text(sell, R.id.maxVolView));
        assertEquals("可卖", text(sell, R.id.maxVolTitle));
        // Worked: 200 shares at 210.05 cost 42010.00, and 200000.00 minus that leaves 157990.00.
        // The fund field therefore shows the buy fully debited, and the sell screen sees all 200
        // shares as sellable.
        assertEquals("157990.00", text(sell, R.id.fundNum));
    }

    @Test
    public void theScreenOpenedAgainForAnotherStockHandsThatStockToTheOtherTrade() throws Exception {
        ActivityController<TradeActivity> controller = open(0);
        ActivityRequestContext request = RequestContextFactory.createStockContext(-1, "1001", "600519", "贵州茅台", "");
        request.setUserTradeType(1);
        // newIntent hands 600519 to the screen that is already open. The empty loop below drains
        // every start recorded so far, so the intent read after the switch click is the one that
        // click started.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class).putExtra("initRequest", request));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        controller.get().findViewById(R.id.tv_switch_invented).performClick();
        Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityRequestContext handed = (ActivityRequestContext) other.getSerializableExtra("initRequest");
        assertEquals(List.of("600519", "贵州茅台"), List.of(handed.getStockCode(), handed.getStockName()));
    }

    @Test
    public void sellingMoreThanHeldIsRefusedBeforeAnyOrder() throws Exception {
        TradeActivity sell = open(1).get();
        ((EditText) sell.findViewById(R.id.stockNumEdit)).setText("100");
        sell.findViewById(R.id.buySellText).performClick();
        // With nothing held, the sell is refused at the first click, before any confirmation
        // panel.
        assertEquals("没有可卖出数量", ShadowToast.getTextOfLatestToast());

        TradeActivity buy = open(0).get();
        ((EditText) buy.findViewById(R.id.stockNumEdit)).setText("100");
        buy.findViewById(R.id.buySellText).performClick();
        buy.findViewById(R.id.submitBtn).performClick();
        waitFor(buy::isFinishing);
        sell = open(1).get();
        ((EditText) sell.findViewById(R.id.stockNumEdit)).setText("300");
        sell.findViewById(R.id.buySellText).performClick();
        assertEquals("超出最大可卖出数量", ShadowToast.getTextOfLatestToast());
        assertTrue(!sell.findViewById(R.id.entrustLayout).isShown());
        // Only the 100-share buy reached the server as an order; both refused sells were stopped
        // on the device.
        assertEquals(1, server.count(42));
    }

    @Test
    public void theDetailsOrderPanelShowsTheAccountRefusingASellBeyondTheHolding() throws Exception {
        BrokerStateManager.setBrokerState("2", 1);
        StockDetailActivity detail = tradeButton(1);
        // The wait ends when the panel's hint reports a maximum of 0 sellable shares, which shows
        // the holding was loaded before typing.
        waitFor(() -> detail.findViewById(R.id.countTv) != null
                && "最大可卖0股".equals(String.valueOf(((EditText) detail.findViewById(R.id.countTv)).getHint())));
        ((EditText) detail.findViewById(R.id.countTv)).setText("100");
        withText(detail.getWindow().getDecorView(), "卖出").performClick();
        withText(detail.getWindow().getDecorView(), "确认卖出").performClick();
        // The retry button only appears once the account's answer has come back.
        waitFor(() -> withText(detail.getWindow().getDecorView(), "重新下单") != null);
        assertTrue(StartPath.texts(detail).contains("可卖数量不足"));
        // Unlike the trade screen, this panel does send the oversized sell, and the refusal comes
        // from the account, so one order request is counted.
        assertEquals(1, server.count(42));
    }

    @Test
    public void aRangedAmountCanBeTypedDigitByDigit() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new NumberRangeInputFilter(100, 1000)});
        for (String digit : new String[]{"1", "5", "0", "9"}) {
            amount.append(digit);
        }
        // Worked: "1" and "15" are kept even though they are below 100, because they are partial
        // numbers. "150" is within range, and "1509" exceeds 1000, so the last digit is dropped.
        assertEquals("150", amount.getText().toString());
    }
}
