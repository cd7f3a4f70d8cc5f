package com.talrevel.stock.fragment;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.stockwatching.MainBuyerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The quant reverse ranking (641) in a screen of the program: most fallen first, and a row added to the watch list; the
 * reverse strategy's history (602) the MIUI search link opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QuantReverseTabTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StartPath.serverWithUser("13800000000");
        FavoriteManager.clearStocks(0);
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    @Test
    public void rankingListsTheFallenFirstAndAddsOneToTheWatchList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(MainBuyerActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, QuantReverseTabFragment.newInstance("1")).commitNow();
        RecyclerView list = host.findViewById(R.id.dataListView);
        waitFor(() -> firstRow(list) != null);
        assertEquals("五粮液", ((TextView) firstRow(list).findViewById(R.id.tv_name)).getText().toString());

        firstRow(list).findViewById(R.id.iv_select).performClick();
        waitFor(() -> server.state.watchLists.get("13800000000").contains("1002"));
    }

    @Test
    public void miuiSearchLinkOpensTheReverseStrategysPicks() throws Exception {
        server.state.splashAds = false;
        StartPath path = new StartPath(server);
        android.app.Activity reached = path.run(StartPath.launchIntent("talrevel.scheme://miuiSearch/tacticsList", null), 1500);

        assertEquals(com.talrevel.stock.QuantTacticsReverseActivity.class, reached.getClass());
        java.util.List<String> texts = StartPath.texts(reached);
        // the days' A shares that closed lower (seed "tactics" reverse: fall), newest day first
        assertEquals(texts.toString(), "2026-12-14", texts.get(0));
        assertEquals(texts.toString(), "五粮液", texts.get(1));
        assertEquals(texts.toString(), 1, texts.stream().filter("2026-12-10"::equals).count());
        assertEquals(1, server.count(602));
    }

    /** The list's first stock row (the wrapper may show a header before it), or null. */
    private static View firstRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
