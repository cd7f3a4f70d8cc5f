package com.talrevel.stock.robotassistant;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.R;
import com.talrevel.stock.start.StartPath;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The robot's screens as a user goes through them: the steps RobotAssistantTest and T0RobotTest share. */
public class RobotSteps {

    /** Waits for the next screen the program starts and creates it. */
    public static Activity next(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    public static void type(EditText field, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(field.requestFocus());
        field.setText(text);
    }

    public static boolean shows(Activity activity, String text) {
        return StartPath.texts(activity).contains(text);
    }

    /** Broker trade login on its screen; answers the screen it leads to. */
    public static Activity signIn(Activity login, Class<? extends Activity> expected) throws InterruptedException {
        type(login.findViewById(R.id.tradeAccountEditView), "31000001");
        type(login.findViewById(R.id.tradePasswordEditView), "135790");
        login.findViewById(R.id.loginBtn).performClick();
        return next(expected);
    }

    public static void password(String digits) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordEditView) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordEditView)).setText(digits);
    }

    /** Step 1 with the first and third holding ticked; answers the steps screen on step 2. */
    public static Activity twoStocksChosen(Activity steps) throws InterruptedException {
        waitFor(() -> shows(steps, "贵州茅台"));
        RecyclerView list = steps.findViewById(R.id.chooseStockRecyclerView);
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectBox)).setChecked(true);
        list.scrollToPosition(2);
        StartPath.idle(100);
        ((CheckBox) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selectBox)).setChecked(true);
        steps.findViewById(R.id.chooseOKBtn).performClick();
        waitFor(() -> shows(steps, "不超过500000.0元"));
        return steps;
    }

    /** Steps 2 and 3 from there, the trade password given: answers the new strategy's running page. */
    public static Activity created(StubServer server, Activity steps) throws InterruptedException {
        steps.findViewById(R.id.chooseOKBtn).performClick();
        waitFor(() -> server.count(870) == 1 && shows(steps, "\uffe5300000.0"));
        steps.findViewById(R.id.chooseOKBtn).performClick();
        password("246810");
        Activity done = next(CreateSuccessActivity.class);
        waitFor(() -> shows(done, "策略已创建，将于下一交易日开始运行"));
        done.findViewById(R.id.enterBtn).performClick();
        Activity details = next(StrategyDetailsActivity.class);
        waitFor(() -> shows(details, "贵州茅台"));
        return details;
    }

    /** A strategy made on the server for the session the trade login opened (873); answers its running page. */
    public static Activity runningStrategy(StubServer server, Activity steps) throws InterruptedException {
        waitFor(() -> server.received().stream().anyMatch(r -> r.params.get("StrategyToken") != null));
        String token = server.received().stream().map(r -> r.params.get("StrategyToken")).filter(java.util.Objects::nonNull).reduce((a, b) -> b).get();
        server.handler(873).handle(java.util.Map.of("StrategyToken", token,
                "AvailableCapital", "100000", "StockInfo[0].stockCode", "600519", "StockInfo[0].numberOfShares", "500"));
        StrategyDetailsActivity.Companion.start(steps, "4");
        Activity details = next(StrategyDetailsActivity.class);
        waitFor(() -> shows(details, "贵州茅台"));
        return details;
    }

    /** The running page's pause (or start) item, confirmed, with this trade password. */
    public static void operate(Activity details, String digits) throws InterruptedException {
        details.findViewById(R.id.moreOperateImg).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.stopStrategy).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        password(digits);
    }

    /** Whether the running page's menu, opened now, names its pause (or start) item so; the menu is closed again. */
    public static boolean menuOffers(Activity details, String item) {
        details.findViewById(R.id.moreOperateImg).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        String shown = ((android.widget.TextView) menu.findViewById(R.id.stopStrategy)).getText().toString();
        menu.dismiss();
        return shown.equals(item);
    }
}
