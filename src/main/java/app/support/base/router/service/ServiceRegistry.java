package app.support.base.router.service;

import router.constants.RouterConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Service lookup of the module router: the generated init classes register an implementation
 * class per interface and key (the first lookup runs the generated ServiceLoaderInit, named in
 * RouterConstants); getService builds it on first request (once, when registered as a
 * singleton) with its no-argument constructor.
 */
public class ServiceRegistry {

    private static final Map<String, Class<?>> implementations = new HashMap<>();
    private static final Map<String, Boolean> singletons = new HashMap<>();
    private static final Map<String, Object> instances = new HashMap<>();
    private static boolean loaded;

    private static String name(Class<?> service, String key) {
        return service.getName() + "#" + key;
    }

    public static synchronized void register(Class<?> service, String key, Class<?> implementation, boolean singleton) {
        String name = name(service, key);
        implementations.put(name, implementation);
        singletons.put(name, singleton);
        instances.remove(name);
    }

    /**
     * The registered implementation of service under key, or null when none is registered or it
     * cannot be built.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service, String key) {
        if (!loaded) {
            loaded = true;
            try {
                Class.forName(RouterConstants.SERVICE_LOADER_INIT_CLASS).getMethod(RouterConstants.INIT_METHOD_NAME).invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String name = name(service, key);
        Object instance = instances.get(name);
        if (instance != null) {
            return (T) instance;
        }
        Class<?> implementation = implementations.get(name);
        if (implementation == null) {
            return null;
        }
        try {
            instance = implementation.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (Boolean.TRUE.equals(singletons.get(name))) {
            instances.put(name, instance);
        }
        return (T) instance;
    }
}
