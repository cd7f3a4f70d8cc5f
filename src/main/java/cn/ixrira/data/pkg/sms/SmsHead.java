/*
 * Reads and writes the 6-byte head: a 2-byte function id and a 4-byte body length, both
 * most-significant byte first.
 */
package cn.ixrira.data.pkg.sms;

import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 6-byte head of the server-list network, big-endian: function id (short), body length (int).
 */
public class SmsHead extends DataHeadImpl implements SmsInterface {

    public SmsHead(short type) {
        super(type);
    }

    @Override
    public short getHeadLength() {
        return 6;
    }

    @Override
    public void read(byte[] raw, int offset, int length) {
        // Each byte is masked with 0xff before shifting so its sign does not spread; e.g. bytes
        // 0x25 0x81 give 9601.
        mDataType = (short) (((raw[offset] & 0xff) << 8) | (raw[offset + 1] & 0xff));
        mBodyLength = ((raw[offset + 2] & 0xff) << 24) | ((raw[offset + 3] & 0xff) << 16)
                | ((raw[offset + 4] & 0xff) << 8) | (raw[offset + 5] & 0xff);
    }

    @Override
    public void write(DataOutputStream dos) {
        try {
            // writeShort and writeInt are also big-endian, so write matches read.
            dos.writeShort(mDataType);
            dos.writeInt(mBodyLength);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
