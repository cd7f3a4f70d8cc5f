package com.talrevel.stock.data.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.SearchResponse.SearchData;

import java.util.ArrayList;
import java.util.List;

/**
 * The stocks the user picked on the search page, newest first, kept in the preferences (at most
 * MAX_SIZE).
 */
public class SearchHistoryManager {
    private static final String KEY = "search_history";
    private static final int MAX_SIZE = 20;

    public static List<SearchData> loadHistory(Context context) {
        String json = SharedPreferencesManager.getString(context, KEY);
        List<SearchData> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<SearchData>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<SearchData>();
    }

    public static void saveHistory(Context context, List<SearchData> history) {
        SharedPreferencesManager.putString(context, KEY, new Gson().toJson(history));
    }

    /** Moves the stock (by inner code) to the front of the history. */
    public static void addHistory(SearchData stock, List<SearchData> history) {
        for (int i = history.size() - 1; i >= 0; i--) {
            String code = history.get(i).getInnercode();
            if (code != null && code.equals(stock.getInnercode())) {
                history.remove(i);
            }
        }
        history.add(0, stock);
        while (history.size() > MAX_SIZE) {
            history.remove(history.size() - 1);
        }
    }
}
