/*
 * Keeps one process-wide TCP client, built on the AndroidAsync library, that connects to a stored
 * host and port. It reassembles the byte stream into length-prefixed frames and decodes type-108
 * frames into a shared SocketModel for the listener. connect only stores the host, port, the two
 * payloads and the default AsyncServer, so connection must be called after it to open the socket.
 * The handler also runs connection five seconds after a failed connect, and after a close or end
 * that has an error or follows a send. On connect the handshake payload is sent, and that first
 * send starts a task that writes the login payload every five seconds. Frames pass from the socket
 * callback to the handler's thread, where handlePacket parses them, and the connection and send
 * flags live in static fields shared by every instance.
 */
package app.socket;

import android.os.Handler;
import android.os.Message;

import com.koushikdutta.async.AsyncServer;
import com.module.common.socket.SocketModel;

import app.util2.ByteUtils;
import app.util2.Log2;

import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements CompletedCallback itself so that every write issued by sendData reports its
 * completion to onCompleted.
 */
public class SocketClient implements SocketApi, CompletedCallback {
    /**
     * Tag passed to Log2.logWithTag for the frame and heartbeat log lines.
     */
    private static final String TAG = "a";
    /**
     * Set only by connect; connection does nothing while it is null, so connect must run first.
     */
    private AsyncServer asyncServer;
    /**
     * Replaced on each successful connection; sendData, flush and pause do nothing while it is
     * null.
     */
    private AsyncSocket socket;
    /**
     * A single listener that may be null; every place that calls it checks for null first.
     */
    private SocketListener listener;

    // 使用单例模式
    private static volatile SocketClient instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock lets only one be created. After disconnect sets the field to null,
     * the next call builds a fresh client with no host, payloads or listener, so setListener and
     * connect must be called again.
     */
    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the server of the current socket, if there is one, and then schedules a single
     * reconnect attempt through the handler 5 s later.
     */
    private void retryConnect() {
        if (socket != null) {
            socket.getServer().stop();
        }

        // Clearing the whole queue means that two calls in a row, as the close and end callbacks
        // can make, still leave only one pending attempt; it also drops frame messages that have
        // not been parsed yet.
        handler.removeCallbacksAndMessages(null);
        //重连
        handler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that first builds
     * the client through getInstance.
     */
    private final SocketHandler handler = new SocketHandler(this);
    /**
     * Static, with a weak reference, so queued messages, including the delayed reconnect, do not
     * keep a discarded client reachable; once the client has been collected, messages are ignored.
     */
    private static class SocketHandler extends Handler {
        private WeakReference<SocketClient> outerRef;

        SocketHandler(SocketClient outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            SocketClient outer = outerRef.get();
            if (outer == null) {
                return; // 如果SocketClient已经被回收，则直接返回
            }
            // What 0 is a reconnect request posted by retryConnect; what 1 carries one complete
            // frame from the data callback, so frames from the socket are parsed on this handler's
            // thread.
            switch (msg.what) {
                case 0:
                    // Drops any other queued reconnect so that a burst of requests leads to one
                    // connection attempt.
                    removeMessages(0);
                    outer.connection();
                    break;
                case 1:
                    outer.handlePacket((byte[]) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One model reused for every type-108 frame: each frame overwrites its fields in place, and
     * the listener gets this same object every time. A frame that stops parsing early leaves the
     * earlier values in the fields it did not reach.
     */
    private SocketModel socketModel = new SocketModel();

    /**
     * Runs once per successful connection, before the listener hears onConnected. It sends the
     * handshake payload and then installs the data, close and end callbacks on the new socket.
     */
    private void initSocket(AsyncSocket socket) {
        // Goes through sendData, which writes to the socket field rather than this parameter, so
        // connection must assign that field first; this send also starts the heartbeat task built
        // in connection.
        sendData(handshakeData);

        socket.setDataCallback(new DataCallback() {
            // Tail of earlier reads that does not yet form a whole frame; it starts empty for each
            // connection because every connection installs a new callback.
            private byte[] pending = new byte[0]; // 上次读取剩下的半帧

            @Override
            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                if (bb == null) {
                    return;
                }

                byte[] data = bb.getAllByteArray();

                if (data.length == 0) {
                    return;
                }
                // 一次读取可能只有半帧或有多帧：按标识后4个字节的长度（不含前13个字节）切出整帧
                byte[] stream = new byte[pending.length + data.length];
                System.arraycopy(pending, 0, stream, 0, pending.length);
                System.arraycopy(data, 0, stream, pending.length, data.length);
                // Worked example: 7 pending bytes plus 40 new ones give 47. If bytes 9–12 hold 20,
                // the first frame ends at 0+13+20=33 and start moves to 33. The 14 bytes left are
                // at least 13, so the next header is read, and if its length points past 47 those
                // 14 bytes wait in pending.
                int start = 0;
                // A header needs 13 bytes before its length can be read; fewer remaining bytes are
                // kept for the next read.
                while (stream.length - start >= 13) {
                    // The length is the body size without the 13-byte header. A negative value is
                    // clamped to zero, so such a frame is the bare header and the loop still
                    // advances by 13.
                    int end = start + 13 + Math.max(0, ByteUtils.bytesToInt(Arrays.copyOfRange(stream, start + 9, start + 13)));
                    // The frame is incomplete, so everything from start onward is kept for the
                    // next read.
                    if (end > stream.length) {
                        break;
                    }
                    data = Arrays.copyOfRange(stream, start, end);
                    start = end;
                    // Removing the previous key before adding the new one leaves the cache holding
                    // only the latest frame, keyed by a running count that connect and disconnect
                    // reset to 0.
                    packetCache.remove(packetCount - 1);
                    packetCache.put(packetCount, data);
                    packetCount++;

                    // Posts the frame as what 1 so that handlePacket parses it on the handler's
                    // thread, in arrival order.
                    handler.obtainMessage(1, data).sendToTarget();

                    Log2.logWithTag(TAG, data + ":" + data.length);
                }
                // Leftover bytes, possibly none, carried into the next read.
                pending = Arrays.copyOfRange(stream, start, stream.length);

            }
        });

        // On a close without error before any send has marked the client ready, it reports
        // onSocketReady and does not reconnect. After an error, or whenever a send has already
        // happened, it schedules a reconnect.
        socket.setClosedCallback(new CompletedCallback(){
            @Override
            public void onCompleted(Exception e) {
                // Cleared first so that connection, run later by the reconnect message, does not
                // skip itself as already connected.
                connected = false;

                if (listener != null) {
                    if (e == null && !sendReady) {
                        listener.onSocketReady();
                    }
                }

                boolean isRetry = e != null;
                if (isRetry) {
                    retryConnect();
                }
                // With both an error and sendReady, retryConnect runs twice, which still leaves
                // one queued reconnect.
                if (sendReady) {
                    retryConnect();
                }
            }
        });

        // Uses the same reconnect rule as the close callback but never reports onSocketReady.
        socket.setEndCallback(new CompletedCallback(){
            @Override
            public void onCompleted(Exception e) {
                connected = false;
                boolean isRetry = e != null;
                if (isRetry) {
                    retryConnect();
                }
                if (sendReady) {
                    retryConnect();
                }
            }
        });

    }

    /**
     * Parses one frame: it checks the 9-byte identifier and reads the type at bytes 13–16. For
     * type 108 it decodes a fixed sequence of fields into socketModel and passes the model to the
     * listener. Any exception, such as a copy past the end of a short frame, is caught at the
     * bottom, so that frame is dropped after logging.
     */
    public void handlePacket(byte[] data) {
        try {
            // 假设data的前9个字节是"TalreVel"标识（以\0补足9字节），接下来的4个字节是长度，再接下来的4个字节是字段类型
            if (data.length < 9) {
                return; // 如果数据长度小于9，不足以包含标识，直接返回
            }

            byte[] packetHeaderBytes = new byte[9];
            System.arraycopy(data, 0, packetHeaderBytes, 0, 9);
            // NUL bytes are removed before comparing, so the identifier may be padded with zeros
            // anywhere in its 9 bytes.
            String identifier = new String(packetHeaderBytes, "UTF-8").replace("\0", "");
            if (!identifier.equals("TalreVel")) {
                return; // 如果前9个字节不是"TalreVel"，直接返回
            }

            byte[] lengthBytes = new byte[4];
            System.arraycopy(data, 9, lengthBytes, 0, 4);
            ByteUtils.bytesToInt(lengthBytes); // 将字节数组转换为整数

            // Frames from the data callback are at least 13 bytes, but one shorter than 17 makes
            // this copy throw, and the outer catch drops it.
            byte[] typeBytes = new byte[4];
            System.arraycopy(data, 13, typeBytes, 0, 4);
            int type = ByteUtils.bytesToInt(typeBytes); // 将字节数组转换为整数

            Log2.log("socket----------"+type);

            // 根据type的值分发处理函数
            switch (type) {
                // Layout: three 4-byte ints at 17, 21 and 25, then fifteen length-prefixed UTF-8
                // strings ending with times, a bare 4-byte ShareCount, and three more strings.
                case 108:
                    // 提取openstatus（4字节）
                    int offset = 17; // 假设前9个字节是"TalreVel"标识，接下来的4个字节是长度，再接下来的4个字节是字段类型
                    byte[] openstatusBytes = new byte[4];
                    System.arraycopy(data, offset, openstatusBytes, 0, 4);
                    int openstatus = ByteUtils.bytesToInt(openstatusBytes);
                    socketModel.setOpenstatus(openstatus);

                    // 提取tradestatus（4字节）
                    offset += 4;
                    byte[] tradestatusBytes = new byte[4];
                    System.arraycopy(data, offset, tradestatusBytes, 0, 4);
                    int tradestatus = ByteUtils.bytesToInt(tradestatusBytes);
                    socketModel.setTradestatus(tradestatus);

                    // 提取contractid（4字节）
                    offset += 4;
                    byte[] contractidBytes = new byte[4];
                    System.arraycopy(data, offset, contractidBytes, 0, 4);
                    int contractid = ByteUtils.bytesToInt(contractidBytes);
                    socketModel.setContractid(contractid);

                    // 提取nowv（4字节长度+内容）
                    offset += 4;
                    byte[] nowvLengthBytes = new byte[4];
                    System.arraycopy(data, offset, nowvLengthBytes, 0, 4);
                    int nowvLength = ByteUtils.bytesToInt(nowvLengthBytes);
                    offset += 4;
                    // A negative length, or one larger than the whole frame, ends parsing quietly:
                    // fields already set are kept and the listener is skipped. A length that fits
                    // the frame size but runs past its end makes the copy throw instead.
                    if (nowvLength < 0 || nowvLength > data.length) return;
                    byte[] nowvBytes = new byte[nowvLength];
                    System.arraycopy(data, offset, nowvBytes, 0, nowvLength);
                    // Every string field strips NUL bytes, so values padded with zeros arrive
                    // trimmed.
                    String nowv = new String(nowvBytes, "UTF-8").replace("\0", "");
                    socketModel.setNowv(nowv);

                    // 提取highp（4字节长度+内容）
                    offset += nowvLength - 13; // 之后的偏移量不含前13个字节
                    // From here on, offset counts from the end of the 13-byte header, and every
                    // read adds 13 back. With nowvLength 5, nowv occupies bytes 33–37, offset
                    // becomes 33+5-13=25, and the highp length is read at 25+13=38, right after
                    // it.
                    byte[] highpLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, highpLengthBytes, 0, 4);
                    int highpLength = ByteUtils.bytesToInt(highpLengthBytes);
                    offset += 4;
                    if (highpLength < 0 || highpLength > data.length) return;
                    byte[] highpBytes = new byte[highpLength];
                    System.arraycopy(data, offset + 13, highpBytes, 0, highpLength);
                    String highp = new String(highpBytes, "UTF-8").replace("\0", "");
                    socketModel.setHighp(highp);

                    // 提取openp（4字节长度+内容）
                    offset += highpLength;
                    // Each following string repeats the same step: add the previous string's
                    // length, read 4 length bytes at offset+13, add 4, then copy the content from
                    // offset+13.
                    byte[] openpLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, openpLengthBytes, 0, 4);
                    int openpLength = ByteUtils.bytesToInt(openpLengthBytes);
                    offset += 4;
                    if (openpLength < 0 || openpLength > data.length) return;
                    byte[] openpBytes = new byte[openpLength];
                    System.arraycopy(data, offset + 13, openpBytes, 0, openpLength);
                    String openp = new String(openpBytes, "UTF-8").replace("\0", "");
                    socketModel.setOpenp(openp);

                    // 提取lowp（4字节长度+内容）
                    offset += openpLength;
                    byte[] lowpLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, lowpLengthBytes, 0, 4);
                    int lowpLength = ByteUtils.bytesToInt(lowpLengthBytes);
                    offset += 4;
                    if (lowpLength < 0 || lowpLength > data.length) return;
                    byte[] lowpBytes = new byte[lowpLength];
                    System.arraycopy(data, offset + 13, lowpBytes, 0, lowpLength);
                    String lowp = new String(lowpBytes, "UTF-8").replace("\0", "");
                    socketModel.setLowp(lowp);

                    // 提取preclose（4字节长度+内容）
                    offset += lowpLength;
                    byte[] precloseLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, precloseLengthBytes, 0, 4);
                    int precloseLength = ByteUtils.bytesToInt(precloseLengthBytes);
                    offset += 4;
                    if (precloseLength < 0 || precloseLength > data.length) return;
                    byte[] precloseByte = new byte[precloseLength];
                    System.arraycopy(data, offset + 13, precloseByte, 0, precloseLength);
                    String preclose = new String(precloseByte, "UTF-8").replace("\0", "");
                    socketModel.setPreclose(preclose);

                    // 提取updown（4字节长度+内容）
                    offset += precloseLength;
                    byte[] updownLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, updownLengthBytes, 0, 4);
                    int updownLength = ByteUtils.bytesToInt(updownLengthBytes);
                    offset += 4;
                    if (updownLength < 0 || updownLength > data.length) return;
                    byte[] updownBytes = new byte[updownLength];
                    System.arraycopy(data, offset + 13, updownBytes, 0, updownLength);
                    String updown = new String(updownBytes, "UTF-8").replace("\0", "");
                    socketModel.setUpdown(updown);

                    // 提取updownrate（4字节长度+内容）
                    offset += updownLength;
                    byte[] updownrateLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, updownrateLengthBytes, 0, 4);
                    int updownrateLength = ByteUtils.bytesToInt(updownrateLengthBytes);
                    offset += 4;
                    if (updownrateLength < 0 || updownrateLength > data.length) return;
                    byte[] updownrateBytes = new byte[updownrateLength];
                    System.arraycopy(data, offset + 13, updownrateBytes, 0, updownrateLength);
                    String updownrate = new String(updownrateBytes, "UTF-8").replace("\0", "");
                    socketModel.setUpdownrate(updownrate);

                    // 提取bidp（4字节长度+内容）
                    offset += updownrateLength;
                    byte[] bidpLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, bidpLengthBytes, 0, 4);
                    int bidpLength = ByteUtils.bytesToInt(bidpLengthBytes);
                    offset += 4;
                    if (bidpLength < 0 || bidpLength > data.length) return;
                    byte[] bidpBytes = new byte[bidpLength];
                    System.arraycopy(data, offset + 13, bidpBytes, 0, bidpLength);
                    String bidp = new String(bidpBytes, "UTF-8").replace("\0", "");
                    socketModel.setBidp(bidp);

                    // 提取askp（4字节长度+内容）
                    offset += bidpLength;
                    byte[] askpLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, askpLengthBytes, 0, 4);
                    int askpLength = ByteUtils.bytesToInt(askpLengthBytes);
                    offset += 4;
                    if (askpLength < 0 || askpLength > data.length) return;
                    byte[] askpBytes = new byte[askpLength];
                    System.arraycopy(data, offset + 13, askpBytes, 0, askpLength);
                    String askp = new String(askpBytes, "UTF-8").replace("\0", "");
                    socketModel.setAskp(askp);

                    // 提取bids（4字节长度+内容）
                    offset += askpLength;
                    byte[] bidsLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, bidsLengthBytes, 0, 4);
                    int bidsLength = ByteUtils.bytesToInt(bidsLengthBytes);
                    offset += 4;
                    if (bidsLength < 0 || bidsLength > data.length) return;
                    byte[] bidsBytes = new byte[bidsLength];
                    System.arraycopy(data, offset + 13, bidsBytes, 0, bidsLength);
                    String bids = new String(bidsBytes, "UTF-8").replace("\0", "");
                    socketModel.setBids(bids);

                    // 提取asks（4字节长度+内容）
                    offset += bidsLength;
                    byte[] asksLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, asksLengthBytes, 0, 4);
                    int asksLength = ByteUtils.bytesToInt(asksLengthBytes);
                    offset += 4;
                    if (asksLength < 0 || asksLength > data.length) return;
                    byte[] asksBytes = new byte[asksLength];
                    System.arraycopy(data, offset + 13, asksBytes, 0, asksLength);
                    String asks = new String(asksBytes, "UTF-8").replace("\0", "");
                    socketModel.setAsks(asks);

                    // 提取curp（4字节长度+内容）
                    offset += asksLength;
                    byte[] curpLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, curpLengthBytes, 0, 4);
                    int curpLength = ByteUtils.bytesToInt(curpLengthBytes);
                    offset += 4;
                    if (curpLength < 0 || curpLength > data.length) return;
                    byte[] curpBytes = new byte[curpLength];
                    System.arraycopy(data, offset + 13, curpBytes, 0, curpLength);
                    String curp = new String(curpBytes, "UTF-8").replace("\0", "");
                    socketModel.setCurp(curp);

                    // 提取curvalue（4字节长度+内容）
                    offset += curpLength;
                    byte[] curvalueLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, curvalueLengthBytes, 0, 4);
                    int curvalueLength = ByteUtils.bytesToInt(curvalueLengthBytes);
                    offset += 4;
                    if (curvalueLength < 0 || curvalueLength > data.length) return;
                    byte[] curvalueBytes = new byte[curvalueLength];
                    System.arraycopy(data, offset + 13, curvalueBytes, 0, curvalueLength);
                    String curvalue = new String(curvalueBytes, "UTF-8").replace("\0", "");
                    socketModel.setCurvalue(curvalue);

                    // 提取curvolume（4字节长度+内容）
                    offset += curvalueLength;
                    byte[] curvolumeLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, curvolumeLengthBytes, 0, 4);
                    int curvolumeLength = ByteUtils.bytesToInt(curvolumeLengthBytes);
                    offset += 4;
                    if (curvolumeLength < 0 || curvolumeLength > data.length) return;
                    byte[] curvolumeBytes = new byte[curvolumeLength];
                    System.arraycopy(data, offset + 13, curvolumeBytes, 0, curvolumeLength);
                    String curvolume = new String(curvolumeBytes, "UTF-8").replace("\0", "");
                    socketModel.setCurvolume(curvolume);

                    // 提取times（4字节长度+内容）
                    offset += curvolumeLength;
                    byte[] timesLengthBytes = new byte[4];
                    // From times on, each field checks its start position, and its content end,
                    // against the frame length before copying; a frame too short there ends
                    // parsing and keeps the fields read so far.
                    if ((offset + 13) > data.length) return;
                    System.arraycopy(data, offset + 13, timesLengthBytes, 0, 4);
                    int timesLength = ByteUtils.bytesToInt(timesLengthBytes);
                    offset += 4;
                    if (timesLength < 0 || timesLength > data.length) return;
                    byte[] timesBytes = new byte[timesLength];
                    if (offset + 13 + timesLength > data.length) return;
                    System.arraycopy(data, offset + 13, timesBytes, 0, timesLength);
                    String times = new String(timesBytes, "UTF-8").replace("\0", "");
                    socketModel.setTimes(times);

                    // 提取ShareCount（4字节）
                    offset += timesLength;
                    // ShareCount is a plain 4-byte int with no length prefix, read right after the
                    // times string.
                    byte[] shareCountLengthBytes = new byte[4];
                    System.arraycopy(data, offset + 13, shareCountLengthBytes, 0, 4);
                    int shareCount = ByteUtils.bytesToInt(shareCountLengthBytes);
                    socketModel.setShareCount(shareCount);

                    // 提取TradeSize（4字节长度+内容）
                    offset += 4;
                    // The offset has just stepped over ShareCount's 4 bytes, so this reads the
                    // tradesize length.
                    byte[] tradeSizeLengthBytes = new byte[4];
                    if (offset + 13 > data.length) return;
                    System.arraycopy(data, offset + 13, tradeSizeLengthBytes, 0, 4);
                    int tradeSizeLength = ByteUtils.bytesToInt(tradeSizeLengthBytes);
                    offset += 4;
                    if (tradeSizeLength < 0 || tradeSizeLength > data.length) return;
                    byte[] tradeSizeBytes = new byte[tradeSizeLength];
                    if (offset + 13 + tradeSizeLength > data.length) return;
                    System.arraycopy(data, offset + 13, tradeSizeBytes, 0, tradeSizeLength);
                    String tradeSize = new String(tradeSizeBytes, "UTF-8").replace("\0", "");
                    socketModel.setTradesize(tradeSize);

                    // 提取Fluctuate（4字节长度+内容）
                    offset += tradeSizeLength;
                    byte[] fluctuateLengthBytes = new byte[4];
                    if (offset + 13 > data.length) return;
                    System.arraycopy(data, offset + 13, fluctuateLengthBytes, 0, 4);
                    int fluctuateLength = ByteUtils.bytesToInt(fluctuateLengthBytes);
                    offset += 4;
                    if (fluctuateLength < 0 || fluctuateLength > data.length) return;
                    byte[] fluctuateBytes = new byte[fluctuateLength];
                    if (offset + 13 + fluctuateLength > data.length) return;
                    System.arraycopy(data, offset + 13, fluctuateBytes, 0, fluctuateLength);
                    String fluctuate = new String(fluctuateBytes, "UTF-8").replace("\0", "");
                    socketModel.setFluctuate(fluctuate);

                    // 提取Changespeed（4字节长度+内容）
                    offset += fluctuateLength;
                    // Changespeed reads its content at offset+17 instead of first adding 4 to
                    // offset; both point to the byte right after its length field.
                    byte[] changespeedLengthBytes = new byte[4];
                    if (offset + 13 > data.length) return;
                    System.arraycopy(data, offset + 13, changespeedLengthBytes, 0, 4);
                    int changespeedLength = ByteUtils.bytesToInt(changespeedLengthBytes);
                    if (changespeedLength < 0 || changespeedLength > data.length) return;
                    byte[] changespeedBytes = new byte[changespeedLength];
                    if (offset + 17 + changespeedLength > data.length) return;
                    System.arraycopy(data, offset + 17, changespeedBytes, 0, changespeedLength);
                    String changespeed = new String(changespeedBytes, "UTF-8").replace("\0", "");
                    socketModel.setChangespeed(changespeed);

                    Log2.log("tempInnerCode---" + socketModel.toString());

                    // Reached only when every field has parsed, and it runs on the handler's
                    // thread.
                    if (listener != null) {
                        listener.onDataReceived(socketModel);
                    }

                    break;
                // Type 11 is only logged, and any other type is ignored.
                case 11:
                    Log2.log("socket----------" + "11");
                    break;
                // 可以添加更多的case来处理不同的type
                default:
                    // 未知类型，可以选择忽略或记录
                    break;
            }
        } catch (Exception e) {
            // Catches every parse error, including index errors from truncated frames, so one bad
            // frame does not stop later ones from being handled.
            e.printStackTrace(); // 记录异常
        }
    }

    /**
     * Static, so the count is shared by every instance; connect and disconnect reset it to 0.
     */
    private static int packetCount = 0;
    /**
     * Built fresh by each successful connection and taken by startHeartbeat, so it is started at
     * most once per connection; after that it keeps itself going by reposting.
     */
    private Runnable heartbeatTask;

    /**
     * Static map that the data callback keeps down to the most recent frame.
     */
    private static final Map<Integer, byte[]> packetCache = new HashMap<>();

    /**
     * Byte widths from bit sizes: 32/8=4 for int, 64/8=8 for long, 16/8=2 for short and 8/8=1 for
     * byte.
     */
    public static final int INT_BYTES = Integer.SIZE/Byte.SIZE;
    public static final int LONG_BYTES = Long.SIZE/Byte.SIZE;
    public static final int SHORT_BYTES = Short.SIZE/Byte.SIZE;
    public static final int BYTE_BYTES = Byte.SIZE/Byte.SIZE;

    private static final int FLAG_ONE = 0x1;

    private static final int FLAG_EIGHT = 0x8;
    private static final int FLAG_FOUR = 0x4;
    private static final int FLAG_BIT = 0x1;

    /**
     * Static, so both flags outlive disconnect's reset of the singleton; connected is true from a
     * successful connect until a close, an end or disconnect.
     */
    private static boolean connected;
    /**
     * Becomes true on a send or a completed write, and gates both the heartbeat start and the
     * reconnect rule in the close and end callbacks; only disconnect sets it back to false.
     */
    private static boolean sendReady = false;
    public boolean isConnected() {
        return connected;
    }

    private String host;
    private int port;
    private byte[] loginData;
    private byte[] handshakeData;

    /**
     * Only records the target and the payloads, clears the frame cache and takes the library's
     * default AsyncServer. No socket is opened until connection is called, and every reconnect
     * attempt reuses these stored values.
     */
    @Override
    public void connect(String host, int port, byte[] loginData, byte[] handshakeData) {
        String log = "Connecting to " + host + ":" + port;
        packetCache.clear();
        packetCount = 0;
        this.host = host;
        this.port = port;
        this.loginData = loginData;
        this.handshakeData = handshakeData;
        this.asyncServer = AsyncServer.getDefault();
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized against concurrent calls. Clearing sendReady first means that a close or end
     * without error does not schedule a reconnect, and clearing the handler queue cancels any
     * reconnect already pending.
     */
    @Override
    public synchronized void disconnect() {
        sendReady = false;

        if (socket != null) {
            socket.getServer().stop();
        }

        handler.removeCallbacksAndMessages(null);
        connected = false;
        if (socket != null) {
            socket.end();
            socket.close();
        }
        // Drops the singleton so that the next getInstance builds a new client; callers still
        // holding this object keep its fields.
        instance = null;
        packetCache.clear();
        packetCount =0;

    }

    /**
     * Writes the whole array with this client as the completion callback, and does nothing while
     * there is no socket. The first send marks the client ready and runs the heartbeat task, and
     * later calls find the task already taken. After a reconnect, with sendReady still true, the
     * second startHeartbeat call is the one that starts the new task.
     */
    @Override
    public void sendData(byte[] data) {
        String log = "sendData："+data;
        if (socket != null) {
            Util.writeAll(socket, data, this);

            if (!sendReady) {
                sendReady = true;
                startHeartbeat();
            }

            if (sendReady) {
                startHeartbeat();
            }
        }
    }

    /**
     * Takes the task and sets the field to null before running it, so each task that connection
     * builds starts once, however many callers reach this.
     */
    private void startHeartbeat() {
        Runnable task = heartbeatTask;
        heartbeatTask = null;
        if (task != null) {
            task.run();
        }
    }

    /**
     * Opens the socket for the stored host and port unless it is already connected or connect has
     * not set the server; the handler also runs it for each reconnect. On failure it schedules
     * another try in 5 s. On success it sets connected, stores the socket, builds the heartbeat
     * task, runs initSocket and then calls onConnected, in that order.
     */
    public void connection() {
        if (!connected && asyncServer != null) {
            asyncServer.connectSocket(host, port, new ConnectCallback() {
                @Override
                public void onConnectCompleted(Exception e, final AsyncSocket socket) {
                    if (e != null) {
                        retryConnect();
                        return;
                    }
                    connected = true;
                    SocketClient.this.socket = socket;

                    // Sends loginData as one buffer and reposts itself on the socket's server
                    // every 5000 ms. It writes to the socket passed to this callback and starts
                    // only when startHeartbeat first runs it.
                    heartbeatTask = new Runnable() {
                        @Override
                        public void run() {
                            byte[] byteArray = loginData;
                            ByteBuffer bb = ByteBufferList.obtain(byteArray.length);
                            bb.put(byteArray);
                            // flip switches the buffer from filling to reading, so the write sends
                            // the bytes just put.
                            bb.flip();

                            ByteBufferList packet = new ByteBufferList();
                            packet.add(bb);
                            socket.write(packet);

                            socket.getServer().postDelayed(this, 5000);
                            Log2.logWithTag(TAG, "heartbeat");
                        }
                    };

                    // Must follow the socket assignment above, since the handshake is sent through
                    // the socket field.
                    initSocket(socket); //初始化socket

                    String _log = "Connected to " + host + ":" + port;

                    if (listener!=null){
                        listener.onConnected();
                    }
                }
            });
        } else {
            // Reached when already connected or when connect has not run yet; nothing is attempted
            // and the state is only logged.
            Log2.log("------------------------------------" + connected + asyncServer);
        }
    }

    /**
     * Only resumes a paused socket; it writes nothing, and does nothing when there is no socket or
     * it is not paused.
     */
    public void flush() {
        if (socket != null && socket.isPaused()) {
            socket.resume();
        }
    }

    /**
     * Pauses the socket only when it exists and is open; flush resumes it.
     */
    public void pause() {
        if (socket != null && socket.isOpen()) {
            socket.pause();
        }
    }

    /**
     * Write-completion callback for sendData: after a write without error, and only while a
     * listener is set, it marks the client ready and starts the heartbeat if sendData has not
     * already done so.
     */
    public void onCompleted(Exception e) {
        if (listener != null) {
            if (e == null) {
                if (!sendReady) {
                    sendReady = true;
                    startHeartbeat();
                }
            }
        }
    }

}
