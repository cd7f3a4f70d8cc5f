package com.calveren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.JPushExtraEntity;
import com.calveren.mvp.ui.activity.MainActivity;
import com.calveren.mvp.ui.activity.MyStrategyActivity;
import com.calveren.mvp.ui.activity.NotificationActivity;
import com.google.gson.Gson;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A tapped push opens its screen: 2 my strategies, 1-8 the system notices, 10 the strategy market; none logged out. */
public class PushHandlerActivityTest extends SecondTestBase {

    private static JPushExtraEntity push(int type) {
        return new Gson().fromJson("{\"type\":" + type + ",\"url\":\"\",\"canSub\":0}", JPushExtraEntity.class);
    }

    @Test
    public void eachKindOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartPath.idle(300);
        PushHandlerActivity.dispatchPush(main, push(2));
        assertNull(nextStarted(MyStrategyActivity.class));

        loginAs("13800000001");
        PushHandlerActivity.dispatchPush(main, push(2));
        assertNotNull(nextStarted(MyStrategyActivity.class));
        PushHandlerActivity.dispatchPush(main, push(5));
        Activity notices = nextStarted(NotificationActivity.class);
        assertEquals("1", notices.getIntent().getStringExtra("index"));
        PushHandlerActivity.dispatchPush(main, push(10));
        assertEquals("1", nextStarted(MainActivity.class).getIntent().getStringExtra("index"));
    }
}
