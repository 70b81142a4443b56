/*
 * Wraps a delete-subscription reply as {"output": {...}}, where the nested Output holds the
 * subscription service the reply reports. Jackson maps output and subscription-service to these
 * fields and leaves out null members when writing. Neither class overrides equals or hashCode, so
 * comparisons use object identity. toString nests the inner text four spaces per level.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationSubscriptionService;

/**
 * Reply of the delete-notification-subscription-service RPC: {"output": {...}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationDeleteNotificationSubscriptionService {

    /**
     * Null until set, and then omitted from the JSON that is written.
     */
    @JsonProperty("output")
    private Output output = null;

    public Output getOutput() {
        return output;
    }

    public void setOutput(Output output) {
        this.output = output;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationDeleteNotificationSubscriptionService {\n");
        // A null output prints as null. Otherwise every line after the first is shifted four
        // spaces.
        sb.append("    output: ").append(String.valueOf(output).replace("\n", "\n    ")).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * The RPC output.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Output {

        /**
         * A single service object, with the same type and key used in the create and details
         * replies.
         */
        @JsonProperty("subscription-service")
        private TapiNotificationNotificationSubscriptionService subscriptionService = null;

        public TapiNotificationNotificationSubscriptionService getSubscriptionService() {
            return subscriptionService;
        }

        public void setSubscriptionService(TapiNotificationNotificationSubscriptionService subscriptionService) {
            this.subscriptionService = subscriptionService;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("class Output {\n");
            // The service's lines are indented four spaces here, and four more when the outer
            // class prints this Output.
            sb.append("    subscriptionService: ").append(String.valueOf(subscriptionService).replace("\n", "\n    ")).append("\n");
            sb.append("}");
            return sb.toString();
        }
    }
}
