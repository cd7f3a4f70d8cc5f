/*
 * Converts between primitives and byte arrays, renders bytes as bit strings, joins arrays, and
 * round-trips objects through Java serialization. Every multi-byte conversion puts the least
 * significant byte at index 0, so each of intToBytes, longToBytes and shortToBytes is undone by
 * its bytesTo counterpart. The readers need at least as many bytes as the type has and throw
 * ArrayIndexOutOfBoundsException on shorter arrays. Extra bytes past that length are ignored.
 */
package app.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 字节工具类
 *
 */
public class ByteUtils {

    // 将字节转为二进制字符串
    public static String toBitString(byte[] data) {
        StringBuilder val = new StringBuilder();
        for (int i = 0; i < data.length * 8; i++) {
            // Output bit i is bit (7 - i % 8) of byte i / 8, most significant first: the byte is
            // promoted to int, shifted left, and its 0x80 bit tested. Example: byte 0x05 gives
            // "00000101".
            val.append(((data[i / 8] << (i % 8)) & 0x80) == 0 ? '0' : '1');
        }
        return val.toString();
    }

    public static void appendBits(byte[] data, StringBuilder val) {
        for (int i = 0; i < data.length * 8; i++) {
            val.append(((data[i / 8] << (i % 8)) & 0x80) == 0 ? '0' : '1');
        }
    }

    //byte数组与int的相互转换
    public static int bytesToInt(byte[] b) {
        // Each & 0xFF drops the sign extension of a negative byte before shifting; example {0x01,
        // 0x02, 0, 0} gives 0x0201 = 513.
        return b[0] & 0xFF | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    //byte数组与int的相互转换
    public static byte[] intToBytes(int val) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (new Integer(val & 0XFF).byteValue());
            // The shift is arithmetic, but each step keeps only the low 8 bits, so negative values
            // still round-trip through bytesToInt.
            val = val >> 8;
        }
        return b;
    }

    //byte数组转long
    public static long bytesToLong(byte[] b) {
        // Each byte is cast to long before its shift; an int shift by 32 or more would wrap modulo
        // 32 and land the byte in the wrong place.
        return b[0] & 0xFF |
                (long) (b[1] & 0xFF) << 8 |
                (long) (b[2] & 0xFF) << 16 |
                (long) (b[3] & 0xFF) << 24 |
                (long) (b[4] & 0xFF) << 32 |
                (long) (b[5] & 0xFF) << 40 |
                (long) (b[6] & 0xFF) << 48 |
                (long) (b[7] & 0xFF) << 56;
    }

    public static Object deserialize(byte[] data) throws Exception {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(data));
            return in.readObject();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public static short bytesToShort(byte[] b) {   // 将 byte 数组转换成 short
        return (short) ((b[1] & 0xff) << 8 | b[0] & 0xff);
    }

    public static double bytesToDouble(byte[] data) {
        long value = 0;
        //低位在前
        for (int i = 0; i < 8; i++) {
            // Same low-byte-first assembly as bytesToLong; the 64 bits are then read as an IEEE
            // 754 double.
            value |= (((long) data[i] & 0xffL) << (8 * i));
        }
        return Double.longBitsToDouble(value);
    }

    public static byte[] concatBytes(byte[]... arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            // A null element throws NullPointerException; the result is the same as concatArrays,
            // which sizes its array up front instead of growing a buffer.
            out.write(array, 0, array.length);
        }
        return out.toByteArray();
    }

    public static byte[] concatArrays(byte[]... arrays) {
        int bytesTotal = 0;
        for (byte[] bytes : arrays) {
            bytesTotal = bytesTotal + bytes.length;
        }
        byte[] lastBytes = new byte[bytesTotal];
        int offset = 0;
        for (byte[] bytes : arrays) {
            System.arraycopy(bytes, 0, lastBytes, offset, bytes.length);
            offset = offset + bytes.length;
        }
        return lastBytes;
    }

    public static byte[] longToBytes(long l) {  //将 long 型数字转换成 byte uchar 数组类型
        int i = 0;
        byte[] buf = new byte[8];
        // The loop body is empty: each update stores the low byte and then shifts l right by 8.
        for (i = 0; i < 8; buf[i++] = new Long(l & 0XFF).byteValue(), l = l >> 8) ;
        return buf;
    }

    public static byte[] serialize(Object obj) throws Exception {
        ObjectOutputStream out = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            out.writeObject(obj);
            // flush pushes buffered data into byteOut before its bytes are read on the next line.
            out.flush();
            return byteOut.toByteArray();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public static byte[] shortToBytes(short n) {  //将 short 型数字转换成 byte uchar 数组类型
        int i = 0;
        byte[] buf = new byte[2];
        // The shifted value is cast back to short each time; two steps cover both bytes, low byte
        // first.
        for (i = 0; i < buf.length; buf[i++] = new Integer(n & 0XFF).byteValue(), n = (short) (n >> 8)) ;
        return buf;
    }
}
