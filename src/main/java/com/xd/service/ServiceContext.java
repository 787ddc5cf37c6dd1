/*
 * A registry of services keyed by their enum type, with ordered startup and shutdown.
 */
package com.xd.service;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceContext {
    /**
     * Keeps insertion order, so destroy runs in registration order. A later service with the same
     * type replaces the earlier one in the map but keeps its place, and both still receive init.
     */
    private final Map<Enum<?>, BaseService> services = new LinkedHashMap<>();

    // 先全部登记再逐个init，init时可以互相取到
    public void init(BaseService... list) {
        for (BaseService service : list) {
            services.put(service.type, service);
        }
        for (BaseService service : list) {
            service.init(this);
        }
    }

    public void destroy() {
        for (BaseService service : services.values()) {
            service.destroy();
        }
    }

    public BaseService getService(Enum<?> type) {
        // Gives null for a type that was never registered; callers cast the result to the concrete
        // service class.
        return services.get(type);
    }
}
