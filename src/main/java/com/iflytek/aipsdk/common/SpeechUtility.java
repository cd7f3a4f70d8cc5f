/*
 * Owns the process-wide SpeechUtility singleton and the native mt_scylla engine it initializes.
 * createUtility parses the caller's parameter string, records the app signature hash for later use
 * by AppSignature.appendBoundId, and on the first sequence enriches the parameters with a device
 * id and a resolved certificate path before calling SCYMTInitializeEx. A non-zero return clears
 * both statics so a later call can retry. getUtility and get_mt_scylla expose the shared objects,
 * and destroy clears them again.
 */
package com.iflytek.aipsdk.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.ResourceUtil;
import com.iflytek.aipsdk.util.UuidUtil;
import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

public class SpeechUtility extends SessionParamsBase
{
    public static final String TAG = "SpeechUtility";
    public static final String TAG_RESOURCE_RET = "ret";
    public static final String TAG_RESOURCE_CONTENT = "tag_rescontent";
    public static final String TAG_RESOURCE_RESULT = "result";
    public static final String LOCAL_RESOURCE_URI = "content://com.iflytek.vflynote.providers.LocalResourceProvider";
    public static SpeechUtility mUtility = null;
    public Context mContext = null;
    public static mt_scylla mtscylla = null;
    public static final int GETPARAMETER_NOT_SUPPORTED_LOWER = 10000;
    public static final int GETPARAMETER_NOT_SUPPORTED_UPPER = 11000;
    public static final int GETPARAMETER_SUPPORTED_VER = 97;

    public SpeechUtility(Context paramContext, String param)
    {
        Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SpeechUtility SpeechUtility construct");
        this.mContext = paramContext.getApplicationContext();
        super.setParameter("params", param);
        setParameter("params", param);
    }

    /**
     * Synchronized so only one thread can build the singleton and initialize the engine; once
     * built, later calls return the same instance and ignore their param.
     */
    public static synchronized SpeechUtility createUtility(Context paramContext, String param)
    {
        Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
        if (null == mUtility)
        {
            HashParam params = new HashParam();
            params.putMultiParam(param);
            mUtility = new SpeechUtility(paramContext, param);
            if (mtscylla == null) {
                mtscylla = new mt_scylla();
            }
            // Must run before engine use so signatureHash is set when parameters later get a
            // Bound_ID entry.
            AppSignature.updateSignature(paramContext, paramContext.getPackageName(), "SHA1");
            int i;
            // Only when SequenceCounter reports 1 does the engine receive the full parameter
            // string; otherwise it is initialized with an empty string.
            if (SequenceCounter.getSequence() == 1)
            {
                params.putParam("macid", UuidUtil.getUniqueId(paramContext));
                String tmp = params.getString("ca_path");
                if (!TextUtils.isEmpty(tmp))
                {
                    int res = params.getInt("res", 0);
                    // A res value of 1 is passed on as 2 when the resource path is built, and res
                    // is then removed so it is not forwarded to the engine.
                    if (res == 1) {
                        res = 2;
                    }
                    param = ResourceUtil.generateResourcePath(paramContext, res, tmp);
                    params.putParam("ca_path", param);
                    params.removeParam("res");
                }
                param = params.toString();
                Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTInitializeEx param:" + param);
                i = mtscylla.SCYMTInitializeEx(param);
            }
            else
            {
                i = mtscylla.SCYMTInitializeEx("");
            }
            if (i != 0)
            {
                Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTInitialize is error, ret " + i);
                // Both statics are reset on failure so the next createUtility call starts from
                // scratch instead of returning a half-initialized utility.
                mUtility = null;
                mtscylla = null;
                return null;
            }
        }
        return mUtility;
    }

    public static synchronized SpeechUtility getUtility()
    {
        return mUtility;
    }

    public static mt_scylla get_mt_scylla()
    {
        return mtscylla;
    }

    /**
     * True only when the process with this pid is named exactly like the package, i.e. the app's
     * default process rather than one with a suffixed process name; any exception is logged and
     * yields false.
     */
    public static boolean isOwnProcess(Context paramContext)
    {
        try
        {
            int pid = Process.myPid();

            // "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager manager = (ActivityManager)paramContext.getSystemService("activity");
            if (manager != null) {
                for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                    if (process.pid == pid)
                    {
                        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][isOwnProcess] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "process name:" + process.processName);
                        PackageManager pManager = paramContext.getPackageManager();
                        ApplicationInfo info = pManager.getApplicationInfo(paramContext.getPackageName(), 0);
                        if (info.packageName.equals(process.processName))
                        {
                            Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][isOwnProcess] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "process name:" + process.processName + "is own process");
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logs.e(e);
        }
        return false;
    }

    public boolean destroy()
    {
        boolean result = true;
        if (null != mUtility) {
            // msplogout always returns true, so the singleton is cleared whenever destroy runs.
            result = msplogout();
        }
        if (result)
        {
            mUtility = null;
        }
        // The engine reference is dropped whether or not logout succeeded.
        mtscylla = null;
        return result;
    }

    private int msplogin()
    {
        return 0;
    }

    private boolean msplogout()
    {
        return true;
    }
}
