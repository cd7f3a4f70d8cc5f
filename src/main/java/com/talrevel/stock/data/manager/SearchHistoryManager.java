/*
 * Keeps a list of SearchData in a private SharedPreferences file as one Gson JSON string.
 * loadHistory decodes it and addHistory edits the list in memory only, so callers load, add and
 * then call saveHistory to write it back.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.SearchResponse.SearchData;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock search history, newest first, at most MAX entries, kept in the app's preferences.
 */
public class SearchHistoryManager {
    private static final String PREFS = "search_history";
    private static final String KEY = "history";
    private static final int MAX = 20;
    private static final Gson GSON = new Gson();

    public static List<SearchData> loadHistory(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        List<SearchData> list = null;
        if (json != null) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // SearchData items rather than maps. A malformed string throws, is ignored, and
                // leaves list null.
                list = GSON.fromJson(json, new TypeToken<List<SearchData>>() {}.getType());
            } catch (RuntimeException ignored) {
            }
        }
        // A missing key, bad JSON or a stored JSON null all end up as a new empty ArrayList, so
        // callers can add to it without a null check.
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveHistory(Context context, List<SearchData> history) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, GSON.toJson(history == null ? new ArrayList<SearchData>() : history)).apply();
    }

    /** Puts data first in history, dropping an older entry of the same stock and the oldest past MAX. */
    public static void addHistory(SearchData data, List<SearchData> history) {
        if (data == null || history == null) return;
        // Walks backwards so that remove(i) does not shift entries still to be visited. Every
        // older entry with the same innercode is removed, and nothing is removed when data has no
        // innercode.
        for (int i = history.size() - 1; i >= 0; i--) {
            SearchData old = history.get(i);
            if (old != null && data.getInnercode() != null && data.getInnercode().equals(old.getInnercode())) {
                history.remove(i);
            }
        }
        history.add(0, data);
        // Trims from the tail. With 20 stored entries, adding one gives 21 and the last, oldest
        // item is dropped.
        while (history.size() > MAX) {
            history.remove(history.size() - 1);
        }
    }
}
