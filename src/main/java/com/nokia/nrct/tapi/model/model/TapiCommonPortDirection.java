/*
 * Enumerates the four port directions. Each constant is written to JSON as its value string
 * through toString and parsed back by fromValue.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-common port-direction.
 */
public enum TapiCommonPortDirection {
    BIDIRECTIONAL("BIDIRECTIONAL"),
    INPUT("INPUT"),
    OUTPUT("OUTPUT"),
    UNIDENTIFIED_OR_UNKNOWN("UNIDENTIFIED_OR_UNKNOWN");

    private final String value;

    TapiCommonPortDirection(String value) {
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
    public static TapiCommonPortDirection fromValue(String text) {
        // Compares with String.equals, so matching is case-sensitive, and a null or unknown string
        // returns null.
        for (TapiCommonPortDirection b : TapiCommonPortDirection.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
