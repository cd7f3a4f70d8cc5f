/*
 * Tests the second program's margin account screens against a stub server's margin seed: reaching
 * the home from the mine tab, logging in, masking the account in the header, collateral transfer,
 * margin buy and repayment. Helpers find views by the text or hint they show, so tests tap and
 * fill fields by their labels. The home opens through the real main activity, and each trade page
 * is the next started TradeDfFragmentActivity. A test logs in the app user first and then the
 * credit account through the home's dialog. It checks amounts as text against figures worked out
 * from the seed.
 */
package com.talrevel.trade.df;

import static com.talrevel.trade.hx.TradeHuaxinTest.all;
import static com.talrevel.trade.hx.TradeHuaxinTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calveren.SecondTestBase;
import com.calveren.mvp.ui.activity.MainActivity;
import com.talrevel.stock.start.StartPath;
import com.talrevel.trade.R;
import com.talrevel.trade.co.activity.NormalTradeActivity;
import com.talrevel.trade.df.activity.TradeDfFragmentActivity;
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment;
import com.talrevel.trade.widget.SnappingStepper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The margin (credit) account (a tall screen: the home's lists show whole) against the stand-in (seed "margin": 660001 / 123456, cash 20000, line 100000, 30000 owed). */
@Config(qualifiers = "h900dp")
public class TradeMarginTest extends SecondTestBase {

    /**
     * Walks every view under the decor, matching an EditText by its hint and any other TextView,
     * Buttons included, by its text. Only shown views of the requested type count, and the last
     * match in tree order wins. When nothing matches, it fails and reports the screen's texts.
     */
    private static <T extends View> T find(Activity a, Class<T> type, String text) {
        T last = null;
        for (View v : all(a.getWindow().getDecorView(), new ArrayList<>())) {
            // EditTexts are matched by hint, so a field stays findable after text has been typed
            // into it.
            CharSequence shown = v instanceof EditText ? ((EditText) v).getHint() : v instanceof TextView ? ((TextView) v).getText() : null;
            if (type.isInstance(v) && v.isShown() && shown != null && text.contentEquals(shown)) {
                last = type.cast(v);
            }
        }
        assertNotNull(text + " in " + StartPath.texts(a), last);
        return last;
    }

    private static void tap(Activity a, String text) throws Exception {
        find(a, TextView.class, text).performClick();
        // The idle after each tap lets the request it sends get its answer before the next step.
        StartPath.idle(800);
    }

    private static String texts(Activity a) {
        return StartPath.texts(a).toString();
    }

    /** The margin home as the program opens it: the second program's mine tab, its margin account entry. */
    private Activity openHome() throws Exception {
        loginAs("13800000002");
        // Opens the main activity with the "index" extra "3", which puts it on the tab holding the
        // margin account entry.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        StartPath.idle(800);
        main.findViewById(com.calveren.R.id.broker_df_account_sb).performClick();
        // The entry starts NormalTradeActivity, and that activity is the margin home the tests
        // use.
        return nextStarted(NormalTradeActivity.class);
    }

    /** Logs in to the credit account through the home's dialog. */
    private static void logIn(Activity home, String password) throws Exception {
        logIn(home, "660001", password);
    }

    private static void logIn(Activity home, String account, String password) throws Exception {
        // The account field exists only while the login dialog is up, so 登录 is tapped only when
        // the field is missing; if the dialog is already open, the same fields are filled again.
        if (home.findViewById(R.id.etTradeAccount) == null) {
            tap(home, "登录");
        }
        ((EditText) home.findViewById(R.id.etTradeAccount)).setText(account);
        ((EditText) home.findViewById(R.id.etTradeAccountPwd)).setText(password);
        home.findViewById(R.id.base_ok_btn).performClick();
        StartPath.idle(1000);
    }

    private Activity home() throws Exception {
        Activity home = openHome();
        logIn(home, "123456");
        return home;
    }

    /** A trade page the home's menu opens, with the stock, price and quantity filled in and sent. */
    private Activity order(Activity home, String menu, String code, String price, String quantity, String hint) throws Exception {
        tap(home, menu);
        Activity page = nextStarted(TradeDfFragmentActivity.class);
        find(page, EditText.class, "股票代码").setText(code);
        // Repayment has no price field, so a null price skips it.
        if (price != null) {
            find(page, EditText.class, "价格").setText(price);
        }
        // The quantity field's hint differs by page, 数量 for orders and 还款金额 for repayment, so the
        // caller names it.
        find(page, EditText.class, hint).setText(quantity);
        // The submit button carries the same label as the menu entry; asking for a Button leaves
        // out the plain title text.
        find(page, Button.class, menu).performClick();
        StartPath.idle(1000);
        return page;
    }

    @Test
    public void mineTabOpensTheMarginHomeWhichLogsInAndShowsTheAssets() throws Exception {
        Activity home = openHome();
        assertTrue(texts(home), texts(home).contains("两融交易"));
        // The assets stay hidden until a login succeeds.
        assertFalse(home.findViewById(R.id.assetsInfoLayout).isShown());

        logIn(home, "654321");
        assertFalse(home.findViewById(R.id.assetsInfoLayout).isShown());
        // A wrong password keeps the assets hidden and shows the error text.
        assertTrue(texts(home), texts(home).contains("资金账号或密码错误"));

        logIn(home, "123456");
        assertTrue(home.findViewById(R.id.assetsInfoLayout).isShown());
        String shown = texts(home);
        // cash 20000 + 100 x 1688.50 held; 30000 financing owed
        assertTrue(shown, shown.contains("示例券商(66*****001)"));
        // 188850.00 = 20000 + 168850 in total; 158850.00 is that total less the 30000 owed.
        assertTrue(shown, shown.contains("188850.00") && shown.contains("158850.00") && shown.contains("30000.00"));
    }

    @Test
    public void aRebuiltHomeViewStillFollowsTheLogin() throws Exception {
        Activity home = openHome();
        FragmentManager manager = ((FragmentActivity) home).getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TradeFiniancingHomeFragment.class.getName());
        // Detaching and reattaching the home fragment tears down and rebuilds its view before the
        // login, which must still update the new view.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        logIn(home, "123456");
        assertTrue(home.findViewById(R.id.assetsInfoLayout).isShown());
    }

    @Test
    public void aShortAccountIsMaskedWholeInTheHeader() throws Exception {
        Activity home = openHome();
        logIn(home, "6601", "123456");
        // For the four-digit 6601, the header keeps no digits, only the five stars, whereas 660001
        // shows as 66*****001.
        assertTrue(texts(home), texts(home).contains("示例券商(*****)"));
    }

    @Test
    public void collateralTransferMovesHoldingsIntoTheCreditAccount() throws Exception {
        Activity home = home();
        tap(home, "担保品转入");
        Activity in = nextStarted(TradeDfFragmentActivity.class);
        // The seed offers 500 shares of one holding to move.
        assertTrue(texts(in), texts(in).contains("五粮液") && texts(in).contains("500"));
        SnappingStepper stepper = (SnappingStepper) in.findViewById(R.id.snaping_steper);
        // The amount is set directly on the stepper's text; moving 200 of the 500 leaves 300 shown
        // after the transfer.
        stepper.tvStepperContent.setText("200");
        tap(in, "划转");
        assertEquals("划转成功", toast());
        assertEquals("300", ((TextView) in.findViewById(R.id.amount_value)).getText().toString());

        // The home's positions tab then lists the moved holding.
        tap(home, "持仓");
        assertTrue(texts(home), texts(home).contains("五粮液"));
    }

    @Test
    public void marginBuyWithinTheLineFillsAndOneAboveItIsRefused() throws Exception {
        Activity home = home();
        // 70000 of the 100000 line is free: 100 x 1700 is above it
        order(home, "融资买入", "600519", "1700", "100", "数量");
        assertEquals("超出可用融资额度", toast());

        // 200 x 130 = 26000 fits within the 70000 still free.
        order(home, "融资买入", "000858", "130", "200", "数量");
        assertEquals("委托已提交", toast());
        tap(home, "成交");
        // The order filled at 128.90, below its 130 limit.
        assertTrue(texts(home), texts(home).contains("五粮液") && texts(home).contains("128.90"));
        tap(home, "融资负债");
        // The financing liability shows 200 x 128.90 = 25780.00.
        assertTrue(texts(home), texts(home).contains("25780.00"));
    }

    @Test
    public void repayReducesTheLiabilityWithinTheCash() throws Exception {
        Activity home = home();
        // 25000 is more than the 20000 cash, so this repayment is refused.
        order(home, "直接还款", "600519", null, "25000", "还款金额");
        assertEquals("可用资金不足", toast());

        order(home, "直接还款", "600519", null, "10000", "还款金额");
        tap(home, "融资负债");
        String shown = texts(home);
        // After repaying 10000, the 30000 owed falls to 20000.00.
        assertTrue(shown, shown.contains("20000.00"));
        tap(home, "资产");
        // The 20000 cash less the 10000 repaid leaves 10000.00.
        assertTrue(texts(home), texts(home).contains("10000.00"));
    }
}
