// Stand-in for AnyChat's AnyChatCoreSDK (video chat with customer-service staff: a host and a device; the SDK is
// native). There is no video server here: Connect reports a failed connection to the registered base event, and
// nobody is online; the options are kept so that GetSDKOptionInt reads back what was set.
package com.bairuitech.anychat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {
    private static AnyChatCoreSDK instance;
    private static final Map<Integer, Integer> options = new HashMap<>();

    public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

    private AnyChatBaseEvent baseEvent;
    private AnyChatTextMsgEvent textMsgEvent;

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
        if (e != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    e.OnAnyChatConnectMessage(false);
                }
            });
        }
        return 0;
    }

    public int Login(String userName, String password) {
        return 0;
    }

    public int EnterRoomEx(String roomName, String password) {
        return 0;
    }

    public int LeaveRoom(int roomId) {
        return 0;
    }

    public int Logout() {
        return 0;
    }

    public int UserCameraControl(int userId, int open) {
        return 0;
    }

    public int UserSpeakControl(int userId, int open) {
        return 0;
    }

    public int QueryUserStateInt(int userId, int infoName) {
        return 0;
    }

    public String[] EnumVideoCapture() {
        return new String[0];
    }

    public int SelectVideoCapture(String deviceName) {
        return 0;
    }

    public int[] GetOnlineUser() {
        return new int[0];
    }

    public String GetUserName(int userId) {
        return "";
    }
}
