/*
 * Keeps three in-memory code sets and three listener sets, indexed by type 0 to 2; any other type
 * throws IndexOutOfBoundsException. For type 0 the code set works together with myStockList, which
 * is matched by either inner code or stock code. Local add and remove change only memory. Server
 * changes are either queued on the page with addRequestToRequestCache, which leaves the reply to
 * the page, or, in the callback version of addFavorite, sent through NetworkRequest and applied
 * here on success. notifyChanged pairs a local change with a refresh of the other registered
 * pages.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse.SearchData;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.network.NetworkRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 自选股（type 0）与最近浏览（type 1）的本地内存表，以及自选的服务器同步：
 * 请求 30 加自选、31 删自选、95 清空、96 排序。
 */
public class FavoriteManager {
    /** 自选股列表（自选页加载后写入） */
    public static final ArrayList<StockDataContext> myStockList = new ArrayList<>();
    /**
     * LinkedHashSet keeps insertion order, and getInnerCodes joins the codes in that order.
     */
    private static final List<Set<String>> codes = new ArrayList<>();
    /**
     * Holds strong references to activities until unregister is called, so pages must unregister
     * to be released.
     */
    private static final List<Set<Activity>> listeners = new ArrayList<>();

    static {
        for (int i = 0; i < 3; i++) {
            codes.add(new LinkedHashSet<>());
            listeners.add(new HashSet<>());
        }
    }

    public interface Callback {
        void onResult(boolean success);
    }

    // ---------------------------------------------------------------- 查询

    public static boolean contains(String code, int type) {
        if (code == null) {
            return false;
        }
        // For type 0 the loaded stock list is checked first, matching inner or stock code; the
        // code set is checked for every type.
        if (type == 0) {
            for (StockDataContext stock : myStockList) {
                if (code.equals(stock.getInnerCode()) || code.equals(stock.getStockCode())) {
                    return true;
                }
            }
        }
        return codes.get(type).contains(code);
    }

    public static boolean isFavorite(String code, int type) { return contains(code, type); }
    public static boolean isMyStock(String code, int type) { return contains(code, type); }
    public static boolean c(String code, int type) { return contains(code, type); }

    /**
     * Counts the union of the code set and, for type 0, the inner codes of myStockList, so a stock
     * present in both counts once. Example: set {A, B} and list inner codes A and C give 3.
     */
    public static int c(int type) {
        Set<String> all = new HashSet<>(codes.get(type));
        if (type == 0) {
            for (StockDataContext stock : myStockList) {
                all.add(stock.getInnerCode());
            }
        }
        return all.size();
    }

    public static String getInnerCodes(int type) {
        return join(new ArrayList<>(codes.get(type)));
    }

    public static String joinInnerCodes(List<StockDataContext> stocks) {
        List<String> list = new ArrayList<>();
        for (StockDataContext stock : stocks) {
            list.add(stock.getInnerCode());
        }
        return join(list);
    }

    public static String buildStockCodes(List<StockDataContext> stocks) {
        return joinInnerCodes(stocks);
    }

    /**
     * Skips null entries and joins the rest with commas. For example, ["600000", null, "000001"]
     * gives "600000,000001", and an empty list gives "".
     */
    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (s == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- 本地增删

    public static void add(String code, int type) {
        if (code != null) {
            codes.get(type).add(code);
        }
    }

    public static void addMyStock(String code, int type) { add(code, type); }
    public static void addStock(String code, int type) { add(code, type); }
    public static void markOptional(String code, int type) { add(code, type); }

    public static void remove(String code, int type) {
        // The code set is updated for any type, myStockList only for type 0.
        codes.get(type).remove(code);
        if (type == 0) {
            // Iterating from the end lets entries be removed by index without skipping the next
            // one.
            for (int i = myStockList.size() - 1; i >= 0; i--) {
                StockDataContext stock = myStockList.get(i);
                if (code != null && (code.equals(stock.getInnerCode()) || code.equals(stock.getStockCode()))) {
                    myStockList.remove(i);
                }
            }
        }
    }

    public static void removeMyStock(String code, int type) { remove(code, type); }
    public static void deleteStock(String code, int type) { remove(code, type); }

    public static void removeStocks(List<StockDataContext> stocks) {
        // Iterates over a copy because remove changes myStockList, which may be the very list
        // passed in.
        for (StockDataContext stock : new ArrayList<>(stocks)) {
            remove(stock.getInnerCode(), 0);
        }
    }

    public static void clearStocks(int type) {
        codes.get(type).clear();
        if (type == 0) {
            myStockList.clear();
        }
    }

    /**
     * Replaces the list and rebuilds the type-0 set from its inner codes, dropping any code added
     * earlier that is not in the new list.
     */
    public static void saveMyStocks(List<StockDataContext> stocks) {
        myStockList.clear();
        myStockList.addAll(stocks);
        codes.get(0).clear();
        for (StockDataContext stock : stocks) {
            add(stock.getInnerCode(), 0);
        }
    }

    // ---------------------------------------------------------------- 变化通知

    /** 页面登记关心的列表；列表变化时页面重新请求 */
    public static void register(Activity activity, int type) {
        // A set ignores a second registration of the same activity.
        listeners.get(type).add(activity);
    }

    public static void unregister(Activity activity, int type) {
        listeners.get(type).remove(activity);
    }

    /** 本地记下加 / 删，并让登记了自选列表的页面重新请求 */
    public static void notifyChanged(String code, boolean added, Activity activity) {
        // Only the type-0 set and list change here, whichever page made the change.
        if (added) {
            add(code, 0);
        } else {
            remove(code, 0);
        }
        // Iterates over a copy so that a page registering or unregistering during reStartRefresh
        // cannot break the loop. The activity that caused the change is skipped, and so is any
        // page that is not a SystemBasicActivity.
        for (Activity a : new ArrayList<>(listeners.get(0))) {
            if (a != activity && a instanceof SystemBasicActivity) {
                ((SystemBasicActivity) a).reStartRefresh();
            }
        }
    }

    public static void syncMyStock(String code, boolean added, Activity activity) {
        notifyChanged(code, added, activity);
    }

    // ---------------------------------------------------------------- 按钮状态

    public static void setViewState(boolean added, TextView textView, ImageView imageView) {
        if (textView != null) {
            // The icon's selected state follows the same flag as the label.
            textView.setText(added ? "删自选" : "加自选");
        }
        if (imageView != null) {
            imageView.setSelected(added);
        }
    }

    public static void updateMyStockView(boolean added, TextView textView, ImageView imageView) {
        setViewState(added, textView, imageView);
    }

    public static void refreshMyStockView(String code, TextView textView, ImageView imageView) {
        setViewState(contains(code, 0), textView, imageView);
    }

    public static void updateState(String code, TextView textView, ImageView imageView) {
        refreshMyStockView(code, textView, imageView);
    }

    /** 搜索结果行的“已添加”状态 */
    public static void markAdded(View view, int type) {
        // Only the given view is selected; type is not read.
        if (view != null) {
            view.setSelected(true);
        }
    }

    // ---------------------------------------------------------------- 服务器同步

    /** 自选操作请求（30 加 / 31 删 / 95 清空 / 96 排序），返回交给页面的 updateViewData */
    public static void sendRequest(SystemBasicActivity activity, int requestId, String code, String name,
                                   int autoRank, String market) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("code", code));
        params.add(new KeyValueData("autonum", autoRank));
        // op is 1 only for request 31; requests 30, 95 and 96 all send 0.
        params.add(new KeyValueData("op", requestId == 31 ? 1 : 0));
        // The market parameter is sent only when it is non-empty.
        if (market != null && market.length() > 0) {
            params.add(new KeyValueData("market", market));
        }
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setKeyValueDatas(params);
        // The request is queued on the page, which receives the reply.
        activity.addRequestToRequestCache(request);
    }

    public static void requestEdit(SystemBasicActivity activity, int requestId, String code, String name,
                                   int autoRank, String market) {
        sendRequest(activity, requestId, code, name, autoRank, market);
    }

    public static void requestAddOptional(SystemBasicActivity activity, int requestId, String code, String market,
                                          int autoRank, String name) {
        sendRequest(activity, requestId, code, name, autoRank, market);
        // Marks the code as a favorite locally at once, without waiting for the reply.
        add(code, 0);
    }

    /** 加 / 删自选（未登录先去登录）；本地列表和按钮由页面收到 30 / 31 的回答时更新 */
    public static void toggle(final String innerCode, String market, final TextView textView,
                              final ImageView imageView, final SystemBasicActivity activity) {
        // When login is needed, nothing is sent.
        if (UserManager.needLogin(activity, 1)) {
            return;
        }
        // The current local state picks the request: a code not yet in favorites sends 30,
        // otherwise 31. The text and image views are not touched here.
        final boolean adding = !contains(innerCode, 0);
        sendRequest(activity, adding ? 30 : 31, innerCode, "", 0, market);
    }

    public static void toggleMyStock(String innerCode, String market, TextView textView, ImageView imageView,
                                     SystemBasicActivity activity) {
        toggle(innerCode, market, textView, imageView, activity);
    }

    /** 加自选，结果回调 callback（请求 30 返回 result "1" 为成功） */
    public static void addFavorite(final String code, String innerCode, final Activity activity, final Callback callback) {
        if (UserManager.needLogin(activity, 1)) {
            return;
        }
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        // Sends the inner code when present, otherwise the plain code.
        params.add(new KeyValueData("code", innerCode == null || innerCode.length() == 0 ? code : innerCode));
        params.add(new KeyValueData("autonum", 0));
        params.add(new KeyValueData("op", 0));
        NetworkRequest.request(30, params, (NetworkRequest.ResultCallback<String>) result -> {
            // Success means the reply text contains a quoted "1"; a null reply counts as failure.
            boolean success = result != null && result.contains("\"1\"");
            if (success) {
                // The plain code goes into the local set, while listeners are notified with the
                // inner code when one is present, so both forms can end up in the type-0 set.
                add(code, 0);
                notifyChanged(innerCode == null || innerCode.length() == 0 ? code : innerCode, true, activity);
            }
            // The callback runs for both outcomes, but not at all when the login check returned
            // early.
            if (callback != null) {
                callback.onResult(success);
            }
        });
    }

    /** 搜索结果行的加自选按钮：按钮图标的 tag 是该行的 SearchData；请求 30 的返回由页面标记该行已添加 */
    public static void addFavorite(ImageView addView, int type, View row, SystemBasicActivity activity) {
        Object tag = addView == null ? null : addView.getTag();
        // Only a SearchData tag starts the request; a missing view or any other tag does nothing,
        // and type and row are not read.
        if (tag instanceof SearchData) {
            SearchData stock = (SearchData) tag;
            requestAddOptional(activity, 30, stock.getInnercode(), stock.getMarket(), 0, stock.getStockname());
        }
    }
}
