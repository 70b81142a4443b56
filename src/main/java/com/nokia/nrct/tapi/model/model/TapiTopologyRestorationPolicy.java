/*
 * Enumerates the restoration policies, each bound to the string used for it in JSON.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-topology restoration-policy.
 */
public enum TapiTopologyRestorationPolicy {
    PER_DOMAIN_RESTORATION("PER_DOMAIN_RESTORATION"),
    END_TO_END_RESTORATION("END_TO_END_RESTORATION"),
    /**
     * NA is a constant of its own, with value "NA", and is distinct from a missing policy, which
     * is null.
     */
    NA("NA");

    private final String value;

    TapiTopologyRestorationPolicy(String value) {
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
    public static TapiTopologyRestorationPolicy fromValue(String text) {
        // Looks for an exact, case-sensitive match against each value; any other text, including
        // null, returns null.
        for (TapiTopologyRestorationPolicy b : TapiTopologyRestorationPolicy.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
