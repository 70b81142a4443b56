/*
 * Groups two lists, the subscriptions and the notifications, into one object that is serialized
 * inside the namespaced context wrapper. Either list may be null, and its key is then left out of
 * the JSON; this differs from an empty list, which is written as []. The getters and setters share
 * the lists with callers by reference rather than copying them.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-notification notification-context: the subscription services and notifications.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNotificationContext {

    /**
     * Each element is a subscription service object that carries its own filter and state.
     */
    @JsonProperty("notif-subscription")
    private List<TapiNotificationNotificationSubscriptionService> notifSubscription = null;

    @JsonProperty("notification")
    private List<TapiNotificationNotification> notification = null;

    public List<TapiNotificationNotificationSubscriptionService> getNotifSubscription() {
        return notifSubscription;
    }

    public void setNotifSubscription(List<TapiNotificationNotificationSubscriptionService> notifSubscription) {
        this.notifSubscription = notifSubscription;
    }

    public List<TapiNotificationNotification> getNotification() {
        return notification;
    }

    public void setNotification(List<TapiNotificationNotification> notification) {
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
        TapiNotificationNotificationContext other = (TapiNotificationNotificationContext) o;
        // A null list and an empty list are not equal here, since Objects.equals(null, new
        // ArrayList<>()) is false. List order also matters.
        return Objects.equals(this.notifSubscription, other.notifSubscription) &&
                Objects.equals(this.notification, other.notification);
    }

    @Override
    public int hashCode() {
        // With both lists null, the hash is 961.
        return Objects.hash(notifSubscription, notification);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationNotificationContext {\n");
        sb.append("    notifSubscription: ").append(toIndentedString(notifSubscription)).append("\n");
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
