package com.talrevel.stock.billboard;

import static com.talrevel.stock.start.StartPath.allTexts;
import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrevel.stock.R;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.calendar.CustomDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The billboard: the latest day's list, then the list of a day picked on its calendar. */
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
}
