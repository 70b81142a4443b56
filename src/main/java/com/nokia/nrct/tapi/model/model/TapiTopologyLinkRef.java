/*
 * Points at a link by two uuids, the topology's and the link's, bound to JSON under hyphenated
 * keys; equals and hashCode treat the pair as one composite key.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-topology link-ref.
 */
public class TapiTopologyLinkRef {

    /**
     * Needed alongside linkUuid because equals compares the pair, not the link uuid alone.
     */
    @JsonProperty("topology-uuid")
    private String topologyUuid = null;

    @JsonProperty("link-uuid")
    private String linkUuid = null;

    public String getTopologyUuid() {
        return topologyUuid;
    }

    public void setTopologyUuid(String topologyUuid) {
        this.topologyUuid = topologyUuid;
    }

    public String getLinkUuid() {
        return linkUuid;
    }

    public void setLinkUuid(String linkUuid) {
        this.linkUuid = linkUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiTopologyLinkRef other = (TapiTopologyLinkRef) o;
        // Both uuids must match, so the same link uuid under a different topology uuid gives an
        // unequal ref; a null in both objects counts as a match.
        return Objects.equals(this.topologyUuid, other.topologyUuid) &&
                Objects.equals(this.linkUuid, other.linkUuid);
    }

    @Override
    public int hashCode() {
        // Built from the same pair, so refs can serve as HashMap keys. Changing a uuid after
        // insertion changes the hash, and the map can then no longer find the entry.
        return Objects.hash(topologyUuid, linkUuid);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiTopologyLinkRef {\n");
        sb.append("    topologyUuid: ").append(toIndentedString(topologyUuid)).append("\n");
        sb.append("    linkUuid: ").append(toIndentedString(linkUuid)).append("\n");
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
