/*
 * Builds and unwraps Conditional holders. valueIf and valueUnless call the supplier only when the
 * result should hold a value and otherwise return the shared Otherwise.INSTANCE, without calling
 * it; getOrElse returns the held value or runs its fallback.
 */
package app.util3;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ConditionalKt {
    public static final <T> T getOrElse(@org.jetbrains.annotations.NotNull Conditional<? extends T> conditional, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function0<? extends T> function) {
        Intrinsics.checkParameterIsNotNull(conditional, "conditional");
        Intrinsics.checkParameterIsNotNull(function, "function");
        Object result;
        // The fallback runs lazily, only for an Otherwise holder; a holder that is neither
        // Otherwise nor WithValue fails with NoWhenBranchMatchedException.
        if (conditional instanceof Otherwise) {
            result = function.invoke();
        } else {
            if (!(conditional instanceof WithValue)) {
                throw new NoWhenBranchMatchedException();
            }

            result = ((WithValue) conditional).getValue();
        }

        return (T) result;
    }

    @org.jetbrains.annotations.NotNull
    public static final <T> Conditional<T> valueIf(boolean condition, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function0<? extends T> function) {
        Intrinsics.checkParameterIsNotNull(function, "function");
        Conditional result;
        // A true condition calls function at once and wraps its result, which may itself be null.
        if (condition) {
            result = new WithValue(function.invoke());
        } else {
            result = Otherwise.INSTANCE;
        }

        return result;
    }

    @org.jetbrains.annotations.NotNull
    public static final <T> Conditional<T> valueUnless(boolean condition, @org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function0<? extends T> function) {
        Intrinsics.checkParameterIsNotNull(function, "function");
        Conditional result;
        // Mirror of valueIf: a true condition gives Otherwise and function is never called.
        if (condition) {
            result = Otherwise.INSTANCE;
        } else {
            result = new WithValue(function.invoke());
        }

        return result;
    }
}
