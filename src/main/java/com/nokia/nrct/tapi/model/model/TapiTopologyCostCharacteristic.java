/*
 * Maps one named cost to and from JSON as a pair of strings under hyphenated keys. Equality,
 * hashing and text output are built from both fields together.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-topology cost-characteristic.
 */
public class TapiTopologyCostCharacteristic {

    @JsonProperty("cost-name")
    private String costName = null;

    /**
     * The value stays text, so a cost written as "10" and one written as "10.0" are different
     * values to equals.
     */
    @JsonProperty("cost-value")
    private String costValue = null;

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    public String getCostValue() {
        return costValue;
    }

    public void setCostValue(String costValue) {
        this.costValue = costValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiTopologyCostCharacteristic other = (TapiTopologyCostCharacteristic) o;
        // Name and value must both match; two characteristics that share a name but differ in
        // value are unequal, so a hash set keeps both.
        return Objects.equals(this.costName, other.costName) &&
                Objects.equals(this.costValue, other.costValue);
    }

    @Override
    public int hashCode() {
        // Objects.hash runs over the same two fields that equals compares, so equal objects always
        // land in the same hash bucket.
        return Objects.hash(costName, costValue);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiTopologyCostCharacteristic {\n");
        sb.append("    costName: ").append(toIndentedString(costName)).append("\n");
        sb.append("    costValue: ").append(toIndentedString(costValue)).append("\n");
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
