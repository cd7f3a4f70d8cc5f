/*
 * Drives SMS-code login through its screen against the stub server. The first test starts logged
 * out on the mine tab, reads the code the server recorded for the phone, logs in, and checks the
 * session together with the server's token-to-phone mapping. The second test checks two refusals:
 * a short phone number sends no GetVerifyCode request, and a code that was never issued leaves the
 * user logged out.
 */
package com.calveren.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;


import app.chart.UserSession;

/** Logging in by SMS code: the mine tab's log-in falls back to the code screen (one-tap refuses), code, login. */
public class LoginWithVerifyCodeActivityTest extends SecondTestBase {

    @Test
    public void mineTabLogsInBySmsCode() throws Exception {
        // There is no `loginAs` here, so the mine tab shows a logged-out user and its button leads
        // to the login flow.
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent().putExtra("index", "3")).setup().get();
        StartPath.idle(500);
        main.findViewById(R.id.log_in_out_btn).performClick();
        Activity login = nextStarted(LoginWithVerifyCodeActivity.class);
        assertNotNull("the one-tap stand-in refuses: the code screen opens", login);

        ((EditText) login.findViewById(R.id.phone_num_acet)).setText("13800000001");
        login.findViewById(R.id.send_code_actv).performClick();
        StartPath.idle(600);
        // The code comes from the server's record for this phone, which exists only once the
        // send-code request has been handled; hence the idle before.
        String code = server.state.smsCodes.get("13800000001");
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.sms_code_acet)).setText(code);
        ((CheckBox) login.findViewById(R.id.policy_cb)).setChecked(true);
        login.findViewById(R.id.login_acbtn).performClick();
        StartPath.idle(800);

        assertTrue(UserSession.isLoggedIn());
        assertEquals("13800000001", UserSession.getUserInfo().getPhone());
        // The token held in the session maps back, on the server, to the same phone.
        assertEquals("13800000001", server.state.mobileOf(UserSession.getToken()));
    }

    @Test
    public void wrongCodeAndBadPhoneAreRefused() throws Exception {
        Activity login = Robolectric.buildActivity(LoginWithVerifyCodeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_num_acet)).setText("1380000");
        login.findViewById(R.id.send_code_actv).performClick();
        StartPath.idle(300);
        // The seven-digit number 1380000 must not reach the server as a GetVerifyCode request.
        assertFalse(server.received().stream().anyMatch(r -> r.path.endsWith("GetVerifyCode")));

        ((EditText) login.findViewById(R.id.phone_num_acet)).setText("13800000001");
        ((EditText) login.findViewById(R.id.sms_code_acet)).setText("000000");
        ((CheckBox) login.findViewById(R.id.policy_cb)).setChecked(true);
        // No code was sent for this phone in this test, so 000000 cannot match and the session
        // stays logged out.
        login.findViewById(R.id.login_acbtn).performClick();
        StartPath.idle(600);
        assertFalse(UserSession.isLoggedIn());
    }
}
