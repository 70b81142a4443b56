/*
 * Wraps one optional transmit-power pac under the JSON key "transmit-power", so a media-channel
 * configuration can be read and written as a nested object. equals, hashCode and toString all
 * defer to that single nested value and treat null as a legal state.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media media-channel-config-pac.
 */
public class TapiPhotonicMediaMediaChannelConfigPac {

    @JsonProperty("transmit-power")
    private TapiPhotonicMediaPowerPropertiesPac transmitPower = null;

    public TapiPhotonicMediaPowerPropertiesPac getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(TapiPhotonicMediaPowerPropertiesPac transmitPower) {
        this.transmitPower = transmitPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaMediaChannelConfigPac other = (TapiPhotonicMediaMediaChannelConfigPac) o;
        // Two configs are equal exactly when their power pacs are equal by that class's equals, or
        // when both are null.
        return Objects.equals(this.transmitPower, other.transmitPower);
    }

    @Override
    public int hashCode() {
        return Objects.hash(transmitPower);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaMediaChannelConfigPac {\n");
        sb.append("    transmitPower: ").append(toIndentedString(transmitPower)).append("\n");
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
        // The power pac's multi-line text is indented one level so it nests under the
        // "transmitPower:" label.
        return o.toString().replace("\n", "\n    ");
    }

}
