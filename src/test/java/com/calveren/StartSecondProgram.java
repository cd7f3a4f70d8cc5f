package com.calveren;

import android.app.Activity;
import android.content.Intent;

import com.calveren.mvp.ui.activity.SplashActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command of the second program (README "Start"): from its launcher, SplashActivity, to the screen it
 * reaches (the guide when its version is new, then the main tabs), printed with what that screen shows. Runs only
 * when named (-Dtest=StartSecondProgram: the name is outside the test patterns).
 */
public class StartSecondProgram extends SecondTestBase {

    @Test
    public void start() throws Exception {
        StartPath path = new StartPath(server);
        Activity reached = path.run(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class), 3000);
        System.out.println("== started:");
        for (Activity a : path.started) {
            System.out.println("   " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : ""));
        }
        System.out.println("== screen reached: " + (reached == null ? "none" : reached.getClass().getName()));
        for (String text : StartPath.texts(reached)) {
            System.out.println("   " + text);
        }
    }
}
