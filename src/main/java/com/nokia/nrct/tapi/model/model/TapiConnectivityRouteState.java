package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-connectivity route-state.
 */
public enum TapiConnectivityRouteState {
    ACTIVE("ACTIVE"),
    STANDBY("STANDBY");

    private final String value;

    TapiConnectivityRouteState(String value) {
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
    public static TapiConnectivityRouteState fromValue(String text) {
        for (TapiConnectivityRouteState b : TapiConnectivityRouteState.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
