package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-common operational-state.
 */
public enum TapiCommonOperationalState {
    DISABLED("DISABLED"),
    ENABLED("ENABLED");

    private final String value;

    TapiCommonOperationalState(String value) {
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
    public static TapiCommonOperationalState fromValue(String text) {
        for (TapiCommonOperationalState b : TapiCommonOperationalState.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
