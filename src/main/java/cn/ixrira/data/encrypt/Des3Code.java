package cn.ixrira.data.encrypt;

import cn.ixrira.data.pkg.trade.TradeHead;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB, no padding) over whole 8-byte blocks of a buffer, in place; a trailing part
 * shorter than a block stays plain.
 */
public final class Des3Code {

    private Des3Code() {
    }

    /**
     * Fills the 24-byte head key: the given key XOR a digest of the protocol check code and
     * TradeHead.KEY_PRE.
     */
    public static void GetHeadEncryptKey(byte[] key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(TradeHead.CHECKCODE);
            digest.update(TradeHead.KEY_PRE);
            byte[] material = digest.digest();
            for (int i = 0; i < key.length && i < 24; i++) {
                key[i] ^= material[i];
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts length bytes of buffer from offset in place.
     */
    public static void NewBufferDzyjm(byte[] buffer, int offset, int length, byte[] key) {
        crypt(Cipher.DECRYPT_MODE, buffer, offset, length, key);
    }

    /**
     * Encrypts length bytes of buffer from offset in place.
     */
    public static void NewBufferJm(byte[] buffer, int offset, int length, byte[] key) {
        crypt(Cipher.ENCRYPT_MODE, buffer, offset, length, key);
    }

    private static void crypt(int mode, byte[] buffer, int offset, int length, byte[] key) {
        int blocks = Math.min(length, buffer.length - offset) / 8 * 8;
        if (blocks <= 0) {
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, 0, 24, "DESede"));
            byte[] out = cipher.doFinal(buffer, offset, blocks);
            System.arraycopy(out, 0, buffer, offset, blocks);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
