/*
 * Wraps the notification-list request body as {"input": {...}}. The nested Input names a
 * subscription and may add a TimePeriod with start and end times. Jackson maps each hyphenated key
 * to its field and drops nulls when writing, so a body with only a name sends no time-period key.
 * None of the three classes defines equals or hashCode, so instances compare by identity. Each
 * toString indents its child's text by four spaces, so nested levels stack.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the get-notification-list RPC: {"input": {...}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationGetnotificationlistInputBodyparam {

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
        sb.append("class TapiNotificationGetnotificationlistInputBodyparam {\n");
        // This is the outermost indent. Traced with a time period set, TimePeriod's startTime line
        // starts with 4 spaces. Input's replace raises it to 8, and this replace raises it to 12,
        // while TimePeriod's closing brace ends at 8.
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
         * A free-form string, passed through with no parsing or format check.
         */
        @JsonProperty("subscription-id-or-name")
        private String subscriptionIdOrName = null;

        /**
         * Optional. When null, no time-period key is written, and the request carries only the
         * subscription name.
         */
        @JsonProperty("time-period")
        private TimePeriod timePeriod = null;

        public String getSubscriptionIdOrName() {
            return subscriptionIdOrName;
        }

        public void setSubscriptionIdOrName(String subscriptionIdOrName) {
            this.subscriptionIdOrName = subscriptionIdOrName;
        }

        public TimePeriod getTimePeriod() {
            return timePeriod;
        }

        public void setTimePeriod(TimePeriod timePeriod) {
            this.timePeriod = timePeriod;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("class Input {\n");
            sb.append("    subscriptionIdOrName: ").append(String.valueOf(subscriptionIdOrName).replace("\n", "\n    ")).append("\n");
            // A null time period prints as null. Otherwise its lines gain four spaces here and
            // four more in the outer class.
            sb.append("    timePeriod: ").append(String.valueOf(timePeriod).replace("\n", "\n    ")).append("\n");
            sb.append("}");
            return sb.toString();
        }

        /**
         * The time-period (tapi-common time-range) the notifications are taken from.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public static class TimePeriod {

            /**
             * Kept as a plain String, so Jackson copies the JSON text unchanged and the code never
             * checks or parses the time format.
             */
            @JsonProperty("start-time")
            private String startTime = null;

            /**
             * The code does not check it against startTime, so an end before the start passes
             * through as given.
             */
            @JsonProperty("end-time")
            private String endTime = null;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("class TimePeriod {\n");
                // A missing start time prints as null rather than throwing.
                sb.append("    startTime: ").append(String.valueOf(startTime).replace("\n", "\n    ")).append("\n");
                // The same null handling and indentation as startTime.
                sb.append("    endTime: ").append(String.valueOf(endTime).replace("\n", "\n    ")).append("\n");
                sb.append("}");
                return sb.toString();
            }
        }
    }
}
