/*
 * Checks the strategy market tab of the main screen. popup waits for a PopupDialog whose image has
 * loaded. The first test expects the user's pop-ups in turn, with p2 following the close of p1,
 * and expects the server to record one as shown, so a fresh main screen starts at p2. The second
 * test reads strategy names from the list adapter, picks the annualized-income option in the
 * filter, and expects the new order, the filter label, and "1" as the sort parameter of the last
 * list request.
 */
package com.calveren.mvp.ui.fragment;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.StrategyItemEntity;
import com.calveren.mvp.ui.activity.MainActivity;
import com.calveren.mvp.ui.adapter.FeaturedStrategyListAdapter;
import com.calveren.mvp.ui.dialog.PopupDialog;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;
import server.StubServer;

import java.util.ArrayList;
import java.util.List;

/** The strategy market tab: the user's pop-ups in turn, each shown once; the strategies of the stand-in, in the order chosen in the filter. */
public class StrategyFragmentTest extends SecondTestBase {

    /**
     * Names come from the adapter's data, not from bound item views, so off-screen items count and
     * the order is the data's order.
     */
    private static List<String> names(Activity main) {
        RecyclerView list = main.findViewById(R.id.strategy_rv);
        List<String> names = new ArrayList<>();
        for (StrategyItemEntity item : ((FeaturedStrategyListAdapter) list.getAdapter()).getData()) {
            names.add(item.getInfo().getStrategyName());
        }
        return names;
    }

    private PopupDialog popup(Activity main) throws Exception {
        // The image check also waits for the pop-up's picture to load, not just for the dialog to
        // attach.
        waitFor(() -> dialog(main, PopupDialog.class) != null
                && ((ImageView) dialog(main, PopupDialog.class).requireView().findViewById(R.id.activity_aciv)).getDrawable() != null);
        return dialog(main, PopupDialog.class);
    }

    @Test
    public void theUsersPopupsShowInTurnEachOnce() throws Exception {
        loginAs("13800000001");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("p1", popup(main).getEntity().getId());
        popup(main).requireView().findViewById(R.id.close_aciv).performClick();
        waitFor(() -> dialog(main, PopupDialog.class) != null && "p2".equals(dialog(main, PopupDialog.class).getEntity().getId()));
        // The server records p1 as shown once the close goes through, and that record is what
        // keeps p1 away on the next start.
        waitFor(() -> server.state.seed.getAsJsonObject("second").getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("shownPopups").size() == 1);

        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("p2", popup(again).getEntity().getId());
    }

    @Test
    public void marketListsAndSortsByAnnualizedIncome() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartPath.idle(800);
        assertEquals(List.of("价值成长", "红利低波", "趋势动量"), names(main));

        main.findViewById(R.id.filter_layout).performClick();
        StartPath.idle(300);
        ViewGroup options = main.getWindow().getDecorView().findViewById(R.id.option_layout);
        // Child 1 of the option layout is taken as the annualized-income option, and the text
        // assertion confirms that before the tap.
        View annualized = options.getChildAt(1);
        assertEquals("年化收益", ((TextView) annualized).getText().toString());
        annualized.performClick();
        StartPath.idle(800);

        assertEquals(List.of("趋势动量", "价值成长", "红利低波"), names(main));
        assertEquals("排序：年化收益", ((TextView) main.findViewById(R.id.filter_actv)).getText().toString());
        String sort = null;
        // The loop keeps the last StrategyList request's sort, which is the one made after the
        // filter tap, not the initial one.
        for (StubServer.Received r : server.received()) {
            if (r.path.endsWith("strategy/StrategyList")) {
                sort = r.params.get("sort");
            }
        }
        assertEquals("1", sort);
    }
}
