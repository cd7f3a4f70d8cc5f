package com.calveren.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile, from the mine tab: a new nickname is taken and shows on return; an empty one is refused. */
public class UserInfoActivityTest extends SecondTestBase {

    @Test
    public void aNewNicknameShowsAndAnEmptyOneIsRefused() throws Exception {
        loginAs("13800000001");
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        StartPath.idle(600);
        main.findViewById(R.id.mine_click_v).performClick();
        Intent profileIntent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class, profileIntent).setup();
        StartPath.idle(600);
        assertEquals("小明", ((TextView) profile.get().findViewById(R.id.nickname_actv)).getText().toString());

        profile.get().findViewById(R.id.nickname_actv).performClick();
        Activity alert = nextStarted(AlertNickNameActivity.class);
        EditText edit = alert.findViewById(R.id.nickname_acet);
        assertEquals("小明", edit.getText().toString());
        edit.setText("  ");
        alert.findViewById(R.id.save_actv).performClick();
        StartPath.idle(600);
        assertEquals("昵称需为1-12个字", ShadowToast.getTextOfLatestToast());
        assertFalse(alert.isFinishing());

        edit.setText("小明同学");
        alert.findViewById(R.id.save_actv).performClick();
        StartPath.idle(600);
        assertEquals(true, alert.isFinishing());
        profile.pause().resume();
        StartPath.idle(600);
        assertEquals("小明同学", ((TextView) profile.get().findViewById(R.id.nickname_actv)).getText().toString());
    }
}
