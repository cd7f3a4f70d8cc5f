package app.cache.config;

/**
 * Global switch read by every CacheLog method. It is a mutable static, so any code can turn
 * logging on or off at runtime.
 */
public class DebugConfig {

    // 日志开关，value：true -> 开启 ， false -> 关闭  默认：true
    public static boolean debugEnabled = true;

}
