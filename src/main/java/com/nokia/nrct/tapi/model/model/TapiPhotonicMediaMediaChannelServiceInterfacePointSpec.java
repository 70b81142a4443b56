/*
 * Wraps one media-channel pool capability under the JSON key "mc-pool", giving a service interface
 * point's spectrum view as a nested object. Equality, hashing and printing all pass straight
 * through to that pool, and through it to its two spectrum lists.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media media-channel-service-interface-point-spec.
 */
public class TapiPhotonicMediaMediaChannelServiceInterfacePointSpec {

    @JsonProperty("mc-pool")
    private TapiPhotonicMediaMediaChannelPoolCapabilityPac mcPool = null;

    public TapiPhotonicMediaMediaChannelPoolCapabilityPac getMcPool() {
        return mcPool;
    }

    public void setMcPool(TapiPhotonicMediaMediaChannelPoolCapabilityPac mcPool) {
        this.mcPool = mcPool;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaMediaChannelServiceInterfacePointSpec other = (TapiPhotonicMediaMediaChannelServiceInterfacePointSpec) o;
        // This is a deep comparison: two specs are equal when their pools hold equal supportable
        // and occupied lists, or when both pools are null.
        return Objects.equals(this.mcPool, other.mcPool);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mcPool);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaMediaChannelServiceInterfacePointSpec {\n");
        sb.append("    mcPool: ").append(toIndentedString(mcPool)).append("\n");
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
        // The nested pool text already holds its own indented lines; this adds four more spaces to
        // each so the structure stays visible.
        return o.toString().replace("\n", "\n    ");
    }

}
