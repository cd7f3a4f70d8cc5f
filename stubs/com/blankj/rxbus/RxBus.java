// Stand-in for Blankj's RxBus (com.blankj:rxbus, which no registry here serves), the event bus that the tree
// names as com.module.common.rxbus.RxBus: an event posted under a tag reaches, on the main thread, every callback
// subscribed to that tag whose event type it fits; a sticky event is also kept for subscribeSticky.
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RxBus {

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Subscription {
        final Object owner;
        final String tag;
        final Callback<Object> callback;
        final Class<?> type;

        Subscription(Object owner, String tag, Callback<Object> callback, Class<?> type) {
            this.owner = owner;
            this.tag = tag;
            this.callback = callback;
            this.type = type;
        }
    }

    private static final RxBus DEFAULT = new RxBus();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Map<String, Object> sticky = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && (s.type == null || s.type.isInstance(event))) {
                    targets.add(s);
                }
            }
        }
        for (Subscription s : targets) {
            main.post(() -> s.callback.onEvent(event));
        }
    }

    public void postSticky(Object event, String tag) {
        synchronized (subscriptions) {
            sticky.put(tag, event);
        }
        post(event, tag);
    }

    public <T> void subscribe(Object owner, String tag, Callback<T> callback) {
        add(owner, tag, callback);
    }

    public <T> void subscribeSticky(Object owner, String tag, Callback<T> callback) {
        Subscription s = add(owner, tag, callback);
        Object event;
        synchronized (subscriptions) {
            event = sticky.get(tag);
        }
        if (event != null && (s.type == null || s.type.isInstance(event))) {
            main.post(() -> s.callback.onEvent(event));
        }
    }

    public void removeStickyEvent(String tag) {
        synchronized (subscriptions) {
            sticky.remove(tag);
        }
    }

    /**
     * Removal only affects later posts. Callbacks that post has already queued on the main handler
     * still run after unregister, whereas the library's disposal of a subscription drops events
     * not yet delivered.
     */
    public void unregister(Object owner) {
        synchronized (subscriptions) {
            subscriptions.removeIf(s -> s.owner == owner);
        }
    }

    @SuppressWarnings("unchecked")
    private Subscription add(Object owner, String tag, Callback<?> callback) {
        Subscription s = new Subscription(owner, tag, (Callback<Object>) callback, eventType(callback));
        synchronized (subscriptions) {
            subscriptions.add(s);
        }
        return s;
    }

    /** The event class the callback declares (Callback<String> -> String), or null when it cannot be read. */
    private static Class<?> eventType(Callback<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return null;
    }
}
