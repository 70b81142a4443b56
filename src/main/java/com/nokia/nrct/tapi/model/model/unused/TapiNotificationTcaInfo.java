/*
 * Data holder for a threshold-crossing-alert block of a T-API notification, bound to and from JSON
 * by Jackson using the hyphenated property names below. Every field starts as null, and the
 * class-level NON_NULL rule leaves null fields out of the JSON, so a fresh instance serializes as
 * {}. equals, hashCode and toString all read the same seven fields, so a field added to one of
 * them has to be added to all three to keep equal objects hashing alike.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-notification tca-info. threshold-crossing and perceived-severity are kept
 * untyped: the sample body of the (not implemented) tca-info endpoint gives them as objects.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationTcaInfo {

    @JsonProperty("is-transient")
    private Boolean isTransient = null;

    /**
     * Declared as Object, so Jackson fills it with whatever plain type matches the incoming JSON:
     * a Map for an object, a List for an array, or a String, number or Boolean. equals then
     * compares those values structurally.
     */
    @JsonProperty("threshold-crossing")
    private Object thresholdCrossing = null;

    @JsonProperty("threshold-parameter")
    private String thresholdParameter = null;

    @JsonProperty("threshold-value")
    private Long thresholdValue = null;

    /**
     * Typed as Object for the same reason as threshold-crossing, so a caller must check the
     * runtime type before casting.
     */
    @JsonProperty("perceived-severity")
    private Object perceivedSeverity = null;

    @JsonProperty("measurement-interval")
    private String measurementInterval = null;

    @JsonProperty("suspect-interval-flag")
    private Boolean suspectIntervalFlag = null;

    public Boolean getIsTransient() {
        return isTransient;
    }

    public void setIsTransient(Boolean isTransient) {
        this.isTransient = isTransient;
    }

    public Object getThresholdCrossing() {
        return thresholdCrossing;
    }

    public void setThresholdCrossing(Object thresholdCrossing) {
        this.thresholdCrossing = thresholdCrossing;
    }

    public String getThresholdParameter() {
        return thresholdParameter;
    }

    public void setThresholdParameter(String thresholdParameter) {
        this.thresholdParameter = thresholdParameter;
    }

    public Long getThresholdValue() {
        return thresholdValue;
    }

    public void setThresholdValue(Long thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    public Object getPerceivedSeverity() {
        return perceivedSeverity;
    }

    public void setPerceivedSeverity(Object perceivedSeverity) {
        this.perceivedSeverity = perceivedSeverity;
    }

    public String getMeasurementInterval() {
        return measurementInterval;
    }

    public void setMeasurementInterval(String measurementInterval) {
        this.measurementInterval = measurementInterval;
    }

    public Boolean getSuspectIntervalFlag() {
        return suspectIntervalFlag;
    }

    public void setSuspectIntervalFlag(Boolean suspectIntervalFlag) {
        this.suspectIntervalFlag = suspectIntervalFlag;
    }

    /**
     * The getClass comparison means an instance of a subclass is never equal to an instance of
     * this class, even when all seven fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationTcaInfo other = (TapiNotificationTcaInfo) o;
        return Objects.equals(this.isTransient, other.isTransient) &&
                Objects.equals(this.thresholdCrossing, other.thresholdCrossing) &&
                Objects.equals(this.thresholdParameter, other.thresholdParameter) &&
                Objects.equals(this.thresholdValue, other.thresholdValue) &&
                Objects.equals(this.perceivedSeverity, other.perceivedSeverity) &&
                Objects.equals(this.measurementInterval, other.measurementInterval) &&
                Objects.equals(this.suspectIntervalFlag, other.suspectIntervalFlag);
    }

    /**
     * Objects.hash takes the same seven fields in the same order that equals compares, which keeps
     * equal objects hashing equally.
     */
    @Override
    public int hashCode() {
        return Objects.hash(isTransient, thresholdCrossing, thresholdParameter, thresholdValue, perceivedSeverity, measurementInterval, suspectIntervalFlag);
    }

    /**
     * Produces one labelled line per field; a nested value that prints over several lines is
     * indented by toIndentedString so it stays under its label.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationTcaInfo {\n");
        sb.append("    isTransient: ").append(toIndentedString(isTransient)).append("\n");
        sb.append("    thresholdCrossing: ").append(toIndentedString(thresholdCrossing)).append("\n");
        sb.append("    thresholdParameter: ").append(toIndentedString(thresholdParameter)).append("\n");
        sb.append("    thresholdValue: ").append(toIndentedString(thresholdValue)).append("\n");
        sb.append("    perceivedSeverity: ").append(toIndentedString(perceivedSeverity)).append("\n");
        sb.append("    measurementInterval: ").append(toIndentedString(measurementInterval)).append("\n");
        sb.append("    suspectIntervalFlag: ").append(toIndentedString(suspectIntervalFlag)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        // A null field prints as the word null rather than causing a NullPointerException.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first. For example, a value printing as "a\nb" becomes "a\n
        // b", which lines up under the field label.
        return o.toString().replace("\n", "\n    ");
    }
}
