/*
 * Caches each key's draft list in a map that is filled lazily from the JSON stored under the same
 * key, and writes the whole list back as JSON on every change. Public methods are synchronized on
 * the class, so the cache and file updates of one call do not interleave with another's. Without
 * StockNavigator.appContext no file is read or written, and changes live only in memory.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.DraftLocalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drafts of posts and replies, kept per key (a topic id or a reply-list id) in memory and in the
 * "drafts" SharedPreferences file, so they survive a restart. addDraft keeps a list per key (a
 * draft with the same id replaces the stored one), saveDraft keeps the one given draft.
 */
public class DraftManager {
    private static final String PREF_NAME = "drafts";
    private static final Map<String, ArrayList<DraftLocalData>> drafts = new HashMap<>();
    private static final Gson gson = new Gson();

    private static SharedPreferences prefs() {
        Context context = StockNavigator.appContext;
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized List<DraftLocalData> getDrafts(String key) {
        // Returns null for a null key, and for a key with neither a cached list nor stored JSON,
        // so callers must handle null rather than an empty list.
        if (key == null) return null;
        ArrayList<DraftLocalData> list = drafts.get(key);
        if (list == null) {
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(key, null);
            if (json == null) return null;
            list = gson.fromJson(json, new TypeToken<ArrayList<DraftLocalData>>() {}.getType());
            if (list == null) return null;
            drafts.put(key, list);
        }
        // Returns the cached list itself, so a caller's changes to it also change the cache,
        // though not the stored JSON.
        return list;
    }

    public static List<DraftLocalData> getDraftList(String key) {
        return getDrafts(key);
    }

    public static synchronized void saveDraft(String key, DraftLocalData draft) {
        if (key == null || draft == null) return;
        // Replaces any earlier drafts for the key with a one-element list.
        ArrayList<DraftLocalData> list = new ArrayList<>();
        list.add(draft);
        drafts.put(key, list);
        store(key, list);
    }

    public static synchronized void addDraft(String key, DraftLocalData draft) {
        if (key == null || draft == null) return;
        List<DraftLocalData> stored = getDrafts(key);
        // Edits a copy so that a list already handed out by getDrafts is not changed.
        ArrayList<DraftLocalData> list = stored == null ? new ArrayList<>() : new ArrayList<>(stored);
        for (int i = list.size() - 1; i >= 0; i--) {
            // Walks backwards so removals do not shift items still to be checked; ids are compared
            // with ==. Example: stored [A id 1, B id 2] plus a new A' with id 1 gives [A', B].
            if (list.get(i).getId() == draft.getId()) list.remove(i);
        }
        // The newest draft goes to index 0.
        list.add(0, draft);
        drafts.put(key, list);
        store(key, list);
    }

    public static synchronized void deleteDraft(String key) {
        if (key == null) return;
        // Removes both the cached list and the stored JSON.
        drafts.remove(key);
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().remove(key).apply();
    }

    private static void store(String key, List<DraftLocalData> list) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putString(key, gson.toJson(list)).apply();
    }
}
