/*
 * Combines an adjustment granularity and a grid type. Both are enums that Jackson writes as their
 * value strings under "adjustment-granularity" and "grid-type" and reads back through their
 * fromValue creators, so an input string that matches no constant leaves the field null.
 * TapiPhotonicMediaCentralFrequencyBand holds one of these, and its equals and toString delegate
 * to the ones here.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media frequency-constraint.
 */
public class TapiPhotonicMediaFrequencyConstraint {

    /**
     * Null means no granularity was given; the enum also offers UNCONSTRAINED as an explicit
     * choice.
     */
    @JsonProperty("adjustment-granularity")
    private TapiPhotonicMediaAdjustmentGranularity adjustmentGranularity = null;

    @JsonProperty("grid-type")
    private TapiPhotonicMediaGridType gridType = null;

    public TapiPhotonicMediaAdjustmentGranularity getAdjustmentGranularity() {
        return adjustmentGranularity;
    }

    public void setAdjustmentGranularity(TapiPhotonicMediaAdjustmentGranularity adjustmentGranularity) {
        this.adjustmentGranularity = adjustmentGranularity;
    }

    public TapiPhotonicMediaGridType getGridType() {
        return gridType;
    }

    public void setGridType(TapiPhotonicMediaGridType gridType) {
        this.gridType = gridType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaFrequencyConstraint other = (TapiPhotonicMediaFrequencyConstraint) o;
        // Enum constants are compared by identity through Objects.equals, so the check is exact.
        return Objects.equals(this.adjustmentGranularity, other.adjustmentGranularity) &&
                Objects.equals(this.gridType, other.gridType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(adjustmentGranularity, gridType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaFrequencyConstraint {\n");
        sb.append("    adjustmentGranularity: ").append(toIndentedString(adjustmentGranularity)).append("\n");
        sb.append("    gridType: ").append(toIndentedString(gridType)).append("\n");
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
        // Enum fields print as their value strings, which contain no line breaks, so the replace
        // changes nothing for them.
        return o.toString().replace("\n", "\n    ");
    }

}
