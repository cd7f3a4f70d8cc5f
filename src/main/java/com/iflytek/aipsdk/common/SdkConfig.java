/*
 * Process-wide configuration holder that caches the app context, a private SharedPreferences store
 * and whether location permissions are declared. getInstance builds it through create, which also
 * triggers user-path and resource setup each time it runs. hasGpsPermission is evaluated once, in
 * the constructor, so later manifest or flag changes are not reflected in gpsPermitted.
 */
package com.iflytek.aipsdk.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.iflytek.aipsdk.util.FileUtil;
import com.iflytek.util.Logs;

public final class SdkConfig
{
    public static SdkConfig instance = null;
    public SharedPreferences prefs = null;
    public Context appContext = null;
    public boolean gpsPermitted = true;

    public long lastUpdate = 0L;

    public SdkConfig(Context context)
    {
        this.appContext = context;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("com.iflytek.msc", 0);

        this.gpsPermitted = hasGpsPermission(context);
    }

    public static SdkConfig getInstance(Context context)
    {
        // Returns null when no instance exists yet and context is null.
        if ((instance == null) && (context != null)) {
            create(context);
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; the path and resource setup
     * below still run on every call, even when the instance already exists.
     */
    public static synchronized SdkConfig create(Context context)
    {
        if (instance == null) {
            instance = new SdkConfig(context);
        }
        FileUtil.getUserPath(context);
        ResourceInit.init(context);
        return instance;
    }

    public static boolean hasGpsPermission(Context context)
    {
        try
        {
            // When this flag is off the method reports false without consulting the manifest.
            if (!MscConfig.getPrintEnabled()) {
                return false;
            }
            if (context == null) {
                return false;
            }
            // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions; the
            // check is against permissions declared in the manifest, not ones granted at runtime.
            PackageInfo pack = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
            String[] permissionArray = pack.requestedPermissions;

            for (int i = 0; i < permissionArray.length; i++) {
                if ((Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissionArray[i])) || (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permissionArray[i]))) {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][Config][hasGPSPermission] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e:" + e.getMessage());
        }
        return false;
    }
}
