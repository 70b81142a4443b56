/*
 * Describes a holder through two optional strings and a three-state flag, mapped by Jackson under
 * hyphenated keys. The actual and expected holder wrappers both embed this type, so both sides of
 * a holder are compared by the same rule. Equality, hashing and the text form each cover all three
 * values.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment common-holder-properties.
 */
public class TapiEquipmentCommonHolderProperties {

    @JsonProperty("holder-category")
    private String holderCategory = null;

    @JsonProperty("holder-location")
    private String holderLocation = null;

    /**
     * Boxed Boolean, so null, true and false are three separate states for equals and hashing.
     */
    @JsonProperty("is-guided")
    private Boolean isGuided = null;

    public String getHolderCategory() {
        return holderCategory;
    }

    public void setHolderCategory(String holderCategory) {
        this.holderCategory = holderCategory;
    }

    public String getHolderLocation() {
        return holderLocation;
    }

    public void setHolderLocation(String holderLocation) {
        this.holderLocation = holderLocation;
    }

    /**
     * Returns the boxed value as is; unboxing it into a primitive boolean throws
     * NullPointerException while it is null.
     */
    public Boolean isIsGuided() {
        return isGuided;
    }

    public void setIsGuided(Boolean isGuided) {
        this.isGuided = isGuided;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentCommonHolderProperties other = (TapiEquipmentCommonHolderProperties) o;
        return Objects.equals(this.holderCategory, other.holderCategory) &&
                Objects.equals(this.holderLocation, other.holderLocation) &&
                Objects.equals(this.isGuided, other.isGuided);
    }

    @Override
    public int hashCode() {
        // Boolean.TRUE hashes to 1231 and FALSE to 1237, so with both strings null and the flag
        // true this gives 31 * 31 * 31 + 1231 = 31022.
        return Objects.hash(holderCategory, holderLocation, isGuided);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentCommonHolderProperties {\n");
        sb.append("    holderCategory: ").append(toIndentedString(holderCategory)).append("\n");
        sb.append("    holderLocation: ").append(toIndentedString(holderLocation)).append("\n");
        // The flag prints as true, false or null.
        sb.append("    isGuided: ").append(toIndentedString(isGuided)).append("\n");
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
