/*
 * Computes a hex digest of the app's signing certificate and splices it into a comma-separated
 * parameter string as a Bound_ID entry. updateSignature fetches the package signatures through
 * getSignatures, hashes one with computeDigest and stores the result in the shared static
 * signatureHash. appendBoundId later reads that field, so updateSignature must run first or the
 * entry carries the field's starting value.
 */
package com.iflytek.aipsdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSignature
{
    /**
     * Shared by every caller in the process; written only by updateSignature and read by
     * appendBoundId.
     */
    public static String signatureHash = "";

    /**
     * Only the first signature is hashed, and only when algorithm equals "SHA1"; any other value
     * leaves signatureHash unchanged.
     */
    public static void updateSignature(Context context, String packageName, String algorithm)
    {
        for (Signature sig : getSignatures(context, packageName)) {
            if ("SHA1".equals(algorithm)) {
                signatureHash = computeDigest(sig, "SHA1");
                return;
            }
        }
    }

    public static Signature[] getSignatures(Context context, String packageName)
    {
        try
        {
            // Flag 64 is PackageManager.GET_SIGNATURES, which makes packageInfo.signatures
            // populated.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
            return packageInfo.signatures;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Reached only when the package name is unknown to the package manager.
        return null;
    }

    public static String computeDigest(Signature signature, String algorithm)
    {
        byte[] sig = signature.toByteArray();
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null)
            {
                byte[] digest = messageDigest.digest(sig);
                StringBuilder hexString = new StringBuilder();
                for (byte digestByte : digest) {
                    // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a leading
                    // zero, e.g. byte 0x0A gives "10a", then "0a", and byte 0xF3 gives "1f3", then
                    // "f3".
                    hexString.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                return hexString.toString();
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // Returned when the digest algorithm is unavailable on the device.
        return "error!";
    }

    public static String appendBoundId(String param)
    {
        JSONObject obj = new JSONObject();
        String boundId = "Bound_ID=" + signatureHash;
        // Any existing extend_params block is rebuilt so it carries exactly one Bound_ID entry
        // holding the current hash.
        if (param.contains("extend_params"))
        {
            // The block is delimited by the first "{" and the first "}" in the whole string, so
            // the embedded JSON must hold no nested braces and no brace may appear earlier; index1
            // must be above zero, so a brace at position 0 skips the rebuild.
            int index1 = param.indexOf("{");
            int index2 = param.indexOf("}");
            if ((index1 > 0) && (index2 > 0))
            {
                String extendparams = param.substring(index1, index2 + 1);
                // Removes everything from the start of "extend_params" through the closing brace,
                // so the old block is dropped before a new one is appended.
                param = param.substring(0, param.indexOf("extend_params")) + param.substring(index2 + 1, param.length());
                try
                {
                    JSONObject jsonObj = new JSONObject(extendparams);
                    String bindId = jsonObj.optString("params", null);
                    StringBuilder sb = new StringBuilder();
                    // Keeps only key=value pairs whose key is not Bound_ID, each followed by a
                    // comma, e.g. "x=2,Bound_ID=old" becomes "x=2," and then
                    // "x=2,Bound_ID=<hash>".
                    for (String str : bindId.split(","))
                    {
                        String[] params = str.split("=");
                        if (!params[0].equals("Bound_ID")) {
                            if (params.length == 2) {
                                sb.append(params[0]).append("=").append(params[1]).append(",");
                            }
                        }
                    }
                    boundId = sb.append(boundId).toString();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        try
        {
            obj.put("params", boundId);
            param = param + ",extend_params=" + obj.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // On a JSON failure the whole parameter string is replaced by an empty one.
            param = "";
        }
        return param;
    }
}
