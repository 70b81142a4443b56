package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-common administrative-state.
 */
public enum TapiCommonAdministrativeState {
    LOCKED("LOCKED"),
    UNLOCKED("UNLOCKED");

    private final String value;

    TapiCommonAdministrativeState(String value) {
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
    public static TapiCommonAdministrativeState fromValue(String text) {
        for (TapiCommonAdministrativeState b : TapiCommonAdministrativeState.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
