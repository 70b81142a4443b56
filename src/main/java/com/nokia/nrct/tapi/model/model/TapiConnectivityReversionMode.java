package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-connectivity reversion-mode.
 */
public enum TapiConnectivityReversionMode {
    REVERTIVE("REVERTIVE"),
    NON_REVERTIVE("NON-REVERTIVE");

    private final String value;

    TapiConnectivityReversionMode(String value) {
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
    public static TapiConnectivityReversionMode fromValue(String text) {
        for (TapiConnectivityReversionMode b : TapiConnectivityReversionMode.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
