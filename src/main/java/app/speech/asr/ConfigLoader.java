/*
 * Persists recognizer settings as one JSON string in a private preferences file and reads them
 * back through Gson.
 */
package app.speech.asr;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 视频见证的音视频参数（RecognizerSettings）存取：存在 SharedPreferences 里，没存过时为默认值。
 */
public class ConfigLoader {
    private static final String PREFS = "anychat_settings";
    private static final String KEY = "settings";

    public static RecognizerSettings load(Context context) {
        String json = prefs(context).getString(KEY, null);
        if (json != null) {
            try {
                RecognizerSettings settings = new Gson().fromJson(json, RecognizerSettings.class);
                if (settings != null) {
                    return settings;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The defaults cover three cases: nothing saved, JSON that Gson cannot parse, or a null
        // parse result.
        return new RecognizerSettings();
    }

    public static void save(Context context, RecognizerSettings settings) {
        // apply writes asynchronously, but a load right after save in this process already sees
        // the new value.
        prefs(context).edit().putString(KEY, new Gson().toJson(settings)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
