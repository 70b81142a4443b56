/*
 * Describes one end of a connectivity service: its names, the service interface point it attaches
 * to, the connection end points serving it, and a photonic media spec, each mapped by Jackson to a
 * hyphenated JSON key. All four fields start null and are plain get/set pairs with no checks, so
 * callers see null for any key missing from the input. equals, hashCode and toString walk the same
 * four fields in the same order, so equal objects hash alike.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity connectivity-service-end-point.
 */
public class TapiConnectivityConnectivityServiceEndPoint {

    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    @JsonProperty("service-interface-point")
    private TapiCommonServiceInterfacePointRef serviceInterfacePoint = null;

    /**
     * A list, so one service end point may refer to several connection end points; list equality
     * makes their order matter in equals.
     */
    @JsonProperty("connection-end-point")
    private List<TapiConnectivityConnectionEndPointRef> connectionEndPoint = null;

    @JsonProperty("mca-connectivity-service-end-point-spec")
    private TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcaConnectivityServiceEndPointSpec = null;

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
    }

    public TapiCommonServiceInterfacePointRef getServiceInterfacePoint() {
        return serviceInterfacePoint;
    }

    public void setServiceInterfacePoint(TapiCommonServiceInterfacePointRef serviceInterfacePoint) {
        this.serviceInterfacePoint = serviceInterfacePoint;
    }

    public List<TapiConnectivityConnectionEndPointRef> getConnectionEndPoint() {
        return connectionEndPoint;
    }

    public void setConnectionEndPoint(List<TapiConnectivityConnectionEndPointRef> connectionEndPoint) {
        this.connectionEndPoint = connectionEndPoint;
    }

    public TapiPhotonicMediaMcaConnectivityServiceEndPointSpec getMcaConnectivityServiceEndPointSpec() {
        return mcaConnectivityServiceEndPointSpec;
    }

    public void setMcaConnectivityServiceEndPointSpec(TapiPhotonicMediaMcaConnectivityServiceEndPointSpec mcaConnectivityServiceEndPointSpec) {
        this.mcaConnectivityServiceEndPointSpec = mcaConnectivityServiceEndPointSpec;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivityConnectivityServiceEndPoint other = (TapiConnectivityConnectivityServiceEndPoint) o;
        return Objects.equals(this.name, other.name) &&
                Objects.equals(this.serviceInterfacePoint, other.serviceInterfacePoint) &&
                Objects.equals(this.connectionEndPoint, other.connectionEndPoint) &&
                Objects.equals(this.mcaConnectivityServiceEndPointSpec, other.mcaConnectivityServiceEndPointSpec);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares; adding a field to one without the other would
        // break the hash contract that sets and maps rely on.
        return Objects.hash(name, serviceInterfacePoint, connectionEndPoint, mcaConnectivityServiceEndPointSpec);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivityConnectivityServiceEndPoint {\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    serviceInterfacePoint: ").append(toIndentedString(serviceInterfacePoint)).append("\n");
        sb.append("    connectionEndPoint: ").append(toIndentedString(connectionEndPoint)).append("\n");
        sb.append("    mcaConnectivityServiceEndPointSpec: ").append(toIndentedString(mcaConnectivityServiceEndPointSpec)).append("\n");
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
        // Example: a nested "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }",
        // lining up under this object's field label.
        return o.toString().replace("\n", "\n    ");
    }

}
