/*
 * Lists the application-identifier kinds, each carrying a string that Jackson writes via
 * @JsonValue and reads via the fromValue creator. Every value string here equals its constant
 * name.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-photonic-media application-identifier-type.
 */
public enum TapiPhotonicMediaApplicationIdentifierType {
    PROPRIETARY("PROPRIETARY"),
    ITUT_G959_1("ITUT_G959_1"),
    ITUT_G698_1("ITUT_G698_1"),
    ITUT_G698_2("ITUT_G698_2"),
    ITUT_G696_1("ITUT_G696_1"),
    ITUT_G695("ITUT_G695");

    private final String value;

    TapiPhotonicMediaApplicationIdentifierType(String value) {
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
    public static TapiPhotonicMediaApplicationIdentifierType fromValue(String text) {
        // Matching is exact and case-sensitive: "ITUT_G695" maps to ITUT_G695, while "itut_g695",
        // an unknown string or null all fall through to the null return.
        for (TapiPhotonicMediaApplicationIdentifierType b : TapiPhotonicMediaApplicationIdentifierType.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
