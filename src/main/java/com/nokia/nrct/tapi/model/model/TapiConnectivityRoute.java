/*
 * Describes one route of a connection: its local id, its names, the connection end points it
 * passes through, and a pack holding whether the route is active or standby. A
 * TapiConnectivityRouteRef points at a route by pairing a connection UUID with this localId. The
 * fields start null, map to hyphenated JSON keys through Jackson, and feed equals, hashCode and
 * toString in the same order.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity route.
 */
public class TapiConnectivityRoute {

    /**
     * A route reference matches this value together with a connection UUID, so the id alone is not
     * what a reference carries.
     */
    @JsonProperty("local-id")
    private String localId = null;

    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    /**
     * A list whose element order counts in equals, as with every list in these classes.
     */
    @JsonProperty("connection-end-point")
    private List<TapiConnectivityConnectionEndPointRef> connectionEndPoint = null;

    /**
     * A nested object, so toString indents its lines one level under this field label.
     */
    @JsonProperty("resilience-route-pac")
    private TapiConnectivityResilienceRoutePac resilienceRoutePac = null;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
    }

    public List<TapiConnectivityConnectionEndPointRef> getConnectionEndPoint() {
        return connectionEndPoint;
    }

    public void setConnectionEndPoint(List<TapiConnectivityConnectionEndPointRef> connectionEndPoint) {
        this.connectionEndPoint = connectionEndPoint;
    }

    public TapiConnectivityResilienceRoutePac getResilienceRoutePac() {
        return resilienceRoutePac;
    }

    public void setResilienceRoutePac(TapiConnectivityResilienceRoutePac resilienceRoutePac) {
        this.resilienceRoutePac = resilienceRoutePac;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain route
        // even with the same fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivityRoute other = (TapiConnectivityRoute) o;
        return Objects.equals(this.localId, other.localId) &&
                Objects.equals(this.name, other.name) &&
                Objects.equals(this.connectionEndPoint, other.connectionEndPoint) &&
                Objects.equals(this.resilienceRoutePac, other.resilienceRoutePac);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal routes always land in the same
        // hash bucket.
        return Objects.hash(localId, name, connectionEndPoint, resilienceRoutePac);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivityRoute {\n");
        sb.append("    localId: ").append(toIndentedString(localId)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    connectionEndPoint: ").append(toIndentedString(connectionEndPoint)).append("\n");
        sb.append("    resilienceRoutePac: ").append(toIndentedString(resilienceRoutePac)).append("\n");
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
