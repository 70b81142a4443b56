/*
 * Pairs an integer amount with a capacity unit for JSON binding, and null members are omitted on
 * write. equals and hashCode compare both members, and toString nests them through
 * toIndentedString.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-common capacity-value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonCapacityValue {

    /**
     * Integer rather than int, so an absent amount is null and its key is omitted. The range ends
     * at Integer.MAX_VALUE, 2147483647.
     */
    @JsonProperty("value")
    private Integer value = null;

    @JsonProperty("unit")
    private TapiCommonCapacityUnit unit = null;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public TapiCommonCapacityUnit getUnit() {
        return unit;
    }

    public void setUnit(TapiCommonCapacityUnit unit) {
        this.unit = unit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiCommonCapacityValue other = (TapiCommonCapacityValue) o;
        // Both members must match, and the unit compares by enum identity, so 100 GBPS and 100
        // MBPS are unequal.
        return Objects.equals(this.value, other.value) &&
                Objects.equals(this.unit, other.unit);
    }

    @Override
    public int hashCode() {
        // With both members null this gives Arrays.hashCode of {null, null}: (31*1+0)*31+0 = 961.
        return Objects.hash(value, unit);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiCommonCapacityValue {\n");
        sb.append("    value: ").append(toIndentedString(value)).append("\n");
        sb.append("    unit: ").append(toIndentedString(unit)).append("\n");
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
