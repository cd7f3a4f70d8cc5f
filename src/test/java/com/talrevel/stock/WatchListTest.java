/*
 * Exercises the watch list against a logged-out StubServer, logging in only in the tests that need
 * it. It checks both the server's stored lists (codes in server.state.watchLists) and what the app
 * shows (names). search and addFirstResult wait on the server's request counts, so each step's
 * answer has arrived before the next step runs. openWatchList launches the main screen through
 * StartPath and selects its second tab. watchList and rows both read that tab's first child
 * fragment: watchList through the fragment's stock contexts in data order, rows through the row
 * views on screen.
 */
package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.mystock.MyStockNewFragment;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/** The watch list: search and add (LocalSearchActivity), the watch-list tab, the edit screen (MyStockEditActivity). */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StartPath.loggedOutServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    private void search(LocalSearchActivity activity, String text) throws Exception {
        // The count is taken before typing, so only a request made for this text ends the wait,
        // not an earlier one.
        int before = server.count(214);
        ((EditText) activity.findViewById(R.id.searchTextView)).setText(text);
        StartPath.waitFor(() -> server.count(214) != before);
        // The short idle after the request lets the result list fill from its answer before the
        // test reads it.
        StartPath.idle(300);
    }

    /** The first result row's add button, clicked as the user does. */
    private void addFirstResult(LocalSearchActivity activity) throws Exception {
        ListView list = activity.findViewById(R.id.searchListView);
        // Position 1 is taken as the first result row. A null convertView makes the adapter build
        // a new row, whose button then runs the listener bound to that position.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.search_btnLayout).performClick();
        StartPath.waitFor(() -> server.count(30) != 0);
        StartPath.idle(300);
    }

    private Activity openWatchList() throws Exception {
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, Collections.emptyMap()), 1500);
        ((MainActivity) main).selectTab(1);
        StartPath.idle(1500);
        return main;
    }

    /** The stocks the watch-list tab's first page ("全部") shows, by name, in order. */
    private static List<String> watchList(Activity main) {
        // Fragment 1 of the main screen is the tab picked by selectTab(1); its child fragment 0 is
        // the "全部" page.
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1);
        MyStockNewFragment all = (MyStockNewFragment) tab.getChildFragmentManager().getFragments().get(0);
        List<String> names = new ArrayList<>();
        for (StockDataContext stock : all.getStockContexts()) {
            names.add(stock.getStockName());
        }
        return names;
    }

    @Test
    public void searchByCodeAndLettersAddsToTheWatchList() throws Exception {
        // The new number gets a deep copy of an existing user, so changes under it leave the
        // original untouched. Its watch list starts apart from the original's: the assertion below
        // sees only the two stocks added here.
        server.state.users.put("13900000000", server.state.users.get("13800000000").deepCopy());
        StartPath.logIn(server, "13900000000");
        LocalSearchActivity activity = Robolectric.buildActivity(LocalSearchActivity.class, new Intent()).setup().get();

        search(activity, "000858");
        assertTrue(StartPath.texts(activity).contains("五粮液  ( 000858 )"));
        addFirstResult(activity);
        // The letter query finds 300750 by its name, where the first query found 000858 by its
        // code.
        search(activity, "ndsd");
        assertTrue(StartPath.texts(activity).contains("宁德时代  ( 300750 )"));
        addFirstResult(activity);

        // Worked: 000858 (1002) was added first and 300750 (1003) second, yet the stored list
        // reads 1003, 1002, so each addition goes to the front. The tab shows the same order by
        // name.
        assertEquals(Arrays.asList("1003", "1002"), server.state.watchLists.get("13900000000"));
        assertEquals(Arrays.asList("宁德时代", "五粮液"), watchList(openWatchList()));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyState() throws Exception {
        LocalSearchActivity activity = Robolectric.buildActivity(LocalSearchActivity.class, new Intent()).setup().get();

        search(activity, "999999");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyDataLayout).getVisibility());
        assertTrue(StartPath.texts(activity).contains("无匹配内容"));
    }

    @Test
    public void editScreenReordersAndDeletes() throws Exception {
        StartPath.logIn(server, "13800000000");
        // The list starts as 1001, 1003, so appending 1002 gives the three rows the wait below
        // checks for.
        server.state.watchLists.get("13800000000").add("1002");
        Activity main = openWatchList();
        main.findViewById(R.id.edit_stock).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        MyStockEditActivity activity = Robolectric.buildActivity(MyStockEditActivity.class, edit).setup().get();
        RecyclerView rows = activity.findViewById(R.id.dataListView);
        StartPath.idle(200);
        StartPath.waitFor(() -> rows.getAdapter().getItemCount() == 3);

        // Worked: the rows are 1001, 1003, 1002. Pinning position 2 gives 1002, 1001, 1003.
        // Selecting position 1 (1001), deleting and confirming in the dialog then leaves 1002,
        // 1003.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.topBtn).performClick();
        StartPath.idle(100);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stockLayout).performClick();
        activity.findViewById(R.id.delBtn).performClick();
        StartPath.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete goes out on its own (count 31) before the talkBtn click sends the new order
        // (count 96), after which the screen closes.
        StartPath.waitFor(() -> server.count(31) != 0);
        activity.findViewById(R.id.talkBtn).performClick();
        StartPath.waitFor(() -> server.count(96) != 0);
        StartPath.idle(300);

        assertEquals(Arrays.asList("1002", "1003"), server.state.watchLists.get("13800000000"));
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("五粮液", "宁德时代"), watchList(openWatchList()));
    }

    /** The watch-list tab's first page ("全部"). */
    private static View page(Activity main) {
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(1);
        return tab.getChildFragmentManager().getFragments().get(0).getView();
    }

    /** The texts each row of the "全部" page shows, top down. */
    private static List<List<String>> rows(Activity main) {
        RecyclerView list = page(main).findViewById(R.id.mainRv);
        List<List<String>> rows = new ArrayList<>();
        // Only children on screen are read. Those without R.id.name_code_tv are skipped so only
        // stock rows count, and empty texts are dropped so a row compares as its visible words
        // alone.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.name_code_tv) != null) {
                List<String> texts = StartPath.allTexts(list.getChildAt(i));
                texts.removeIf(String::isEmpty);
                rows.add(texts);
            }
        }
        return rows;
    }

    @Test
    public void rowsShowTheirChangeSortByItAndPinOnALongPress() throws Exception {
        StartPath.logIn(server, "13800000000");
        Activity main = openWatchList();
        // Rows come in screen order, so before any sort index 0 is 贵州茅台 and index 1 is 宁德时代.
        StartPath.waitFor(() -> rows(main).size() == 2, () -> rows(main));
        // name, code (with 458's tag), the columns 最新 涨幅 涨跌
        assertEquals(Arrays.asList("宁德时代", "创", "300750", "210.05", "+4.50%", "9.05"), rows(main).get(1));
        assertEquals(Arrays.asList("贵州茅台", "600519", "1688.50", "+2.33%", "38.50"), rows(main).get(0));

        // the column title's tap sorts by it, larger first
        ((View) StartPath.find(page(main), "涨幅").getParent()).performClick();
        StartPath.idle(300);
        assertEquals(Arrays.asList("宁德时代", "贵州茅台"), watchList(main));
        page(main).findViewById(R.id.cancelRankTitle).performClick();
        StartPath.waitFor(() -> watchList(main).get(0).equals("贵州茅台"));

        StartPath.waitFor(() -> rows(main).size() == 2);
        ((RecyclerView) page(main).findViewById(R.id.mainRv)).getChildAt(1).findViewById(R.id.head_view).performLongClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("置顶", "删除"), StartPath.allTexts(menu));
        StartPath.find(menu, "置顶").performClick();
        StartPath.waitFor(() -> server.count(96) != 0);
        assertEquals(Arrays.asList("1003", "1001"), server.state.watchLists.get("13800000000"));
        assertEquals(Arrays.asList("宁德时代", "贵州茅台"), watchList(main));
    }

    @Test
    public void loggedOutTheWatchListAsksForLogin() throws Exception {
        openWatchList();

        List<String> started = new ArrayList<>();
        // Every started intent is drained, because the login screen can be one of several started
        // while the main screen opens.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains("com.talrevel.stock.LoginNewActivity"));
        // No request of kind 32 is sent while logged out.
        assertEquals(0, server.count(32));
    }
}
