package app.util3;

public final class DefaultHolder extends Conditional {
    public static final DefaultHolder INSTANCE = new DefaultHolder();

    public DefaultHolder() {
        super(null);
    }
}
