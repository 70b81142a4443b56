/*
 * Points at one piece of equipment on one device through two optional identifier strings, mapped
 * by Jackson under hyphenated keys. The holder model uses it to name the equipment occupying a
 * holder instead of nesting the equipment itself. Equality and hashing compare the identifiers
 * only, never the equipment they point to.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment equipment-ref.
 */
public class TapiEquipmentEquipmentRef {

    @JsonProperty("device-uuid")
    private String deviceUuid = null;

    @JsonProperty("equipment-uuid")
    private String equipmentUuid = null;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getEquipmentUuid() {
        return equipmentUuid;
    }

    public void setEquipmentUuid(String equipmentUuid) {
        this.equipmentUuid = equipmentUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentEquipmentRef other = (TapiEquipmentEquipmentRef) o;
        // Two references that name the same pair are equal even as separate objects, and two with
        // nothing set are equal too.
        return Objects.equals(this.deviceUuid, other.deviceUuid) &&
                Objects.equals(this.equipmentUuid, other.equipmentUuid);
    }

    @Override
    public int hashCode() {
        // With both identifiers null the result is 961.
        return Objects.hash(deviceUuid, equipmentUuid);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentEquipmentRef {\n");
        // Identifiers print bare, without quotes.
        sb.append("    deviceUuid: ").append(toIndentedString(deviceUuid)).append("\n");
        sb.append("    equipmentUuid: ").append(toIndentedString(equipmentUuid)).append("\n");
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
