/*
 * Wraps a single latency string for JSON binding under one hyphenated key; equality, hash and text
 * output are all driven by that one field.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-topology latency-characteristic (fixed latency only).
 */
public class TapiTopologyLatencyCharacteristic {

    /**
     * Held as an unparsed String with no unit or range check; when the key is missing it remains
     * null.
     */
    @JsonProperty("fixed-latency-characteristic")
    private String fixedLatencyCharacteristic = null;

    public String getFixedLatencyCharacteristic() {
        return fixedLatencyCharacteristic;
    }

    public void setFixedLatencyCharacteristic(String fixedLatencyCharacteristic) {
        this.fixedLatencyCharacteristic = fixedLatencyCharacteristic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiTopologyLatencyCharacteristic other = (TapiTopologyLatencyCharacteristic) o;
        return Objects.equals(this.fixedLatencyCharacteristic, other.fixedLatencyCharacteristic);
    }

    @Override
    public int hashCode() {
        // Objects.hash with one argument wraps it in an array, so the result differs from the
        // field's own hashCode but is still the same for equal objects.
        return Objects.hash(fixedLatencyCharacteristic);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiTopologyLatencyCharacteristic {\n");
        sb.append("    fixedLatencyCharacteristic: ").append(toIndentedString(fixedLatencyCharacteristic)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        // Returning the literal text "null" avoids calling toString on a missing value, which
        // would throw.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
