/*
 * Resolves a component of the requested type by passing straight to ServiceProvider.get, adding no
 * caching or checks of its own.
 */
package com.kwad.sdk.components;

import com.kwad.sdk.service.ServiceProvider;

public final class ComponentManager {
    public static <T> T get(Class<T> type) {
        return ServiceProvider.get(type);
    }
}
