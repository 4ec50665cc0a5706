/*
 * Process-wide registry mapping a class to one instance of it. put stores or replaces the
 * instance, and get casts it back to the requested type.
 */
package com.kwad.sdk.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceProvider {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void put(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        // An unregistered type yields null, so callers that chain off get() need put() to have run
        // first.
        return type.cast(SERVICES.get(type));
    }
}
