/*
 * Carries one connection reference as a single UUID string that Jackson binds to the
 * "connection-uuid" JSON key. Equality, hashing and the debug text all derive from that one field,
 * so two refs with the same UUID, or both null, compare equal and hash alike.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity connection-ref.
 */
public class TapiConnectivityConnectionRef {

    /**
     * Starts null, so a JSON object without this key leaves it null and toString prints null.
     */
    @JsonProperty("connection-uuid")
    private String connectionUuid = null;

    public String getConnectionUuid() {
        return connectionUuid;
    }

    public void setConnectionUuid(String connectionUuid) {
        this.connectionUuid = connectionUuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivityConnectionRef other = (TapiConnectivityConnectionRef) o;
        return Objects.equals(this.connectionUuid, other.connectionUuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(connectionUuid);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivityConnectionRef {\n");
        sb.append("    connectionUuid: ").append(toIndentedString(connectionUuid)).append("\n");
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
        // A nested value's line breaks get four extra spaces, so its fields sit one level deeper
        // than the enclosing field name.
        return o.toString().replace("\n", "\n    ");
    }

}
