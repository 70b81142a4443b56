/*
 * Carries the four alarm attributes of a notification as a Jackson bean, serialized under the
 * hyphenated JSON keys in its annotations, with null fields left out. Two of the fields are
 * declared as Object, so they hold whatever JSON shape arrives. equals and hashCode cover all four
 * fields, and toString prints them one per line through toIndentedString.
 */
package com.nokia.nrct.tapi.model.model.unused;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-notification alarm-info. service-affecting and perceived-severity are
 * kept untyped: the sample body of the (not implemented) alarm-info endpoint gives them as objects.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationAlarmInfo {

    /**
     * Boxed Boolean, so an absent value (null, and omitted on output) stays distinct from false.
     */
    @JsonProperty("is-transient")
    private Boolean isTransient = null;

    /**
     * Declared as Object, so with default settings Jackson turns a JSON object into a Map, an
     * array into a List, and a string, number or boolean into its plain Java value. Callers must
     * check the runtime type before use.
     */
    @JsonProperty("perceived-severity")
    private Object perceivedSeverity = null;

    /**
     * Plain string, taken from and written to JSON unchanged.
     */
    @JsonProperty("probable-cause")
    private String probableCause = null;

    /**
     * Gets the same untyped handling as perceivedSeverity. Because of that, equals compares the
     * resulting maps or values by content.
     */
    @JsonProperty("service-affecting")
    private Object serviceAffecting = null;

    public Boolean getIsTransient() {
        return isTransient;
    }

    public void setIsTransient(Boolean isTransient) {
        this.isTransient = isTransient;
    }

    public Object getPerceivedSeverity() {
        return perceivedSeverity;
    }

    public void setPerceivedSeverity(Object perceivedSeverity) {
        this.perceivedSeverity = perceivedSeverity;
    }

    public String getProbableCause() {
        return probableCause;
    }

    public void setProbableCause(String probableCause) {
        this.probableCause = probableCause;
    }

    public Object getServiceAffecting() {
        return serviceAffecting;
    }

    public void setServiceAffecting(Object serviceAffecting) {
        this.serviceAffecting = serviceAffecting;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationAlarmInfo other = (TapiNotificationAlarmInfo) o;
        // All four fields take part, and a field that is null on both sides counts as equal.
        return Objects.equals(this.isTransient, other.isTransient) &&
                Objects.equals(this.perceivedSeverity, other.perceivedSeverity) &&
                Objects.equals(this.probableCause, other.probableCause) &&
                Objects.equals(this.serviceAffecting, other.serviceAffecting);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps equal objects hashing
        // alike.
        return Objects.hash(isTransient, perceivedSeverity, probableCause, serviceAffecting);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationAlarmInfo {\n");
        // Each value is passed through toIndentedString, so a map or nested object that prints
        // over several lines stays indented under its label.
        sb.append("    isTransient: ").append(toIndentedString(isTransient)).append("\n");
        sb.append("    perceivedSeverity: ").append(toIndentedString(perceivedSeverity)).append("\n");
        sb.append("    probableCause: ").append(toIndentedString(probableCause)).append("\n");
        sb.append("    serviceAffecting: ").append(toIndentedString(serviceAffecting)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        // A null field prints as the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Each newline gains four spaces, so "x\ny" comes back as "x\n    y".
        return o.toString().replace("\n", "\n    ");
    }
}
