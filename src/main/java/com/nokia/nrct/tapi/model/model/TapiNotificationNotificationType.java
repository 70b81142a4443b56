package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-notification notification-type: the types this service emits.
 */
public enum TapiNotificationNotificationType {
    OBJECT_CREATION("OBJECT_CREATION"),
    OBJECT_DELETION("OBJECT_DELETION"),
    ATTRIBUTE_VALUE_CHANGE("ATTRIBUTE_VALUE_CHANGE");

    private final String value;

    TapiNotificationNotificationType(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return value;
    }

    /**
     * Returns the constant whose value is the given text, or null when none matches.
     */
    @JsonCreator
    public static TapiNotificationNotificationType fromValue(String text) {
        for (TapiNotificationNotificationType b : TapiNotificationNotificationType.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
