/*
 * Jackson-bound request body of the update-notification-subscription-service RPC. The controller
 * reads input, resolves subscription-id-or-name to a uuid, and copies only the filter and the
 * state into a new service object for the manager's update call. Both classes use NON_NULL, so
 * members left null are omitted when the body is serialized again.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;

/**
 * Body of the update-notification-subscription-service RPC: {"input": {...}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationUpdatenotificationsubscriptionserviceInputBodyparam {

    /**
     * When this is null, the controller rejects the request with RequestValidationException before
     * reading any input member.
     */
    @JsonProperty("input")
    private Input input = null;

    public Input getInput() {
        return input;
    }

    public void setInput(Input input) {
        this.input = input;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationUpdatenotificationsubscriptionserviceInputBodyparam {\n");
        sb.append("    input: ").append(String.valueOf(input).replace("\n", "\n    ")).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * The RPC input.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Input {

        /**
         * May hold either a uuid or a name value. The controller first tries it as a uuid and then
         * compares it with each service's name values. A null or blank value is rejected with
         * RequestValidationException.
         */
        @JsonProperty("subscription-id-or-name")
        private String subscriptionIdOrName = null;

        /**
         * Copied as-is into the service object that is passed to updateSubscriptionService; null
         * is passed on as null.
         */
        @JsonProperty("subscription-filter")
        private TapiNotificationSubscriptionFilter subscriptionFilter = null;

        /**
         * Copied alongside the filter into the same update object; no other member of Input
         * reaches the manager.
         */
        @JsonProperty("subscription-state")
        private TapiNotificationSubscriptionState subscriptionState = null;

        public String getSubscriptionIdOrName() {
            return subscriptionIdOrName;
        }

        public void setSubscriptionIdOrName(String subscriptionIdOrName) {
            this.subscriptionIdOrName = subscriptionIdOrName;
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

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("class Input {\n");
            // Each member goes through String.valueOf, so null prints as "null", and nested
            // multi-line output is indented four spaces to stay under its label.
            sb.append("    subscriptionIdOrName: ").append(String.valueOf(subscriptionIdOrName).replace("\n", "\n    ")).append("\n");
            sb.append("    subscriptionFilter: ").append(String.valueOf(subscriptionFilter).replace("\n", "\n    ")).append("\n");
            sb.append("    subscriptionState: ").append(String.valueOf(subscriptionState).replace("\n", "\n    ")).append("\n");
            sb.append("}");
            return sb.toString();
        }
    }
}
