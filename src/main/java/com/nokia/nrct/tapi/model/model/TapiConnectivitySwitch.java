/*
 * Records one switch decision: why the selection was made and which routes it selected, the latter
 * as TapiConnectivityRouteRef objects naming a connection and a route. Instances appear in the
 * switch list of TapiConnectivitySwitchControl. Both fields start null and map to hyphenated JSON
 * keys; equals, hashCode and toString use both.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity switch (selection-reason and selected-route).
 */
public class TapiConnectivitySwitch {

    /**
     * Null both when absent and when the text is not one of the seven reason strings, since
     * fromValue returns null for a miss.
     */
    @JsonProperty("selection-reason")
    private TapiConnectivitySelectionReason selectionReason = null;

    /**
     * A list, so one switch may select more than one route; equals compares the refs in order.
     */
    @JsonProperty("selected-route")
    private List<TapiConnectivityRouteRef> selectedRoute = null;

    public TapiConnectivitySelectionReason getSelectionReason() {
        return selectionReason;
    }

    public void setSelectionReason(TapiConnectivitySelectionReason selectionReason) {
        this.selectionReason = selectionReason;
    }

    public List<TapiConnectivityRouteRef> getSelectedRoute() {
        return selectedRoute;
    }

    public void setSelectedRoute(List<TapiConnectivityRouteRef> selectedRoute) {
        this.selectedRoute = selectedRoute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass, not instanceof, so subclasses never compare equal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivitySwitch other = (TapiConnectivitySwitch) o;
        return Objects.equals(this.selectionReason, other.selectionReason) &&
                Objects.equals(this.selectedRoute, other.selectedRoute);
    }

    @Override
    public int hashCode() {
        return Objects.hash(selectionReason, selectedRoute);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivitySwitch {\n");
        sb.append("    selectionReason: ").append(toIndentedString(selectionReason)).append("\n");
        sb.append("    selectedRoute: ").append(toIndentedString(selectedRoute)).append("\n");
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
