/*
 * Checks the company-data screens of a stock against the stub server. `open` starts one of four
 * list screens from a MainActivity host with an innerCode, and returns once rows or a toast
 * appear. `rows` then reads that screen's adapter data. The last test opens the stock detail as a
 * logged-in user without membership and walks its three tabs. On the third tab, one analysis opens
 * its page and the other answers with a dialog.
 */
package com.calveren.mvp.ui.activity;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.ValueEntity;
import com.calveren.mvp.ui.dialog.CommonSelectDialog;
import com.calveren.mvp.ui.dialog.TitleContentConfirmCancelDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** Company data of a stock: key indexes by index and quarter, big events newest first, announcements opening their page, dividends under their titles; in the detail host its events, finance charts and the analyses naming it. */
public class StockCompanyDataTest extends SecondTestBase {

    /**
     * Picks the start call by screen type; any type other than the three named ones goes to the
     * dividends screen. It then waits for rows or a toast, so a refused request, as in
     * anUnknownStockIsRefused, ends the wait instead of rows that never come.
     */
    private Activity open(Class<? extends Activity> type, String innerCode) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HashMap<String, String> map = new HashMap<>();
        map.put("innerCode", innerCode);
        if (type == StockBigEventListActivity.class) {
            StockBigEventListActivity.start(main, map);
        } else if (type == StockCompanyAnnouncementListActivity.class) {
            StockCompanyAnnouncementListActivity.start(main, map);
        } else if (type == StockKeyIndexActivity.class) {
            StockKeyIndexActivity.launch(main, map);
        } else {
            StockDividendsListActivity.start(main, map);
        }
        Activity activity = nextStarted(type);
        waitFor(() -> !rows(activity).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /**
     * Data of the screen's recycler_view adapter; the list must use a BaseQuickAdapter or the cast
     * throws.
     */
    private static List<?> rows(Activity activity) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    @Test
    public void bigEventsNewestFirstAndDividendsUnderTheirTitles() throws Exception {
        Activity events = open(StockBigEventListActivity.class, "1001");
        assertEquals(3, rows(events).size());
        // Newest first: the first of the three events is dated 2026-12-18.
        assertEquals("[2026-12-18, 分红派息, 每10股派现238.82元]", rows(events).get(0).toString());

        Activity dividends = open(StockDividendsListActivity.class, "1001");
        assertEquals(2, rows(dividends).size());
        List<String> texts = StartPath.texts(dividends);
        // The dividend texts come from the drawn views, so the titles are checked as shown.
        assertTrue(texts.toString(), texts.contains("分红方案") && texts.contains("10派238.82元"));
    }

    private static String firstDate(Activity activity) {
        return ((ValueEntity) rows(activity).get(0)).getDate();
    }

    @Test
    public void keyIndexesByIndexAndQuarter() throws Exception {
        // The default index gives five rows, newest quarter 2026-06-30, in yuan.
        Activity index = open(StockKeyIndexActivity.class, "1001");
        assertEquals(5, rows(index).size());
        assertEquals("2026-06-30", firstDate(index));
        assertEquals("单位：元", ((TextView) index.findViewById(R.id.unit_actv)).getText().toString());

        index.findViewById(R.id.selected_actv).performClick();
        waitFor(() -> dialog(index, CommonSelectDialog.class) != null);
        RecyclerView list = dialog(index, CommonSelectDialog.class).requireView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Choosing option 1 in the select dialog reloads the list: two rows, the first dated
        // 2025-12-31.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title_actv).performClick();
        waitFor(() -> rows(index).size() == 2);
        assertEquals("2025-12-31", firstDate(index));

        ((RadioButton) index.findViewById(R.id.income_rb)).setChecked(true);
        // Checking the income button reloads to one row and switches the unit text.
        waitFor(() -> rows(index).size() == 1);
        assertEquals("单位：亿", ((TextView) index.findViewById(R.id.unit_actv)).getText().toString());
    }

    @Test
    public void anAnnouncementOpensItsPage() throws Exception {
        Activity notices = open(StockCompanyAnnouncementListActivity.class, "1001");
        assertEquals(3, rows(notices).size());
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Clicking the content of row 0 starts a web screen whose extras carry that announcement's
        // page URL.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_actv).performClick();
        Intent web = org.robolectric.Shadows.shadowOf(notices).getNextStartedActivity();
        assertTrue(web.toString(), web.getExtras().toString().contains(server.base() + "pages/notice-1001-3.html"));
    }

    @Test
    public void anUnknownStockIsRefused() throws Exception {
        // 999999 is an unknown innerCode. The refusal toast ends the wait in `open`, and the list
        // stays empty.
        Activity events = open(StockBigEventListActivity.class, "999999");
        assertEquals("股票不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(events).isEmpty());
    }

    @Test
    public void theDetailShowsEventsFinanceAndAnalysesAndAMembersAnalysisOffersVip() throws Exception {
        // The same user the VIP tests show without membership, which is why the member-only
        // analysis below answers with a dialog.
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HashMap<String, String> map = new HashMap<>();
        map.put("stockName", "贵州茅台");
        map.put("stockCode", "600519");
        map.put("innerCode", "1001");
        // Opens the detail through StockDetailActivity.navigator, using the stock's name, code and
        // innerCode.
        StockDetailActivity.navigator.openStockDetail(main, map);
        Activity detail = nextStarted(StockDetailActivity.class);
        RecyclerView events = detail.findViewById(R.id.event_recycler_view);
        // The events section of the detail is expected to list three events once loaded.
        waitFor(() -> events.getAdapter().getItemCount() == 3);
        assertEquals(3, events.getAdapter().getItemCount());

        detail.findViewById(R.id.tab_2_actv).performClick();
        CombinedChart incomes = detail.findViewById(R.id.total_operating_income_chart);
        // The second tab's operating-income chart is waited for until it has bar data, expected to
        // hold two entries.
        waitFor(() -> incomes.getBarData() != null);
        assertEquals(2, incomes.getBarData().getEntryCount());

        detail.findViewById(R.id.tab_3_actv).performClick();
        // The third tab lists the two analyses naming this stock.
        waitFor(() -> rows(detail).size() == 2);
        assertEquals(2, rows(detail).size());

        RecyclerView list = detail.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 1 is member-only: without membership the click brings up a confirm dialog.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> dialog(detail, TitleContentConfirmCancelDialog.class) != null);
        assertTrue(dialog(detail, TitleContentConfirmCancelDialog.class) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 opens its page: the started intent's extras carry the analysis-q1 URL.
        Intent web = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertTrue(web.toString(), web.getExtras().toString().contains(server.base() + "page/analysis-q1"));
    }
}
