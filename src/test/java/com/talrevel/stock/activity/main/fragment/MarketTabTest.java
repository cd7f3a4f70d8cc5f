/*
 * Checks the market tab of the running app against a logged-out StubServer. It covers the A-share
 * home's indexes, ranking and sectors, each sub-market page, sorting, the full ranking with
 * load-more, pushed quotes, the sector ranking and detail, and the day-trade page. start() opens
 * the app, taps the market menu and waits until the home shows its sector and a first ranked row.
 * The helpers market(), home() and firstRanked() look views up anew on each call, so waits read
 * the current fragments. Request checks read server.received(), whose entries carry each request's
 * path and params.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.start.StartPath.allTexts;
import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingAStockActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.fragment.daytrade.MarketDayTradeActivity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeStockEntity;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.quotes.QuoteBlockRankingActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The market tab, tapped in the running program: the A-share home, its ranking and sectors, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketTabTest {

    private StubServer server;
    private Activity main;

    @Before
    public void start() throws Exception {
        server = StartPath.loggedOutServer();
        main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        main.findViewById(R.id.menu4Layout).performClick();
        // Polled before the fragments exist. Until then market() and home() throw AssertionError
        // and unready views can throw at runtime; both count as not ready yet.
        waitFor(() -> {
            try {
                return allTexts(home()).contains("酿酒行业") && firstRanked() != null;
            } catch (AssertionError | RuntimeException notYet) {
                return false;
            }
        });
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    private MarketStockFragment market() {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof MarketStockFragment) {
                return (MarketStockFragment) tab;
            }
        }
        // Throws instead of returning null so that a missing tab fails with a plain message.
        throw new AssertionError("no market tab");
    }

    private View home() {
        for (Fragment page : market().getChildFragmentManager().getFragments()) {
            if (page instanceof HSFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no market home");
    }

    private String firstRanked() {
        // Reads only the first laid-out child, and returns null while the list has no rows, which
        // the waits compare against.
        RecyclerView ranking = home().findViewById(R.id.rankingRecyclerView);
        return ranking.getChildCount() == 0 ? null : ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_first)).getText().toString();
    }

    @Test
    public void homeShowsIndexesRankingAndSectors() {
        List<String> texts = allTexts(home());
        // The message prints every text, so a failure shows what the home did show.
        assertTrue(texts.toString(), texts.contains("上证指数"));
        assertTrue(texts.contains("宁德时代"));
        assertTrue(texts.contains("酿酒行业"));
        assertEquals("宁德时代", firstRanked());
    }

    @Test
    public void eachMarketSubTabShowsItsMarket() throws Exception {
        // Entry i is a name that page i must show, so the order has to match the pager's nine
        // pages.
        String[] shown = {"上证指数", "宁德时代", "中芯国际", "腾迅控股", "英伟达", "黄金2612", "创业板ETF", "诺思兰德", "道琼斯"};
        ViewPager pager = market().getView().findViewById(R.id.marketStockViewPager);
        for (int i = 0; i < shown.length; i++) {
            // Without smooth scrolling the page is selected at once.
            pager.setCurrentItem(i, false);
            Fragment tab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
            String market = shown[i];
            // market and tab are locals so the lambda captures values fixed for this turn of the
            // loop.
            waitFor(() -> tab.getView() != null && allTexts(tab.getView()).contains(market));
        }
    }

    @Test
    public void sortingTheRateColumnReversesTheOrder() throws Exception {
        // The first tap on the rate header reverses the order and puts the other stock first; the
        // second tap returns to the default leader.
        home().findViewById(R.id.top_updownrate_tag).performClick();
        waitFor(() -> "五粮液".equals(firstRanked()));
        home().findViewById(R.id.top_updownrate_tag).performClick();
        waitFor(() -> "宁德时代".equals(firstRanked()));
    }

    @Test
    public void moreOpensTheFullAShareRanking() throws Exception {
        home().findViewById(R.id.rankingMoreLayout).performClick();
        // Robolectric only records the started intent, so the ranking screen is built from it by
        // hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity table = Robolectric.buildActivity(StockRankingAStockActivity.class, next).setup().get();
        waitFor(() -> allTexts(table.findViewById(R.id.mainRv)).contains("五粮液"));
        List<String> rows = allTexts(table.findViewById(R.id.mainRv));
        // The default leader must be listed above the other stock.
        assertTrue(rows.toString(), rows.contains("宁德时代") && rows.indexOf("宁德时代") < rows.indexOf("五粮液"));
    }

    @Test
    public void loadingMoreAfterTheRateOrderTurnedFlatKeepsTheFallingOrderShown() throws Exception {
        home().findViewById(R.id.rankingMoreLayout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StockRankingAStockActivity table = Robolectric.buildActivity(StockRankingAStockActivity.class, next).setup().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) table.findViewById(R.id.mainRv)).getAdapter();
        waitFor(() -> rows.getData().size() > 0);
        for (int i = 0; i < 2; i++) {  // falling -> rising -> flat, which shows the falling order again
            ((View) StartPath.find(table.getWindow().getDecorView(), "涨跌幅").getParent()).performClick();
            // Waits for rows after each tap before tapping again.
            waitFor(() -> rows.getData().size() > 0);
        }
        // Only requests after this count are searched, so the first page's request is ignored.
        int before = server.received().size();
        // Called directly, standing in for the list scrolling to its end.
        table.onLoadMoreRequested();
        waitFor(() -> moreRows(before) != null);
        // The load-more request must still carry type 1 after the order turned flat.
        assertEquals("1", moreRows(before).params.get("type"));
    }

    /** The first request for the ranking's rows past the first since the given count of requests, or null. */
    private StubServer.Received moreRows(int since) {
        // A 737 request whose start is not "0" asks for a page past the first; the subList from
        // since skips every earlier request.
        List<StubServer.Received> received = server.received();
        return received.subList(since, received.size()).stream()
                .filter(r -> r.path.equals("/request/737") && !"0".equals(r.params.get("start"))).findFirst().orElse(null);
    }

    @Test
    public void pushedPriceShowsOnItsIndex() throws Exception {
        // The push is sent only once the server has seen the subscription for that code.
        waitFor(() -> server.quotes.subscribed("000001"));
        // The pushed 3100.5 is shown with two decimals, as 3100.50.
        server.quotes.move("2318", 3100.5);
        waitFor(() -> allTexts(home()).contains("3100.50"));
    }

    @Test
    public void sectorRankingOpensASector() throws Exception {
        home().findViewById(R.id.blockMoreLayout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuoteBlockRankingActivity.class.getName(), next.getComponent().getClassName());
        Activity blocks = Robolectric.buildActivity(QuoteBlockRankingActivity.class, next).setup().get();
        RecyclerView rows = blocks.findViewById(R.id.rankingRecyclerView);
        waitFor(() -> allTexts(rows).contains("电池") && allTexts(rows).contains("酿酒行业"));
        List<String> texts = allTexts(rows);
        // indexOf gives -1 when a name is missing, so the >= 0 check stops a missing sector from
        // passing the order test.
        assertTrue(texts.toString(), texts.indexOf("电池") >= 0 && texts.indexOf("电池") < texts.indexOf("酿酒行业"));
        // The first row, the leading sector, opens its detail, and the started intent carries the
        // sector's id in initRequest.
        rows.getChildAt(0).performClick();
        ActivityRequestContext plate = (ActivityRequestContext) shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getSerializableExtra("initRequest");
        assertEquals("BK0733", plate.getId());
    }

    @Test
    public void aSectorListsItsStocksAndSortsThem() throws Exception {
        home().findViewById(R.id.blockMoreLayout).performClick();
        Activity blocks = Robolectric.buildActivity(QuoteBlockRankingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView rows = blocks.findViewById(R.id.rankingRecyclerView);
        waitFor(() -> allTexts(rows).contains("酿酒行业"));
        // Only laid-out children are searched, and every row showing the sector is tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (allTexts(rows.getChildAt(i)).contains("酿酒行业")) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity sector = Robolectric.buildActivity(StockDetailActivity.class, next).setup().get();
        // Names come from the adapter's data, so the wait holds until both stocks have loaded.
        waitFor(() -> constituents(sector).size() == 2);
        assertEquals(java.util.Arrays.asList("贵州茅台", "五粮液"), constituents(sector));
        // Tapping this column header re-sorts the list and puts the other stock first.
        sector.findViewById(R.id.title_fourth).performClick();
        waitFor(() -> constituents(sector).get(0).equals("五粮液"));
    }

    @Test
    public void dayTradePageListsItsStocksByMarketAndOrder() throws Exception {
        // the page the web bridge's toDayHarmonyPage() opens
        Activity page = Robolectric.buildActivity(MarketDayTradeActivity.class,
                new Intent(main, MarketDayTradeActivity.class)).setup().get();
        // Three stocks arrive in the seeded order. The right header tap reverses them, and
        // tab_25_btn and tab_us then narrow the list to one stock each.
        waitFor(() -> dayTradeStocks(page).size() == 3);
        assertEquals(java.util.Arrays.asList("腾迅控股", "盈富基金", "阿里巴巴-W"), dayTradeStocks(page));
        page.findViewById(R.id.stock_today_right_layout).performClick();
        waitFor(() -> dayTradeStocks(page).get(0).equals("阿里巴巴-W"));
        page.findViewById(R.id.tab_25_btn).performClick();
        waitFor(() -> dayTradeStocks(page).equals(java.util.Collections.singletonList("盈富基金")));
        page.findViewById(R.id.tab_us).performClick();
        waitFor(() -> dayTradeStocks(page).equals(java.util.Collections.singletonList("英伟达")));
    }

    private static List<String> dayTradeStocks(Activity page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.recycler_view_stock);
        // Returns an empty list while the list or its adapter is not ready, so waits can poll
        // without null checks.
        if (list != null && list.getAdapter() != null) {
            for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                names.add(((DayTradeStockEntity) row).getName());
            }
        }
        return names;
    }

    /** The names the sector's stock list holds (the list lies below the detail's flat placeholder layout). */
    private static List<String> constituents(Activity sector) {
        List<String> names = new ArrayList<>();
        RecyclerView list = sector.findViewById(R.id.rankingRecyclerView);
        // Same approach as dayTradeStocks, but reads each row's stock name.
        if (list != null && list.getAdapter() != null) {
            for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                names.add(((com.talrevel.stock.data.entity.kotlinData.RegionDetailsData.Stock) row).getStockname());
            }
        }
        return names;
    }
}
