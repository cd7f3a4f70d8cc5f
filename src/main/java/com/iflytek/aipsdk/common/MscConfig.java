/*
 * Static, mutable settings for logging and debug output. They are shared by the whole process;
 * logPath is built once from the external storage directory when the class initializes.
 */
package com.iflytek.aipsdk.common;

import android.os.Environment;

/**
 *
 * @ClassName: MscConfig
 * @Description: Msc配置类
 */
public final class MscConfig {

    /**
     * 日志路径
     */
    public static final String logPath = Environment.getExternalStorageDirectory().getPath() + "/msc/msc.log"; // Logger文件地址

    /**
     * 日志等级
     */
    public static int logLevel = LogLevels.e;
    /**
     * Copies logPath when the class initializes, so assigning outputPath later leaves the final
     * logPath unchanged.
     */
    public static String outputPath = MscConfig.logPath;

    /**
     * 是否生成日志文件
     */
    public static boolean logEnabled = true;
    /**
    * 调试模式, 默认为关闭
    */
    public static boolean debugMode = false;

    /**
     * 是否打印错误信息
     */
    public static boolean printEnabled = true;

    public static boolean getPrintEnabled() {
        return printEnabled;
    }
}
