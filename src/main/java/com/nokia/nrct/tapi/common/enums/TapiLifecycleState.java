package com.nokia.nrct.tapi.common.enums;

/**
 * T-API lifecycle states, each with the value written into notifications.
 */
public enum TapiLifecycleState {
    PLANNED("PLANNED"),
    POTENTIAL_AVAILABLE("POTENTIAL_AVAILABLE"),
    POTENTIAL_BUSY("POTENTIAL_BUSY"),
    INSTALLED("INSTALLED"),
    PENDING_REMOVAL("PENDING_REMOVAL");

    private final String state;

    TapiLifecycleState(String aInState) {
        state = aInState;
    }

    public String getState() {
        return state;
    }
}
