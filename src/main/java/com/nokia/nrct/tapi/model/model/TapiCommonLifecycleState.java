/*
 * Enumerates the five lifecycle states. The JSON form of each is its value string, which toString
 * writes and fromValue reads back.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-common lifecycle-state.
 */
public enum TapiCommonLifecycleState {
    PLANNED("PLANNED"),
    POTENTIAL_AVAILABLE("POTENTIAL_AVAILABLE"),
    POTENTIAL_BUSY("POTENTIAL_BUSY"),
    INSTALLED("INSTALLED"),
    PENDING_REMOVAL("PENDING_REMOVAL");

    private final String value;

    TapiCommonLifecycleState(String value) {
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
    public static TapiCommonLifecycleState fromValue(String text) {
        // values() returns a fresh array on each call. The scan stops at the first equal value and
        // returns null when none of the five strings match.
        for (TapiCommonLifecycleState b : TapiCommonLifecycleState.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
