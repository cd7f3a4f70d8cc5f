/*
 * Lets an RxJava consumer report the tag under which ErrorHub stores its stream.
 */
package app.interceptor;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public abstract class TaggedConsumer<T> implements Consumer<T> {
    @NotNull
    public abstract String tag();
}
