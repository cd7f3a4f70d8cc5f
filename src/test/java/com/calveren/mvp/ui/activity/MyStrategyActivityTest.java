/*
 * Checks the my-strategies screen for user 13800000002 against the stub server. The first test
 * toggles push and unsubscribes, and verifies both in the server's seed data rather than only on
 * screen. The second test opens the adjustments tab, checks its header and strategy rows, then
 * clicks a nested stock to reach its detail and the detail's big-event list. `subscriptions` reads
 * the server's live seed, so the assertions see what the app's requests changed there.
 */
package com.calveren.mvp.ui.activity;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.UserStrategyAdjMultiItemEntity;
import com.calveren.mvp.ui.adapter.AdjustPositionRecordListAdapter;
import com.calveren.mvp.ui.dialog.TitleContentConfirmCancelDialog;
import com.google.gson.JsonArray;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** My strategies: a subscribed strategy's row switches its push and unsubscribes; the third tab's position adjustments of the subscribed strategies, by date, each stock opening its company data. */
public class MyStrategyActivityTest extends SecondTestBase {

    /**
     * Row view at a position; the list is laid out in a 1000 by 2000 area first, because unbound
     * positions have no holder and would throw here.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Subscriptions of the seeded user at index 1 of the second program, the array the tests below
     * expect the app's requests to change.
     */
    private JsonArray subscriptions() {
        return server.state.seed.getAsJsonObject("second").getAsJsonArray("users").get(1).getAsJsonObject()
                .getAsJsonArray("subscriptions");
    }

    @Test
    public void aSubscribedRowSwitchesItsPushAndUnsubscribes() throws Exception {
        loginAs("13800000002");
        Activity mine = Robolectric.buildActivity(MyStrategyActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // One subscribed strategy is expected. getChildAt(0) works only after the list has laid
        // out that row.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("价值成长", ((TextView) list.getChildAt(0).findViewById(R.id.name_actv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.push_cb).performClick();
        // The push toggle is confirmed on the server: the first subscription's isPush becomes 0.
        waitFor(() -> subscriptions().get(0).getAsJsonObject().get("isPush").getAsInt() == 0);

        list.getChildAt(0).findViewById(R.id.unsubscribe_sb).performClick();
        waitFor(() -> dialog(mine, TitleContentConfirmCancelDialog.class) != null);
        dialog(mine, TitleContentConfirmCancelDialog.class).requireView().findViewById(R.id.confirm_actv).performClick();
        // Confirming in the dialog removes the row, and the seed array is then empty as well.
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(0, subscriptions().size());
    }

    @Test
    public void adjustmentsByDateOpenTheStockAndItsCompanyData() throws Exception {
        loginAs("13800000002");
        Activity mine = Robolectric.buildActivity(MyStrategyActivity.class).setup().get();
        // The third tab puts the adjustment adapter on the same recycler_view, which is why the
        // adapter is read after the click.
        mine.findViewById(R.id.tab_3_actv).performClick();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        AdjustPositionRecordListAdapter adapter = (AdjustPositionRecordListAdapter) list.getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        List<UserStrategyAdjMultiItemEntity> rows = adapter.getData();
        // Two rows: a date header of item type 0 for 2026-12-11, then the strategy row carrying
        // its two adjusted stocks.
        assertEquals(2, rows.size());
        assertEquals("2026-12-11", rows.get(0).getDate());
        assertEquals(0, rows.get(0).getItemType());
        assertEquals("价值成长", rows.get(1).getName());
        assertEquals(2, rows.get(1).getSubList().size());
        // Listing the adjustments should send SetStrategyAdjustmentRead; the wait lets that
        // request reach the server.
        waitFor(() -> server.received().stream().anyMatch(r -> r.path.endsWith("SetStrategyAdjustmentRead")));
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("SetStrategyAdjustmentRead")));

        // The stock list sits inside row 1, so the outer list is laid out first and then the inner
        // one.
        RecyclerView stocks = item(list, 1).findViewById(R.id.sub_recycler_view);
        item(stocks, 0).findViewById(R.id.click_v).performClick();
        Activity detail = nextStarted(StockDetailActivity.class);
        assertTrue(StartPath.texts(detail).toString(), StartPath.texts(detail).contains("贵州茅台 600519"));

        detail.findViewById(R.id.big_event_actv).performClick();
        Activity events = nextStarted(StockBigEventListActivity.class);
        RecyclerView eventList = events.findViewById(R.id.recycler_view);
        // The big-event list of the stock opened from the adjustment is expected to hold three
        // events.
        waitFor(() -> eventList.getAdapter().getItemCount() == 3);
        assertEquals(3, eventList.getAdapter().getItemCount());
    }
}
