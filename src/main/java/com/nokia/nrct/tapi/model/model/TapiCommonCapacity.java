/*
 * Holds a single total-size capacity value for JSON binding, and the NON_NULL rule drops null
 * members on write, so an empty instance serializes as {}. Equality, hashing and the text form all
 * pass through to the nested TapiCommonCapacityValue.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-common capacity (total-size only).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonCapacity {

    /**
     * Null until set, and while it is null the total-size key is left out of written JSON.
     */
    @JsonProperty("total-size")
    private TapiCommonCapacityValue totalSize = null;

    public TapiCommonCapacityValue getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(TapiCommonCapacityValue totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiCommonCapacity other = (TapiCommonCapacity) o;
        return Objects.equals(this.totalSize, other.totalSize);
    }

    @Override
    public int hashCode() {
        // With totalSize null this is Arrays.hashCode of one null element: 31*1+0 = 31.
        return Objects.hash(totalSize);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiCommonCapacity {\n");
        sb.append("    totalSize: ").append(toIndentedString(totalSize)).append("\n");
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
        // Example: a nested value printing as "class V {\n    value: 5\n}" is appended as "class V
        // {\n        value: 5\n    }", so its lines sit under the owning field's label.
        return o.toString().replace("\n", "\n    ");
    }
}
