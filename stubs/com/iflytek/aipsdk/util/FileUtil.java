// Stand-in for the speech SDK's FileUtil (its working folder and file reading).
package com.iflytek.aipsdk.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
    /** The SDK's working folder under the app's files folder, made when missing. */
    public static String getUserPath(Context context) {
        File dir = new File(context.getFilesDir(), "msc");
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readFile(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
