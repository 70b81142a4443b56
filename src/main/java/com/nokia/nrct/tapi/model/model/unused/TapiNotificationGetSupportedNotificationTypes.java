/*
 * Wraps a supported-types reply as {"output": {...}}, where the nested Output carries two
 * independent lists: the supported notification types and the supported object types. Jackson maps
 * the hyphenated keys to these lists and omits any list left null, while an empty list is still
 * written as []. Neither class defines equals or hashCode, so instances compare by identity.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotificationType;
import com.nokia.nrct.tapi.model.model.TapiNotificationObjectType;

import java.util.List;

/**
 * Reply of the get-supported-notification-types RPC: {"output": {...}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationGetSupportedNotificationTypes {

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
        sb.append("class TapiNotificationGetSupportedNotificationTypes {\n");
        // A null output prints as null. Otherwise Output's lines nest four spaces under this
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
         * Each element is a notification-type model value defined elsewhere. Its JSON form depends
         * on that type's own mapping.
         */
        @JsonProperty("supported-notification-types")
        private List<TapiNotificationNotificationType> supportedNotificationTypes = null;

        /**
         * Set separately from the notification types, so either list can be present while the
         * other is null and omitted.
         */
        @JsonProperty("supported-object-types")
        private List<TapiNotificationObjectType> supportedObjectTypes = null;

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
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("class Output {\n");
            // String.valueOf prints a null list as null and an empty list as [].
            sb.append("    supportedNotificationTypes: ").append(String.valueOf(supportedNotificationTypes).replace("\n", "\n    ")).append("\n");
            // The same indentation rule as the line above, so both lists line up at one depth.
            sb.append("    supportedObjectTypes: ").append(String.valueOf(supportedObjectTypes).replace("\n", "\n    ")).append("\n");
            sb.append("}");
            return sb.toString();
        }
    }
}
