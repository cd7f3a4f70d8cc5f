/*
 * Copies text to the clipboard with a toast, places calls, and keeps an in-memory list of
 * new-share records backed by a SharedPreferences string set. init must run first to load the
 * list. addSubscribe and setListedState change only memory, and saveSubscribeStocks writes a
 * merged list back. Records are matched by inner code, and a later record with the same code
 * replaces the earlier one.
 */
package com.talrevel.stock.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrevel.stock.data.entity.SubscribeStockData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 复制文字、拨号，以及看过的新股记录（申购 / 暗盘 / 已上市），记录存在 SharedPreferences
 */
public class ClipboardTool {
    private static final String PREF_NAME = "subscribe_stocks";
    /**
     * Shared by all callers: getSubscribeStocks returns this list itself, so changes made through
     * that reference show up here.
     */
    private static final List<SubscribeStockData> subscribeStocks = new ArrayList<>();

    /** 启动时读出新股记录（每条为 代码|市场|是否暗盘|是否已上市） */
    public static void init(Context context) {
        subscribeStocks.clear();
        Set<String> saved = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getStringSet("stocks", new HashSet<String>());
        for (String line : saved) {
            // The limit -1 keeps trailing empty fields, so a line ending in '|' still splits into
            // four parts; lines with any other count are skipped.
            String[] parts = line.split("\\|", -1);
            if (parts.length == 4) {
                SubscribeStockData data = new SubscribeStockData(parts[0], parts[1], parts[2]);
                data.setListed("1".equals(parts[3]));
                subscribeStocks.add(data);
            }
        }
    }

    public static List<SubscribeStockData> getSubscribeStocks() {
        return subscribeStocks;
    }

    private static SubscribeStockData find(String innerCode) {
        for (SubscribeStockData data : subscribeStocks) {
            // Records with a null code never match, and a null innerCode argument matches nothing.
            if (data.getInnerCode() != null && data.getInnerCode().equals(innerCode)) {
                return data;
            }
        }
        return null;
    }

    public static void addSubscribe(SubscribeStockData data) {
        // The new record replaces any earlier one with the same code and moves to the end of the
        // list.
        SubscribeStockData old = find(data.getInnerCode());
        if (old != null) {
            subscribeStocks.remove(old);
        }
        subscribeStocks.add(data);
    }

    public static void saveSubscribeStock(SubscribeStockData data) {
        addSubscribe(data);
    }

    /** 该股已上市 */
    public static void setListedState(String innerCode, boolean listed) {
        SubscribeStockData data = find(innerCode);
        if (data != null) {
            data.setListed(listed);
        }
    }

    public static void markStock(String innerCode, boolean listed) {
        setListedState(innerCode, listed);
    }

    public static void saveSubscribeStocks(Context context, List<SubscribeStockData> stocks) {
        Set<String> lines = new HashSet<>();
        // The merge works on a copy, so the passed stocks go only into the saved set and the
        // in-memory list stays unchanged.
        List<SubscribeStockData> all = new ArrayList<>(subscribeStocks);
        if (stocks != null) {
            for (SubscribeStockData s : stocks) {
                // Walking backwards lets remove(i) drop every entry with a matching code without
                // skipping the next index.
                for (int i = all.size() - 1; i >= 0; i--) {
                    String code = all.get(i).getInnerCode();
                    if (code != null && code.equals(s.getInnerCode())) {
                        all.remove(i);
                    }
                }
                all.add(s);
            }
        }
        for (SubscribeStockData data : all) {
            // Four fields are joined in the order init reads them back; records that produce
            // identical lines collapse into one entry of the set.
            lines.add(data.getInnerCode() + "|" + data.getMarket() + "|" + data.getIsAnPan() + "|" + (data.isListed() ? "1" : "0"));
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The stored set is replaced as a whole, and apply() writes it in the background.
        sp.edit().putStringSet("stocks", lines).apply();
    }

    public static void copyText(Context context, String text) {
        if (context != null && text != null) {
            StringUtils.copyText(text, context);
            android.widget.Toast.makeText(context, "已复制", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static void copy(Context context, String text) {
        copyText(context, text);
    }

    public static void callPhone(Context context, String phone) {
        StringUtils.callPhone(context, phone);
    }
}
