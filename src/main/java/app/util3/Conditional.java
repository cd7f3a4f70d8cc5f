package app.util3;

/**
 * Base of WithValue and Otherwise, the only cases getOrElse accepts.
 */
public abstract class Conditional<T> {
    public Conditional() {
    }

    public Conditional(m.k2.v.u marker) {
        this();
    }
}
