/*
 * Lazily created singleton with static helpers that report whether the platform's native byte
 * order is big-endian and assemble a 16-bit value from a byte array in either order.
 */
package com.iflytek.aipsdk.common;

import java.nio.ByteOrder;

public final class ByteReader
{
    public static ByteReader instance = null;

    public static ByteReader getInstance()
    {
        if (instance == null) {
            instance = new ByteReader();
        }
        return instance;
    }

    public static boolean isBigEndian()
    {
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            return true;
        }
        return false;
    }

    /**
     * Reads only b[0] and b[1]: with bigEndian b[0] is the high byte, otherwise b[1] is, so {0x12,
     * 0x34} gives 0x1234 or 0x3412.
     */
    public static short readShort(byte[] b, boolean bigEndian)
    {
        short result = 0;
        
        if (bigEndian)
        {
            for (int i = 0; i < 2; i++) {
                result = (short) (result << 8 | b[i] & 0xFF);
            }
        }
        else
        {
            for (int i = 1; i >= 0; i--) {
                result = (short) (result << 8 | b[i] & 0xFF);
            }
        }
        return result;
    }
}
