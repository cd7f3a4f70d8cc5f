package com.talrevel.stock.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        StartPath.idle(800);
        View list = board.findViewById(R.id.recyclerView);
        assertEquals("2026-12-14", ((TextView) board.findViewById(R.id.rightDateChoose)).getText().toString());
        assertTrue(texts(list).toString(), texts(list).contains("宁德时代"));

        board.findViewById(R.id.rightDateChoose).performClick();
        StartPath.idle(200);
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomCalendarCardFragment) {
                ((BottomCalendarCardFragment) f).onDateSelected(new CustomDate(2026, 12, 11), "");
            }
        }
        StartPath.idle(800);
        assertEquals("2026-12-11", server.received().stream().filter(r -> r.path.equals("/request/704")).reduce((x, y) -> y).get().params.get("searchDate"));
        assertTrue(texts(list).toString(), texts(list).contains("五粮液"));
        assertFalse(texts(list).contains("宁德时代"));
    }
}
