/*
 * Stores strings, ints, booleans and serialised objects in one private preferences file reached
 * through the application context. Objects go in as Base64 text of Java serialization and come
 * back the same way.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key-value store of the second program over one SharedPreferences file; objects are kept
 * Java-serialised (Base64).
 */
public class PrefsStore {
    /**
     * The file is looked up on each call; Android caches the instance per name, so the lookup
     * stays cheap.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String dft) {
        return prefs().getString(key, dft);
    }

    public static void putString(String key, String value) {
        // apply commits in the background, and reads see the in-memory value at once.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int dft) {
        return prefs().getInt(key, dft);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean dft) {
        return prefs().getBoolean(key, dft);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * value and everything it references must be Serializable. Any failure is logged and leaves
     * the key unchanged.
     */
    public static void putObject(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Log2.log(e.toString());
        }
    }

    /**
     * Returns null when the key is absent or the stored text cannot be decoded or deserialised;
     * callers cast the result.
     */
    public static Object getObject(String key) {
        String value = getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void put(String key, Object value) {
        putObject(key, value);
    }

    public static Object get(String key) {
        return getObject(key);
    }
}
