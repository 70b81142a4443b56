/*
 * Wraps the create-subscription request body as {"input": {...}}, where the nested Input carries
 * the subscription filter and the initial subscription state. Jackson maps input,
 * subscription-filter and subscription-state to these fields and drops nulls on output, so a
 * caller can send only the members it sets. Neither class defines equals or hashCode, so instances
 * compare by identity. toString nests each level's text four spaces deeper than its parent.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionFilter;
import com.nokia.nrct.tapi.model.model.TapiNotificationSubscriptionState;

/**
 * Body of the create-notification-subscription-service RPC: {"input": {...}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationCreatenotificationsubscriptionserviceInputBodyparam {

    /**
     * Left null, the request body is written as an empty JSON object.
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
        sb.append("class TapiNotificationCreatenotificationsubscriptionserviceInputBodyparam {\n");
        // A null input prints as null. Otherwise Input's multi-line text is indented by four
        // spaces under this label.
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
         * One filter object, typed to a model class defined elsewhere in the package tree, and
         * omitted from the JSON when null.
         */
        @JsonProperty("subscription-filter")
        private TapiNotificationSubscriptionFilter subscriptionFilter = null;

        /**
         * Kept apart from the filter. Leaving it null omits the subscription-state key from the
         * request entirely.
         */
        @JsonProperty("subscription-state")
        private TapiNotificationSubscriptionState subscriptionState = null;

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
            // Each member is printed with String.valueOf, so a missing member shows as null
            // instead of throwing.
            sb.append("    subscriptionFilter: ").append(String.valueOf(subscriptionFilter).replace("\n", "\n    ")).append("\n");
            // The same four-space indent is used here, so within the outer body this state's inner
            // lines sit eight spaces deep.
            sb.append("    subscriptionState: ").append(String.valueOf(subscriptionState).replace("\n", "\n    ")).append("\n");
            sb.append("}");
            return sb.toString();
        }
    }
}
