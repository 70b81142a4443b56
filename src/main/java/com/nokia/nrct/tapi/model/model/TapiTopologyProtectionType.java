/*
 * Lists the protection schemes a topology may report; each constant carries the exact string
 * Jackson writes and reads for it.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-topology protection-type, with 1+1 protection plus pre-computed restoration.
 */
public enum TapiTopologyProtectionType {
    NO_PROTECTION("NO_PROTECTION"),
    ONE_PLUS_ONE_PROTECTION("ONE_PLUS_ONE_PROTECTION"),
    ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION("ONE_PLUS_ONE_PROTECTION_WITH_DYNAMIC_RESTORATION"),
    ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION("ONE_PLUS_ONE_PROTECTION_WITH_PRE_COMPUTED_RESTORATION"),
    PERMANENT_ONE_PLUS_ONE_PROTECTION("PERMANENT_ONE_PLUS_ONE_PROTECTION"),
    ONE_FOR_ONE_PROTECTION("ONE_FOR_ONE_PROTECTION"),
    DYNAMIC_RESTORATION("DYNAMIC_RESTORATION"),
    PRE_COMPUTED_RESTORATION("PRE_COMPUTED_RESTORATION");

    /**
     * Each constant's value is the same as its name, and it is this string, not name(), that
     * toString and fromValue use.
     */
    private final String value;

    TapiTopologyProtectionType(String value) {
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
    public static TapiTopologyProtectionType fromValue(String text) {
        // Scans the constants in declaration order with a case-sensitive equals; "no_protection"
        // or null text matches nothing, and the caller gets null.
        for (TapiTopologyProtectionType b : TapiTopologyProtectionType.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
