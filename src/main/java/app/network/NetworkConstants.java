/*
 * Holds shared paging and sentinel integer constants; INSTANCE carries no state of its own.
 */
package app.network;

public final class NetworkConstants {
    public static final int PAGE_SIZE = 10;
    public static final int INVALID_VALUE = -1;
    public static final NetworkConstants INSTANCE = new NetworkConstants();

    public static final int NONE_VALUE = 0;
}
