/*
 * Abstract base for the holders that ConditionalKt creates with valueIf and valueUnless.
 */
package app.util3;

public abstract class Conditional<T> {
    public Conditional() {
    }

    public Conditional(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
