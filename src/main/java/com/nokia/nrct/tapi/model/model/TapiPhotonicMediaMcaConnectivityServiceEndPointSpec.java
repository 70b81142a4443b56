/*
 * Holds the list of media-channel configurations for an MCA connectivity-service end point, bound
 * by Jackson to "mc-config". Each element wraps a transmit-power pac, so equality and printing
 * descend through the list into those objects.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media mca-connectivity-service-end-point-spec.
 */
public class TapiPhotonicMediaMcaConnectivityServiceEndPointSpec {

    @JsonProperty("mc-config")
    private List<TapiPhotonicMediaMediaChannelConfigPac> mcConfig = null;

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this object and its
     * equals and hashCode results.
     */
    public List<TapiPhotonicMediaMediaChannelConfigPac> getMcConfig() {
        return mcConfig;
    }

    public void setMcConfig(List<TapiPhotonicMediaMediaChannelConfigPac> mcConfig) {
        this.mcConfig = mcConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaMcaConnectivityServiceEndPointSpec other = (TapiPhotonicMediaMcaConnectivityServiceEndPointSpec) o;
        // List equality is order-sensitive, so the same configs in a different order make the
        // specs unequal; a null list never equals an empty one.
        return Objects.equals(this.mcConfig, other.mcConfig);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mcConfig);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaMcaConnectivityServiceEndPointSpec {\n");
        sb.append("    mcConfig: ").append(toIndentedString(mcConfig)).append("\n");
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
