/*
 * Runs the trade login end to end under Robolectric against a StubServer that is started before
 * each test and stopped after it. The test first downloads the server list through ServerManager,
 * waits for its finish callback, and checks that TradeManager's first trade site points at the
 * local server's port. The login helper calls requestLogin with a callback that collects the
 * successful packages and sets a finish flag, and await pumps the main looper until that flag is
 * set. A wrong password gets back a UserLoginPackage with result code -1 and leaves the user
 * logged out; the right one gets a TSLoginPackage, then a UserLoginPackage, and fills in the
 * client name.
 */
package cn.ixrira.data.pkg.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.ixrira.data.ServerManager;
import cn.ixrira.data.UserInfo;
import cn.ixrira.data.UserInfoForCT;

import com.gallenia.libs.network.pkg.DataPackageImpl;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Trade login (server list 9601, then 1017 and 3001) through TradeManager against the stand-in's trade site. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeLoginTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.server();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    /**
     * Polls the flag for up to 10000 ms and returns quietly on timeout, so each caller must assert
     * the flag itself.
     */
    private static void await(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            // Callbacks that the network code posts to the main looper only run when the test
            // idles it, so without this the flag could never flip.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in as the SDK's screens do; answers the packages that came back. */
    private static List<DataPackageImpl> login(TradeManager manager, String tradePwd) throws InterruptedException {
        final List<DataPackageImpl> answers = new ArrayList<DataPackageImpl>();
        // A one-element array lets the anonymous handler set the flag from inside its callback.
        final boolean[] finished = { false };
        manager.requestLogin((byte) 1, "Z", "10001", "1", "", tradePwd, new IPackageHandler() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onRequestSuccess(DataPackageImpl pkg) {
                // Only successes are kept and failures are dropped, so the list holds answers in
                // arrival order.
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
        await(finished);
        // Turns a timeout in await into a test failure instead of an empty answer list.
        assertTrue(finished[0]);
        return answers;
    }

    @Test
    public void theServerListNamesTheStandInsSiteAndTheLoginRunsThereInTwoSteps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clears any earlier login so that the isLogined checks start from a logged-out state.
        UserInfo.getInstance().logout();
        final boolean[] listed = { false };
        ServerManager.getInstance().setOnUpdateServerListListener(new ServerManager.OnUpdateServerListListener() {
            @Override
            public void onUpdateServerList(cn.ixrira.data.pkg.sms.ServerListPackage p) {
            }

            @Override
            public void onUpdateStart() {
            }

            @Override
            public void onUpdateFinish() {
                listed[0] = true;
            }
        });
        ServerManager.getInstance().startDownloadServerList(context);
        await(listed);
        TradeManager manager = TradeManager.getInstance(context);
        // The site address must match the local server's port, or the logins below would not reach
        // it.
        assertEquals("127.0.0.1:" + server.port(), manager.getSiteHelper().getSites("trade").get(0).getAddress());

        List<DataPackageImpl> refused = login(manager, "000000");
        // Even a refused login returns two packages, and the second carries the refusal code.
        assertEquals(-1, ((UserLoginPackage) refused.get(1)).getResultCode());
        assertFalse(UserInfoForCT.getInstance().isLogined());

        List<DataPackageImpl> answers = login(manager, "135790");
        assertEquals(2, answers.size());
        assertTrue(answers.get(0) instanceof TSLoginPackage);
        assertTrue(answers.get(1) instanceof UserLoginPackage);
        assertTrue(UserInfoForCT.getInstance().isLogined());
        assertEquals("李四", UserInfoForCT.getInstance().getClientName());
    }
}
