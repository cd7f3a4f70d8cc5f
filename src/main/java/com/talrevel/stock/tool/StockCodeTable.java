package com.talrevel.stock.tool;

import android.content.Context;

import com.talrevel.stock.data.manager.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The local stock code table that the web pages and broker screens search: one entry a line, the
 * market prefix (two letters) then "code,name". init loads the table kept in the preferences.
 */
public class StockCodeTable {
    public static final List<String> codeList = new ArrayList<>();
    public static final List<String> stockList = new ArrayList<>();
    public static final List<String> stockCodes = new ArrayList<>();
    private String table = "";

    public void init(Context context) {
        table = SharedPreferencesManager.getString(context, "stock_code_table");
    }

    /** Rebuilds the lists from the loaded table. */
    public void update() {
        List<String> entries = new ArrayList<>();
        for (String line : table.split("\n")) {
            if (line.length() > 2) {
                entries.add(line);
            }
        }
        synchronized (StockCodeTable.class) {
            stockList.clear();
            stockList.addAll(entries);
            stockCodes.clear();
            stockCodes.addAll(entries);
            codeList.clear();
            for (String entry : entries) {
                codeList.add(entry.substring(2).split(",")[0]);
            }
        }
    }
}
