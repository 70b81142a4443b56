/*
 * Lists the units a capacity value may carry. Each constant's JSON text, written through
 * @JsonValue on toString, is the same as its name, and fromValue maps that text back to a
 * constant.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-common capacity-unit.
 */
public enum TapiCommonCapacityUnit {
    TB("TB"),
    TBPS("TBPS"),
    GB("GB"),
    GBPS("GBPS"),
    MB("MB"),
    MBPS("MBPS"),
    KB("KB"),
    KBPS("KBPS"),
    GHZ("GHZ"),
    MHZ("MHZ");

    private final String value;

    TapiCommonCapacityUnit(String value) {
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
    public static TapiCommonCapacityUnit fromValue(String text) {
        // A linear scan with an exact, case-sensitive match: "gbps" or null text finds nothing and
        // falls through to null rather than throwing.
        for (TapiCommonCapacityUnit b : TapiCommonCapacityUnit.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
