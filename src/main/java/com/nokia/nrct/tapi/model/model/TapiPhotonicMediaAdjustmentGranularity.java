package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-photonic-media adjustment-granularity, with the 1.25 GHz granularity the network uses.
 */
public enum TapiPhotonicMediaAdjustmentGranularity {
    G_100GHZ("G_100GHZ"),
    G_50GHZ("G_50GHZ"),
    G_25GHZ("G_25GHZ"),
    G_12_5GHZ("G_12_5GHZ"),
    G_6_25GHZ("G_6_25GHZ"),
    G_3_125GHZ("G_3_125GHZ"),
    G_1_25GHZ("G_1_25GHZ"),
    UNCONSTRAINED("UNCONSTRAINED");

    private final String value;

    TapiPhotonicMediaAdjustmentGranularity(String value) {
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
    public static TapiPhotonicMediaAdjustmentGranularity fromValue(String text) {
        for (TapiPhotonicMediaAdjustmentGranularity b : TapiPhotonicMediaAdjustmentGranularity.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
