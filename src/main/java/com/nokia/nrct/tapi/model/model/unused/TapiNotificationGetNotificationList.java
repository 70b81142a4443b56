/*
 * Wraps a notification-list reply as {"output": {...}}, where the nested Output holds a list of
 * notification objects. Jackson maps output and notification to these fields and leaves out null
 * members when writing, though an empty list is still written as []. Neither class defines equals
 * or hashCode, so instances compare by identity.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;

import java.util.List;

/**
 * Reply of the get-notification-list RPC: {"output": {...}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationGetNotificationList {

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
        sb.append("class TapiNotificationGetNotificationList {\n");
        // A null output prints as null. Otherwise Output's text is indented four spaces under this
        // label.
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
         * The JSON key is singular, yet it holds an array that maps to this List. The setter keeps
         * the caller's list reference without copying it.
         */
        @JsonProperty("notification")
        private List<TapiNotificationNotification> notification = null;

        public List<TapiNotificationNotification> getNotification() {
            return notification;
        }

        public void setNotification(List<TapiNotificationNotification> notification) {
            this.notification = notification;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("class Output {\n");
            // String.valueOf calls the list's toString, which joins each element's text. replace
            // then indents every continuation line, including the lines inside each notification.
            sb.append("    notification: ").append(String.valueOf(notification).replace("\n", "\n    ")).append("\n");
            sb.append("}");
            return sb.toString();
        }
    }
}
