/*
 * Checks how UserLoginPackage decodes frames built by the package's own encoder, so encoding and
 * decoding go through the same framing. answerFrame subclasses TradePackageImpl and overrides
 * encodeBody to write a JSON type byte followed by the UTF-8 JSON text, and getByteArray wraps
 * that body in the trade heads. One test decodes a successful answer and sees the user logged in
 * with the row values mapped by column name. The other decodes a refused answer and a frame with
 * one flipped byte, and both leave the user logged out.
 */
package cn.ixrira.data.pkg.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.ixrira.data.UserInfo;
import cn.ixrira.data.UserInfoForCT;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradePackageFrameTest {

    /** Frames an answer body the way the trade server does, through the package's own framing. */
    private static byte[] answerFrame(short funcId, final JSONObject answer) {
        // The anonymous subclass plays the server side, so the frame matches whatever head and
        // encryption the client code expects.
        TradePackageImpl server = new TradePackageImpl(new TradeHead(funcId)) {
            @Override
            protected byte[] encodeBody() throws Exception {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // The leading type byte marks the body as JSON for the decoder.
                out.writeByte(TradeHead.RPOT_TYPE_JSON);
                out.write(answer.toString().getBytes("UTF-8"));
                return bytes.toByteArray();
            }
        };
        return server.getByteArray();
    }

    @Test
    public void loginAnswerDecodesAndLogsTheUserIn() throws Exception {
        UserInfo.getInstance().logout();
        JSONObject answer = new JSONObject()
                .put("response_code", 0).put("response_msg", "ok")
                .put("result_code", 0).put("result_msg", "登录成功")
                .put("head", new JSONArray().put("client_id").put("client_name"))
                .put("data", new JSONArray().put(new JSONArray().put("C001").put("张三")));
        UserLoginPackage login = new UserLoginPackage(new TradeHead((short) 3001));
        login.setBIZType((byte) 1);

        // decodeData returns true once the frame parses, whatever the business result inside it.
        assertTrue(login.decodeData(answerFrame((short) 3001, answer)));
        assertEquals(0, login.getResponseCode());
        assertEquals("登录成功", login.getResultMsg());
        assertEquals("张三", UserInfoForCT.getInstance().getClientName());
        assertTrue(UserInfoForCT.getInstance().isLogined());
    }

    @Test
    public void refusedLoginAndDamagedFrameLeaveTheUserLoggedOut() throws Exception {
        UserInfo.getInstance().logout();
        // The frame-level response_code is 0 but result_code is 12, so decoding succeeds while the
        // login itself is refused.
        JSONObject refused = new JSONObject().put("response_code", 0).put("result_code", 12).put("result_msg", "密码错误");
        UserLoginPackage login = new UserLoginPackage(new TradeHead((short) 3001));
        assertTrue(login.decodeData(answerFrame((short) 3001, refused)));
        assertEquals(12, login.getResultCode());
        assertFalse(UserInfoForCT.getInstance().isLogined());

        // result_code 0 would log the user in, so the failure below can only come from the damaged
        // byte.
        byte[] frame = answerFrame((short) 3001, new JSONObject().put("response_code", 0).put("result_code", 0));
        frame[TradeCommHead.HEAD_LENGTH + 3] ^= 0x55; // inside the encrypted sub head: crc check fails
        assertFalse(new UserLoginPackage(new TradeHead((short) 3001)).decodeData(frame));
        assertFalse(UserInfoForCT.getInstance().isLogined());
    }
}
