package app.util3;

import kotlin.NoWhenBranchMatchedException;

import m.k2.v.f0;

public final class ConditionalKt {
    /**
     * function runs only for Otherwise; any subclass other than WithValue throws
     * NoWhenBranchMatchedException.
     */
    public static final <T> T getOrElse(@q.d.a.d Conditional<? extends T> $this$otherwise, @q.d.a.d m.k2.u.a_2<? extends T> function) {
        f0.q($this$otherwise, "$this$otherwise");
        f0.q(function, "function");
        Object result;
        if ($this$otherwise instanceof Otherwise) {
            result = function.invoke();
        } else {
            if (!($this$otherwise instanceof WithValue)) {
                throw new NoWhenBranchMatchedException();
            }

            result = ((WithValue) $this$otherwise).getValue();
        }

        return (T) result;
    }

    /**
     * function is called only when condition is true, so the value is computed lazily.
     */
    @q.d.a.d
    public static final <T> Conditional<T> valueIf(boolean condition, @q.d.a.d m.k2.u.a_2<? extends T> function) {
        f0.q(function, "function");
        Conditional result;
        if (condition) {
            result = new WithValue(function.invoke());
        } else {
            result = Otherwise.INSTANCE;
        }

        return result;
    }

    /**
     * Inverse of valueIf: function runs only when condition is false.
     */
    @q.d.a.d
    public static final <T> Conditional<T> valueUnless(boolean condition, @q.d.a.d m.k2.u.a_2<? extends T> function) {
        f0.q(function, "function");
        Conditional result;
        if (condition) {
            result = Otherwise.INSTANCE;
        } else {
            result = new WithValue(function.invoke());
        }

        return result;
    }
}
