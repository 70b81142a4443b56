/*
 * Holds a single subscription filter so that Jackson writes and reads it under the key
 * "tapi-notification:subscription-filter" at the top of a body. Because the class is annotated
 * NON_NULL, a wrapper whose filter is null serializes as an empty object. equals, hashCode and
 * toString all derive from that one field.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Wrapper of TapiNotificationSubscriptionFilter as the top-level node of a RESTCONF body:
 * {"tapi-notification:subscription-filter": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationSubscriptionFilterWrapper {

    /**
     * The JSON key comes from this annotation, not from the Java field name, so renaming the field
     * leaves the wire format unchanged.
     */
    @JsonProperty("tapi-notification:subscription-filter")
    private TapiNotificationSubscriptionFilter subscriptionFilter = null;

    public TapiNotificationSubscriptionFilter getSubscriptionFilter() {
        return subscriptionFilter;
    }

    public void setSubscriptionFilter(TapiNotificationSubscriptionFilter subscriptionFilter) {
        this.subscriptionFilter = subscriptionFilter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals a plain wrapper.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationSubscriptionFilterWrapper other = (TapiNotificationSubscriptionFilterWrapper) o;
        // Objects.equals treats two null filters as equal, so two freshly built wrappers compare
        // equal.
        return Objects.equals(this.subscriptionFilter, other.subscriptionFilter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subscriptionFilter);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationSubscriptionFilterWrapper {\n");
        sb.append("    subscriptionFilter: ").append(toIndentedString(subscriptionFilter)).append("\n");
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
