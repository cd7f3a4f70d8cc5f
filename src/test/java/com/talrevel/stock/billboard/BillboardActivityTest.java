package com.talrevel.stock.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.R;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.calendar.CustomDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The billboard: the latest day's list, then the list of a day picked on its calendar. */
@RunWith(RobolectricTestRunner.class)
public class BillboardActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.base());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void billboardOfAChosenDate() throws Exception {
        // as PushManager.toSeatPassword opens it
        BillboardActivity board = Robolectric.buildActivity(BillboardActivity.class,
                new Intent().putExtra("boo", false)).setup().get();
        View list = board.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("宁德时代"));
        assertEquals("2026-12-14", ((TextView) board.findViewById(R.id.rightDateChoose)).getText().toString());

        board.findViewById(R.id.rightDateChoose).performClick();
        waitFor(() -> board.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomCalendarCardFragment));
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomCalendarCardFragment) {
                ((BottomCalendarCardFragment) f).onDateSelected(new CustomDate(2026, 12, 11), "");
            }
        }
        // the list's item animator keeps the old rows as children a moment after the new ones show
        waitFor(() -> texts(list).contains("五粮液") && !texts(list).contains("宁德时代"));
        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/request/704") && "2026-12-11".equals(r.params.get("searchDate"))));
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            StartPath.idle(50);
        }
    }
}
