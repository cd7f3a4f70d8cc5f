/*
 * Covers the mine tab and the login page against a logged-out StubServer. It tests phone and code
 * login, the refusal of a wrong code and an empty phone, space stripping, a delayed voice code,
 * and password login followed by logout. Each test starts on tab 4 and waits for its logged-out
 * prompt. openLogin() follows the login button into LoginNewActivity, and backToMain() waits for
 * that page to finish, resumes the main screen by hand and reselects the tab. Codes are read from
 * server.state.smsCodes, keyed by phone, so a test types whatever code the server issued.
 */
package com.talrevel.stock.activity.main.fragment;

import static com.talrevel.stock.start.StartPath.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The mine tab: its header before and after logging in through the login page, the login page's refusals, logout. */
@RunWith(RobolectricTestRunner.class)
public class MyTabNewFragmentTest {
    /**
     * The phone every test logs in with; smsCodes and the token lookup are keyed by it.
     */
    private static final String MOBILE = "13800000000";

    private StubServer server;
    private StartPath path;
    private MainActivity main;

    @Before
    public void startOnMineTab() throws Exception {
        server = StartPath.loggedOutServer();
        path = new StartPath(server);
        main = (MainActivity) path.run(StartPath.launchIntent(null, null), 1000);
        main.selectTab(4);
        // The prompt shows once the mine tab has rendered in its logged-out state.
        until(() -> StartPath.texts(main).contains("登录后同步自选股与提醒"));
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    @Test
    public void logInWithPhoneAndCodeThenTheTabShowsTheUser() throws Exception {
        assertTrue(StartPath.texts(main).contains("立即登录/注册"));
        LoginNewActivity login = openLogin();
        type(login, R.id.edit_left_up, MOBILE);
        login.findViewById(R.id.tv_left_verify).performClick();
        // The code can only be read once the server has handled the send request.
        until(() -> server.state.smsCodes.containsKey(MOBILE));
        type(login, R.id.edit_left_down, server.state.smsCodes.get(MOBILE));
        login.findViewById(R.id.btnLeftSubmit).performClick();
        backToMain(login);
        assertTrue(UserManager.isLogin());
        until(() -> StartPath.texts(main).contains("测试用户"));
        assertTrue(StartPath.texts(main).contains("退出登录"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        LoginNewActivity login = openLogin();
        type(login, R.id.edit_left_up, MOBILE);
        login.findViewById(R.id.tv_left_verify).performClick();
        until(() -> server.state.smsCodes.containsKey(MOBILE));
        // Any code but the one issued: if the issued code is 000000, 111111 is used instead.
        String wrong = server.state.smsCodes.get(MOBILE).equals("000000") ? "111111" : "000000";
        type(login, R.id.edit_left_down, wrong);
        login.findViewById(R.id.btnLeftSubmit).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the user logged out and the login page open.
        assertFalse(UserManager.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aVoiceCodeOfferedAfterTheSmsCodeLogsIn() throws Exception {
        LoginNewActivity login = openLogin();
        type(login, R.id.edit_left_up, MOBILE);
        login.findViewById(R.id.tv_left_verify).performClick();
        until(() -> server.state.smsCodes.containsKey(MOBILE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // offered 10 s after the SMS code
        assertEquals(View.VISIBLE, login.findViewById(R.id.audioLayout).getVisibility());
        login.findViewById(R.id.tv_get_audio_code).performClick();
        until(() -> "语音验证码已发送，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.edit_left_down, server.state.smsCodes.get(MOBILE));
        login.findViewById(R.id.btnLeftSubmit).performClick();
        until(login::isFinishing);
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void anEmptyPhoneIsRefused() throws Exception {
        LoginNewActivity login = openLogin();
        // With no phone typed, the page refuses before sending anything.
        login.findViewById(R.id.tv_left_verify).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        StartPath.idle(300);
        // After idling, no request counted under 448 has been sent.
        assertEquals(0, server.count(448));
    }

    @Test
    public void aPhonePastedWithASpaceLosesOnlyTheSpace() throws Exception {
        LoginNewActivity login = openLogin();
        // The pasted space is removed and a toast is shown, leaving only the digits.
        type(login, R.id.edit_left_up, "138 00000000");
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.edit_left_up)).getText().toString());
        assertEquals("不可输入空格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheSession() throws Exception {
        LoginNewActivity login = openLogin();
        // Switches to the password pane, whose fields and button are separate from the code pane.
        click(login, "帐号登录");
        type(login, R.id.edit_right_up, MOBILE);
        type(login, R.id.edit_right_down, "secret1");
        login.findViewById(R.id.btnRightSubmit).performClick();
        backToMain(login);
        String token = UserManager.getUserToken();
        // While logged in, the server maps the client's token back to the phone.
        assertEquals(MOBILE, server.state.mobileOf(token));
        until(() -> StartPath.texts(main).contains("退出登录"));
        click(main, "退出登录");
        until(() -> !UserManager.isLogin());
        // After logout the server no longer knows the token.
        assertEquals(null, server.state.mobileOf(token));
        until(() -> StartPath.texts(main).contains("立即登录/注册"));
    }

    /** Taps the tab's login button and follows it to the login page. */
    private LoginNewActivity openLogin() throws Exception {
        click(main, "立即登录");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (LoginNewActivity) path.run(next, 300);
    }

    /** The login page closes and the main screen comes back to the front (its tab shown again). */
    private void backToMain(LoginNewActivity login) throws InterruptedException {
        until(login::isFinishing);
        // Robolectric does not resume the main screen when the login page finishes, so onResume is
        // called by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Moving to another tab and back makes the mine tab show anew.
        main.selectTab(0);
        main.selectTab(4);
    }

    private static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        // Focuses the field first, as a tap would, then sets its text.
        edit.requestFocus();
        edit.setText(text);
    }

    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Fails by naming the missing text rather than with a NullPointerException.
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // On failure the detail holds the current screen's texts and every received request.
        StartPath.waitFor(done, () -> StartPath.texts(path.current()) + " " + server.received());
    }
}
