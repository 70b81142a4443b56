/*
 * Wraps the subscription-details request body as {"input": {...}}, where the nested Input names
 * one subscription by a single string. Jackson maps input and subscription-id-or-name to these
 * fields and omits nulls when writing. Neither class defines equals or hashCode, so instances
 * compare by identity.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the get-notification-subscription-service-details RPC: {"input": {...}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationGetnotificationsubscriptionservicedetailsInputBodyparam {

    /**
     * Left null, the body is written as {} with no input key.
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
        sb.append("class TapiNotificationGetnotificationsubscriptionservicedetailsInputBodyparam {\n");
        // A null input prints as null. Otherwise Input's lines are indented four spaces under this
        // label.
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
         * The same key and plain string type as in the delete and notification-list bodies. The
         * value is passed through with no parsing or format check.
         */
        @JsonProperty("subscription-id-or-name")
        private String subscriptionIdOrName = null;

        public String getSubscriptionIdOrName() {
            return subscriptionIdOrName;
        }

        public void setSubscriptionIdOrName(String subscriptionIdOrName) {
            this.subscriptionIdOrName = subscriptionIdOrName;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("class Input {\n");
            // String.valueOf prints a missing name as null instead of throwing.
            sb.append("    subscriptionIdOrName: ").append(String.valueOf(subscriptionIdOrName).replace("\n", "\n    ")).append("\n");
            sb.append("}");
            return sb.toString();
        }
    }
}
