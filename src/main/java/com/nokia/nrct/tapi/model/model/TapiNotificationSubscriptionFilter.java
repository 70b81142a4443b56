/*
 * Holds the criteria of a subscription filter as optional lists and a flag, each written under its
 * hyphenated JSON key only when set. The lists reuse the notification-type, object-type and
 * layer-protocol types that a notification carries, so the two can be compared by list membership.
 * The class only stores, compares and prints these criteria; no matching against notifications
 * happens here.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-notification subscription-filter.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationSubscriptionFilter {

    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    /**
     * A plain string with no format check; equals compares it by exact text.
     */
    @JsonProperty("local-id")
    private String localId = null;

    /**
     * A null list means the key is absent from JSON, which is not the same as an empty list sent
     * as []. equals also treats the two as different.
     */
    @JsonProperty("requested-notification-types")
    private List<TapiNotificationNotificationType> requestedNotificationTypes = null;

    /**
     * The getters and setters share this list with the caller rather than copying it.
     */
    @JsonProperty("requested-object-types")
    private List<TapiNotificationObjectType> requestedObjectTypes = null;

    @JsonProperty("requested-layer-protocols")
    private List<TapiCommonLayerProtocolName> requestedLayerProtocols = null;

    /**
     * Singular JSON key holding a list of plain strings; equals compares the entries by exact text
     * and in order.
     */
    @JsonProperty("requested-object-identifier")
    private List<String> requestedObjectIdentifier = null;

    /**
     * A boxed Boolean has three states: true, false, or null, which is unset and omitted from
     * JSON.
     */
    @JsonProperty("include-content")
    private Boolean includeContent = null;

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public List<TapiNotificationNotificationType> getRequestedNotificationTypes() {
        return requestedNotificationTypes;
    }

    public void setRequestedNotificationTypes(List<TapiNotificationNotificationType> requestedNotificationTypes) {
        this.requestedNotificationTypes = requestedNotificationTypes;
    }

    public List<TapiNotificationObjectType> getRequestedObjectTypes() {
        return requestedObjectTypes;
    }

    public void setRequestedObjectTypes(List<TapiNotificationObjectType> requestedObjectTypes) {
        this.requestedObjectTypes = requestedObjectTypes;
    }

    public List<TapiCommonLayerProtocolName> getRequestedLayerProtocols() {
        return requestedLayerProtocols;
    }

    public void setRequestedLayerProtocols(List<TapiCommonLayerProtocolName> requestedLayerProtocols) {
        this.requestedLayerProtocols = requestedLayerProtocols;
    }

    public List<String> getRequestedObjectIdentifier() {
        return requestedObjectIdentifier;
    }

    public void setRequestedObjectIdentifier(List<String> requestedObjectIdentifier) {
        this.requestedObjectIdentifier = requestedObjectIdentifier;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it, as in if (f.isIncludeContent()), gets
     * a NullPointerException when the flag was never set.
     */
    public Boolean isIncludeContent() {
        return includeContent;
    }

    public void setIncludeContent(Boolean includeContent) {
        this.includeContent = includeContent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationSubscriptionFilter other = (TapiNotificationSubscriptionFilter) o;
        // Order matters inside each list, so requested types [NODE, LINK] and [LINK, NODE] make
        // two filters unequal.
        return Objects.equals(this.name, other.name) &&
                Objects.equals(this.localId, other.localId) &&
                Objects.equals(this.requestedNotificationTypes, other.requestedNotificationTypes) &&
                Objects.equals(this.requestedObjectTypes, other.requestedObjectTypes) &&
                Objects.equals(this.requestedLayerProtocols, other.requestedLayerProtocols) &&
                Objects.equals(this.requestedObjectIdentifier, other.requestedObjectIdentifier) &&
                Objects.equals(this.includeContent, other.includeContent);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, in declaration order. The result
        // changes whenever a stored list is mutated.
        return Objects.hash(name, localId, requestedNotificationTypes, requestedObjectTypes, requestedLayerProtocols, requestedObjectIdentifier, includeContent);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationSubscriptionFilter {\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    localId: ").append(toIndentedString(localId)).append("\n");
        sb.append("    requestedNotificationTypes: ").append(toIndentedString(requestedNotificationTypes)).append("\n");
        sb.append("    requestedObjectTypes: ").append(toIndentedString(requestedObjectTypes)).append("\n");
        sb.append("    requestedLayerProtocols: ").append(toIndentedString(requestedLayerProtocols)).append("\n");
        sb.append("    requestedObjectIdentifier: ").append(toIndentedString(requestedObjectIdentifier)).append("\n");
        // A null flag prints as null, which keeps an unset flag distinct from false in logs.
        sb.append("    includeContent: ").append(toIndentedString(includeContent)).append("\n");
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
