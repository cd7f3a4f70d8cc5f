package com.talrevel.vassonicwrapper;

/**
 * VasSonic 页面缓存的管理。Sonic 引擎在本程序里从未创建（见 SonicHelper），没有会话也就没有页面缓存，清除时无事可做。
 */
public class SonicManager {

    public static void clearCache() {
    }
}
