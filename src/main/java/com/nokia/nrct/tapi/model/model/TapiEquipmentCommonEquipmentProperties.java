/*
 * Carries three optional strings describing a type of equipment, mapped by Jackson under
 * hyphenated keys. Both the actual and the expected equipment classes embed this same type, so
 * their property blocks share one shape and one equality rule. Equality, hashing and the text form
 * each read all three strings.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment common-equipment-properties.
 */
public class TapiEquipmentCommonEquipmentProperties {

    @JsonProperty("equipment-type-description")
    private String equipmentTypeDescription = null;

    @JsonProperty("equipment-type-name")
    private String equipmentTypeName = null;

    @JsonProperty("manufacturer-identifier")
    private String manufacturerIdentifier = null;

    public String getEquipmentTypeDescription() {
        return equipmentTypeDescription;
    }

    public void setEquipmentTypeDescription(String equipmentTypeDescription) {
        this.equipmentTypeDescription = equipmentTypeDescription;
    }

    public String getEquipmentTypeName() {
        return equipmentTypeName;
    }

    public void setEquipmentTypeName(String equipmentTypeName) {
        this.equipmentTypeName = equipmentTypeName;
    }

    public String getManufacturerIdentifier() {
        return manufacturerIdentifier;
    }

    public void setManufacturerIdentifier(String manufacturerIdentifier) {
        this.manufacturerIdentifier = manufacturerIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentCommonEquipmentProperties other = (TapiEquipmentCommonEquipmentProperties) o;
        // The && chain stops at the first differing field; a field that is null on one side and
        // set on the other makes the objects unequal.
        return Objects.equals(this.equipmentTypeDescription, other.equipmentTypeDescription) &&
                Objects.equals(this.equipmentTypeName, other.equipmentTypeName) &&
                Objects.equals(this.manufacturerIdentifier, other.manufacturerIdentifier);
    }

    @Override
    public int hashCode() {
        // With all three fields null this is 31 * 31 * 31 = 29791; argument order matters, so
        // swapping two values usually changes the hash.
        return Objects.hash(equipmentTypeDescription, equipmentTypeName, manufacturerIdentifier);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentCommonEquipmentProperties {\n");
        // Strings print without quotes, so a null field and the text null look the same here even
        // though equals tells them apart.
        sb.append("    equipmentTypeDescription: ").append(toIndentedString(equipmentTypeDescription)).append("\n");
        sb.append("    equipmentTypeName: ").append(toIndentedString(equipmentTypeName)).append("\n");
        sb.append("    manufacturerIdentifier: ").append(toIndentedString(manufacturerIdentifier)).append("\n");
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
