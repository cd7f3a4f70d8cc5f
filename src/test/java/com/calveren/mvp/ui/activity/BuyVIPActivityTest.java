/*
 * Drives the VIP purchase through the app's own screens against the stub server in `server`,
 * checking both what the screens show and which requests the server recorded.
 * `vipCenterFromMineTab` logs in and reaches the VIP center, and `buyGold` continues from there to
 * the buy screen for the first level. After that, each test clicks through its own case. `orders`
 * opens the order records last to read back what the flow stored. The server keeps its state
 * across the screens of one test, so the order of clicks and waits matters. In the paid case, the
 * test fixes the payment outcome itself, through `PayTask.setResultForTest` and
 * `SecondVipHandlers.payOrder`.
 */
package com.calveren.mvp.ui.activity;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.CouponItemEntity;
import com.calveren.mvp.ui.adapter.CouponListAdapter;
import com.calveren.mvp.ui.adapter.OrderRecordListAdapter;
import com.calveren.mvp.ui.dialog.SelectCouponDialog;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.SecondVipHandlers;
import server.StubServer;

/** Buying VIP from the VIP center (mine tab): unpaid stays unpaid; paid (the test's call) makes the user VIP. */
public class BuyVIPActivityTest extends SecondTestBase {
    /**
     * The account every test here logs in with. The paid test also passes it to `payOrder`, so the
     * server settles an order of this same user.
     */
    private static final String PHONE = "13800000001";

    /**
     * Reads a TextView's current text by id. A missing view gives a NullPointerException and a
     * view of another type gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the view of the row at a position. A RecyclerView binds view holders only during
     * layout, so the list is measured and laid out in a 1000 by 2000 area first. A position
     * outside that area, or past the data, has no holder, and the `.itemView` access then throws.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reaches the VIP center as a logged-in user: it opens MainActivity on the mine tab (index
     * extra "3"), clicks the VIP entry, and returns the center once its level text and coupon text
     * are both non-empty. Both texts are filled only after the server answers, so asserting sooner
     * would read empty strings.
     */
    private Activity vipCenterFromMineTab() throws Exception {
        loginAs(PHONE);
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        // Gives the main screen time to settle before its VIP entry is clicked.
        StartPath.idle(600);
        main.findViewById(R.id.vip_sb).performClick();
        Activity center = nextStarted(VIPCenterActivity.class);
        waitFor(() -> !text(center, R.id.level_actv).isEmpty() && !text(center, R.id.coupon_actv).isEmpty());
        return center;
    }

    /**
     * Expects a user without membership, clicks the first child of `levels_layout`, and returns
     * the buy screen. Before returning it waits for the coupon and pay-type texts, then checks the
     * level name and the default pay type.
     */
    private Activity buyGold() throws Exception {
        Activity center = vipCenterFromMineTab();
        assertEquals("未开通会员", text(center, R.id.level_actv));
        ((ViewGroup) center.findViewById(R.id.levels_layout)).getChildAt(0).performClick();
        Activity buy = nextStarted(BuyVIPActivity.class);
        waitFor(() -> !text(buy, R.id.coupon_actv).isEmpty() && !text(buy, R.id.pay_type_actv).isEmpty());
        assertEquals("黄金会员", text(buy, R.id.level_actv));
        assertEquals("支付宝", text(buy, R.id.pay_type_actv));
        return buy;
    }

    /** The order records as shown: status, amount, coupon of each row. */
    private List<String> orders() throws Exception {
        Activity records = Robolectric.buildActivity(OrderRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // The records load from the server after the screen starts; reading earlier would return
        // an empty list.
        waitFor(() -> !((OrderRecordListAdapter) list.getAdapter()).getData().isEmpty());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((OrderRecordListAdapter) list.getAdapter()).getData().size(); i++) {
            // Each row goes through `item`, so only rows inside the 2000-pixel layout area can be
            // read.
            View row = item(list, i);
            out.add(((TextView) row.findViewById(R.id.order_status_actv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.order_payment_actv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.order_coupon_actv)).getText());
        }
        return out;
    }

    @Test
    public void anUnpaidPurchaseEndsUnpaid() throws Exception {
        Activity buy = buyGold();
        // No payment result is set before this click, unlike the paid test. The outcome is a
        // toast, no AlipayQuery request, and one pending order.
        buy.findViewById(R.id.pay_actv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.received().stream().filter(r -> r.path.endsWith("AlipayQuery")).count());
        // The pending order keeps the first price, 99.00, and shows "--" for the coupon.
        assertEquals(List.of("待支付 ¥99.00 --"), orders());
        // Reopening the center shows the level text unchanged.
        assertEquals("未开通会员", text(vipCenterFromMineTab(), R.id.level_actv));
    }

    @Test
    public void aPaidPurchaseWithACouponMakesTheUserVip() throws Exception {
        Activity buy = buyGold();
        // Picking the second price option is what makes the paid order 699.00 in the final
        // assertion.
        item(buy.findViewById(R.id.price_rv), 1).performClick();
        buy.findViewById(R.id.coupon_actv).performClick();
        // Both the dialog and its coupon list appear only after a server answer, so both are
        // waited for before row 0 is read.
        waitFor(() -> dialog(buy, SelectCouponDialog.class) != null && ((RecyclerView) dialog(buy, SelectCouponDialog.class)
                .requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        SelectCouponDialog dialog = dialog(buy, SelectCouponDialog.class);
        assertNotNull(dialog);
        item(dialog.requireView().findViewById(R.id.recycler_view), 0).findViewById(R.id.coupon_cb).performClick();
        assertEquals("黄金年卡立减券", text(buy, R.id.coupon_actv));

        // Sets the Alipay result to status 9000 before the pay click, and the test then waits for
        // an AlipayQuery request.
        PayTask.setResultForTest(Map.of("resultStatus", "9000", "result", "", "memo", ""));
        buy.findViewById(R.id.pay_actv).performClick();
        // The order is paid on the server only after the app's AlipayQuery request has arrived.
        waitFor(() -> server.received().stream().anyMatch(r -> r.path.endsWith("AlipayQuery")));
        SecondVipHandlers.payOrder(server, PHONE);
        // Once the server has paid the order, the buy screen finishes and a new VIP center is
        // started.
        waitFor(buy::isFinishing);
        Activity center = nextStarted(VIPCenterActivity.class);
        waitFor(() -> !text(center, R.id.level_actv).isEmpty() && !text(center, R.id.coupon_actv).isEmpty());
        assertEquals("黄金会员", text(center, R.id.level_actv));
        // The coupon used for this order is gone from the count, which is now zero; before the
        // purchase the unused tab listed one coupon.
        assertEquals("我的优惠券(0)", text(center, R.id.coupon_actv));
        assertEquals(List.of("已支付 ¥699.00 黄金年卡立减券"), orders());
    }

    /**
     * Names of the coupons in the list inside `page_container`, read from the adapter's data
     * rather than from drawn rows.
     */
    private static List<String> coupons(Activity activity) {
        List<String> out = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.page_container).findViewById(R.id.recycler_view);
        for (CouponItemEntity c : ((CouponListAdapter) list.getAdapter()).getData()) {
            out.add(c.getName());
        }
        return out;
    }

    @Test
    public void couponsByTabAndUsingOne() throws Exception {
        Activity center = vipCenterFromMineTab();
        center.findViewById(R.id.coupon_actv).performClick();
        Activity coupons = nextStarted(CouponActivity.class);
        // Each tab loads its own list, so every tab switch waits for rows before asserting.
        waitFor(() -> !coupons(coupons).isEmpty());
        assertEquals(List.of("黄金年卡立减券"), coupons(coupons));
        assertEquals("未使用(1)", text(coupons, R.id.tab_1_actv));
        coupons.findViewById(R.id.tab_2_actv).performClick();
        waitFor(() -> !coupons(coupons).isEmpty());
        assertEquals(List.of("黄金月卡立减券"), coupons(coupons));
        coupons.findViewById(R.id.tab_3_actv).performClick();
        waitFor(() -> !coupons(coupons).isEmpty());
        assertEquals(List.of("钻石月卡立减券"), coupons(coupons));

        coupons.findViewById(R.id.tab_1_actv).performClick();
        waitFor(() -> !coupons(coupons).isEmpty());
        // Uses the first unused coupon. The buy screen opens with that coupon filled in, and a
        // GetDuration request with levelId "1" is expected.
        item(coupons.findViewById(R.id.page_container).findViewById(R.id.recycler_view), 0).findViewById(R.id.user_sb).performClick();
        Activity buy = nextStarted(BuyVIPActivity.class);
        waitFor(() -> !text(buy, R.id.coupon_actv).isEmpty());
        assertEquals("黄金年卡立减券", text(buy, R.id.coupon_actv));
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("GetDuration") && "1".equals(r.params.get("levelId"))));
    }

    /** Whether the first coupon tab shows its error view (the one with the reload button). */
    private static boolean couponErrorShown(Activity coupons) {
        // Reads the empty view of the first tab's list.
        RecyclerView list = coupons.findViewById(R.id.page_container).findViewById(R.id.recycler_view);
        // Tells the error view apart from a plain empty view by its reload button; findViewById
        // gives null when the empty view has none.
        return ((CouponListAdapter) list.getAdapter()).getEmptyView().findViewById(R.id.reload_sb) != null;
    }

    @Test
    public void couponsOpenedOfflineShowTheErrorView() throws Exception {
        Activity center = vipCenterFromMineTab();
        // Clears the active network only after the center has loaded, so the center's own data
        // came in online and only the coupon screen opened next sees no network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        center.findViewById(R.id.coupon_actv).performClick();
        Activity coupons = nextStarted(CouponActivity.class);
        waitFor(() -> couponErrorShown(coupons));
    }

    @Test
    public void couponsAnsweredWithAServerErrorShowTheErrorView() throws Exception {
        Activity center = vipCenterFromMineTab();
        // Registered after the center has loaded. Requests the server handles from here on for the
        // "user/Coupons" path, such as the coupon screen's, get the 500 refusal.
        server.onPath("user/Coupons", p -> {
            throw new StubServer.Refusal(500, "server down");
        });
        center.findViewById(R.id.coupon_actv).performClick();
        Activity coupons = nextStarted(CouponActivity.class);
        waitFor(() -> couponErrorShown(coupons));
    }
}
