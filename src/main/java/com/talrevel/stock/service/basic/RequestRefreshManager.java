package com.talrevel.stock.service.basic;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.DataCallback;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.RequestExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the requests a screen queues and hands each answer to the screen's onReceive(id, answer, refresh) (errors
 * to requestErrorCallBack). Requests flagged needRefresh stay cached under the screen's tag and are sent again every
 * refresh period while the screen runs (startRefresh in onResume, stopRefresh in onPause, removeCache in onDestroy).
 */
public class RequestRefreshManager {

    /** What a screen offers the manager (SystemBasicActivity). */
    public interface Receiver {
        void onReceive(int requestID, DataCallback result, boolean needShow);

        void requestErrorCallBack(int requestID, Exception exception);
    }

    private static RequestRefreshManager instance;

    /** Refresh period in milliseconds (0: no refresh); MarketTypeResolver sets the one chosen for the network. */
    private static long refreshPeriod = 5000;

    private Receiver receiver;

    private final Map<String, List<Entry>> cache = new HashMap<>();

    private final Map<String, Disposable> timers = new HashMap<>();

    private static class Entry {
        final ActivityRequestContext request;
        final Receiver receiver;

        Entry(ActivityRequestContext request, Receiver receiver) {
            this.request = request;
            this.receiver = receiver;
        }
    }

    public static synchronized RequestRefreshManager getInstance() {
        if (instance == null) {
            instance = new RequestRefreshManager();
        }
        return instance;
    }

    public static void setRefreshPeriod(long millis) {
        refreshPeriod = millis;
    }

    public static long getRefreshPeriod() {
        return refreshPeriod;
    }

    public synchronized void bindActivity(Receiver receiver) {
        this.receiver = receiver;
    }

    /** The screen bound last (the one in front). */
    public synchronized Receiver getTopActivity() {
        return receiver;
    }

    /** Sends the request now; a needRefresh request is also kept for the refresh of this tag. */
    public synchronized void addRequest(String tag, ActivityRequestContext request) {
        if (request == null) {
            return;
        }
        Entry entry = new Entry(request, receiver);
        send(entry, false);
        if (request.isNeedRefresh()) {
            List<Entry> list = entries(tag);
            for (Iterator<Entry> it = list.iterator(); it.hasNext(); ) {
                if (it.next().request.getRequestID() == request.getRequestID()) {
                    it.remove();
                }
            }
            list.add(entry);
            startRefresh(tag);
        }
    }

    /** Starts (or keeps) the periodic sending of this tag's cached requests. */
    public synchronized void startRefresh(String tag) {
        String key = key(tag);
        if (timers.containsKey(key) || entries(tag).isEmpty() || refreshPeriod <= 0) {
            return;
        }
        timers.put(key, Observable.interval(refreshPeriod, refreshPeriod, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(tick -> refresh(key)));
    }

    /** Stops the periodic sending of this tag; the cached requests wait for startRefresh. */
    public synchronized void stopRefresh(String tag) {
        Disposable timer = timers.remove(key(tag));
        if (timer != null) {
            timer.dispose();
        }
    }

    /** Takes these ids out of this tag's refresh. */
    public synchronized void stopRefresh(String tag, int... requestIDs) {
        List<Entry> list = entries(tag);
        for (Iterator<Entry> it = list.iterator(); it.hasNext(); ) {
            int id = it.next().request.getRequestID();
            for (int requestID : requestIDs) {
                if (id == requestID) {
                    it.remove();
                    break;
                }
            }
        }
        if (list.isEmpty()) {
            stopRefresh(tag);
        }
    }

    /** Stops the periodic sending of every tag. */
    public synchronized void stopAll() {
        for (Disposable timer : timers.values()) {
            timer.dispose();
        }
        timers.clear();
    }

    public synchronized void removeCache(String tag) {
        stopRefresh(tag);
        cache.remove(key(tag));
    }

    private synchronized void refresh(String key) {
        List<Entry> list = cache.get(key);
        if (list != null) {
            for (Entry entry : new ArrayList<>(list)) {
                send(entry, true);
            }
        }
    }

    private static void send(Entry entry, boolean refresh) {
        ActivityRequestContext request = entry.request;
        Receiver target = entry.receiver;
        Schedulers.io().scheduleDirect(() -> {
            try {
                String body = RequestExecutor.send(true, false, request.getRequestID(), params(request));
                if (target != null) {
                    Object tag = request.getTag();
                    target.onReceive(request.getRequestID(),
                            new DataCallback(body, request.isFragmentRequest(), tag == null ? null : tag.toString()), refresh);
                }
            } catch (Exception e) {
                if (target != null) {
                    target.requestErrorCallBack(request.getRequestID(), e);
                }
            }
        });
    }

    /**
     * The parameters of a queued request: its key/value list, else the session's token and the stock, user, login,
     * order and paging fields it carries.
     */
    static List<KeyValueData> params(ActivityRequestContext request) {
        if (request.getKeyValueDatas() != null) {
            return request.getKeyValueDatas();
        }
        List<KeyValueData> params = new ArrayList<>();
        add(params, "usertoken", UserManager.getUserToken());
        add(params, "relationID", request.getRelationId());
        add(params, "innercode", request.getInnerCode());
        add(params, "code", request.getStockCode());
        add(params, "name", request.getStockName());
        add(params, "market", request.getStockMark());
        add(params, "id", request.getId());
        add(params, "start", request.getStartDate());
        add(params, "end", request.getEndDate());
        add(params, "userName", request.getUserName());
        add(params, "userPw", request.getUserPw());
        add(params, "price", request.getTradePrice());
        add(params, "amount", request.getTradeAmount());
        add(params, "tradetype", request.getTradeType());
        add(params, "operate", request.getOperate());
        add(params, "iscreateplan", request.getIsCreatePlan());
        add(params, "delegatetype", request.getDelegateType());
        params.add(new KeyValueData("type", request.getType()));
        params.add(new KeyValueData("timetype", request.getTimeType()));
        params.add(new KeyValueData("index", request.getIndex()));
        if (request.getCurPage() > 0) {
            params.add(new KeyValueData("page", request.getCurPage()));
        }
        if (request.getSize() > 0) {
            params.add(new KeyValueData("size", request.getSize()));
        }
        return params;
    }

    private static void add(List<KeyValueData> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.add(new KeyValueData(key, value));
        }
    }

    private List<Entry> entries(String tag) {
        return cache.computeIfAbsent(key(tag), k -> new ArrayList<>());
    }

    private static String key(String tag) {
        return tag == null ? "" : tag;
    }
}
