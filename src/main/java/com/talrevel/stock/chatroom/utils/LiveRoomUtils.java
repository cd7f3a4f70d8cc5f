package com.talrevel.stock.chatroom.utils;

import android.text.TextUtils;

/**
 * Reads the room's flags: feeType Y (opened), N (not opened), RECORD (recorded); businessType HKUS marks a
 * Hong Kong / US course; liveStatus 1 live, 2 stopped.
 */
public class LiveRoomUtils {

    /** The user has the room's course opened (feeType Y). */
    public static boolean isPaid(String feeType) {
        return TextUtils.equals("Y", feeType);
    }

    public static boolean isHKUS(String businessType) {
        return TextUtils.equals("HKUS", businessType);
    }

    public static boolean isLiveEnded(String liveStatus) {
        return TextUtils.equals("2", liveStatus);
    }
}
