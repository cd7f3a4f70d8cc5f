/*
 * Checks the overlay permission with Settings.canDrawOverlays and can open the system page for
 * this app's package. The request reports no result, so call hasPermission again afterwards.
 */
package com.talrevel.stock.chatroom.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** 悬浮窗权限：是否已允许在其它应用上层显示；未允许时打开系统的授权页。 */
public class FloatPermissionChecker {

    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Context context) {
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }
}
