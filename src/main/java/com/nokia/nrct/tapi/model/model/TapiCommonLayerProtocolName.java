package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-common layer-protocol-name.
 */
public enum TapiCommonLayerProtocolName {
    ODU("ODU"),
    ETH("ETH"),
    DSR("DSR"),
    PHOTONIC_MEDIA("PHOTONIC_MEDIA");

    private final String value;

    TapiCommonLayerProtocolName(String value) {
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
    public static TapiCommonLayerProtocolName fromValue(String text) {
        for (TapiCommonLayerProtocolName b : TapiCommonLayerProtocolName.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
