package cn.ixrira.data.pkg.trade;

import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 32-byte sub head of a trade frame (the "32字节接入通信协议"), big-endian, sent 3DES-encrypted
 * with the default key: funcId short, crc int (of this head with crc 0), crcData int (of the plain
 * body), sessionId int, timeStamp int, compressType byte, asymEncryptType byte, signatureLen
 * short, encryptType byte, encryptLen int (body bytes on the wire), srcLen int (plain body
 * length), one reserved byte.
 */
public class TradeSubHead extends DataHeadImpl {

    public static final short HEAD_LENGTH = 32;

    public short mFuncId;
    public int mCrc;
    public int mCrcData;
    public int mSessionId;
    public int mTimeStamp;
    public byte mCompressType = TradeHead.COMMPRESS_NO;
    public byte mAsymEncryptType = TradeHead.ASYM_CRYPT_NULL;
    public short mSignatureLen;
    public byte mEncryptType;
    public int mEncryptLen;
    public int mSrcLen;

    public TradeSubHead(short type) {
        super(type);
        mFuncId = type;
    }

    @Override
    public short getHeadLength() {
        return HEAD_LENGTH;
    }

    @Override
    public void read(byte[] raw, int offset, int length) {
        ByteBuffer buffer = ByteBuffer.wrap(raw, offset, HEAD_LENGTH);
        mFuncId = buffer.getShort();
        mCrc = buffer.getInt();
        mCrcData = buffer.getInt();
        mSessionId = buffer.getInt();
        mTimeStamp = buffer.getInt();
        mCompressType = buffer.get();
        mAsymEncryptType = buffer.get();
        mSignatureLen = buffer.getShort();
        mEncryptType = buffer.get();
        mEncryptLen = buffer.getInt();
        mSrcLen = buffer.getInt();
    }

    @Override
    public void write(DataOutputStream dos) {
        try {
            dos.writeShort(mFuncId);
            dos.writeInt(mCrc);
            dos.writeInt(mCrcData);
            dos.writeInt(mSessionId);
            dos.writeInt(mTimeStamp);
            dos.writeByte(mCompressType);
            dos.writeByte(mAsymEncryptType);
            dos.writeShort(mSignatureLen);
            dos.writeByte(mEncryptType);
            dos.writeInt(mEncryptLen);
            dos.writeInt(mSrcLen);
            dos.writeByte(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The head as sent, with the current mCrc (set it to 0 to compute the crc).
     */
    public byte[] toByteArrayForCrc() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(HEAD_LENGTH);
        write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }
}
