/*
 * Carries one notification under the namespaced key as the whole RESTCONF body. The inner object
 * keeps its unprefixed keys. With no notification set, the output is {}.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Wrapper of TapiNotificationNotification as the top-level node of a RESTCONF body:
 * {"tapi-notification:notification": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNotificationWrapper {

    /**
     * Only this outer key gets the module prefix; fields inside the notification keep their plain
     * hyphenated names.
     */
    @JsonProperty("tapi-notification:notification")
    private TapiNotificationNotification notification = null;

    public TapiNotificationNotification getNotification() {
        return notification;
    }

    public void setNotification(TapiNotificationNotification notification) {
        this.notification = notification;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationNotificationWrapper other = (TapiNotificationNotificationWrapper) o;
        // Two wrappers are equal when both are empty or when their notifications are equal field
        // by field.
        return Objects.equals(this.notification, other.notification);
    }

    @Override
    public int hashCode() {
        // An unset wrapper hashes to 31.
        return Objects.hash(notification);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationNotificationWrapper {\n");
        sb.append("    notification: ").append(toIndentedString(notification)).append("\n");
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
