/*
 * Acts as the error handler ErrorHub attaches to its streams; it prints each received throwable's
 * stack trace to standard error.
 */
package app.interceptor;

import io.reactivex.functions.Consumer;

public final class ThrowableConsumer<T> implements Consumer<Throwable> {

    public static final ThrowableConsumer INSTANCE = new ThrowableConsumer<>();

    @Override
    public void accept(Throwable throwable) {
        printError(throwable);
    }

    public final void printError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
