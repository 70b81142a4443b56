/*
 * Points at one route by two strings: the UUID of the connection that owns it and the route's
 * local id, which matches TapiConnectivityRoute.localId. Both fields start null, and equals and
 * hashCode use the pair, so two refs are equal only when both strings match or are both null.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity route-ref.
 */
public class TapiConnectivityRouteRef {

    @JsonProperty("connection-uuid")
    private String connectionUuid = null;

    /**
     * Kept beside the connection UUID; equals needs both to match, so equal local ids under
     * different connections give unequal refs.
     */
    @JsonProperty("route-local-id")
    private String routeLocalId = null;

    public String getConnectionUuid() {
        return connectionUuid;
    }

    public void setConnectionUuid(String connectionUuid) {
        this.connectionUuid = connectionUuid;
    }

    public String getRouteLocalId() {
        return routeLocalId;
    }

    public void setRouteLocalId(String routeLocalId) {
        this.routeLocalId = routeLocalId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivityRouteRef other = (TapiConnectivityRouteRef) o;
        return Objects.equals(this.connectionUuid, other.connectionUuid) &&
                Objects.equals(this.routeLocalId, other.routeLocalId);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping equal refs in the same hash bucket.
        return Objects.hash(connectionUuid, routeLocalId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivityRouteRef {\n");
        sb.append("    connectionUuid: ").append(toIndentedString(connectionUuid)).append("\n");
        sb.append("    routeLocalId: ").append(toIndentedString(routeLocalId)).append("\n");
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
