/*
 * Keeps one process-wide Context in a static field and applies log settings. The field is set when
 * the platform creates this Application, or through initAsLib when the library runs inside another
 * app.
 */
package com.bramevan.library;

import android.app.Application;
import android.content.Context;

import com.bramevan.library.utils.LogConfig;

public class BaseApplication extends Application {
    private static Context application;
    /**
     * Returns null until onCreate or initAsLib has run, and again after onTerminate.
     */
    public static Context getContext() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        init();
    }

    private static void init() {
        new LogConfig.Builder()
                .setLogSwitch(true)// 设置log总开关
                .setTag("LogUtils")// 设置标签
                .setBorderSwitch(false)// 输出日志是否带边框开关
                .setConsoleSwitch(true)// 输出到控制台开关
                .setLogLevel(1);
    }

    /**
     * 初始化-模块库使用
     */
    public static void initAsLib(Context context) {
        application = context;
        init();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        if (application != null){
            application = null;
        }
    }
}
