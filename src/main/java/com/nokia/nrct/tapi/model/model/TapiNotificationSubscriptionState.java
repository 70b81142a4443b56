package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-notification subscription-state.
 */
public enum TapiNotificationSubscriptionState {
    SUSPENDED("SUSPENDED"),
    ACTIVE("ACTIVE");

    private final String value;

    TapiNotificationSubscriptionState(String value) {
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
    public static TapiNotificationSubscriptionState fromValue(String text) {
        for (TapiNotificationSubscriptionState b : TapiNotificationSubscriptionState.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
