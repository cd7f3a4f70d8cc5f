package app.cache.util;

import android.content.Context;

import app.util3.DesCipherUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Cached response text of the cache-first calls (CacheUtils.cacheKey), one file per key under the
 * app's cache directory. encode gives the key (MD5 hex of the URL and form text); hash gives the
 * text stored under a key, or "" when there is none.
 */
public class KeyHasher {

    public final File dir;

    public KeyHasher(File dir) {
        this.dir = dir;
    }

    public static KeyHasher of(Context context) {
        return new KeyHasher(new File(context.getCacheDir(), "CacheCall"));
    }

    public static String encode(String s) {
        return DesCipherUtils.md5(s);
    }

    public String hash(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
