/*
 * Bundles two property blocks for installed equipment, each a nested object that Jackson maps
 * under its own hyphenated key. Equality, hashing and the text form defer to the nested objects'
 * own methods, so a comparison here walks down into each block. The text form nests each block's
 * multi-line output one level deeper through toIndentedString.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment actual-equipment.
 */
public class TapiEquipmentActualEquipment {

    /**
     * Its type has no fields and equals any instance of itself, so for comparison only whether it
     * is null or set matters.
     */
    @JsonProperty("common-actual-properties")
    private TapiEquipmentCommonActualProperties commonActualProperties = null;

    @JsonProperty("common-equipment-properties")
    private TapiEquipmentCommonEquipmentProperties commonEquipmentProperties = null;

    public TapiEquipmentCommonActualProperties getCommonActualProperties() {
        return commonActualProperties;
    }

    public void setCommonActualProperties(TapiEquipmentCommonActualProperties commonActualProperties) {
        this.commonActualProperties = commonActualProperties;
    }

    public TapiEquipmentCommonEquipmentProperties getCommonEquipmentProperties() {
        return commonEquipmentProperties;
    }

    public void setCommonEquipmentProperties(TapiEquipmentCommonEquipmentProperties commonEquipmentProperties) {
        this.commonEquipmentProperties = commonEquipmentProperties;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentActualEquipment other = (TapiEquipmentActualEquipment) o;
        return Objects.equals(this.commonActualProperties, other.commonActualProperties) &&
                Objects.equals(this.commonEquipmentProperties, other.commonEquipmentProperties);
    }

    @Override
    public int hashCode() {
        // A set actual-properties block hashes to 1, the hash of no values, so it adds the same
        // amount for every instance that has one.
        return Objects.hash(commonActualProperties, commonEquipmentProperties);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentActualEquipment {\n");
        // A set actual-properties block prints its class line and then a closing brace on the next
        // line, and toIndentedString pushes that brace four spaces in so it sits under this label.
        sb.append("    commonActualProperties: ").append(toIndentedString(commonActualProperties)).append("\n");
        sb.append("    commonEquipmentProperties: ").append(toIndentedString(commonEquipmentProperties)).append("\n");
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
