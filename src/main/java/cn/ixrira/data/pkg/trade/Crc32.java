/*
 * Computes the standard CRC-32 of the first length bytes; the length is capped at the array size
 * so a larger value does not throw.
 */
package cn.ixrira.data.pkg.trade;

import java.util.zip.CRC32;

/**
 * CRC-32 of trade frames.
 */
public final class Crc32 {

    private Crc32() {
    }

    public static long cyg_crc32(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, Math.min(length, data.length));
        return crc.getValue();
    }
}
