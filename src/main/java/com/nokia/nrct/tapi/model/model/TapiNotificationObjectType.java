package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * T-API 2.1.3 tapi-notification object-type: the object types this service reports. Each constant
 * shares its name with the ElementTypeEnum constant of the same object, so handlers map one
 * onto the other by name.
 */
public enum TapiNotificationObjectType {
    TOPOLOGY("TOPOLOGY"),
    NODE("NODE"),
    LINK("LINK"),
    CONNECTION("CONNECTION"),
    PATH("PATH"),
    CONNECTIVITY_SERVICE("CONNECTIVITY_SERVICE"),
    NODE_EDGE_POINT("NODE_EDGE_POINT"),
    SERVICE_INTERFACE_POINT("SERVICE_INTERFACE_POINT"),
    CONNECTION_END_POINT("CONNECTION_END_POINT"),
    DEVICE("DEVICE"),
    EQUIPMENT("EQUIPMENT"),
    EQUIPMENT_HOLDER("EQUIPMENT_HOLDER"),
    ACCESS_PORT("ACCESS_PORT"),
    OMS_SPAN("OMS_SPAN");

    private final String value;

    TapiNotificationObjectType(String value) {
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
    public static TapiNotificationObjectType fromValue(String text) {
        for (TapiNotificationObjectType b : TapiNotificationObjectType.values()) {
            if (b.value.equals(text)) {
                return b;
            }
        }
        return null;
    }
}
