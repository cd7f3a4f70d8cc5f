package com.talrevel.stock.billboard;

import static com.talrevel.stock.start.StartPath.allTexts;
import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.R;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.calendar.CustomDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

/** The billboard: the latest day's list, then the list of a day picked on its calendar; a listed stock's record. */
@RunWith(RobolectricTestRunner.class)
public class BillboardActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StartPath.server();
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    @Test
    public void billboardOfAChosenDate() throws Exception {
        // as PushManager.toSeatPassword opens it
        BillboardActivity board = Robolectric.buildActivity(BillboardActivity.class,
                new Intent().putExtra("boo", false)).setup().get();
        View list = board.findViewById(R.id.recyclerView);
        TextView date = board.findViewById(R.id.rightDateChoose);
        // the label and the list come from the same answer (704); another list on the screen may fill first
        waitFor(() -> allTexts(list).contains("宁德时代") && date.getText().length() > 0);
        assertEquals("2026-12-14", date.getText().toString());

        board.findViewById(R.id.rightDateChoose).performClick();
        waitFor(() -> board.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomCalendarCardFragment));
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomCalendarCardFragment) {
                ((BottomCalendarCardFragment) f).onDateSelected(new CustomDate(2026, 12, 11), "");
            }
        }
        // the list's item animator keeps the old rows as children a moment after the new ones show
        waitFor(() -> allTexts(list).contains("五粮液") && !allTexts(list).contains("宁德时代"));
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/request/704") && "2026-12-11".equals(r.params.get("searchDate"))));
    }

    @Test
    public void aListedStockOpensItsRecordOfTheDay() throws Exception {
        BillboardActivity board = Robolectric.buildActivity(BillboardActivity.class,
                new Intent().putExtra("boo", false)).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerView);
        // the last child showing the stock is its row (the focus header above shows it too): wait for both
        waitFor(() -> java.util.stream.IntStream.range(0, list.getChildCount())
                .filter(i -> allTexts(list.getChildAt(i)).contains("宁德时代")).count() >= 2);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            row = allTexts(list.getChildAt(i)).contains("宁德时代") ? list.getChildAt(i) : row;
        }
        row.performClick();

        Activity record = Robolectric.buildActivity(BillboardRealStockDetailActivity.class,
                StartPath.started(BillboardRealStockDetailActivity.class)).setup().get();
        waitFor(() -> allTexts(record.getWindow().getDecorView()).contains("华东证券上海路营业部"));
        List<String> texts = allTexts(record.getWindow().getDecorView());
        for (String shown : new String[]{"(300750)", "日涨幅偏离值达7%", "3.49亿", "+2.53亿", "电池", "西部证券成都营业部"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/request/721") && "b3".equals(r.params.get("jqkaId"))));
    }
}
