package com.tuya.smart.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One service per type, registered when the SDK starts; get answers null for a type not
 * registered.
 */
public class ServiceLocator {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T service) {
        // A second register for the same type replaces the first. A null type or service throws,
        // since ConcurrentHashMap rejects nulls.
        services.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
