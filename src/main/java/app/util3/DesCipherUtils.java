/*
 * Encrypts and decrypts text with Triple-DES in CBC mode with PKCS5 padding, using the class's KEY
 * and IV constants and carrying ciphertext as a hex string. encrypt turns text into ciphertext hex
 * through encryptToHex and toHex. decryptHex reverses this: hexToBytes parses the hex and decrypt
 * turns the bytes back into text. The remaining helpers format bytes as hex and hash text with
 * MD5.
 */
package app.util3;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipherUtils {

    /**
     * Its UTF-8 bytes are used directly as the DESede key, not passed through toKeyBytes; a length
     * the provider rejects makes init throw, and the cipher methods then return null.
     */
    public static final String KEY = "REPLACE_WITH_24BYTE_KEY!";

    /**
     * Its UTF-8 bytes must be exactly 8 long, the DESede block size, or cipher init throws.
     */
    public static final String IV = "12312300";
    public static final String ALGORITHM = "DESede";

    public static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    public static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",

            "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

    public static String toHex(byte data[]) {

        String result = "";

        for (int i = 0; i < data.length; i++) {

            // Masking with 0xFF turns a negative byte positive (-1 becomes 255); toHexString gives
            // lowercase digits, and a single digit is zero-padded, so 0x0A yields "0a".
            String tmp = Integer.toHexString(data[i] & 0xFF);

            if (tmp.length() == 1)

                result += "0" + tmp;

            else

                result += tmp;

        }

        return result;

    }

    public static String toHexChars(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHex(b[i]));
        return resultSb.toString();
    }

    public static String byteToHex(byte b) {

        int n = b;

        // Java bytes are signed, so -1 becomes 255, which splits into 15 and 15 and gives "FF";
        // unlike toHex, this output is uppercase.
        if (n < 0)

            n = 256 + n;

        int d1 = n / 16;

        int d2 = n % 16;

        return HEX_DIGITS[d1] + HEX_DIGITS[d2];

    }

    public static String decryptHex(String password) {

        try {

            // hexToBytes throws on odd length or a non-hex pair, and the catch turns that into "";
            // a null from decrypt also becomes "".
            String text = DesCipherUtils.decrypt(
                    DesCipherUtils.hexToBytes(password.getBytes()),
                    KEY,IV);
            return text == null ? "" : text;
        } catch (Exception e) {

            e.printStackTrace();

        }

        return "";

    }

    public static String decrypt(byte[] data, String key,String iv) {

        String decryptedText = null;

        SecretKeySpec deskey = null;

        IvParameterSpec dps = null;

        try {

            deskey = new SecretKeySpec(key.getBytes("utf-8"),ALGORITHM);

            dps = new IvParameterSpec(iv.getBytes("utf-8"));

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.DECRYPT_MODE, deskey, dps);

            byte[] decryptedData = cipher.doFinal(data);

            // The plaintext bytes are decoded with the platform default charset, matching
            // password.getBytes() in encrypt.
            decryptedText = new String(decryptedData);

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        } catch (NoSuchPaddingException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

        // null when any step fails, including a wrong key or ciphertext rejected by the padding
        // check.
        return decryptedText;

    }

    public static String encrypt(String password) {

        try {

            // encryptToHex catches its own failures and returns null, so that null is passed
            // through; the "" below is reached only if getBytes throws, e.g. on a null password.
            return DesCipherUtils.encryptToHex(password.getBytes(),
                    KEY,IV);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return "";

    }

    public static String encryptToHex(byte[] plainData, String key, String iv) {

        String secretText = null;

        SecretKeySpec deskey = null;

        IvParameterSpec dps = null;

        try {

            deskey = new SecretKeySpec(key.getBytes("utf-8"), ALGORITHM);

            dps = new IvParameterSpec(iv.getBytes("utf-8"));

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.ENCRYPT_MODE, deskey, dps);

            byte[] encryptedData = cipher.doFinal(plainData);

            // Two lowercase hex characters per byte, so 16 bytes of ciphertext give 32 characters.
            secretText = DesCipherUtils.toHex(encryptedData);

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        } catch (NoSuchPaddingException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return secretText;

    }

    public static String md5(String key){
        String keyMd5 = null;
        try {
            keyMd5 = new String(key);
            MessageDigest e = MessageDigest.getInstance("MD5");
            // The input is encoded with the default charset; the 16-byte digest becomes 32
            // uppercase hex characters through toHexChars, and null is returned if anything
            // throws.
            byte[] bytes = e.digest(keyMd5.getBytes());
            keyMd5 = toHexChars(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyMd5;

    }

    public static byte[] toKeyBytes(String strKey) throws UnsupportedEncodingException {

        byte[] arrBTmp = strKey.getBytes();

        int length = arrBTmp.length;

        // Bytes past the 24th are dropped, and a shorter key leaves the remaining slots zero, so a
        // 10-byte key fills indices 0 to 9.
        if (length > 24) {

            length = 24;

        }

        byte[] arrB = new byte[24];

        for (int i = 0; i < length; i++) {

            arrB[i] = arrBTmp[i];

        }

        return arrB;

    }

    public static byte[] hexToBytes(byte[] data) {

        // Each pair of hex characters yields one byte, so odd-length input is rejected up front.
        if (data.length % 2 != 0) {

            throw new IllegalArgumentException("长度不是偶数");//长度不是偶数

        }

        byte[] arrByte = new byte[data.length / 2];

        String sTemp;

        for (int i = 0; i < data.length; i += 2) {

            sTemp = new String(data, i, 2);

            // Integer.parseInt accepts either letter case, so the lowercase output of toHex
            // round-trips; "ff" parses to 255, and the cast wraps it to -1.
            arrByte[i / 2] = (byte) Integer.parseInt(sTemp, 16);

        }

        return arrByte;

    }


}
