/*
 * Describes where notifications are delivered: a stream address and the sequence number expected
 * next. Both are optional and omitted from JSON when null. Value equality covers both fields, and
 * toString lays them out one per line for logs.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-notification notification-channel.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNotificationChannel {

    @JsonProperty("stream-address")
    private String streamAddress = null;

    /**
     * Boxed so it can be absent. As an Integer it holds at most 2147483647, and nothing in this
     * class advances it.
     */
    @JsonProperty("next-sequence-no")
    private Integer nextSequenceNo = null;

    public String getStreamAddress() {
        return streamAddress;
    }

    public void setStreamAddress(String streamAddress) {
        this.streamAddress = streamAddress;
    }

    public Integer getNextSequenceNo() {
        return nextSequenceNo;
    }

    public void setNextSequenceNo(Integer nextSequenceNo) {
        this.nextSequenceNo = nextSequenceNo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationNotificationChannel other = (TapiNotificationNotificationChannel) o;
        // Both fields must match. A channel with the same address but a different next number is a
        // different value.
        return Objects.equals(this.streamAddress, other.streamAddress) &&
                Objects.equals(this.nextSequenceNo, other.nextSequenceNo);
    }

    @Override
    public int hashCode() {
        // With both fields null, the hash is 961, from 31 * (31 * 1 + 0) + 0.
        return Objects.hash(streamAddress, nextSequenceNo);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationNotificationChannel {\n");
        sb.append("    streamAddress: ").append(toIndentedString(streamAddress)).append("\n");
        sb.append("    nextSequenceNo: ").append(toIndentedString(nextSequenceNo)).append("\n");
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
