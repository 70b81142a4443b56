/*
 * References a service interface point by its uuid alone for JSON binding, and leaves the key out
 * when the uuid is null. Two references are equal exactly when their uuid strings are equal.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-common service-interface-point-ref.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonServiceInterfacePointRef {

    /**
     * This is the only member, so an unset reference writes as {} and equals any other unset
     * reference.
     */
    @JsonProperty("service-interface-point-uuid")
    private String serviceInterfacePointUuid = null;

    public String getServiceInterfacePointUuid() {
        return serviceInterfacePointUuid;
    }

    public void setServiceInterfacePointUuid(String serviceInterfacePointUuid) {
        this.serviceInterfacePointUuid = serviceInterfacePointUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            // The check uses getClass() rather than instanceof, so a subclass instance never
            // equals a plain reference, even with the same uuid.
            return false;
        }
        TapiCommonServiceInterfacePointRef other = (TapiCommonServiceInterfacePointRef) o;
        return Objects.equals(this.serviceInterfacePointUuid, other.serviceInterfacePointUuid);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of one element gives 31 + uuid.hashCode(), or 31 when the uuid is unset.
        return Objects.hash(serviceInterfacePointUuid);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiCommonServiceInterfacePointRef {\n");
        sb.append("    serviceInterfacePointUuid: ").append(toIndentedString(serviceInterfacePointUuid)).append("\n");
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
