package com.nokia.nrct.tapi.connectivity.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 * In-memory cache of pending connectivity service requests, keyed by action plus service name
 * (e.g. "Delete Connectivity Service" + name); the values are the operation-log message wrappers
 * of the requests.
 */
@Service
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnCacheService {

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    /** Stores the value of a request under its key, replacing any earlier one. */
    public void put(String key, Object value) {
        cache.put(key, value);
    }

    /** The value under the key, or null. */
    public Object getIfPresent(String key) {
        return cache.get(key);
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
