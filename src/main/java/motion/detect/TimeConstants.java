/*
 * Holds a one-second constant in milliseconds and a mutable shared timestamp.
 */
package motion.detect;

public class TimeConstants {
    public static final long ONE_SECOND_MS = 1000;
    public static long lastTimeMillis;
}
