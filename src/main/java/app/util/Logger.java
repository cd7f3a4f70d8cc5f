/*
 * Holds a log prefix; print converts its argument to text and discards it.
 */
package app.util;

/**
 * 描述：日志工具类
 */
public class Logger {

    /**
     * 日志标签
     */
    public static final String LOG_PREFIX = "NOVA=>";

    /**
     * 仅将消息转换为字符串，不输出任何日志
     */
    public static void print(Object message) {
        String.valueOf(message);
    }
}
