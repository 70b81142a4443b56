/*
 * Names one pin on one connector through two optional strings that Jackson maps under hyphenated
 * keys. Equality and hashing use both strings, and the text form prints them one per line. Nothing
 * here checks or parses the strings, so any text, including an empty one, is kept as given.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment connector-pin-address.
 */
public class TapiEquipmentConnectorPinAddress {

    @JsonProperty("connector-identification")
    private String connectorIdentification = null;

    @JsonProperty("pin-identification")
    private String pinIdentification = null;

    public String getConnectorIdentification() {
        return connectorIdentification;
    }

    public void setConnectorIdentification(String connectorIdentification) {
        this.connectorIdentification = connectorIdentification;
    }

    public String getPinIdentification() {
        return pinIdentification;
    }

    public void setPinIdentification(String pinIdentification) {
        this.pinIdentification = pinIdentification;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiEquipmentConnectorPinAddress other = (TapiEquipmentConnectorPinAddress) o;
        // Both parts must match; an empty string and null count as different values here.
        return Objects.equals(this.connectorIdentification, other.connectorIdentification) &&
                Objects.equals(this.pinIdentification, other.pinIdentification);
    }

    @Override
    public int hashCode() {
        // Two nulls give 961, while connector A with pin 1 and connector 1 with pin A hash to 3025
        // and 2545, because position counts.
        return Objects.hash(connectorIdentification, pinIdentification);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentConnectorPinAddress {\n");
        // A value that contains a line break keeps its later lines four spaces deeper: J1, a line
        // break, then rear prints rear on an indented line.
        sb.append("    connectorIdentification: ").append(toIndentedString(connectorIdentification)).append("\n");
        sb.append("    pinIdentification: ").append(toIndentedString(pinIdentification)).append("\n");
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
