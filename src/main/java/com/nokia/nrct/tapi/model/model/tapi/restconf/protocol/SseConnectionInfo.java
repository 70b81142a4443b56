/*
 * Describes one SSE connection as a JSON object for a connection snapshot: the subscription's
 * identity and state, whether it is a stream service, when it connected, and the filters applied.
 * The class-level NON_NULL rule drops unset fields from the written JSON, so a partly filled
 * object yields a shorter document. equals, hashCode and toString each cover all eight fields.
 */
package com.nokia.nrct.tapi.model.model.tapi.restconf.protocol;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.TapiCommonNameAndValue;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;

import java.util.List;
import java.util.Objects;

/**
 * One open SSE connection of a subscription service or RESTCONF event stream, as reported in an
 * SseConnectionSnapshot.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SseConnectionInfo {

    /**
     * A list of name and value pairs rather than one string. Null and an empty list are distinct,
     * and only null is left out of the JSON.
     */
    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    /**
     * The keys in this class are camelCase, unlike the hyphenated keys used by the topology model
     * classes.
     */
    @JsonProperty("subscriptionUuid")
    private String subscriptionUuid = null;

    @JsonProperty("subscriptionState")
    private TapiNotificationSubscriptionState subscriptionState = null;

    /**
     * A boxed Boolean, so it has three states: true, false, or null when unset, in which case
     * NON_NULL omits it.
     */
    @JsonProperty("isStreamService")
    private Boolean isStreamService = null;

    /**
     * Kept as a String, so whatever text is set is written as is, with no date parsing or format
     * check.
     */
    @JsonProperty("sseConnectionTime")
    private String sseConnectionTime = null;

    @JsonProperty("notificationFilter")
    private TapiNotificationSubscriptionFilter notificationFilter = null;

    /**
     * restconfFilterInput holds one string while restconfFilter holds a list; the two are stored
     * independently, and nothing here keeps them in step.
     */
    @JsonProperty("restconfFilterInput")
    private String restconfFilterInput = null;

    @JsonProperty("restconfFilter")
    private List<String> restconfFilter = null;

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    /**
     * Setters store the given list reference without copying it, so a caller who changes the list
     * later also changes this object's equals, hashCode and output.
     */
    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
    }

    public String getSubscriptionUuid() {
        return subscriptionUuid;
    }

    public void setSubscriptionUuid(String subscriptionUuid) {
        this.subscriptionUuid = subscriptionUuid;
    }

    public TapiNotificationSubscriptionState getSubscriptionState() {
        return subscriptionState;
    }

    public void setSubscriptionState(TapiNotificationSubscriptionState subscriptionState) {
        this.subscriptionState = subscriptionState;
    }

    public Boolean getIsStreamService() {
        return isStreamService;
    }

    public void setIsStreamService(Boolean isStreamService) {
        this.isStreamService = isStreamService;
    }

    public String getSseConnectionTime() {
        return sseConnectionTime;
    }

    public void setSseConnectionTime(String sseConnectionTime) {
        this.sseConnectionTime = sseConnectionTime;
    }

    public TapiNotificationSubscriptionFilter getNotificationFilter() {
        return notificationFilter;
    }

    public void setNotificationFilter(TapiNotificationSubscriptionFilter notificationFilter) {
        this.notificationFilter = notificationFilter;
    }

    public String getRestconfFilterInput() {
        return restconfFilterInput;
    }

    public void setRestconfFilterInput(String restconfFilterInput) {
        this.restconfFilterInput = restconfFilterInput;
    }

    public List<String> getRestconfFilter() {
        return restconfFilter;
    }

    public void setRestconfFilter(List<String> restconfFilter) {
        this.restconfFilter = restconfFilter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SseConnectionInfo other = (SseConnectionInfo) o;
        // Lists compare element by element in order, and a Boolean null differs from false, so a
        // connection with isStreamService unset never equals one marked false.
        return Objects.equals(this.name, other.name) &&
                Objects.equals(this.subscriptionUuid, other.subscriptionUuid) &&
                Objects.equals(this.subscriptionState, other.subscriptionState) &&
                Objects.equals(this.isStreamService, other.isStreamService) &&
                Objects.equals(this.sseConnectionTime, other.sseConnectionTime) &&
                Objects.equals(this.notificationFilter, other.notificationFilter) &&
                Objects.equals(this.restconfFilterInput, other.restconfFilterInput) &&
                Objects.equals(this.restconfFilter, other.restconfFilter);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares. Two of them are mutable lists, so
        // changing one while the object sits in a hash-based collection changes its hash, and the
        // collection can no longer find it.
        return Objects.hash(name, subscriptionUuid, subscriptionState, isStreamService, sseConnectionTime, notificationFilter, restconfFilterInput, restconfFilter);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SseConnectionInfo {\n");
        // Unlike the JSON, which omits nulls, toString prints every field and shows unset ones as
        // null.
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    subscriptionUuid: ").append(toIndentedString(subscriptionUuid)).append("\n");
        sb.append("    subscriptionState: ").append(toIndentedString(subscriptionState)).append("\n");
        sb.append("    isStreamService: ").append(toIndentedString(isStreamService)).append("\n");
        sb.append("    sseConnectionTime: ").append(toIndentedString(sseConnectionTime)).append("\n");
        // The filter's own multi-line text, if any, is indented one level by toIndentedString so
        // it nests under this label.
        sb.append("    notificationFilter: ").append(toIndentedString(notificationFilter)).append("\n");
        sb.append("    restconfFilterInput: ").append(toIndentedString(restconfFilterInput)).append("\n");
        sb.append("    restconfFilter: ").append(toIndentedString(restconfFilter)).append("\n");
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
