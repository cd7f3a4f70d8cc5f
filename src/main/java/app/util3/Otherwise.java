/*
 * A Conditional constructed with null, shared through INSTANCE.
 */
package app.util3;

public final class Otherwise extends Conditional {
    public static final Otherwise INSTANCE = new Otherwise();

    public Otherwise() {
        super(null);
    }
}
