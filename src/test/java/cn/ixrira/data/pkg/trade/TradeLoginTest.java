package cn.ixrira.data.pkg.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.ixrira.data.UserInfo;
import cn.ixrira.data.UserInfoForCT;

import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.pkg.DataPackageImpl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Trade login (1017 then 3001) through TradeManager against a local stand-in of the trade server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeLoginTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static byte[] answer(short funcId, final JSONObject body) {
        return new TradePackageImpl(new TradeHead(funcId)) {
            @Override
            protected byte[] encodeBody() throws Exception {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeByte(TradeHead.RPOT_TYPE_JSON);
                out.write(body.toString().getBytes("UTF-8"));
                return bytes.toByteArray();
            }
        }.getByteArray();
    }

    @Test
    public void loginRunsTheTwoStepsAndLogsTheUserIn() throws Exception {
        final List<Short> funcIds = Collections.synchronizedList(new ArrayList<Short>());
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                request.write(buffer, 0, n);
            }
            TradeHead head = new TradeHead((short) 0);
            byte[] raw = request.toByteArray();
            head.read(raw, 0, raw.length);
            short funcId = head.mSubHead.mFuncId;
            funcIds.add(funcId);
            byte[] reply;
            try {
                reply = answer(funcId, new JSONObject().put("response_code", 0).put("result_code", 0)
                        .put("head", new org.json.JSONArray().put("client_name"))
                        .put("data", new org.json.JSONArray().put(new org.json.JSONArray().put("李四"))));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();

        UserInfo.getInstance().logout();
        TradeManager manager = TradeManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getSiteHelper().updateSites(Collections.singletonList(
                new SiteInfo("本地", "localhost:" + server.getAddress().getPort(), "", "trade")));

        final List<DataPackageImpl> answers = new ArrayList<DataPackageImpl>();
        final boolean[] finished = { false };
        manager.requestLogin((byte) 1, "Z", "10001", "1", "", "secret", new IPackageHandler() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestSuccess(DataPackageImpl pkg) {
                answers.add(pkg);
            }

            @Override
            public void onRequestFail(String message) {
            }

            @Override
            public void onRequestFinish() {
                finished[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!finished[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(finished[0]);
        assertEquals(2, answers.size());
        assertTrue(answers.get(0) instanceof TSLoginPackage);
        assertTrue(answers.get(1) instanceof UserLoginPackage);
        assertEquals(Short.valueOf((short) 1017), funcIds.get(0));
        assertEquals(Short.valueOf((short) 3001), funcIds.get(1));
        assertTrue(UserInfoForCT.getInstance().isLogined());
        assertEquals("李四", UserInfoForCT.getInstance().getClientName());
    }
}
