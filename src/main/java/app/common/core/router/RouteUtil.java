package app.common.core.router;

import app.support.base.router.service.ServiceRegistry;

/**
 * Looks up a service registered with the module router (null when none is registered).
 */
public class RouteUtil {

    public static <T> T getService(Class<T> service, String key) {
        return ServiceRegistry.getService(service, key);
    }
}
