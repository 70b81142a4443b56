/*
 * Lists the origins a notification can report, serialized as each constant's text through toString
 * and read back through fromValue.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-notification source-indicator.
 */
public enum TapiNotificationSourceIndicator {
    RESOURCE_OPERATION("RESOURCE_OPERATION"),
    MANAGEMENT_OPERATION("MANAGEMENT_OPERATION"),
    UNKNOWN("UNKNOWN");

    /**
     * The JSON text of each constant; here it equals the constant's name, so toString and name()
     * give the same string.
     */
    private final String value;

    TapiNotificationSourceIndicator(String value) {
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
    public static TapiNotificationSourceIndicator fromValue(String text) {
        // Linear scan with case-sensitive equals: "UNKNOWN" gives UNKNOWN, while "unknown" or null
        // text gives null, not UNKNOWN.
        for (TapiNotificationSourceIndicator b : TapiNotificationSourceIndicator.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
