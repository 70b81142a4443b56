/*
 * Names the spectrum grid kinds; Jackson writes each constant as its value string and reads text
 * back through fromValue.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-photonic-media grid-type.
 */
public enum TapiPhotonicMediaGridType {
    DWDM("DWDM"),
    CWDM("CWDM"),
    FLEX("FLEX"),
    GRIDLESS("GRIDLESS"),
    UNSPECIFIED("UNSPECIFIED");

    private final String value;

    TapiPhotonicMediaGridType(String value) {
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
    public static TapiPhotonicMediaGridType fromValue(String text) {
        // A linear scan over the five constants: an exact, case-sensitive match wins, and anything
        // else, null included, returns null.
        for (TapiPhotonicMediaGridType b : TapiPhotonicMediaGridType.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
