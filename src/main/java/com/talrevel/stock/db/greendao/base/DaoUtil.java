/*
 * Stores each cache table as one JSON list under its own key in the shared "local_cache"
 * preferences. The nested stores hold no state: each call loads the whole list, edits it and
 * writes it back. init must run with a Context first, or reads give empty lists and writes are
 * dropped. Some tables keep one entry per key; others append pages.
 */
package com.talrevel.stock.db.greendao.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.db.greendao.entity.DynamicActivityCache;
import com.talrevel.stock.db.greendao.entity.FindDynamicCache;
import com.talrevel.stock.db.greendao.entity.GeniusActivityCache;
import com.talrevel.stock.db.greendao.entity.MyStockEventCache;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCache;
import com.talrevel.stock.db.greendao.entity.UserLoginInfoCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存：各页面离线时显示的上次接口返回、自选事件已读记录、测试包保存的账号。
 * 每张表是一个 SharedPreferences 里的 JSON 列表。
 */
public class DaoUtil {
    private static final Gson GSON = new Gson();
    /**
     * Holds the application context, so the cache does not keep an Activity alive.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("local_cache", Context.MODE_PRIVATE);
    }

    /**
     * With no context, or no stored table, the result is an empty mutable list; the "[]" default
     * parses to an empty list.
     */
    private static <T> List<T> load(String table, Type type) {
        if (appContext == null) {
            return new ArrayList<>();
        }
        List<T> list = GSON.fromJson(prefs().getString(table, "[]"), type);
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Rewrites the whole table on every call, and apply() finishes the write in the background.
     */
    private static void store(String table, List<?> list) {
        if (appContext != null) {
            prefs().edit().putString(table, GSON.toJson(list)).apply();
        }
    }

    // ---------------------------------------------------------------- 接口返回缓存

    /** 行情页：每个（请求号, 页面）只留最新一份 */
    public static class QuoteCache {
        /**
         * A TypeToken keeps the element type that erasure would lose, so Gson builds
         * QuoteActivityCache objects and not maps.
         */
        private static final Type TYPE = new TypeToken<List<QuoteActivityCache>>() {}.getType();

        public QuoteActivityCache getQuoteCache(int requestId, String name) {
            List<QuoteActivityCache> list = load("quote", TYPE);
            for (QuoteActivityCache cache : list) {
                if (cache.getRequestId() == requestId && cache.getName().equals(name)) {
                    return cache;
                }
            }
            return null;
        }

        public void saveQuoteCache(int requestId, String name, String data) {
            List<QuoteActivityCache> list = load("quote", TYPE);
            // Scans backwards so that removing index i does not shift the entries still to visit.
            // For example, [A(5,"x"), B(6,"y")] saved again with (5,"x") becomes [B, new], so
            // there is at most one entry per request id and name.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getRequestId() == requestId && list.get(i).getName().equals(name)) {
                    list.remove(i);
                }
            }
            list.add(new QuoteActivityCache(requestId, name, data, null));
            store("quote", list);
        }

        /**
         * Nothing is held open between calls, so there is nothing to close.
         */
        public void closeDataBase() {
        }
    }

    /** 发现页：整页缓存（getFindCache）与按页追加的动态缓存（getFindDynamicCache） */
    public static class GeniusCache {
        private static final Type TYPE = new TypeToken<List<GeniusActivityCache>>() {}.getType();
        private static final Type DYNAMIC = new TypeToken<List<FindDynamicCache>>() {}.getType();

        public GeniusActivityCache getFindCache(int requestId, String name) {
            // The explicit type argument is needed because a for-each gives load no target type to
            // infer T from.
            for (GeniusActivityCache cache : DaoUtil.<GeniusActivityCache>load("genius", TYPE)) {
                if (cache.getRequestId() == requestId && cache.getName().equals(name)) {
                    return cache;
                }
            }
            return null;
        }

        public void saveFindCache(int requestId, String name, String data) {
            List<GeniusActivityCache> list = load("genius", TYPE);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getRequestId() == requestId && list.get(i).getName().equals(name)) {
                    list.remove(i);
                }
            }
            list.add(new GeniusActivityCache(requestId, name, data, null));
            store("genius", list);
        }

        /**
         * Empties the page list for every request id and name at once, not only one key.
         */
        public void clearFindDynamicCache() {
            store("find_dynamic", new ArrayList<FindDynamicCache>());
        }

        /** 追加一页动态（page 为页码） */
        public void saveFindDynamicCache(int requestId, String name, String data, int page) {
            // Appends with no replacement, so saving the same page twice keeps both copies; the
            // page number is stored as text.
            List<FindDynamicCache> list = load("find_dynamic", DYNAMIC);
            list.add(new FindDynamicCache(requestId, name, data, String.valueOf(page)));
            store("find_dynamic", list);
        }

        /**
         * Returns the matching pages in the order they were saved.
         */
        public List<FindDynamicCache> getFindDynamicCache(int requestId, String name) {
            List<FindDynamicCache> result = new ArrayList<>();
            for (FindDynamicCache cache : DaoUtil.<FindDynamicCache>load("find_dynamic", DYNAMIC)) {
                if (cache.getRequestId() == requestId && cache.getName().equals(name)) {
                    result.add(cache);
                }
            }
            return result;
        }
    }

    /** 动态列表：按页追加，extra 为该页的分页标记 */
    public static class DynamicCache {
        private static final Type TYPE = new TypeToken<List<DynamicActivityCache>>() {}.getType();

        public List<DynamicActivityCache> getDynamicData(int requestId, String name) {
            List<DynamicActivityCache> result = new ArrayList<>();
            for (DynamicActivityCache cache : DaoUtil.<DynamicActivityCache>load("dynamic", TYPE)) {
                if (cache.getRequestId() == requestId && cache.getName().equals(name)) {
                    result.add(cache);
                }
            }
            return result;
        }

        public void saveDynamicData(int requestId, String name, String data, String boundary) {
            List<DynamicActivityCache> list = load("dynamic", TYPE);
            for (int i = list.size() - 1; i >= 0; i--) {
                DynamicActivityCache old = list.get(i);
                // Only an entry with the same request id, name and boundary is replaced, with null
                // matching null. Saves with boundaries "a" then "b" keep two pages; "a" again
                // replaces the first.
                if (old.getRequestId() == requestId && old.getName().equals(name)
                        && (boundary == null ? old.getExtra() == null : boundary.equals(old.getExtra()))) {
                    list.remove(i);
                }
            }
            list.add(new DynamicActivityCache(requestId, name, data, boundary));
            store("dynamic", list);
        }
    }

    /** 自选股事件已读记录 */
    public static class MyStockEventStore {
        private static final Type TYPE = new TypeToken<List<MyStockEventCache>>() {}.getType();

        public void insertStock(MyStockEventCache event) {
            List<MyStockEventCache> list = load("mystock_event", TYPE);
            // Appends with no duplicate check, so one event may be recorded more than once.
            list.add(event);
            store("mystock_event", list);
        }

        /**
         * An empty result means no record has been saved for this inner code and event id.
         */
        public List<MyStockEventCache> getStockList(String innerCode, String eventId) {
            List<MyStockEventCache> result = new ArrayList<>();
            for (MyStockEventCache event : DaoUtil.<MyStockEventCache>load("mystock_event", TYPE)) {
                if (event.getInnercode().equals(innerCode) && event.getEventid().equals(eventId)) {
                    result.add(event);
                }
            }
            return result;
        }

        public void closeDataBase() {
        }
    }

    /** 保存的登录账号：同名账号只留最新密码 */
    public static class UserLoginInfoStore {
        private static final Type TYPE = new TypeToken<List<UserLoginInfoCache>>() {}.getType();

        public void saveLoginInfo(String name, String pwd) {
            List<UserLoginInfoCache> list = load("login_info", TYPE);
            // Any earlier entry with the same name is removed, so only the newest password is kept
            // per name.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getName().equals(name)) {
                    list.remove(i);
                }
            }
            list.add(new UserLoginInfoCache(name, pwd));
            store("login_info", list);
        }

        public List<UserLoginInfoCache> getLogInfoList(String name) {
            List<UserLoginInfoCache> result = new ArrayList<>();
            // Because of the replace on save, this finds at most one entry when saves go through
            // saveLoginInfo.
            for (UserLoginInfoCache info : queryAll(UserLoginInfoCache.class)) {
                if (info.getName().equals(name)) {
                    result.add(info);
                }
            }
            return result;
        }

        /**
         * The class argument is not used; the whole login table is always returned.
         */
        public List<UserLoginInfoCache> queryAll(Class<UserLoginInfoCache> type) {
            return load("login_info", TYPE);
        }
    }

    /**
     * Each call gives a fresh stateless store, and every store reads and writes the same static
     * preferences.
     */
    public static QuoteCache getQuoteActivityInstance() { return new QuoteCache(); }
    public static GeniusCache getGeniusActivityInstance() { return new GeniusCache(); }

    public static GeniusCache getGeniusActivityInstance(Context context) {
        // Initializes on first use when no context is set yet; a context already set is not
        // replaced.
        if (appContext == null && context != null) {
            init(context);
        }
        return new GeniusCache();
    }

    public static DynamicCache getDynamicActivityInstance() { return new DynamicCache(); }
    public static MyStockEventStore getMyStockEventInstance() { return new MyStockEventStore(); }
    public static UserLoginInfoStore getUserLoginInfoManager() { return new UserLoginInfoStore(); }
}
