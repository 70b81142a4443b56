/*
 * Holds one moment's SSE connections as a Jackson-mapped bean with two lists, written under the
 * JSON keys set in its annotations. Callers fill it through the setters. Under NON_NULL, a list
 * left null is dropped from the output, while an empty list is still written as []. equals and
 * hashCode compare both lists by value, so two snapshots match only when each list holds equal
 * elements in the same order.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * The SSE connections open at one moment, split into subscription-service and event-stream
 * connections.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SseConnectionSnapshot {

    /**
     * Null until set. The setter stores the caller's list reference without copying it, so later
     * changes to that list show through this object.
     */
    @JsonProperty("sseSubscriptionSvcConnections")
    private List<SseConnectionInfo> sseSubscriptionSvcConnections = null;

    @JsonProperty("sseStreamConnections")
    private List<SseConnectionInfo> sseStreamConnections = null;

    public List<SseConnectionInfo> getSseSubscriptionSvcConnections() {
        return sseSubscriptionSvcConnections;
    }

    public void setSseSubscriptionSvcConnections(List<SseConnectionInfo> sseSubscriptionSvcConnections) {
        this.sseSubscriptionSvcConnections = sseSubscriptionSvcConnections;
    }

    public List<SseConnectionInfo> getSseStreamConnections() {
        return sseStreamConnections;
    }

    public void setSseStreamConnections(List<SseConnectionInfo> sseStreamConnections) {
        this.sseStreamConnections = sseStreamConnections;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared rather than using instanceof, so a subclass instance never equals a
        // plain snapshot, even when its lists are the same.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SseConnectionSnapshot other = (SseConnectionSnapshot) o;
        return Objects.equals(this.sseSubscriptionSvcConnections, other.sseSubscriptionSvcConnections) &&
                Objects.equals(this.sseStreamConnections, other.sseStreamConnections);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal snapshots give equal hashes. A
        // null list adds a fixed hash of 0.
        return Objects.hash(sseSubscriptionSvcConnections, sseStreamConnections);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SseConnectionSnapshot {\n");
        // A list's toString can span several lines. toIndentedString shifts the continuation lines
        // so they nest under this field's label.
        sb.append("    sseSubscriptionSvcConnections: ").append(toIndentedString(sseSubscriptionSvcConnections)).append("\n");
        sb.append("    sseStreamConnections: ").append(toIndentedString(sseStreamConnections)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        // A null field prints as the text null rather than throwing.
        if (o == null) {
            return "null";
        }
        // For example, a value that prints as "a\nb" comes back as "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
