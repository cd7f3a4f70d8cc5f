package com.calveren.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.ui.dialog.SysNotiDialog;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen's notices: an unread system notice shows once as a dialog; read, it stays away. */
public class MainActivityTest extends SecondTestBase {

    @Test
    public void unreadNoticeShowsOnce() throws Exception {
        loginAs("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StartPath.idle(800);
        Activity main = controller.get();
        SysNotiDialog notice = dialog(main, SysNotiDialog.class);
        assertNotNull(notice);
        assertEquals("系统升级通知", ((TextView) notice.requireView().findViewById(R.id.title_actv)).getText().toString());

        // back on the screen while the notice is open: no second dialog of it
        controller.pause().resume();
        StartPath.idle(800);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SysNotiDialog).count());

        notice.requireView().findViewById(R.id.confirm_actv).performClick();
        StartPath.idle(800);
        controller.pause().resume();
        StartPath.idle(800);
        assertNull(dialog(main, SysNotiDialog.class));
    }
}
