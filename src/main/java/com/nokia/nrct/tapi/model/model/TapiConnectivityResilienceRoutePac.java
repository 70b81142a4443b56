/*
 * Wraps a single route state, ACTIVE or STANDBY as defined by TapiConnectivityRouteState, bound to
 * the "route-state" JSON key. Equality and hashing rest on that one enum field, so two packs with
 * the same state, or both unset, compare equal.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity resilience-route-pac (route-state only).
 */
public class TapiConnectivityResilienceRoutePac {

    /**
     * Null when unset or when the JSON text matches neither state, since the enum's fromValue
     * returns null for unknown text.
     */
    @JsonProperty("route-state")
    private TapiConnectivityRouteState routeState = null;

    public TapiConnectivityRouteState getRouteState() {
        return routeState;
    }

    public void setRouteState(TapiConnectivityRouteState routeState) {
        this.routeState = routeState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivityResilienceRoutePac other = (TapiConnectivityResilienceRoutePac) o;
        return Objects.equals(this.routeState, other.routeState);
    }

    @Override
    public int hashCode() {
        return Objects.hash(routeState);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivityResilienceRoutePac {\n");
        sb.append("    routeState: ").append(toIndentedString(routeState)).append("\n");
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
        // The route state prints as its JSON text here, since its toString returns its value, e.g.
        // "STANDBY".
        return o.toString().replace("\n", "\n    ");
    }

}
