/*
 * Resolves the build channel once from the application's manifest meta-data and caches it in a
 * static field, falling back to "official" when the entry is missing, empty or unreadable. Suffix
 * checks take the text from the last underscore on. The special and restricted checks read the
 * cached field directly, so they report false until getChannel or init has run.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 打包渠道：渠道名取自 manifest meta-data "UMENG_CHANNEL"（形如 "huawei"、"xiaomi_test"）。
 * 后缀 "_test" 为测试包（允许保存账号密码快速登录），"_special" 为特殊渠道包（无主页面、隐藏交易和第三方登录），
 * huawei 渠道为受限渠道（只用渠道内支付）。
 */
public class AppChannel {
    private static final String DEFAULT_CHANNEL = "official";
    private static String channel;

    public static void init(Context context) {
        // Clearing the cache forces getChannel to read the manifest again.
        channel = null;
        getChannel(context);
    }

    public static String getChannel(Context context) {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                    value = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
                }
            } catch (Exception ignored) {
            }
            // A lookup failure leaves value null, and both null and an empty string end at the
            // default.
            channel = value == null || value.length() == 0 ? DEFAULT_CHANNEL : value;
        }
        return channel;
    }

    public static String getChannelSuffix(Context context) {
        String name = getChannel(context);
        // Example: "xiaomi_test" gives "_test", "a_b_special" gives "_special", and "official"
        // gives "".
        int index = name.lastIndexOf('_');
        return index < 0 ? "" : name.substring(index);
    }

    public static String channel(Context context) {
        return getChannelSuffix(context);
    }

    public static boolean isSpecialChannel() {
        return channel != null && channel.endsWith("_special");
    }

    public static boolean isTradeHidden() {
        return isSpecialChannel();
    }

    public static boolean isThirdLoginHidden() {
        return isSpecialChannel();
    }

    public static boolean isRestrictedChannel() {
        return channel != null && channel.startsWith("huawei");
    }

    /** 测试包保留首选项（里面存着快速登录的账号），其余渠道清理缓存时一并清空 */
    public static boolean shouldClearPreferences(Context context) {
        // A "_test" suffix is the only case that returns false.
        return !"_test".equals(getChannelSuffix(context));
    }
}
