package com.nokia.nrct.tapi.common.enums;

/**
 * T-API operational states, each with the value written into notifications.
 */
public enum TapiOperationalState {
    ENABLED("ENABLED"),
    DISABLED("DISABLED");

    private final String state;

    TapiOperationalState(String aInState) {
        state = aInState;
    }

    public String getState() {
        return state;
    }
}
