package app.util2;

import com.talrevel.stock.util.LogUtil;

/**
 * The second program's debug log: LogUtil's log and debug forms, plus the tagged and info forms its callers use.
 */
public class Log2 extends LogUtil {

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void I(String tag, String msg) {
        info(tag, msg);
    }
}
