/*
 * Wraps one OTSi capability pac under the JSON key "otsi-capability", so a service interface
 * point's transmission capabilities appear as a nested object. Equality, hashing and printing all
 * delegate to that pac, and through it to its frequency-band, application-identifier and
 * modulation lists.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media otsi-service-interface-point-spec.
 */
public class TapiPhotonicMediaOtsiServiceInterfacePointSpec {

    @JsonProperty("otsi-capability")
    private TapiPhotonicMediaOtsiCapabilityPac otsiCapability = null;

    public TapiPhotonicMediaOtsiCapabilityPac getOtsiCapability() {
        return otsiCapability;
    }

    public void setOtsiCapability(TapiPhotonicMediaOtsiCapabilityPac otsiCapability) {
        this.otsiCapability = otsiCapability;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaOtsiServiceInterfacePointSpec other = (TapiPhotonicMediaOtsiServiceInterfacePointSpec) o;
        // Two specs are equal only if their capability pacs are equal list by list, or if both are
        // null.
        return Objects.equals(this.otsiCapability, other.otsiCapability);
    }

    @Override
    public int hashCode() {
        return Objects.hash(otsiCapability);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaOtsiServiceInterfacePointSpec {\n");
        sb.append("    otsiCapability: ").append(toIndentedString(otsiCapability)).append("\n");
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
        // The nested capability text is already multi-line; each of its lines after the first gets
        // four extra spaces.
        return o.toString().replace("\n", "\n    ");
    }

}
