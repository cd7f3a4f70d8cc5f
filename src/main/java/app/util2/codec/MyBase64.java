package app.util2.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of a UTF-8 string (the login requests send the phone number this way). */
public class MyBase64 {
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
