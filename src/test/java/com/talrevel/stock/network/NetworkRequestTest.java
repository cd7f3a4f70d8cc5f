/*
 * Calls NetworkRequest.request directly, without any activity, against a StubServer addressed by
 * numeric request ids. The call() helper turns the callback API into a blocking call by storing
 * either the body or an error text in an AtomicReference and waiting until it is set. login()
 * builds on it: request 448 asks for a code, the code is read from the server's state, and request
 * 449 trades it for a user token. The tests cover a watch list edit and the next read, a wrong
 * code, HTTP errors passed to the error callback, and RequestRefreshManager resending a request
 * periodically until stopped.
 */
package com.talrevel.stock.network;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.DataCallback;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.service.basic.RequestRefreshManager;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/** The request layer against the stand-in server: login by code, the watch list, errors, the refresh of a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Starts without a logged-in user; tests that need one get a token through login().
        server = StartPath.server();
    }

    @After
    public void stopServer() {
        // RequestRefreshManager is a single shared instance, so the Screen entry the refresh test
        // adds is removed after every test to keep it out of the next one.
        RequestRefreshManager.getInstance().removeCache("Screen");
        StartPath.stopServer(server);
    }

    /**
     * An error comes back as the text "error " followed by the exception, so callers that parse
     * the answer as JSON fail on it.
     */
    private String call(int id, KeyValueData... params) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        NetworkRequest.request(id, Arrays.asList(params), String.class, answer::set,
                e -> answer.set("error " + e));
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    private String login(String mobile) throws InterruptedException {
        // The answer to the code request is ignored; the code is read from the server's state
        // instead.
        call(448, new KeyValueData("mobile", mobile), new KeyValueData("smsType", 29));
        String code = server.state.smsCodes.get(mobile);
        JsonObject user = JsonParser.parseString(call(449, new KeyValueData("mobile", mobile),
                new KeyValueData("code", code))).getAsJsonObject();
        // result must be "1" for a successful login, and the token is then returned.
        assertEquals("1", user.get("result").getAsString());
        return user.get("userToken").getAsString();
    }

    @Test
    public void watchListEditArrivesParsedOnTheMainThreadAndChangesTheNextRead() throws Exception {
        String token = login("13800000000");
        AtomicReference<CommonData> result = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", token));
        params.add(new KeyValueData("op", "0"));
        params.add(new KeyValueData("code", "000858"));
        // Request 30 with op 0 and code 000858; the success callback records whether it ran on the
        // main looper and the error callback is ignored, so a failure ends in waitFor not
        // succeeding.
        NetworkRequest.request(30, params, CommonData.class, data -> {
            onMain.set(Looper.myLooper() == Looper.getMainLooper());
            result.set(data);
        }, e -> { });
        waitFor(() -> result.get() != null);

        // Both references are set by the time waitFor returns, as the callback fills onMain before
        // result.
        assertTrue(onMain.get());
        assertTrue(result.get().isSuccessBoo());
        // the seed list 600519, 300750 with the added stock first
        JsonArray list = JsonParser.parseString(call(32, new KeyValueData("usertoken", token)))
                .getAsJsonObject().getAsJsonArray("list");
        assertEquals(3, list.size());
        assertEquals("000858", list.get(0).getAsJsonObject().get("stockcode").getAsString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // The code is requested but not read, so the "x" sent next cannot match it.
        call(448, new KeyValueData("mobile", "13900000000"));
        JsonObject answer = JsonParser.parseString(call(449, new KeyValueData("mobile", "13900000000"),
                new KeyValueData("code", "x"))).getAsJsonObject();
        // A wrong code gives result "0".
        assertEquals("0", answer.get("result").getAsString());
    }

    @Test
    public void serverErrorsReachTheErrorCallback() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A token the server does not know gives 401, delivered as a RequestExecutor.ServerError
        // carrying the HTTP code.
        NetworkRequest.request(32, new ArrayList<>(Arrays.asList(new KeyValueData("usertoken", "nobody"))),
                String.class, body -> { }, error::set);
        waitFor(() -> error.get() != null);
        assertEquals(401, ((RequestExecutor.ServerError) error.get()).code);

        // Cleared so the next wait does not succeed on the previous error.
        error.set(null);
        // An id the server has no handler for gives 404; this call passes no result class.
        NetworkRequest.request(99999, null, body -> { }, error::set);
        waitFor(() -> error.get() != null);
        assertEquals(404, ((RequestExecutor.ServerError) error.get()).code);
    }

    @Test
    public void needRefreshRequestIsSentAgainUntilTheScreenStops() throws Exception {
        String token = login("13800000000");
        AtomicInteger answers = new AtomicInteger();
        RequestRefreshManager manager = RequestRefreshManager.getInstance();
        // A 100 ms period lets three answers arrive quickly.
        RequestRefreshManager.setRefreshPeriod(100);
        manager.bindActivity(new RequestRefreshManager.Receiver() {
            @Override
            public void onReceive(int requestID, DataCallback result, boolean needShow) {
                // Only answers to request 32 that contain a seeded stock code are counted.
                if (requestID == 32 && ((String) result.getData()).contains("600519")) {
                    answers.incrementAndGet();
                }
            }

            @Override
            public void requestErrorCallBack(int requestID, Exception exception) {
            }
        });
        ActivityRequestContext request = new ActivityRequestContext(32);
        request.setKeyValueDatas(Arrays.asList(new KeyValueData("usertoken", token)));
        // needRefresh marks the request to be resent on each period after startRefresh.
        request.setNeedRefresh(true);
        manager.addRequest("Screen", request);
        manager.startRefresh("Screen");

        waitFor(() -> answers.get() >= 3);
        manager.stopRefresh("Screen");
        // The 150 ms pause lets a request already in flight when refreshing stopped be counted;
        // the next 500 ms, five periods, must then bring no new request 32.
        Thread.sleep(150);
        int sent = server.count(32);
        Thread.sleep(500);
        assertEquals(sent, server.count(32));
    }
}
