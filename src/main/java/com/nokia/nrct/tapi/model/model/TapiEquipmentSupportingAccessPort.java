/*
 * Wraps one access port reference, the pair of device and access port identifiers, under a single
 * hyphenated key for Jackson. Equality and hashing go straight to that reference, and the text
 * form nests its lines one level deeper.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment supporting-access-port.
 */
public class TapiEquipmentSupportingAccessPort {

    @JsonProperty("access-port")
    private TapiEquipmentAccessPortRef accessPort = null;

    public TapiEquipmentAccessPortRef getAccessPort() {
        return accessPort;
    }

    public void setAccessPort(TapiEquipmentAccessPortRef accessPort) {
        this.accessPort = accessPort;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentSupportingAccessPort other = (TapiEquipmentSupportingAccessPort) o;
        // Equal when both wrap references with the same identifier pair, or when both wrap
        // nothing.
        return Objects.equals(this.accessPort, other.accessPort);
    }

    @Override
    public int hashCode() {
        // Equals 31 plus the reference's hash, so 31 when unset and 31 + 961 = 992 when the
        // reference is set with both identifiers null.
        return Objects.hash(accessPort);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentSupportingAccessPort {\n");
        sb.append("    accessPort: ").append(toIndentedString(accessPort)).append("\n");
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
