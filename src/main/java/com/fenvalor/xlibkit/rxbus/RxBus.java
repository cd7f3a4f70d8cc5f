package com.fenvalor.xlibkit.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tag-keyed event bus of the in-house library: post(tag, value) reaches every callback subscribed to
 * the tag, on the main thread; a sticky value is kept per tag (and class) and also reaches later
 * subscribeSticky callers until removeSticky. unregister / unSubscribe drop an owner's callbacks.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, Object> sticky = new HashMap<>();

    public interface Callback<T> {
        void onEvent(T t);
    }

    public interface Subscriber<T> extends Callback<T> {
    }

    private static class Entry {
        final Object owner;
        final String tag;
        final Callback<Object> callback;

        Entry(Object owner, String tag, Callback<Object> callback) {
            this.owner = owner;
            this.tag = tag;
            this.callback = callback;
        }
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(String tag, Object value) {
        List<Entry> targets = new ArrayList<>();
        synchronized (entries) {
            for (Entry e : entries) {
                if (e.tag.equals(tag)) {
                    targets.add(e);
                }
            }
        }
        for (Entry e : targets) {
            deliver(e, value, Looper.myLooper() == Looper.getMainLooper());
        }
    }

    public void postSticky(String tag, Object value) {
        synchronized (sticky) {
            sticky.put(key(tag, value.getClass()), value);
        }
        post(tag, value);
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(Object owner, String tag, Callback<T> callback) {
        synchronized (entries) {
            entries.add(new Entry(owner, tag, (Callback<Object>) callback));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribeSticky(Object owner, String tag, Callback<T> callback) {
        Entry entry = new Entry(owner, tag, (Callback<Object>) callback);
        synchronized (entries) {
            entries.add(entry);
        }
        List<Object> kept = new ArrayList<>();
        synchronized (sticky) {
            for (Map.Entry<String, Object> e : sticky.entrySet()) {
                if (e.getKey().startsWith(tag + "#")) {
                    kept.add(e.getValue());
                }
            }
        }
        for (Object value : kept) {
            deliver(entry, value, false);
        }
    }

    public void removeSticky(String tag, Class<?> type) {
        synchronized (sticky) {
            sticky.remove(key(tag, type));
        }
    }

    public void removeStickyEvent(String tag, Class<?> type) {
        removeSticky(tag, type);
    }

    public void unregister(Object owner) {
        synchronized (entries) {
            for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
                if (it.next().owner == owner) {
                    it.remove();
                }
            }
        }
    }

    public void unSubscribe(Object owner) {
        unregister(owner);
    }

    private static String key(String tag, Class<?> type) {
        return tag + "#" + type.getName();
    }

    /** Now (a post on the main thread reaches its subscribers before the poster goes on), else posted to the main thread. */
    private void deliver(Entry entry, Object value, boolean now) {
        Runnable delivery = () -> {
            synchronized (entries) {
                if (!entries.contains(entry)) {
                    return;
                }
            }
            try {
                entry.callback.onEvent(value);
            } catch (ClassCastException e) {
                // a value of another type under the same tag is not for this callback
            }
        };
        if (now) {
            delivery.run();
        } else {
            main.post(delivery);
        }
    }
}
