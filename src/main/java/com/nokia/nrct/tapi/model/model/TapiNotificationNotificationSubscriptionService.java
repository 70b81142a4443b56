/*
 * Describes one subscription: its identity, the filter that selects which notifications it wants,
 * its current state, and the notification and object types it supports. The context holds these in
 * a list, and the subscription wrapper sends one as a whole body. The filter's requested types and
 * this object's supported types use the same two enums, so one list can be checked against the
 * other with plain equals. All fields start null and are omitted from JSON until set.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-notification notification-subscription-service.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNotificationSubscriptionService {

    /**
     * Identity as a plain string; nothing here assigns or validates it. equals compares it along
     * with every other field rather than by uuid alone.
     */
    @JsonProperty("uuid")
    private String uuid = null;

    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    /**
     * A single nested filter object, not a list; its requested lists hold the selection criteria.
     */
    @JsonProperty("subscription-filter")
    private TapiNotificationSubscriptionFilter subscriptionFilter = null;

    /**
     * Null until set and then omitted from JSON, so a subscription read without this key has no
     * state.
     */
    @JsonProperty("subscription-state")
    private TapiNotificationSubscriptionState subscriptionState = null;

    /**
     * Elements are enum constants; reading text that fromValue does not match exactly, case
     * included, cannot produce one of the three constants.
     */
    @JsonProperty("supported-notification-types")
    private List<TapiNotificationNotificationType> supportedNotificationTypes = null;

    /**
     * There are no add...Item helpers for these lists, so a caller builds the list and passes it
     * to the setter, after which this object holds that same list.
     */
    @JsonProperty("supported-object-types")
    private List<TapiNotificationObjectType> supportedObjectTypes = null;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
    }

    public TapiNotificationSubscriptionFilter getSubscriptionFilter() {
        return subscriptionFilter;
    }

    public void setSubscriptionFilter(TapiNotificationSubscriptionFilter subscriptionFilter) {
        this.subscriptionFilter = subscriptionFilter;
    }

    public TapiNotificationSubscriptionState getSubscriptionState() {
        return subscriptionState;
    }

    public void setSubscriptionState(TapiNotificationSubscriptionState subscriptionState) {
        this.subscriptionState = subscriptionState;
    }

    public List<TapiNotificationNotificationType> getSupportedNotificationTypes() {
        return supportedNotificationTypes;
    }

    public void setSupportedNotificationTypes(List<TapiNotificationNotificationType> supportedNotificationTypes) {
        this.supportedNotificationTypes = supportedNotificationTypes;
    }

    public List<TapiNotificationObjectType> getSupportedObjectTypes() {
        return supportedObjectTypes;
    }

    public void setSupportedObjectTypes(List<TapiNotificationObjectType> supportedObjectTypes) {
        this.supportedObjectTypes = supportedObjectTypes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationNotificationSubscriptionService other = (TapiNotificationNotificationSubscriptionService) o;
        // Every field takes part, so two subscriptions with the same uuid but different states
        // compare unequal.
        return Objects.equals(this.uuid, other.uuid) &&
                Objects.equals(this.name, other.name) &&
                Objects.equals(this.subscriptionFilter, other.subscriptionFilter) &&
                Objects.equals(this.subscriptionState, other.subscriptionState) &&
                Objects.equals(this.supportedNotificationTypes, other.supportedNotificationTypes) &&
                Objects.equals(this.supportedObjectTypes, other.supportedObjectTypes);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals, so equal subscriptions get equal hashes. Changing
        // a stored list's contents changes the hash.
        return Objects.hash(uuid, name, subscriptionFilter, subscriptionState, supportedNotificationTypes, supportedObjectTypes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Nested filter and list output passes through toIndentedString, so its inner lines sit
        // one level deeper than this object's labels.
        sb.append("class TapiNotificationNotificationSubscriptionService {\n");
        sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    subscriptionFilter: ").append(toIndentedString(subscriptionFilter)).append("\n");
        sb.append("    subscriptionState: ").append(toIndentedString(subscriptionState)).append("\n");
        sb.append("    supportedNotificationTypes: ").append(toIndentedString(supportedNotificationTypes)).append("\n");
        sb.append("    supportedObjectTypes: ").append(toIndentedString(supportedObjectTypes)).append("\n");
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
