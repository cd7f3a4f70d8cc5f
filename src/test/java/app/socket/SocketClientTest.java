/*
 * Checks that SocketClient cuts the byte stream into quote frames and hands each to its listener.
 * quoteFrame builds a frame by hand, and client records each delivery as "nowv/changespeed". The
 * first test passes one frame straight to handlePacket. The second sends frames over a loopback
 * socket: the first frame is split across two writes, and the later ones are joined to its tail,
 * so each must still arrive whole and in order.
 */
package app.socket;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.module.common.socket.SocketModel;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util2.ByteUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketClientTest {

    /** A quote frame (type 108): the marker padded to 9 bytes, the length of what follows, the type, the fields. */
    private static byte[] quoteFrame(String nowv) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body opens with four ints: the frame type 108 and three fields fixed at 1, 2 and 3.
        for (int value : new int[]{108, 1, 2, 3}) { // type, openstatus, tradestatus, contractid
            body.write(ByteUtils.intToBytes(value));
        }
        // Nineteen slots in order; the first is the nowv read back, and the last, "0.3", is what
        // the listener reports as changespeed.
        String[] texts = {nowv, "11", "10", "9", "10", "0.5", "5%", "10.4", "10.6", "100", "200", "10.5", "1000",
                "10000", "09:30:00", null, "100", "1.2", "0.3"}; // null: ShareCount, a plain int
        for (String text : texts) {
            byte[] bytes = text == null ? new byte[0] : text.getBytes("UTF-8");
            // A text slot is its byte length followed by its bytes; the int slot puts the value 7
            // in those four bytes and writes nothing after it.
            body.write(ByteUtils.intToBytes(text == null ? 7 : bytes.length));
            body.write(bytes);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write("TalreVel\0".getBytes("UTF-8"));
        // The length covers only the body. For "10.5" that is 16 bytes of ints, plus 19 four-byte
        // prefixes (76), plus 60 text bytes, giving 152, so the frame is 9 + 4 + 152 = 165 bytes.
        frame.write(ByteUtils.intToBytes(body.size()));
        body.writeTo(frame);
        return frame.toByteArray();
    }

    /**
     * Connection callbacks are ignored; only delivered quotes are recorded.
     */
    private static SocketClient client(final List<String> got) {
        SocketClient client = new SocketClient();
        client.setListener(new SocketListener() {
            @Override
            public void onDataReceived(SocketModel data) {
                got.add(data.getNowv() + "/" + data.getChangespeed());
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onSocketReady() {
            }
        });
        return client;
    }

    @Test
    public void aQuoteFrameReachesTheListener() throws Exception {
        List<String> got = new ArrayList<>();
        client(got).handlePacket(quoteFrame("10.5"));
        assertEquals(Arrays.asList("10.5/0.3"), got);
    }

    @Test
    public void framesSplitOrJoinedAcrossReadsArriveWhole() throws Exception {
        List<String> got = new ArrayList<>();
        // Port 0 lets the system choose a free port; the socket is bound to loopback with a
        // backlog of one.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SocketClient client = client(got);
            client.connect("127.0.0.1", server.getLocalPort(), new byte[]{0}, new byte[]{0});
            client.connection();
            try (Socket peer = server.accept()) {
                byte[] one = quoteFrame("1");
                OutputStream out = peer.getOutputStream();
                // 20 bytes are the 9-byte marker, the 4-byte length and 7 body bytes, so the cut
                // falls inside the second int.
                out.write(one, 0, 20); // the first read ends inside the first frame
                out.flush();
                // A pause so the client reads the partial frame on its own before the rest
                // arrives.
                StartPath.idle(300);
                ByteArrayOutputStream rest = new ByteArrayOutputStream();
                rest.write(one, 20, one.length - 20);
                // The tail of frame one and two whole frames go out in a single write, so one read
                // can hold more than one frame.
                rest.write(quoteFrame("2"));
                rest.write(quoteFrame("3"));
                out.write(rest.toByteArray());
                out.flush();
                StartPath.waitFor(() -> got.size() >= 3, () -> got);
            } finally {
                // In finally, so a failed wait does not leave the client's connection open for
                // later tests.
                client.disconnect();
            }
        }
        assertEquals(Arrays.asList("1/0.3", "2/0.3", "3/0.3"), got);
    }
}
