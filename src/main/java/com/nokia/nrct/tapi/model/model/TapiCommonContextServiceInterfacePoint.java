/*
 * Carries the service interface point members that a notification reports (uuid, names, layer
 * protocol and available capacity) for JSON binding, and leaves null members out of written
 * output. It builds on the other tapi-common types: names are TapiCommonNameAndValue entries and
 * capacity is a TapiCommonCapacity. equals, hashCode and toString all walk the four members in the
 * same order.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-common context service-interface-point: the members the notifications report.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonContextServiceInterfacePoint {

    @JsonProperty("uuid")
    private String uuid = null;

    /**
     * A list of value-name/value pairs. Null and empty differ here: null drops the key on write,
     * while an empty list is written as [].
     */
    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    @JsonProperty("layer-protocol-name")
    private TapiCommonLayerProtocolName layerProtocolName = null;

    /**
     * Nested on write as {"total-size": {...}}.
     */
    @JsonProperty("available-capacity")
    private TapiCommonCapacity availableCapacity = null;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through here and change
     * the results of equals and hashCode.
     */
    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
    }

    public TapiCommonLayerProtocolName getLayerProtocolName() {
        return layerProtocolName;
    }

    public void setLayerProtocolName(TapiCommonLayerProtocolName layerProtocolName) {
        this.layerProtocolName = layerProtocolName;
    }

    public TapiCommonCapacity getAvailableCapacity() {
        return availableCapacity;
    }

    public void setAvailableCapacity(TapiCommonCapacity availableCapacity) {
        this.availableCapacity = availableCapacity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiCommonContextServiceInterfacePoint other = (TapiCommonContextServiceInterfacePoint) o;
        // List equality goes element by element in order, so the same names in a different order
        // make two points unequal.
        return Objects.equals(this.uuid, other.uuid) &&
                Objects.equals(this.name, other.name) &&
                Objects.equals(this.layerProtocolName, other.layerProtocolName) &&
                Objects.equals(this.availableCapacity, other.availableCapacity);
    }

    @Override
    public int hashCode() {
        // The result changes whenever a setter runs, so an instance must not be changed while it
        // sits in a hash-based collection.
        return Objects.hash(uuid, name, layerProtocolName, availableCapacity);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiCommonContextServiceInterfacePoint {\n");
        sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    layerProtocolName: ").append(toIndentedString(layerProtocolName)).append("\n");
        sb.append("    availableCapacity: ").append(toIndentedString(availableCapacity)).append("\n");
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
