/*
 * Wraps a single holder property block as the actual side of a holder, mapped by Jackson under one
 * hyphenated key. Equality and hashing go straight to that block, so two wrappers are equal when
 * their blocks are equal or both null. The text form shows the block's own lines indented one
 * level.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment actual-holder.
 */
public class TapiEquipmentActualHolder {

    @JsonProperty("common-holder-properties")
    private TapiEquipmentCommonHolderProperties commonHolderProperties = null;

    public TapiEquipmentCommonHolderProperties getCommonHolderProperties() {
        return commonHolderProperties;
    }

    public void setCommonHolderProperties(TapiEquipmentCommonHolderProperties commonHolderProperties) {
        this.commonHolderProperties = commonHolderProperties;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentActualHolder other = (TapiEquipmentActualHolder) o;
        return Objects.equals(this.commonHolderProperties, other.commonHolderProperties);
    }

    @Override
    public int hashCode() {
        // Objects.hash of one value is 31 plus that value's hash, so a null block gives 31, not 0.
        return Objects.hash(commonHolderProperties);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentActualHolder {\n");
        // The block's field lines, already four spaces in, come out eight spaces in, with its
        // closing brace at four.
        sb.append("    commonHolderProperties: ").append(toIndentedString(commonHolderProperties)).append("\n");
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
