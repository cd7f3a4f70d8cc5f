/*
 * Wraps a possibly null value so it can be compared and hashed by that value; two wrappers of null
 * are equal.
 */
package app.presenter.holder;

import androidx.annotation.Nullable;

public class OptionalView<V> {

    public final @Nullable V value;

    public OptionalView(@Nullable V value) {
        this.value = value;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Classes must match exactly, so a subclass never equals a plain OptionalView.
        if (o == null || getClass() != o.getClass()) return false;

        OptionalView<?> that = (OptionalView<?>) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override public String toString() {
        return "OptionalView{"
                +"view="+value
                +'}';
    }
}
