package cn.com.selmelin.android.widget;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the waiting screen (HXKHActivity) that the X5 core is ready: broadcast
 * "cn.abel.action.broadcast".
 */
public class XabService {

    public static final String ACTION = "cn.abel.action.broadcast";

    private final Context mContext;

    public XabService(Context context) {
        mContext = context;
    }

    public void sendBroadcastMessage() {
        Intent intent = new Intent(ACTION);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
