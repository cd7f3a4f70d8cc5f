package app.util3;

/**
 * The case of Conditional that holds a value; getOrElse returns it instead of running the fallback.
 */
public final class WithValue<T> extends Conditional<T> {
    private final T value;

    public WithValue(T value) {
        super(null);
        this.value = value;
    }

    public final T getValue() {
        return value;
    }
}
