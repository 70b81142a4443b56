/*
 * Binds a link's forwarding direction from JSON, and compares, hashes and prints links by that one
 * field alone, so two links with the same direction are equal here.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-topology link: the members the link notifications report.
 */
public class TapiTopologyLink {

    /**
     * Enum-typed: how JSON text becomes a constant depends on that enum's own mapping, and an
     * absent key leaves the field null.
     */
    @JsonProperty("direction")
    private TapiCommonForwardingDirection direction = null;

    public TapiCommonForwardingDirection getDirection() {
        return direction;
    }

    public void setDirection(TapiCommonForwardingDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail here, because the getClass check above has already ruled out null
        // and every other class.
        TapiTopologyLink other = (TapiTopologyLink) o;
        return Objects.equals(this.direction, other.direction);
    }

    @Override
    public int hashCode() {
        return Objects.hash(direction);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiTopologyLink {\n");
        sb.append("    direction: ").append(toIndentedString(direction)).append("\n");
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
