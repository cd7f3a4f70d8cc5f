package com.talrevel.stock.security;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Request signature next to encoded parameters: the MD5 digest (hex) of the plain parameters. */
public class SignUtils {

    public static String sign(String params) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(params.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
