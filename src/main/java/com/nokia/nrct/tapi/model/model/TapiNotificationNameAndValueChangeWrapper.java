/*
 * Wraps one changed-attributes entry under its namespaced JSON key, so Jackson reads and writes
 * that entry as the whole body. TapiNotificationNotification holds the same element type in a list
 * under the unprefixed key. Null fields are skipped on output, so an empty wrapper serializes as
 * {}.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Wrapper of TapiNotificationNameAndValueChange as the top-level node of a RESTCONF body:
 * {"tapi-notification:changed-attributes": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNameAndValueChangeWrapper {

    /**
     * The JSON key comes from this annotation and not from the Java field name, so renaming the
     * field leaves the wire format unchanged.
     */
    @JsonProperty("tapi-notification:changed-attributes")
    private TapiNotificationNameAndValueChange changedAttributes = null;

    public TapiNotificationNameAndValueChange getChangedAttributes() {
        return changedAttributes;
    }

    public void setChangedAttributes(TapiNotificationNameAndValueChange changedAttributes) {
        this.changedAttributes = changedAttributes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationNameAndValueChangeWrapper other = (TapiNotificationNameAndValueChangeWrapper) o;
        return Objects.equals(this.changedAttributes, other.changedAttributes);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single field in a one-element array, so an empty wrapper hashes
        // to 31 (31 * 1 + 0), and two empty wrappers are also equal under equals.
        return Objects.hash(changedAttributes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationNameAndValueChangeWrapper {\n");
        sb.append("    changedAttributes: ").append(toIndentedString(changedAttributes)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        // A null field prints as the word null instead of failing on the toString call.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
