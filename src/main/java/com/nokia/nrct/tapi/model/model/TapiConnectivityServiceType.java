/*
 * Names the connectivity shapes a service may request, from point-to-point to rooted multipoint;
 * Jackson writes each constant as its value string via toString and reads it back via fromValue.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-connectivity service-type.
 */
public enum TapiConnectivityServiceType {
    POINT_TO_POINT_CONNECTIVITY("POINT_TO_POINT_CONNECTIVITY"),
    POINT_TO_MULTIPOINT_CONNECTIVITY("POINT_TO_MULTIPOINT_CONNECTIVITY"),
    MULTIPOINT_CONNECTIVITY("MULTIPOINT_CONNECTIVITY"),
    ROOTED_MULTIPOINT_CONNECTIVITY("ROOTED_MULTIPOINT_CONNECTIVITY");

    private final String value;

    TapiConnectivityServiceType(String value) {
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
    public static TapiConnectivityServiceType fromValue(String text) {
        // Linear scan over the four constants with a case-sensitive match, so input like
        // "point_to_point_connectivity" returns null.
        for (TapiConnectivityServiceType b : TapiConnectivityServiceType.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
