/*
 * Holds two identifiers that together name one access port on one device, kept as a mutable bean
 * whose fields Jackson reads and writes under hyphenated keys. Equality, hashing and the text form
 * all read the same two fields, so they stay consistent with each other. Both fields start null
 * and stay null until a setter or Jackson fills them.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment access-port-ref.
 */
public class TapiEquipmentAccessPortRef {

    @JsonProperty("device-uuid")
    private String deviceUuid = null;

    @JsonProperty("access-port-uuid")
    private String accessPortUuid = null;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getAccessPortUuid() {
        return accessPortUuid;
    }

    public void setAccessPortUuid(String accessPortUuid) {
        this.accessPortUuid = accessPortUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentAccessPortRef other = (TapiEquipmentAccessPortRef) o;
        // Objects.equals counts two nulls as a match, so two references with nothing set are
        // equal.
        return Objects.equals(this.deviceUuid, other.deviceUuid) &&
                Objects.equals(this.accessPortUuid, other.accessPortUuid);
    }

    @Override
    public int hashCode() {
        // With both fields null this is 31 * (31 * 1 + 0) + 0 = 961, which matches the rule that
        // two empty references are equal.
        return Objects.hash(deviceUuid, accessPortUuid);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentAccessPortRef {\n");
        sb.append("    deviceUuid: ").append(toIndentedString(deviceUuid)).append("\n");
        sb.append("    accessPortUuid: ").append(toIndentedString(accessPortUuid)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
