package app.util2.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of a UTF-8 string (the login requests send the phone number this way), or of a file. */
public class MyBase64 {
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Base64 of a file's bytes (an avatar upload). */
    public static String fileToBase64(java.io.File file) throws java.io.IOException {
        return Base64.encodeToString(java.nio.file.Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }
}
