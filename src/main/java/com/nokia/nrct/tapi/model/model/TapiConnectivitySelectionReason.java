/*
 * Lists the reasons a TapiConnectivitySwitch can give for its selection; Jackson writes each
 * constant as its value string through toString and reads it back through fromValue.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-connectivity selection-reason.
 */
public enum TapiConnectivitySelectionReason {
    LOCKOUT("LOCKOUT"),
    NORMAL("NORMAL"),
    MANUAL("MANUAL"),
    FORCED("FORCED"),
    WAIT_TO_REVERT("WAIT_TO_REVERT"),
    SIGNAL_DEGRADE("SIGNAL_DEGRADE"),
    SIGNAL_FAIL("SIGNAL_FAIL");

    /**
     * Each value equals the constant's own name, so JSON text and Java names coincide here, unlike
     * NON-REVERTIVE in the reversion mode.
     */
    private final String value;

    TapiConnectivitySelectionReason(String value) {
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
    public static TapiConnectivitySelectionReason fromValue(String text) {
        // Exact, case-sensitive match; "normal" or a null text falls through the loop and returns
        // null.
        for (TapiConnectivitySelectionReason b : TapiConnectivitySelectionReason.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
