package app.support.base.router.components.loader;

/**
 * Registrations of the router library's own default services, run before the modules' generated
 * ones. The library brings no default services, so there is nothing to register.
 */
public class DefaultServiceInit {

    public static void init() {
    }
}
