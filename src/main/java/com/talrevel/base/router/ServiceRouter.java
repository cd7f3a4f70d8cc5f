package com.talrevel.base.router;

import app.support.base.router.service.ServiceRegistry;

/**
 * The base module's entry to the service router: the implementation registered for service under
 * key, or null.
 */
public class ServiceRouter {

    public static <T> T getService(Class<T> service, String key) {
        return ServiceRegistry.getService(service, key);
    }
}
