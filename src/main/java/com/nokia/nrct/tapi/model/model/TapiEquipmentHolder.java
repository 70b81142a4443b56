/*
 * Models a holder as three optional parts that Jackson maps under hyphenated keys: its actual
 * side, its expected side and a reference to the equipment occupying it. The occupant is held as a
 * device and equipment identifier pair rather than as a nested equipment object, so the tree stops
 * at the reference. Equality, hashing and the text form recurse into all three parts.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment holder: the members the notifications report.
 */
public class TapiEquipmentHolder {

    @JsonProperty("actual-holder")
    private TapiEquipmentActualHolder actualHolder = null;

    @JsonProperty("expected-holder")
    private TapiEquipmentExpectedHolder expectedHolder = null;

    /**
     * Null when no reference is set; the identifiers are not looked up or checked here.
     */
    @JsonProperty("occupying-fru")
    private TapiEquipmentEquipmentRef occupyingFru = null;

    public TapiEquipmentActualHolder getActualHolder() {
        return actualHolder;
    }

    public void setActualHolder(TapiEquipmentActualHolder actualHolder) {
        this.actualHolder = actualHolder;
    }

    public TapiEquipmentExpectedHolder getExpectedHolder() {
        return expectedHolder;
    }

    public void setExpectedHolder(TapiEquipmentExpectedHolder expectedHolder) {
        this.expectedHolder = expectedHolder;
    }

    public TapiEquipmentEquipmentRef getOccupyingFru() {
        return occupyingFru;
    }

    public void setOccupyingFru(TapiEquipmentEquipmentRef occupyingFru) {
        this.occupyingFru = occupyingFru;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentHolder other = (TapiEquipmentHolder) o;
        // Parts compare slot by slot, so a holder with only the actual side set differs from one
        // with only the expected side set, even when their property blocks are equal.
        return Objects.equals(this.actualHolder, other.actualHolder) &&
                Objects.equals(this.expectedHolder, other.expectedHolder) &&
                Objects.equals(this.occupyingFru, other.occupyingFru);
    }

    @Override
    public int hashCode() {
        return Objects.hash(actualHolder, expectedHolder, occupyingFru);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentHolder {\n");
        sb.append("    actualHolder: ").append(toIndentedString(actualHolder)).append("\n");
        sb.append("    expectedHolder: ").append(toIndentedString(expectedHolder)).append("\n");
        // The reference's own four-space field lines come out eight spaces in, with its closing
        // brace at four.
        sb.append("    occupyingFru: ").append(toIndentedString(occupyingFru)).append("\n");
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
