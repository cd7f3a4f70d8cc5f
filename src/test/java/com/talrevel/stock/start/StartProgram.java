package com.talrevel.stock.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

/**
 * The start command (README "Start"): the program from its launcher activity to the screen it reaches,
 * printed with what that screen shows. Runs only when named (-Dtest=StartProgram: the name is outside the
 * test patterns); -Dstart.uri=<deep link> and
 * -Dstart.extras=key=value,key=value (push extras) choose the intent it starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Map<String, String> extras = new LinkedHashMap<>();
        String given = System.getProperty("start.extras", "");
        for (String pair : given.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                extras.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        StubServer server = StubServer.start(0);
        try {
            StartPath path = new StartPath(server);
            Activity reached = path.run(StartPath.launchIntent(System.getProperty("start.uri"), extras), 5000);
            System.out.println("== started:");
            for (Activity a : path.started) {
                System.out.println("   " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : ""));
            }
            if (path.intents.size() > path.started.size()) {
                System.out.println("== asked to start (not in the build): " + path.intents.size() + " screens, " + path.started.size() + " created");
            }
            System.out.println("== screen reached: " + (reached == null ? "none" : reached.getClass().getName()));
            for (String text : StartPath.texts(reached)) {
                System.out.println("   " + text);
            }
        } finally {
            StartPath.stopServer(server);
        }
    }
}
