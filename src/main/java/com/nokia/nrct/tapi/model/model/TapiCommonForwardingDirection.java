/*
 * Enumerates the forwarding directions, each with JSON text equal to the constant's name. toString
 * supplies that text on write, and fromValue resolves it on read.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-common forwarding-direction.
 */
public enum TapiCommonForwardingDirection {
    BIDIRECTIONAL("BIDIRECTIONAL"),
    UNIDIRECTIONAL("UNIDIRECTIONAL"),
    UNDEFINED_OR_UNKNOWN("UNDEFINED_OR_UNKNOWN");

    private final String value;

    TapiCommonForwardingDirection(String value) {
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
    public static TapiCommonForwardingDirection fromValue(String text) {
        // Only an exact match counts, so text such as "Bidirectional" or a null argument yields
        // null instead of an exception.
        for (TapiCommonForwardingDirection b : TapiCommonForwardingDirection.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
