/*
 * Routes API errors by tag to a per-tag consumer, with one RxJava stream for each tag. On the
 * first error for a known tag, emitError looks up the consumer and builds an Observable whose
 * emitter is kept in the emitters map. It then subscribes the consumer with a 500 ms first-wins
 * throttle and main-thread delivery. Later errors for that tag reuse the stored emitter. The
 * companion's getInstance creates one shared hub lazily on first use.
 */
package app.interceptor;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.talrevel.base.entity.ApiError;
import com.talrevel.base.entity.HttpErrorWrapper;

import com.talrevel.trade.df.TradeDfManager;
import com.talrevel.trade.hx.TradeHuaxinManager;
import com.talrevel.trade.robot.TradeRobotManager;
import com.talrevel.trade.t1.TradeT1Manager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards API errors to the consumer registered for their tag,
 * throttled to one error per 500 ms on the main thread.
 */
public final class ErrorHub {

    /**
     * Maps a tag to the emitter of its stream. Entries are added only inside subscribeOnce and are
     * never removed here. The key is the consumer's own tag(), not the tag passed to emitError.
     */
    public HashMap<String, ObservableEmitter<WeakReference<HttpErrorWrapper>>> emitters = new HashMap<>();
    public static final HubCompanion companion = new HubCompanion();

    public ErrorHub() {
    }

    public ErrorHub(DefaultConstructorMarker marker) {
        this();
    }

    public static final class HubCompanion {

        public HubCompanion() {
        }

        public HubCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the hub on first use and stores it in the static instance field, so later calls
         * return the same object.
         */
        private final ErrorHub peekInstance() {
            if (ErrorHub.getInstance() == null) {
                ErrorHub.setInstance(new ErrorHub());
            }
            return ErrorHub.getInstance();
        }

        /**
         * Synchronized on the companion, so two callers going through here cannot both see null
         * and create two hubs. The static getInstance and setInstance below take no lock.
         */
        @NotNull
        public final synchronized ErrorHub getInstance() {
            ErrorHub hub = peekInstance();
            if (hub == null) {
                Intrinsics.throwNpe();

            }
            return hub;
        }
    }


    /**
     * Returns the consumer that handles errors of the given tag, or null for an unknown tag.
     */
    private final TaggedConsumer<WeakReference<HttpErrorWrapper>> resolveSource(String tag) {
        // Only the four listed tags have a consumer. Any other tag returns null, and emitError
        // then subscribes and delivers nothing for it.
        switch (tag) {
            case "tag_1":
                return TradeHuaxinManager.INSTANCE.getConsumer();
            case "tag_2":
                return TradeRobotManager.INSTANCE.getConsumer();
            case "tag_3":
                return TradeDfManager.INSTANCE.getConsumer();
            case "tag_4":
                return TradeT1Manager.INSTANCE.getConsumer();
        }
        return null;
    }

    /**
     * Holds the shared hub; the companion fills it lazily.
     */
    public static ErrorHub instance = null;

    public static final ErrorHub getInstance() {
        return instance;
    }

    /**
     * Gives the anonymous subscriber in subscribeOnce access to the map.
     */
    public static final HashMap getEmitters(ErrorHub hub) {
        return hub.emitters;
    }

    public static final void setInstance(ErrorHub hub) {
        instance = hub;
    }

    /**
     * Creates an emitter for the consumer's tag, unless one exists, and connects it to the consumer.
     */
    private final void subscribeOnce(final TaggedConsumer<WeakReference<HttpErrorWrapper>> consumer) {
        // Checked by consumer.tag(), so a tag gets at most one stream no matter how often this
        // runs.
        if (!emitters.containsKey(consumer.tag())) {
            // Observable.create runs the callback below when subscribe is called at the end of the
            // chain, with no scheduler switch for subscription, so the emitter is already in the
            // map when this method returns. throttleFirst passes the first error and drops the
            // rest for 500 ms: errors at 0, 200 and 600 ms deliver only those at 0 and 600. The
            // consumer runs on the main thread, and stream failures go to ThrowableConsumer.
            Observable.create(new ObservableOnSubscribe<WeakReference<HttpErrorWrapper>>() {
                @Override
                public final void subscribe(@NotNull ObservableEmitter<WeakReference<HttpErrorWrapper>> emitter) {
                    Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                    ErrorHub.getEmitters(ErrorHub.this).put(consumer.tag(), emitter);
                }
            })
                    .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, ThrowableConsumer.INSTANCE);
        }
    }

    /**
     * Can be called from any thread. onNext runs on the caller's thread, and observeOn moves
     * delivery to the main thread.
     */
    public final void emitError(@NotNull String tag, @NotNull ApiError error, @Nullable Context context, @Nullable Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(error, "error");
        // Wires the stream lazily on the first error for this tag. For an unknown tag nothing is
        // subscribed, and the check below then fails.
        if (emitters == null || emitters.isEmpty() || !emitters.containsKey(tag)) {
            TaggedConsumer<WeakReference<HttpErrorWrapper>> consumer = this.resolveSource(tag);
            if (consumer != null) {
                this.subscribeOnce(consumer);
            }
        }

        // Delivery happens only if an emitter is stored under exactly this tag. The error, context
        // and fragment travel together in one wrapper.
        if (this.emitters.containsKey(tag)) {
            ObservableEmitter emitter = this.emitters.get(tag);
            if(emitter != null){
                emitter.onNext(new WeakReference(new HttpErrorWrapper(error, context, fragment)));
            }
        }

    }

}
