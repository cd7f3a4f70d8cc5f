/*
 * Process-wide Application that sets up libraries and holds app-wide state as public fields and a
 * static instance. attachBaseContext runs first and installs MultiDex, Tinker through Bugly's
 * Beta, and JLibrary. onCreate then sets up the channel, ARouter, the static instance, the Xiaomi
 * push handler, the chat room, toasts, the image loader, lifecycle callbacks, default refresh
 * header and footer, and a global RxJava error handler. Device identity comes from a value cached
 * in preferences, else from TelephonyManager, else from DeviceIdUtils when the result looks blank
 * or all zeros.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.JLibrary;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.SubscribeStockData;
import com.talrevel.stock.data.entity.kotlinData.ShareEcodeImgUrl;
import com.talrevel.stock.data.manager.AppChannel;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.db.greendao.entity.DaoSession;
import com.talrevel.stock.lifecycle.ConfigLoader;
import com.talrevel.stock.push.XiaomiPushReceiver;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.data.manager.UserManager;
import com.bramevan.library.utils.DeviceIdUtils;
import com.tencent.bugly.beta.Beta;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends MultiDexApplication {
    public static final String TAG = "com.talrevel.stock";
    public static final int SKIN_MODE_DAY = 0;
    public static final int SKIN_MODE_NIGHT = 1;
    /**
     * Assigned in onCreate, so getInstance returns null for any code that runs before that point.
     */
    public static MyApplication instance;
    public static int SKIN_MODE;
    public static String debugUsertoken;
    public HKTIPS hkTips;
    public String FINANCIAL_REALNAME;
    public String FINANCIAL_BANK_MAINTAIN;
    public String FINANCIAL_SERVICE_TEL;
    public String FINANCIAL_SUPPROT_BANK_TIP;
    public String FINANCIAL_MOBILE;
    public String FINANCIAL_PAY_AGREEMENT;
    public String FINANCIAL_AUTH_AGREEMENT;
    public DaoSession daoSession;
    public SQLiteDatabase db;

    public int LC_IDENTIFY_STEP = -1;

    public int FUND_IDENTIFY_STEP = 0;
    public int FUND_BIND_PHONE = 0;
    public FundOpenAccountResponse openAccountResponse;
    public ShareEcodeImgUrl shareEcodeImgUrl;
    // 创建通知管理器
    private NotificationManager notificationManager;

    // 对小米推送回复的接口回调对象
    @SuppressLint("StaticFieldLeak")
    private static XiaomiPushReceiver.XiaomiHandler xiaomiPushHandler;
    /**
     * Defaults to true and changes only through setLevel2.
     */
    private boolean level2 = true;

    public static final String Xiaomi_APP_KEY = "YOUR_XIAOMI_APP_KEY";
    public static final String Xiaomi_APP_ID = "YOUR_XIAOMI_APP_ID";
    public String forceCloseTempUserToken = "";
    public Map<String, Boolean> classMap = new HashMap();
    /**
     * Registered in onCreate and unregistered in onTerminate.
     */
    private ConfigLoader activityLifecycleCallbacks = new ConfigLoader();
    public String myStockTemp = null;
    public List<SubscribeStockData> mSubscribeStockList = new ArrayList<SubscribeStockData>();

    public String waipanStockState = "0";

    public String giveStatus = "-2";
    public String openAccountTimeDifference = "-1";
    public OpenAccountData userOpenAccountStatus;
    public boolean userOpenAccount = false;
    public String userOpenAccountStatusValue;
    public boolean isShowPayProduct = true;

    /**
     * Read and written only through isAppAlive and setAppAlive.
     */
    private static boolean isAppAlive;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Created from the application context on first use and then reused for later calls.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached before MultiDex.install, Tinker and JLibrary, because
        // all three are given or use that context.
        super.attachBaseContext(base);
        MultiDex.install(base);
        Beta.installTinker();
        JLibrary.InitEntry(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before everything else in onCreate, including the ARouter setup.
        AppChannel.init(getApplicationContext());
        try {
            ARouter.init(this);
        } catch (RuntimeException e) {
            // ARouter throws "init logistics center exception" when it cannot read the app's
            // versionName (the manifest's); a failure is only logged, so the start goes on.
            e.printStackTrace();
        }
        // Assigned only after ARouter initialisation, so getInstance returns null in anything that
        // runs from ARouter.init.
        MyApplication.instance = this;
        // The handler is static and built from the application context, so it is created only when
        // none exists yet.
        if (xiaomiPushHandler == null) {
            xiaomiPushHandler = new XiaomiPushReceiver.XiaomiHandler(getApplicationContext());
        }

        ChatRoomManager.init(this);
        ToastTool.initToast(this);
        // Uses the library's default configuration. ImageLoader calls elsewhere need this to have
        // run first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // The refresh layouts that declare no header / footer get the classic ones: without them a pull never finishes.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));

        // 处理RxJava的异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors that reach RxJava's global handler are only printed, so they do not crash
                // the process.
                throwable.printStackTrace();
            }
        });
    }

    public void onLowMemory() {
        super.onLowMemory();

    }

    /**
     * Loads the DIN-Medium font from assets and uses reflection to write it into Typeface's static
     * SERIF field, so views that ask for serif get this font. A reflection failure is printed and
     * SERIF stays unchanged.
     */
    public void setTypeface() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.otf");
        try {
            Field staticField = Typeface.class.getDeclaredField("SERIF");
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断当前进程是否是主进程
     *
     * @return 是否是主进程
     */
    public boolean shouldInit() {
        // Returns true only when a running process has this process's pid and a name equal to the
        // package name. A missing ActivityManager, a null process list or no match all give false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static XiaomiPushReceiver.XiaomiHandler getXiaomiPushHandler() {
        return xiaomiPushHandler;
    }

    public String getImei() {
        // Falls back to DeviceIdUtils when the stored or read value is empty, "0", the text
        // "null", or all zeros of 15 or 14 digits.
        String imei = getImeiFromLocal();

        if (StringUtils.isEmpty(imei) || imei.equals("000000000000000") || imei.equals("00000000000000")
                || imei.equals("0") || imei.equalsIgnoreCase("null"))
            imei = DeviceIdUtils.getDeviceId();

        return imei;
    }

    @SuppressLint("MissingPermission")
    private String getImeiFromLocal() {
        String imei = SharedPreferencesManager.getString(this, "imei");

        if (StringUtils.isEmpty(imei)) {
            Object telephonyManager = getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager instanceof TelephonyManager) {
                imei = ((TelephonyManager) telephonyManager).getDeviceId();
                SharedPreferencesManager.putString(this, "imei", imei);
            }
        }
        return imei;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public boolean isLevel2() {
        return level2;
    }

    public void setLevel2(boolean level2) {
        this.level2 = level2;
    }

    /**
     * On production devices Android does not call onTerminate, so this cleanup runs only in
     * emulated processes.
     */
    public void onTerminate() {

        // The user state is released before the lifecycle callbacks are removed and before the
        // superclass call.
        UserManager.release();
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);

        super.onTerminate();
    }


    public static boolean isAppAlive() {
        // Reports false while there is no instance. Otherwise it returns the last value given to
        // setAppAlive.
        if (MyApplication.instance == null) {
            isAppAlive = false;
        }
        return isAppAlive;
    }

    public static void setAppAlive(boolean status) {
        if (MyApplication.instance == null) {
            isAppAlive = false;
        }
        isAppAlive = status;
    }
}
