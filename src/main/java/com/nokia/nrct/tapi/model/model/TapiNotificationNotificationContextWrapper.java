/*
 * Carries the notification context under the namespaced key, so a whole RESTCONF body maps to one
 * Java object in either direction. With the context unset, the body serializes as {} because null
 * fields are skipped.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Wrapper of TapiNotificationNotificationContext as the top-level node of a RESTCONF body:
 * {"tapi-notification:notification-context": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNotificationContextWrapper {

    /**
     * The wire key comes from this annotation alone, so the Java field and accessor names can
     * change without changing the JSON.
     */
    @JsonProperty("tapi-notification:notification-context")
    private TapiNotificationNotificationContext tapiNotificationnotificationContext = null;

    public TapiNotificationNotificationContext getTapiNotificationnotificationContext() {
        return tapiNotificationnotificationContext;
    }

    public void setTapiNotificationnotificationContext(TapiNotificationNotificationContext tapiNotificationnotificationContext) {
        this.tapiNotificationnotificationContext = tapiNotificationnotificationContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationNotificationContextWrapper other = (TapiNotificationNotificationContextWrapper) o;
        // Delegates to the context's equals, so two wrappers are equal exactly when their contexts
        // are, or when both are unset.
        return Objects.equals(this.tapiNotificationnotificationContext, other.tapiNotificationnotificationContext);
    }

    @Override
    public int hashCode() {
        // A one-field hash, so an unset wrapper hashes to 31.
        return Objects.hash(tapiNotificationnotificationContext);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationNotificationContextWrapper {\n");
        sb.append("    tapiNotificationnotificationContext: ").append(toIndentedString(tapiNotificationnotificationContext)).append("\n");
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
