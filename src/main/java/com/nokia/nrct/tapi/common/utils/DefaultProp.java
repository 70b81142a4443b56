package com.nokia.nrct.tapi.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dynamic settings (system preferences) by name, read by the services at use time. A missing name
 * makes the readers fall back to their configured default. Readers keep this map's reference, so it
 * is filled and changed in place, never replaced.
 */
public final class DefaultProp {

    public static final Map<String, String> map = new ConcurrentHashMap<>();

    private DefaultProp() {
    }
}
