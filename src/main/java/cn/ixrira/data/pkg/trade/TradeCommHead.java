/*
 * Reads and writes the fixed 8-byte head that opens each trade frame. TradePackageImpl sets
 * mPkgLength and writes this head before the sub head and body, and on an answer it calls
 * isHTCommHead before it trusts anything else. The check code starts as a copy of
 * TradeHead.CHECKCODE, so a newly built head passes that check until read() replaces it.
 */
package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 8-byte common head of a trade frame, big-endian: check code (2 bytes, TradeHead.CHECKCODE),
 * version (1), next-package flag (1), length of what follows (int: sub head + body).
 */
public class TradeCommHead extends DataHeadImpl {

    public static final short HEAD_LENGTH = 8;

    public byte[] mCheckCode = new byte[2];
    public byte mVersion = TradeHead.HTTradeHeaderVersion;
    public byte mNextPkgFlag = TradeHead.HTTradeNONextPkgFlag;
    public int mPkgLength = 0;

    public TradeCommHead(short type) {
        super(type);
        // The constant is copied into this head's own array, so read() can overwrite mCheckCode
        // without changing TradeHead.CHECKCODE.
        System.arraycopy(TradeHead.CHECKCODE, 0, mCheckCode, 0, 2);
    }

    @Override
    public short getHeadLength() {
        return HEAD_LENGTH;
    }

    @Override
    public void read(byte[] raw, int offset, int length) {
        mCheckCode[0] = raw[offset];
        mCheckCode[1] = raw[offset + 1];
        mVersion = raw[offset + 2];
        mNextPkgFlag = raw[offset + 3];
        // Each byte is masked with 0xff before the shift so a negative byte does not sign-extend.
        // For example, bytes 00 00 01 2C give 300.
        mPkgLength = ((raw[offset + 4] & 0xff) << 24) | ((raw[offset + 5] & 0xff) << 16)
                | ((raw[offset + 6] & 0xff) << 8) | (raw[offset + 7] & 0xff);
    }

    @Override
    public void write(DataOutputStream dos) {
        try {
            dos.write(mCheckCode);
            dos.writeByte(mVersion);
            dos.writeByte(mNextPkgFlag);
            dos.writeInt(mPkgLength);
        } catch (IOException e) {
            // This write declares no checked exceptions, so an IOException is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public boolean isHTCommHead() {
        return mCheckCode[0] == TradeHead.CHECKCODE[0] && mCheckCode[1] == TradeHead.CHECKCODE[1];
    }
}
