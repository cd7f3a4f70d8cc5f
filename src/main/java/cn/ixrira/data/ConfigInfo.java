/*
 * Gathers app, device and network details through one lazily created shared instance. load must be
 * called before most instance methods: it stores the Context that the app, telephony, network and
 * meta-data methods read, and it fills the static version name and code, which stay "" and 0 until
 * then. Each manifest meta-data lookup (channel, app channel, test mode) asks PackageManager
 * afresh on every call. getDeviceId tries three sources in turn: the telephony device id, then
 * ANDROID_ID, then a MAC address.
 */
package cn.ixrira.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.gallenia.libs.log.Tracer;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class ConfigInfo
{
    /**
     * Both default to false, and nothing in this class sets or reads them.
     */
    public static boolean DEBUG;
    public static boolean LOG;
    private static ConfigInfo mInstance = null;
    /**
     * Filled by load from PackageInfo; if the package lookup throws, they keep their earlier
     * values.
     */
    private static String mVersionName = "";
    private static int mVersionCode = 0;
    public static String G_PLATFORM = "android";

    /**
     * Returned by getChannel when the manifest gives no usable IXRIRA_APP_ID value.
     */
    private static String G_CHANNEL = "YOUR_IXRIRA_APP_ID";

    /**
     * The qualified name lets this refer to TER_APHONE, which is declared below; both are
     * constants, so the value is 20.
     */
    public static final int G_TERM_TYPE = ConfigInfo.TER_APHONE;

    private static final int TER_APHONE = 20;
    private static final int TER_APAD = 21;

    /**
     * Creates the instance on the first call and returns that same object afterwards; load must
     * still run on it before the Context-based methods are used.
     */
    public static ConfigInfo getInstance()
    {
        if (mInstance == null)
            mInstance = new ConfigInfo();
        return mInstance;
    }

    private Context mContext = null;

    public static String getVersionName()
    {
        return mVersionName;
    }

    /**
     * Uses the label that PackageManager resolves for this app's ApplicationInfo; mContext is null
     * until load has run.
     */
    public String getAppName()
    {
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        String appName = "";
        PackageManager pm = mContext.getPackageManager();
        appName = pm.getApplicationLabel(applicationInfo).toString();
        return appName;
    }

    public static int getVersionCode()
    {
        return mVersionCode;
    }

    public String getModel()
    {
        return Build.MODEL;
    }

    public String getBand()
    {
        return Build.BRAND;
    }

    public String getSysVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public int getSDK()
    {
        return Build.VERSION.SDK_INT;
    }

    public String getPlatform()
    {
        return G_PLATFORM;
    }

    /**
     * Reads the IXRIRA_APP_ID manifest meta-data. String.valueOf also accepts numeric meta-data
     * values. A missing bundle, a missing key or a failed lookup falls back to G_CHANNEL.
     */
    public String getChannel()
    {
        String appChannel = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Object temp = appInfo.metaData.get("IXRIRA_APP_ID");
            if (temp != null)
                appChannel = String.valueOf(temp);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }

        // A meta-data value that converts to an empty string also falls back here.
        if (TextUtils.isEmpty(appChannel))
            return G_CHANNEL;
        return appChannel;
    }

    public String getDeviceName()
    {
        return Build.MANUFACTURER + " " + getModel();
    }

    /**
     * Same lookup as getChannel but for TD_CHANNEL_ID, with no fallback: a missing bundle, a
     * missing key or a failed lookup all give "".
     */
    public String getAppChannel()
    {
        String appChannel = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Object temp = appInfo.metaData.get("TD_CHANNEL_ID");
            if (temp != null)
                appChannel = String.valueOf(temp);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
        return appChannel;
    }

    /**
     * Builds a multi-line report with one "Name = value" line per TelephonyManager getter. On API
     * 22 and up it then adds one line per active subscription, giving the slot, carrier name and
     * number. A getter that returns null shows as "null" through string concatenation. The
     * annotation only quiets lint for the SubscriptionManager block; the SDK_INT check below is
     * what guards that block at run time.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public String getPhoneInfo()
    {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder sb = new StringBuilder();
        sb.append("DeviceId(IMEI) = " + tm.getDeviceId());
        sb.append("\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion());
        sb.append("\nLine1Number = " + tm.getLine1Number());
        sb.append("\nNetworkCountryIso = " + tm.getNetworkCountryIso());
        sb.append("\nNetworkOperator = " + tm.getNetworkOperator());
        sb.append("\nNetworkOperatorName = " + tm.getNetworkOperatorName());
        sb.append("\nNetworkType = " + tm.getNetworkType());
        sb.append("\nPhoneType = " + tm.getPhoneType());
        sb.append("\nSimCountryIso = " + tm.getSimCountryIso());
        sb.append("\nSimOperator = " + tm.getSimOperator());
        sb.append("\nSimOperatorName = " + tm.getSimOperatorName());
        sb.append("\nSimSerialNumber = " + tm.getSimSerialNumber());
        sb.append("\nSimState = " + tm.getSimState());
        sb.append("\nSubscriberId(IMSI) = " + tm.getSubscriberId());
        sb.append("\nVoiceMailNumber = " + tm.getVoiceMailNumber());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager sm = (SubscriptionManager)mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> activeInfoList = sm.getActiveSubscriptionInfoList();
            if (activeInfoList != null) {
                for (int i=0;i<activeInfoList.size();i++) {
                    SubscriptionInfo sub = activeInfoList.get(i);
                    // getSimSlotIndex is 0-based, so slot 0 is printed as 1.
                    sb.append("\n卡" + (sub.getSimSlotIndex() + 1) + "(" + sub.getCarrierName() + ") = " + sub.getNumber());
                }
            }
        }
        return sb.toString();
    }

    /**
     * The first non-empty value wins. If the MAC address is also empty, "" is returned, because
     * getMacAddress maps null to "". An exception at any step is passed to Tracer, and the value
     * gathered so far is returned.
     */
    public String getDeviceId() {
        String phoneInfo = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                phoneInfo = telephonyManager.getDeviceId();
            }

            boolean isEmpty = TextUtils.isEmpty(phoneInfo);
            if (!isEmpty) {
                return phoneInfo;
            } else {
                phoneInfo = getAndroidId();
                if (!TextUtils.isEmpty(phoneInfo)) {
                    return phoneInfo;
                }
            }

            phoneInfo = getMacAddress();
            return  phoneInfo;
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
        return phoneInfo;
    }

    /**
     * Catches Throwable, not only Exception, and returns "" in that case; a null from
     * Settings.Secure is passed back as is.
     */
    public String getAndroidId() {
        try {
            return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Tracer.printStackTrace(e);
        }
        return "";
    }

    /**
     * Returns "" only when there is no TelephonyManager; otherwise it returns whatever getDeviceId
     * gives, which may be null. Unlike getDeviceId in this class, it catches nothing.
     */
    public String getIMEI() {
        String IMEI = "";
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            IMEI = tm.getDeviceId();
        }
        return  IMEI;
    }

    /**
     * Same pattern as getIMEI, but reads the subscriber id.
     */
    public String getIMSI() {
        String IMSI = "";
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            IMSI = tm.getSubscriberId();
        }
        return IMSI;
    }

    /**
     * Returns "" when there is no active network, otherwise the type name ConnectivityManager
     * reports, such as "WIFI" or "MOBILE".
     */
    public String getNetworkTypeName()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null)
            return "";
        return netInfo.getTypeName();
    }

    /**
     * -1 means there is no active network.
     */
    public int getNetworkType()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null)
            return -1;
        return netInfo.getType();
    }

    /**
     * On API 23 and up, the address is read from the wlan0 interface; below that, it comes from
     * WifiManager. A null from either path becomes "".
     */
    public String getMacAddress()
    {
        String macAddress = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macAddress = getMacAddressAfterSdk23();
        } else {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            macAddress = wi.getMacAddress();
        }

        if (macAddress == null)
            return "";
        return macAddress;
    }

    /**
     * Scans the interfaces for one named wlan0 (case-insensitive) and formats its hardware address
     * as lowercase hex pairs joined by colons. For bytes 0x0A and 0xFF, the loop builds "0a:ff:"
     * and the trailing colon is then cut. If there is no wlan0, or an exception occurs, it falls
     * back to WifiManager, whose value may be null.
     */
    private String getMacAddressAfterSdk23() {
        try {
            List<NetworkInterface> allNetInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface netif : allNetInterfaces) {
                if (netif.getName().equalsIgnoreCase("wlan0")) {
                    byte [] macBytes = netif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // The & 0xFF stops negative bytes from sign-extending, so (byte)-1 prints
                        // as ff rather than a long hex string.
                        res1.append(String.format("%02x", b & 0xFF) + ":");
                    }

                    // Guards the delete for a zero-length address, where no colon was ever added.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
            Tracer.printStackTrace(ex);
        }

        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi.getMacAddress();
    }

    /**
     * The IPv4 address of the current Wi-Fi connection, as the packed int that WifiInfo returns.
     */
    public int getIpAddress()
    {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi.getIpAddress();
    }

    public String getIpAddressString()
    {
        try {
            return Formatter.formatIpAddress(getIpAddress());
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
        return "";
    }

    public void load(Context context)
    {
        // Set before the package lookup, so the Context is kept even when that lookup fails.
        mContext = context;

        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            mVersionName = packageInfo.versionName;
            mVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Tracer.printStackTrace(e);
        }
    }

    public void save(Context context)
    {
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public boolean getAppTestMode()
    {
        boolean testMode = false;
        try {
            // A missing meta-data bundle throws inside the try and leaves the result false.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key becomes the text "null", which parseBoolean reads as false; only a
            // value whose text is "true", in any letter case, gives true.
            String mode = String.valueOf(appInfo.metaData.get("IXRIRA_TESTMODE"));
            testMode = Boolean.parseBoolean(mode);
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
        return testMode;
    }
}
