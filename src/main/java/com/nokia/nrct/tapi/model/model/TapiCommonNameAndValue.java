/*
 * Binds one value-name/value string pair to JSON and omits whichever member is null, giving for
 * example {"value-name":"X","value":"Y"}. Lists of these serve as the name member of the service
 * interface point and end point classes, and the pair drives equals, hashCode and toString.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-common name-and-value: a value-name / value pair.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonNameAndValue {

    @JsonProperty("value-name")
    private String valueName = null;

    @JsonProperty("value")
    private String value = null;

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiCommonNameAndValue other = (TapiCommonNameAndValue) o;
        // Both strings compare by content, and a null matches only a null, so a pair missing its
        // value never equals one that has a value.
        return Objects.equals(this.valueName, other.valueName) &&
                Objects.equals(this.value, other.value);
    }

    @Override
    public int hashCode() {
        // With two null members this gives Arrays.hashCode of {null, null}: (31*1+0)*31+0 = 961.
        return Objects.hash(valueName, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiCommonNameAndValue {\n");
        sb.append("    valueName: ").append(toIndentedString(valueName)).append("\n");
        sb.append("    value: ").append(toIndentedString(value)).append("\n");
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
        // A string without line breaks passes through unchanged, and each embedded newline gains
        // four spaces after it.
        return o.toString().replace("\n", "\n    ");
    }
}
