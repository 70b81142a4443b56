package com.nokia.nrct.tapi.common.uuid.utils;

import java.util.UUID;

/**
 * Generator of the uuids given to T-API objects and notifications.
 */
public final class Uuid {

    private Uuid() {
    }

    /**
     * Returns a new random (version 4) uuid in its 8-4-4-4-12 hex form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }
}
