/*
 * Models a trade packet header: a common head followed by a sub head, whose combined length marks
 * where the body starts. read parses the common head. If that head is recognized, read decrypts a
 * copy of the sub head with the key from getDefaultKey and checks the sub head's CRC. It then
 * records the session id and time stamp in static fields, decrypts the body in place in the
 * caller's buffer and checks the body CRC. Static fields also hold the body session key, the
 * algorithm selections and a serial-number counter, so they are shared by every instance.
 * Encryption and digest type constants are single-bit values, while the POS_ constants are
 * consecutive indexes.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.encrypt.Des3Code;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.pkg.DataHeadImpl;

import java.io.DataOutputStream;

public class TradeHead extends DataHeadImpl {
	public TradeCommHead mCommHead;
	public TradeSubHead mSubHead;

	public static final int HTTradeHeaderVersion = 1; // 交易包头版本
	public static final int HTTradeNextPkgFlag = 1; // 存在后续包标志
	public static final int HTTradeNONextPkgFlag = 0; // 不存在后续包标志

	public static final int HTTradeResponseOK = 0;// 正确应答

	public static final byte FUNCTYPE_QRY = 0; // 查询类
	public static final byte FUNCTYPE_COMMIT = 1; // 提交类

	public static final byte COMMPRESS_NO = 0; // 不压缩
	public static final byte COMMPRESS_ZIP = 1; // ZIP压缩

	public static final byte NET_CAT_NULL = 0;
	public static final byte NET_CAT_WIFI = 1;
	public static final byte NET_CAT_MOBILE = 2;

	public static final byte ASYM_CRYPT_NULL = 0;
	public static final byte ASYM_CRYPT_RSA = 1;
	public static final byte ASYM_CRYPT_ELG = 2;
	public static final byte ASYM_CRYPT_RABIN = 4;
	public static final byte ASYM_CRYPT_D_H = 8;
	public static final byte ASYM_CRYPT_ECC = 16;
	public static final byte ASYM_CRYPT_BAG = 32;

	/*************************************** 32字节接入通信协议************************************/
	public static final short ENCRYPT_TYPE_NULL = 0x00; // 不加密，对应S_ENCRYPTTYPE = 0
	public static final short ENCRYPT_TYPE_DES = 0x01; // DES加密算法，对应S_ENCRYPTTYPE
														// = 1;【不推荐】
	public static final short ENCRYPT_TYPE_DES3_DEF = 0x02; // DES3加密算法使用默认密钥，对应S_ENCRYPTTYPE
															// = 2
	public static final short ENCRYPT_TYPE_DES3 = 0x04; // DES3加密算法使用会话密钥，对应S_ENCRYPTTYPE
														// = 4
	public static final short ENCRYPT_TYPE_AES_ECB = 0x08; // AES的ECB模式，对应S_ENCRYPTTYPE
															// = 8
	public static final short ENCRYPT_TYPE_AES_CBC = 0x10; // AES的CBC模式，对应S_ENCRYPTTYPE
															// = 16
	public static final short ENCRYPT_TYPE_AES_CTR = 0x20; // AES的CTR模式，对应S_ENCRYPTTYPE
															// = 32
	public static final short ENCRYPT_TYPE_AES_CFB = 0x40; // AES的CFB模式，对应S_ENCRYPTTYPE
															// = 64【不推荐】
	public static final short ENCRYPT_TYPE_AES_OFB = (short) 0x80; // AES的OFB模式，对应S_ENCRYPTTYPE
																	// = 128

	public static final short MD5_TYPE_NULL = 0x0000; // 无摘要，对应S_MD5_TYPE = 0
	public static final short MD5_TYPE_24 = 0x0001; // 24字节，暂不支持
	public static final short MD5_TYPE_32 = 0x0002; // 32字节，暂不支持
	public static final short MD5_TYPE_SHA1 = 0x0004; // SHA1摘要，对应S_MD5_TYPE = 4【不推荐】
	public static final short MD5_TYPE_SHA224 = 0x0008; // SHA2-224摘要，对应S_MD5_TYPE = 8
	public static final short MD5_TYPE_SHA256 = 0x0010; // SHA2-256摘要，对应S_MD5_TYPE = 16
	public static final short MD5_TYPE_SHA384 = 0x0020; // SHA2-384摘要，对应S_MD5_TYPE = 32
	public static final short MD5_TYPE_SHA512 = 0x0040; // SHA2-512摘要，对应S_MD5_TYPE = 64

	public static byte[] KEY_PRE = new byte[26];

	public static byte[] RANDDATA = new byte[8];

	/**
	 * Default encryption selection; its value 0x02 is the body type that read decrypts with the
	 * default head key.
	 */
	public static byte S_ENCRYPTTYPE = ENCRYPT_TYPE_DES3_DEF;

	public static final byte BIZTYPE_NULL = 0;
	public static final byte BIZTYPE_COMM = 1; // 通用产品
	public static final byte BIZTYPE_OF = 2; // 开放式基金
	public static final byte BIZTYPE_FINANCE = 3; // 理财产品
	public static final byte BIZTYPE_BUY_BACK = 4; // 买回、卖回债
	public static final byte BIZTYPE_PLEDGE = 5; // 存约回购产品
	public static final byte BIZTYPE_OTC = 6; // 银行OTC
	/**
	 * 获取签名
	 */
	public static final byte BIZTYPE_HH = 7; // 获取签名
	public static final byte BIZTYPE_3TH_DEPOSITE = 8;// 三方存管
	public static final byte BIZTYPE_SHORTSELL = 9;//融券卖出
	public static final byte BIZTYPE_OPTION = 10;// 期权证券
	public static final byte BIZTYPE_METAL = 12; // 贵金属
	public static final byte BIZTYPE_METAL2 = 13; // 贵金属

	// 验证码
	public static byte CHECKCODE[] = new byte[] { 53, 55 };

	public static final byte RPOT_TYPE_NULL = 0x00; // 响应包上送包体类型非法
	public static final byte RPOT_TYPE_BINARY = 0x42; // 响应包上送包体类型二进制数据流,66
	public static final byte RPOT_TYPE_JSON = 0x4A; // 响应包上送包体类型JSON字符串,74

	public static byte S_KEY_ENCRYPTTYPE; // 异步协商数据包体加密类型
	public static byte S_MD5_TYPE = MD5_TYPE_NULL; // MD5摘要类型

	public static final int POS_PLAINTEX_CRYPT = 0; // 明文
	public static final int POS_SIM_DES_CRYPT = 1; // 单重DES
	public static final int POS_DEF_DES3_CRYPT = 2; // 默认密钥的DES3加密
	public static final int POS_DES3_CRYPT = 3; // DES3加密
	public static final int POS_AES_ECB_CRYPT = 4; // ECB模式
	public static final int POS_AES_CBC_CRYPT = 5; // CBC模式
	public static final int POS_AES_CTR_CRYPT = 6; // CTR模式
	public static final int POS_AES_CFB_CRYPT = 7; // CFB模式
	public static final int POS_AES_OFB_CRYPT = 8; // OFB模式

	public static final int POS_MD5_TYPE_NULL = 0; // 无摘要
	public static final int POS_MD5_TYPE_24 = 1; // 24字节，暂不支持
	public static final int POS_MD5_TYPE_32 = 2; // 32字节，暂不支持
	public static final int POS_MD5_TYPE_SHA1 = 3; // SHA1摘要
	public static final int POS_MD5_TYPE_SHA224 = 4; // SHA2-224摘要
	public static final int POS_MD5_TYPE_SHA256 = 5; // SHA2-256摘要
	public static final int POS_MD5_TYPE_SHA384 = 6; // SHA2-384摘要
	public static final int POS_MD5_TYPE_SHA512 = 7; // SHA2-512摘要

	public static final int POS_ASYM_CRYPT_NULL = 0; // 无非对称加密
	public static final int POS_ASYM_CRYPT_RSA = 1; // RSA
	public static final int POS_ASYM_CRYPT_ELG = 2; // EIGamal，暂不支持
	public static final int POS_ASYM_CRYPT_RABIN = 3; // RABIN，暂不支持
	public static final int POS_ASYM_CRYPT_D_H = 4; // D-H，暂不支持
	public static final int POS_ASYM_CRYPT_ECC = 5; // ECC，暂不支持
	public static final int POS_ASYM_CRYPT_BAG = 6; // Bag，暂不支持

	// DES3会话密钥
	public static byte KEY[] = new byte[24];

	public static byte S_ASYM_ENCRYPTTYPE = POS_ASYM_CRYPT_NULL; // 异步加密算法

	/**
	 * Incremented by getNextSerialNo and zeroed by resetSerialNo.
	 */
	private static int S_SERIALNO = 0; // 序列号

	public static byte[] KEY_N = new byte[24];
	// 非对称算法指数数据
	public static byte[] KEY_E = new byte[] { 0, 1, 0, 1 };

	// 存储时间戳和会话id
	private static long mTimeStamp = 0;
	/**
	 * Set by read, together with mTimeStamp, from each sub head that passes its CRC check; being
	 * static, getSessionId and getTimeStamp return the last such packet's values.
	 */
	private static long mSessionId = 0;

	private final int HTTAG_ERROR_GETSESSIONKEY = 8193;
	private final int HTTAG_ERROR_INTETRACET = (0x3000);

	/**
	 * The sub head's function id starts as type, so getDataType reports the constructor's type
	 * until read replaces it from a packet.
	 */
	public TradeHead(short type) {
		super(type);
		mCommHead = new TradeCommHead((short) 0);
		mSubHead = new TradeSubHead((short) 0);
		mSubHead.mFuncId = type;
	}

	/**
	 * 读取交易服务数据包头信息
	 * 
	 * @param raw
	 * @param offset
	 * @param length
	 */
	@Override
	public void read(byte[] raw, int offset, int length) {
		// 读取通用包头信息
		mCommHead.read(raw, offset, mCommHead.getHeadLength());

		// Sub head parsing happens only for a recognized common head; otherwise a trace is written
		// and neither the sub head nor the body is read or decrypted.
		if (mCommHead.isHTCommHead()) {
			// 读取后续信息

			byte[] temp = new byte[mSubHead.getHeadLength()];
			// The sub head is copied out before decrypting, so raw's header bytes stay as
			// received.
			System.arraycopy(raw, offset + mCommHead.getHeadLength(), temp, 0, mSubHead.getHeadLength());

			byte[] dzyjmKey = getDefaultKey();

			// 获取默认密钥
			Des3Code.GetHeadEncryptKey(dzyjmKey);
			// 将包头解密
			Des3Code.NewBufferDzyjm(temp, 0, mSubHead.getHeadLength(), dzyjmKey);

			mSubHead.read(temp, 0, mSubHead.getHeadLength());

			// The received CRC is saved and the field zeroed before recomputing, so the checksum
			// is taken with the CRC field as zero rather than over its own value.
			int nTemp = mSubHead.mCrc;

			// 计算包头emCrc结果

			mSubHead.mCrc = 0;
			int n = Long.valueOf(Crc32.cyg_crc32(mSubHead.toByteArrayForCrc(), mSubHead.getHeadLength())).intValue();

			if (nTemp != n) {
				// 校验不同

			} else {
				// The body is decrypted and checked only when the sub head checksum matches; mCrc
				// gets its verified value back here.
				mSubHead.mCrc = n;

				mSessionId = mSubHead.mSessionId;
				mTimeStamp = mSubHead.mTimeStamp;

				// 获取mCompressType

				byte CompressType = mSubHead.mCompressType;

				// 获取非对称加密算法

				byte AsymEncryptType = mSubHead.mAsymEncryptType;

				// 获取签名长度

				short SignatureLen = mSubHead.mSignatureLen;

				// 将通信包解密

				if (mSubHead.mEncryptType != 0) {
					// Body decryption works in place on raw, from just after the full head for
					// mEncryptLen bytes: type 2 uses the default head key, type 4 the static
					// session key KEY, and any other nonzero type leaves the bytes unchanged.
					if (mSubHead.mEncryptType == 2) {
						dzyjmKey = getDefaultKey();
						Des3Code.GetHeadEncryptKey(dzyjmKey);
						Des3Code.NewBufferDzyjm(raw, offset + getHeadLength(), mSubHead.mEncryptLen, dzyjmKey);
					} else if (mSubHead.mEncryptType == 4) {
						// 使用会话密钥进行3des解密
						Des3Code.NewBufferDzyjm(raw, offset + getHeadLength(), mSubHead.mEncryptLen, KEY);
					}
				}

				// 计算交易包原始CRC

				nTemp = mSubHead.mCrcData;
				
				// The body CRC covers mSrcLen bytes after the head and is taken after decryption,
				// so it checks the plain data; a mismatch throws IllegalStateException to the
				// caller.
				temp = new byte[mSubHead.mSrcLen];
				
				System.arraycopy(raw, offset+getHeadLength(), temp, 0, temp.length);
				
				n = Long.valueOf(Crc32.cyg_crc32(temp, temp.length)).intValue();
				if (nTemp != n) {
					throw new IllegalStateException("trade data crc mismatch");
				}

			}

		} else {
			Tracer.V("ZYL", "\u672a\u8bc6\u522b\u793a\u4f8b\u901a\u7528\u5305\u5934!");
		}
	}

	/**
	 * 按大端字节序将前4个字节转成int
	 * 
	 * @param b
	 * @return
	 */
	public static int ByteToInt(byte[] b) {
		// Big-endian: {0x00,0x00,0x01,0x02} gives 0x0102 = 258. b needs at least four bytes, or
		// indexing throws ArrayIndexOutOfBoundsException.
		int result = 0;
		for (int i = 0; i < 4; ++i) {
			result = result << 8 | (b[i] & 0xff);
		}
		return result;
	}

	@Override
	public short getHeadLength() {
		// read takes the body as starting at offset plus this sum.
		return (short) (mCommHead.getHeadLength() + mSubHead.getHeadLength());
	}

	/**
	 * 获取功能号作为数据响应的类型
	 */
	@Override
	public short getDataType() {
		return mSubHead.mFuncId;
	}

	@Override
	public void write(DataOutputStream stream) {
	}

	/**
	 * A new array is built on each call, so changes a caller makes to the returned key, such as
	 * read passing it through Des3Code.GetHeadEncryptKey, do not carry into later calls.
	 */
	public static byte[] getDefaultKey() {
		final byte[] defalutKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		return defalutKey;
	}

	/**
	 * Synchronized so concurrent callers get distinct numbers; after resetSerialNo the next call
	 * returns 1.
	 */
	public synchronized static int getNextSerialNo() {
		S_SERIALNO++;
		return S_SERIALNO;
	}

	public static void resetSerialNo() {
		S_SERIALNO = 0;
	}

	public static long getTimeStamp() {
		return mTimeStamp;
	}

	public static void resetTimeStamp() {
		mTimeStamp = 0;
	}

	public static void resetSessionId() {
		mSessionId = 0;
	}

	public static long getSessionId() {
		return mSessionId;
	}

}
