/*
 * Locates a connection end point by four uuids, from the topology down to the end point itself,
 * for JSON binding. The class has no @JsonInclude rule, so null members are written or left out
 * according to the mapper's default. Value equality over all four uuids lets equal references
 * collapse to one entry in a Set.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity connection-end-point-ref.
 * Compared by value: the notification code collects these references in Sets.
 */
public class TapiConnectivityConnectionEndPointRef {

    /**
     * Each of the four uuids takes part in equality. Two references with the same end point uuid
     * but different topology or node uuids are therefore separate Set entries.
     */
    @JsonProperty("topology-uuid")
    private String topologyUuid = null;

    @JsonProperty("node-uuid")
    private String nodeUuid = null;

    @JsonProperty("node-edge-point-uuid")
    private String nodeEdgePointUuid = null;

    @JsonProperty("connection-end-point-uuid")
    private String connectionEndPointUuid = null;

    public String getTopologyUuid() {
        return topologyUuid;
    }

    public void setTopologyUuid(String topologyUuid) {
        this.topologyUuid = topologyUuid;
    }

    public String getNodeUuid() {
        return nodeUuid;
    }

    public void setNodeUuid(String nodeUuid) {
        this.nodeUuid = nodeUuid;
    }

    public String getNodeEdgePointUuid() {
        return nodeEdgePointUuid;
    }

    public void setNodeEdgePointUuid(String nodeEdgePointUuid) {
        this.nodeEdgePointUuid = nodeEdgePointUuid;
    }

    public String getConnectionEndPointUuid() {
        return connectionEndPointUuid;
    }

    /**
     * Setters change the hash inputs. If any uuid changes while the reference is held in a
     * HashSet, the entry stays filed under its old hash, and contains or remove can then miss it.
     */
    public void setConnectionEndPointUuid(String connectionEndPointUuid) {
        this.connectionEndPointUuid = connectionEndPointUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivityConnectionEndPointRef other = (TapiConnectivityConnectionEndPointRef) o;
        // Null uuids match only null uuids, and the getClass() check above means a subclass never
        // equals this class.
        return Objects.equals(this.topologyUuid, other.topologyUuid) &&
                Objects.equals(this.nodeUuid, other.nodeUuid) &&
                Objects.equals(this.nodeEdgePointUuid, other.nodeEdgePointUuid) &&
                Objects.equals(this.connectionEndPointUuid, other.connectionEndPointUuid);
    }

    @Override
    public int hashCode() {
        // Hashes the four uuids in the same order as equals. When all four are null the value is
        // 31^4 = 923521.
        return Objects.hash(topologyUuid, nodeUuid, nodeEdgePointUuid, connectionEndPointUuid);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivityConnectionEndPointRef {\n");
        sb.append("    topologyUuid: ").append(toIndentedString(topologyUuid)).append("\n");
        sb.append("    nodeUuid: ").append(toIndentedString(nodeUuid)).append("\n");
        sb.append("    nodeEdgePointUuid: ").append(toIndentedString(nodeEdgePointUuid)).append("\n");
        sb.append("    connectionEndPointUuid: ").append(toIndentedString(connectionEndPointUuid)).append("\n");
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
