/*
 * Drives the DK+ history screen under Robolectric against a logged-out StubServer that is started
 * before each test and stopped after it. The first test reads the date in the title bar and the
 * listed rows, opens the calendar dialog, and clicks day cells found by their text. It checks each
 * pick through the date parameter of the latest /request/795 call the server received. The second
 * test wraps the server's 795 answer so that the first row carries "--" as its profit. The third
 * checks that back finishes the screen.
 */
package com.talrevel.stock.activity.quant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

/** The DK+ history pool (no screen of the program opens it: started directly) on the stand-in's pools by date. */
@RunWith(RobolectricTestRunner.class)
public class QuantDkPlusHistoryTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartPath.loggedOutServer();
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    /**
     * Scans only the calendar root's direct children and compares each child's whole text, so "14"
     * matches a cell reading exactly "14" and never "140". It casts the root to ViewGroup and
     * every child to TextView, and throws AssertionError when no cell matches, which fails the
     * test.
     */
    private static View day(View calendar, String day) {
        ViewGroup grid = (ViewGroup) calendar;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (day.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * Keeps overwriting with each matching call, so the result is the date of the most recent
     * /request/795 call. It is null when no such call was received.
     */
    private String lastDate() {
        String date = null;
        for (StubServer.Received r : server.received()) {
            if (r.path.equals("/request/795")) {
                date = r.params.get("date");
            }
        }
        return date;
    }

    @Test
    public void historyPoolByDate() throws Exception {
        org.robolectric.android.controller.ActivityController<QuantDkPlusHistoryActivity> screen =
                Robolectric.buildActivity(QuantDkPlusHistoryActivity.class).setup();
        FragmentActivity page = screen.get();
        // Gives the first load time to answer before the title and rows are read.
        StartPath.idle(1200);
        TextView date = page.findViewById(R.id.titlebar_innerright);
        assertEquals("2026-12-11", date.getText().toString());   // the day before the last trading day
        List<String> texts = StartPath.texts(page);
        assertTrue(texts.toString(), texts.contains("宁德时代"));
        assertTrue(texts.toString(), texts.contains("+4.50%"));          // 201.00 then, 210.05 now

        date.performClick();
        StartPath.idle(300);
        // The tag must match the activity's own spelling exactly, or findFragmentByTag returns
        // null.
        DialogFragment calendar = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("canlendar");
        day(calendar.getView(), "14").performClick();                   // today: no pool yet, out of range
        StartPath.idle(300);
        // A day outside the range must send no new request, so the latest 795 call is still the
        // first load, whose date parameter is empty.
        assertEquals("", lastDate());
        day(calendar.getView(), "9").performClick();
        StartPath.idle(800);

        // The picked day becomes the date parameter of the new request and the text of the title
        // bar.
        assertEquals("2026-12-09", lastDate());
        assertEquals("2026-12-09", date.getText().toString());
        texts = StartPath.texts(page);
        assertTrue(texts.toString(), texts.contains("202.40"));         // its close on that day
        screen.pause().stop().destroy();
    }

    @Test
    public void aRowWithoutAProfitStillListsWithTheOthers() throws Exception {
        // The original handler is captured before it is replaced, so the wrapper can build the
        // normal answer and then change only the first row of its pooldata array.
        StubServer.Handler pool = server.handler(795);
        server.on(795, p -> {   // the first row's profit not known ("--"), the others as computed
            com.google.gson.JsonObject answer = pool.handle(p).getAsJsonObject();
            answer.getAsJsonArray("pooldata").get(0).getAsJsonObject().addProperty("profit", "--");
            return answer;
        });
        FragmentActivity page = Robolectric.buildActivity(QuantDkPlusHistoryActivity.class).setup().get();
        StartPath.idle(1200);
        List<String> texts = StartPath.texts(page);
        assertTrue(texts.toString(), texts.contains("--") && texts.contains("宁德时代"));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        ScreenSize.init(RuntimeEnvironment.getApplication());   // the session Splash starts: without it the screen closes at once
        FragmentActivity page = Robolectric.buildActivity(QuantDkPlusHistoryActivity.class).setup().get();
        StartPath.idle(300);
        page.onBackPressed();
        StartPath.idle(100);
        assertTrue(page.isFinishing());
    }
}
