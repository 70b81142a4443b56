/*
 * Carries one subscription under the namespaced key as the whole RESTCONF body, which is the
 * single-item form of the context's notif-subscription list. While the subscription is unset, the
 * body serializes as {}.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Wrapper of TapiNotificationNotificationSubscriptionService as the top-level node of a RESTCONF body:
 * {"tapi-notification:notif-subscription": ...}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNotificationSubscriptionServiceWrapper {

    /**
     * The key carries the module prefix, unlike the plain notif-subscription key inside the
     * context, so this wrapper suits a body that holds one item.
     */
    @JsonProperty("tapi-notification:notif-subscription")
    private TapiNotificationNotificationSubscriptionService notifSubscription = null;

    public TapiNotificationNotificationSubscriptionService getNotifSubscription() {
        return notifSubscription;
    }

    public void setNotifSubscription(TapiNotificationNotificationSubscriptionService notifSubscription) {
        this.notifSubscription = notifSubscription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationNotificationSubscriptionServiceWrapper other = (TapiNotificationNotificationSubscriptionServiceWrapper) o;
        // Equality passes straight through to the subscription's own field-by-field equals.
        return Objects.equals(this.notifSubscription, other.notifSubscription);
    }

    @Override
    public int hashCode() {
        // An unset wrapper hashes to 31, from 31 * 1 + 0.
        return Objects.hash(notifSubscription);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationNotificationSubscriptionServiceWrapper {\n");
        sb.append("    notifSubscription: ").append(toIndentedString(notifSubscription)).append("\n");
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
