/*
 * Tests ApplyForAfterSaleActivity for order 9001, opened through its own static start method from
 * a plain host activity. The first test waits for the order to load, types a reason, submits and
 * then cancels, checking the toast and the texts shown after each answer. The second saves another
 * user before opening and expects a failed load with no course shown. Every wait goes through
 * until(), which passes the condition and the server's request log to StartPath.waitFor.
 */
package com.talrevel.stock.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** After-sale on a bought course: the request is submitted and listed with its progress, then cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ApplyForAfterSaleActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server starts with this user logged in; the second test replaces the saved user
        // before opening the page.
        server = StartPath.serverWithUser("13800000000");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    @Test
    public void aSubmittedRequestIsListedWithItsProgressAndCanBeCancelled() throws Exception {
        ApplyForAfterSaleActivity page = open();
        until(() -> StartPath.texts(page).contains("价值投资入门课"));
        assertTrue(StartPath.texts(page).contains("订单编号：KC202612010001"));
        assertFalse(page.findViewById(R.id.submit_btn).isEnabled());   // nothing typed yet

        ((EditText) page.findViewById(R.id.et_content)).setText("课程内容与介绍不符");
        page.findViewById(R.id.submit_btn).performClick();
        // The progress layout becoming visible marks the arrival of the submit answer, so the
        // toast and the listed request are checked only after it.
        until(() -> page.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE);
        assertEquals("提交售后申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StartPath.texts(page).contains("课程内容与介绍不符"));
        assertTrue(StartPath.texts(page).contains("申请课程信息：价值投资入门课"));
        assertTrue(StartPath.texts(page).contains("售后申请已提交，等待客服处理"));

        page.findViewById(R.id.order_apply_btn).performClick();   // 取消申请
        // The cancel answer changes the progress text and offers resubmitting.
        until(() -> StartPath.texts(page).contains("售后申请已取消"));
        assertEquals("取消售后申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StartPath.texts(page).contains("重新提交"));
    }

    @Test
    public void anotherUsersOrderIsRefused() throws Exception {
        UserData other = new UserData();
        // The token comes from the server for a second mobile number and is saved before the page
        // opens, so the order request is sent as that user.
        other.setUserToken(server.state.newToken("13900000000"));
        other.setMobile("13900000000");
        UserManager.saveUserData(other, app);
        ApplyForAfterSaleActivity page = open();
        // The page must show its load-failure text and none of the order's details.
        until(() -> StartPath.texts(page).contains("加载失败"));
        assertFalse(StartPath.texts(page).contains("价值投资入门课"));
    }

    /** The page as its own start(context, orderId) opens it for order 9001. */
    private static ApplyForAfterSaleActivity open() {
        // A bare Activity only receives start()'s startActivity call; its shadow then gives the
        // intent the page is built from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyForAfterSaleActivity.start(host, "9001");
        return Robolectric.buildActivity(ApplyForAfterSaleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Blocks until the condition holds, handing server::received to waitFor alongside it.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        StartPath.waitFor(done, server::received);
    }
}
