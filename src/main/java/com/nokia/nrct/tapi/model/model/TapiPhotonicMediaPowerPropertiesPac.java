/*
 * Holds one power value for photonic media, bound to JSON through a hyphenated key; equals,
 * hashCode and toString all work from that same single field.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media power-properties-pac (total-power in dBm).
 */
public class TapiPhotonicMediaPowerPropertiesPac {

    /**
     * Kept as a String, so no numeric parsing or unit check happens here; a missing key leaves it
     * null.
     */
    @JsonProperty("total-power")
    private String totalPower = null;

    public String getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(String totalPower) {
        this.totalPower = totalPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means an instance of a subclass is
        // never equal to an instance of this class, even with the same power.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaPowerPropertiesPac other = (TapiPhotonicMediaPowerPropertiesPac) o;
        return Objects.equals(this.totalPower, other.totalPower);
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalPower);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaPowerPropertiesPac {\n");
        sb.append("    totalPower: ").append(toIndentedString(totalPower)).append("\n");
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
