/*
 * Groups protection-switch settings: the list of switches, the reversion mode and two timing
 * values, each bound by Jackson to a hyphenated JSON key. Each switch is a TapiConnectivitySwitch
 * carrying its selection reason and selected routes, so toString nests them one indent level down.
 * The reversion-mode, wait-to-revert-time and hold-off-time keys match those in the
 * connectivity-service type. All fields start null, and equals, hashCode and toString walk the
 * same four fields in order.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity switch-control.
 */
public class TapiConnectivitySwitchControl {

    /**
     * switch is a reserved word in Java, so the field takes a leading underscore while the JSON
     * key, getter and setter use the plain name.
     */
    @JsonProperty("switch")
    private List<TapiConnectivitySwitch> _switch = null;

    @JsonProperty("reversion-mode")
    private TapiConnectivityReversionMode reversionMode = null;

    /**
     * Integer wrapper so an absent key stays null rather than 0; the same applies to hold-off-time
     * below.
     */
    @JsonProperty("wait-to-revert-time")
    private Integer waitToRevertTime = null;

    @JsonProperty("hold-off-time")
    private Integer holdOffTime = null;

    public List<TapiConnectivitySwitch> getSwitch() {
        return _switch;
    }

    public void setSwitch(List<TapiConnectivitySwitch> _switch) {
        this._switch = _switch;
    }

    public TapiConnectivityReversionMode getReversionMode() {
        return reversionMode;
    }

    public void setReversionMode(TapiConnectivityReversionMode reversionMode) {
        this.reversionMode = reversionMode;
    }

    public Integer getWaitToRevertTime() {
        return waitToRevertTime;
    }

    public void setWaitToRevertTime(Integer waitToRevertTime) {
        this.waitToRevertTime = waitToRevertTime;
    }

    public Integer getHoldOffTime() {
        return holdOffTime;
    }

    public void setHoldOffTime(Integer holdOffTime) {
        this.holdOffTime = holdOffTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivitySwitchControl other = (TapiConnectivitySwitchControl) o;
        return Objects.equals(this._switch, other._switch) &&
                Objects.equals(this.reversionMode, other.reversionMode) &&
                Objects.equals(this.waitToRevertTime, other.waitToRevertTime) &&
                Objects.equals(this.holdOffTime, other.holdOffTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_switch, reversionMode, waitToRevertTime, holdOffTime);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivitySwitchControl {\n");
        // Prints the label "switch" rather than the field name, matching the JSON key.
        sb.append("    switch: ").append(toIndentedString(_switch)).append("\n");
        sb.append("    reversionMode: ").append(toIndentedString(reversionMode)).append("\n");
        sb.append("    waitToRevertTime: ").append(toIndentedString(waitToRevertTime)).append("\n");
        sb.append("    holdOffTime: ").append(toIndentedString(holdOffTime)).append("\n");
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
