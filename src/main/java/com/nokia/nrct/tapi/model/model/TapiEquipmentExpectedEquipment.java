/*
 * Describes equipment as it is expected to be: a list of expected holders plus the shared
 * equipment property block, each mapped by Jackson under a hyphenated key. The equipment class
 * keeps a list of these next to its single actual entry. Equality, hashing and the text form
 * recurse through the list elements and the block.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment expected-equipment.
 */
public class TapiEquipmentExpectedEquipment {

    /**
     * Stored as given; order counts for equals, and a null list is distinct from an empty one.
     */
    @JsonProperty("expected-holder")
    private List<TapiEquipmentExpectedHolder> expectedHolder = null;

    @JsonProperty("common-equipment-properties")
    private TapiEquipmentCommonEquipmentProperties commonEquipmentProperties = null;

    public List<TapiEquipmentExpectedHolder> getExpectedHolder() {
        return expectedHolder;
    }

    public void setExpectedHolder(List<TapiEquipmentExpectedHolder> expectedHolder) {
        this.expectedHolder = expectedHolder;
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
        TapiEquipmentExpectedEquipment other = (TapiEquipmentExpectedEquipment) o;
        return Objects.equals(this.expectedHolder, other.expectedHolder) &&
                Objects.equals(this.commonEquipmentProperties, other.commonEquipmentProperties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expectedHolder, commonEquipmentProperties);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentExpectedEquipment {\n");
        // A list with one holder whose block is null prints as that holder's class line, its field
        // line and its closing brace inside brackets, and indenting pushes the field line to eight
        // spaces and the brace to four.
        sb.append("    expectedHolder: ").append(toIndentedString(expectedHolder)).append("\n");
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
