/*
 * Launches the app from SplashActivity through StartPath against the server set up by
 * SecondTestBase and expects the guide screen first. Clicking enter leads to MainActivity, whose
 * tabs are checked by their text. Clicking the mine tab then switches to index 3, which shows that
 * tab's content.
 */
package com.calveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calveren.mvp.ui.activity.GuideActivity;
import com.calveren.mvp.ui.activity.MainActivity;
import com.calveren.mvp.ui.activity.SplashActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/** The second program's start: splash, guide, the main tabs. */
public class SecondStartTest extends SecondTestBase {

    /**
     * Builds the same MAIN/LAUNCHER intent the system uses, aimed at the splash screen.
     */
    static Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void startPassesTheGuideAndShowsTheTabs() throws Exception {
        StartPath path = new StartPath(server);
        Activity guide = path.run(launch(), 1000);
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.enter_sb).performClick();
        // No new intent is given here, so the run picks up whatever the click started and allows
        // 3000 ms to reach the main screen.
        Activity main = path.run(null, 3000);
        assertTrue(main instanceof MainActivity);
        assertTrue(StartPath.texts(main).containsAll(List.of("红利低波", "策略", "我的")));

        main.findViewById(R.id.tab_mine_actv).performClick();
        StartPath.idle(500);
        // The mine tab sits at index 3 of MainActivity's tabs.
        assertEquals(3, ((MainActivity) main).getCurrentIndex());
        assertTrue(StartPath.texts(main).contains("我的策略"));
    }
}
