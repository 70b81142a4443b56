/*
 * Models one piece of equipment as a tree that Jackson maps under hyphenated keys: descriptive
 * strings, a three-state mismatch flag, a list of expected equipment entries and one actual
 * equipment entry. The nested entries hold the shared equipment property block and, on the
 * expected side, a list of expected holders, so equals, hashCode and toString walk the whole tree
 * through each child's own methods. The mismatch flag is stored as given; nothing in this class
 * derives it from the expected and actual entries.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment equipment: the members the notifications report.
 */
public class TapiEquipmentEquipment {

    @JsonProperty("category")
    private String category = null;

    @JsonProperty("equipment-location")
    private String equipmentLocation = null;

    @JsonProperty("geographical-location")
    private String geographicalLocation = null;

    /**
     * Boxed so it can stay null, which is distinct from an explicit false.
     */
    @JsonProperty("is-expected-actual-mismatch")
    private Boolean isExpectedActualMismatch = null;

    @JsonProperty("expected-equipment")
    private List<TapiEquipmentExpectedEquipment> expectedEquipment = null;

    @JsonProperty("actual-equipment")
    private TapiEquipmentActualEquipment actualEquipment = null;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEquipmentLocation() {
        return equipmentLocation;
    }

    public void setEquipmentLocation(String equipmentLocation) {
        this.equipmentLocation = equipmentLocation;
    }

    public String getGeographicalLocation() {
        return geographicalLocation;
    }

    public void setGeographicalLocation(String geographicalLocation) {
        this.geographicalLocation = geographicalLocation;
    }

    /**
     * May return null; unbox only after a null check.
     */
    public Boolean isIsExpectedActualMismatch() {
        return isExpectedActualMismatch;
    }

    public void setIsExpectedActualMismatch(Boolean isExpectedActualMismatch) {
        this.isExpectedActualMismatch = isExpectedActualMismatch;
    }

    public List<TapiEquipmentExpectedEquipment> getExpectedEquipment() {
        return expectedEquipment;
    }

    /**
     * Keeps the caller's list itself, so adding to that list later changes this object's equals,
     * hashCode and toString.
     */
    public void setExpectedEquipment(List<TapiEquipmentExpectedEquipment> expectedEquipment) {
        this.expectedEquipment = expectedEquipment;
    }

    public TapiEquipmentActualEquipment getActualEquipment() {
        return actualEquipment;
    }

    public void setActualEquipment(TapiEquipmentActualEquipment actualEquipment) {
        this.actualEquipment = actualEquipment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentEquipment other = (TapiEquipmentEquipment) o;
        // List equality needs the same entries in the same order, so [a, b] differs from [b, a],
        // and an empty list differs from null.
        return Objects.equals(this.category, other.category) &&
                Objects.equals(this.equipmentLocation, other.equipmentLocation) &&
                Objects.equals(this.geographicalLocation, other.geographicalLocation) &&
                Objects.equals(this.isExpectedActualMismatch, other.isExpectedActualMismatch) &&
                Objects.equals(this.expectedEquipment, other.expectedEquipment) &&
                Objects.equals(this.actualEquipment, other.actualEquipment);
    }

    @Override
    public int hashCode() {
        // A null list adds 0 at its position while an empty list adds 1, which keeps the hash in
        // line with equals.
        return Objects.hash(category, equipmentLocation, geographicalLocation, isExpectedActualMismatch, expectedEquipment, actualEquipment);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentEquipment {\n");
        sb.append("    category: ").append(toIndentedString(category)).append("\n");
        sb.append("    equipmentLocation: ").append(toIndentedString(equipmentLocation)).append("\n");
        sb.append("    geographicalLocation: ").append(toIndentedString(geographicalLocation)).append("\n");
        sb.append("    isExpectedActualMismatch: ").append(toIndentedString(isExpectedActualMismatch)).append("\n");
        // An empty list prints [] and a null one prints null; the elements' multi-line text is
        // indented as one block, so each entry's inner lines shift four spaces.
        sb.append("    expectedEquipment: ").append(toIndentedString(expectedEquipment)).append("\n");
        sb.append("    actualEquipment: ").append(toIndentedString(actualEquipment)).append("\n");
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
