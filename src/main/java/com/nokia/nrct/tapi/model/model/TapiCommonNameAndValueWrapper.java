/*
 * Puts one TapiCommonNameAndValue under the module-qualified key tapi-notification:name, so the
 * pair can be read or written as a whole JSON body. Equality and hashing rest on the wrapped pair
 * alone.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Wrapper of TapiCommonNameAndValue as the top-level node of a RESTCONF body:
 * {"tapi-notification:name": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiCommonNameAndValueWrapper {

    /**
     * Under the NON_NULL rule an unset pair writes as {}. A set pair writes as
     * {"tapi-notification:name":{"value-name":...,"value":...}}, with the pair's own null members
     * dropped.
     */
    @JsonProperty("tapi-notification:name")
    private TapiCommonNameAndValue name = null;

    public TapiCommonNameAndValue getName() {
        return name;
    }

    public void setName(TapiCommonNameAndValue name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiCommonNameAndValueWrapper other = (TapiCommonNameAndValueWrapper) o;
        return Objects.equals(this.name, other.name);
    }

    @Override
    public int hashCode() {
        // Hashes one element: 31 plus the pair's hash, or 31 when no pair is set.
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiCommonNameAndValueWrapper {\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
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
