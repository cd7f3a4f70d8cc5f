package com.talrevel.stock.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** A teacher's profile: its data and topics; following the teacher shows on the profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.base());
        app = RuntimeEnvironment.getApplication();
        UserData user = new UserData();
        user.setUserToken(server.state.newToken("13800000000"));
        user.setUserId("10001");
        user.setMobile("13800000000");
        UserManager.saveUserData(user, app);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            StartPath.idle(20);
        }
    }

    /** Opens a user's page the way a topic's author link does. */
    private Activity open(String userId, String name) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockNavigator.appContext = host;
        StockNavigator.openUserPage(50, userId, name, true);
        Activity page = Robolectric.buildActivity(PersonPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> StartPath.texts(page).contains("下周行情展望"));
        return page;
    }

    @Test
    public void followingATeacherShowsOnTheProfile() throws Exception {
        Activity page = open("20001", "王老师");
        TextView follow = page.findViewById(R.id.followBtn);
        TextView fans = page.findViewById(R.id.teacherFansNum);
        assertTrue(StartPath.texts(page).toString(), StartPath.texts(page).contains("十年短线实战，专注题材龙头"));
        assertEquals("关注", follow.getText().toString());
        assertEquals("1", fans.getText().toString());

        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", follow.getText().toString());
        assertEquals("add", server.received().stream().filter(r -> r.path.equals("/request/46")).findFirst().get().params.get("op"));
        // the page the follow opens again (48) counts the new fan
        Activity again = Robolectric.buildActivity(PersonPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> "2".equals(((TextView) again.findViewById(R.id.teacherFansNum)).getText().toString()));
        assertEquals("2", ((TextView) again.findViewById(R.id.teacherFansNum)).getText().toString());
        assertEquals("已关注", ((TextView) again.findViewById(R.id.followBtn)).getText().toString());
    }
}
