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
        int before = server.count(214);
        ((EditText) activity.findViewById(R.id.searchTextView)).setText(text);
        StartPath.waitFor(() -> server.count(214) != before);
        StartPath.idle(300);
    }

    /** The first result row's add button, clicked as the user does. */
    private void addFirstResult(LocalSearchActivity activity) throws Exception {
        ListView list = activity.findViewById(R.id.searchListView);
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
        server.state.users.put("13900000000", server.state.users.get("13800000000").deepCopy());
        StartPath.logIn(server, "13900000000");
        LocalSearchActivity activity = Robolectric.buildActivity(LocalSearchActivity.class, new Intent()).setup().get();

        search(activity, "000858");
        assertTrue(StartPath.texts(activity).contains("五粮液  ( 000858 )"));
        addFirstResult(activity);
        search(activity, "ndsd");
        assertTrue(StartPath.texts(activity).contains("宁德时代  ( 300750 )"));
        addFirstResult(activity);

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
        server.state.watchLists.get("13800000000").add("1002");
        Activity main = openWatchList();
        main.findViewById(R.id.edit_stock).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        MyStockEditActivity activity = Robolectric.buildActivity(MyStockEditActivity.class, edit).setup().get();
        RecyclerView rows = activity.findViewById(R.id.dataListView);
        StartPath.idle(200);
        assertEquals(3, rows.getAdapter().getItemCount());
        // the placeholder layout leaves the list a few pixels high: lay it out tall enough for every row
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);

        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.topBtn).performClick();
        StartPath.idle(100);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stockLayout).performClick();
        activity.findViewById(R.id.delBtn).performClick();
        StartPath.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartPath.waitFor(() -> server.count(31) != 0);
        activity.findViewById(R.id.talkBtn).performClick();
        StartPath.waitFor(() -> server.count(96) != 0);
        StartPath.idle(300);

        assertEquals(Arrays.asList("1002", "1003"), server.state.watchLists.get("13800000000"));
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("五粮液", "宁德时代"), watchList(openWatchList()));
    }

    @Test
    public void loggedOutTheWatchListAsksForLogin() throws Exception {
        openWatchList();

        List<String> started = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains("com.talrevel.stock.LoginNewActivity"));
        assertEquals(0, server.count(32));
    }
}
