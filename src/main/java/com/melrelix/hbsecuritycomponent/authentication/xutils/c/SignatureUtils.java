/*
 * Reads package info with GET_SIGNATURES, digests the first certificate's bytes and formats each
 * byte as two hex digits; any exception is logged and yields "".
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.c;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The app's signing certificate as an upper-case hex MD5 digest, "" when it cannot be read.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String getSignature(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first certificate is used; a missing or empty array yields "".
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask reads the byte as unsigned, so -1 prints "FF", and %02X pads, so 10
                // prints "0A"; the 16-byte digest gives 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtils.log("SignatureUtils", StringUtils.getErrorMessage(e));
            return "";
        }
    }
}
