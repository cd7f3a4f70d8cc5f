// Stand-in for AnyChat's AnyChatCoreSDK (video chat with customer-service staff: a host and a device; the SDK is
// native). It reaches no video server by itself: Connect reports a failed connection to the registered base event
// unless a test has handed a server (handServer: its host and port, and the staff in its room); then login and
// entering the room succeed, the staff in the room are online with camera and microphone on, and a test may have
// staff enter (handUserEnters) or send a text message (handTextMessage). The options are kept so that
// GetSDKOptionInt reads back what was set.
package com.bairuitech.anychat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnyChatCoreSDK {
    private static AnyChatCoreSDK instance;
    private static final Map<Integer, Integer> options = new HashMap<>();

    public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

    private static String serverHost;
    private static int serverPort;
    private static final List<Integer> room = new ArrayList<>();
    private static boolean connected;
    private static boolean entered;

    private AnyChatBaseEvent baseEvent;
    private AnyChatTextMsgEvent textMsgEvent;

    /** Hands the video server a run can reach (null: none) and the staff waiting in its room. */
    public static synchronized void handServer(String host, int port, int... staff) {
        serverHost = host;
        serverPort = port;
        room.clear();
        for (int id : staff) {
            room.add(id);
        }
        connected = false;
        entered = false;
    }

    /** A staff member enters the room the client is in. */
    public static synchronized void handUserEnters(int userId) {
        room.add(userId);
        if (entered) {
            instance.post(() -> instance.baseEvent.OnAnyChatUserAtRoomMessage(userId, true));
        }
    }

    /** A staff member in the room sends the client a text message. */
    public static synchronized void handTextMessage(int fromUserId, String message) {
        if (entered && room.contains(fromUserId) && instance.textMsgEvent != null) {
            instance.post(() -> instance.textMsgEvent.OnAnyChatTextMessage(fromUserId, -1, false, message));
        }
    }

    private void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public static synchronized AnyChatCoreSDK getInstance(Activity activity) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    public void SetBaseEvent(AnyChatBaseEvent e) {
        baseEvent = e;
    }

    public void SetTextMessageEvent(AnyChatTextMsgEvent e) {
        textMsgEvent = e;
    }

    public int InitSDK(int osVersion, int flags) {
        return 0;
    }

    public static synchronized int SetSDKOptionInt(int option, int value) {
        options.put(option, value);
        return 0;
    }

    public static synchronized int GetSDKOptionInt(int option) {
        Integer v = options.get(option);
        return v == null ? 0 : v;
    }

    public int Connect(String host, int port) {
        final AnyChatBaseEvent e = baseEvent;
        synchronized (AnyChatCoreSDK.class) {
            connected = host != null && host.equals(serverHost) && port == serverPort;
        }
        final boolean ok = connected;
        if (e != null) {
            post(() -> e.OnAnyChatConnectMessage(ok));
        }
        return 0;
    }

    public int Login(String userName, String password) {
        final AnyChatBaseEvent e = baseEvent;
        if (connected && e != null) {
            post(() -> e.OnAnyChatLoginMessage(1, 0));
        }
        return 0;
    }

    public int EnterRoomEx(String roomName, String password) {
        final AnyChatBaseEvent e = baseEvent;
        if (connected && e != null) {
            post(() -> {
                entered = true;
                e.OnAnyChatEnterRoomMessage(0, 0);
            });
        }
        return 0;
    }

    public int LeaveRoom(int roomId) {
        entered = false;
        return 0;
    }

    public int Logout() {
        connected = false;
        return 0;
    }

    public int UserCameraControl(int userId, int open) {
        return 0;
    }

    public int UserSpeakControl(int userId, int open) {
        return 0;
    }

    public int QueryUserStateInt(int userId, int infoName) {
        return entered && room.contains(userId) ? 1 : 0;
    }

    public String[] EnumVideoCapture() {
        return new String[0];
    }

    public int SelectVideoCapture(String deviceName) {
        return 0;
    }

    public synchronized int[] GetOnlineUser() {
        int[] users = new int[entered ? room.size() : 0];
        for (int i = 0; i < users.length; i++) {
            users[i] = room.get(i);
        }
        return users;
    }

    public String GetUserName(int userId) {
        return "";
    }
}
