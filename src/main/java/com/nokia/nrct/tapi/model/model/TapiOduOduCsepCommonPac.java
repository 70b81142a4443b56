/*
 * Carries two optional integers of an ODU connectivity-service end point, bound by Jackson to
 * "odu-rate" and "number-of-odu-c". Fields start as null, so an unset value stays distinguishable
 * from zero. equals and hashCode compare both fields with null-safe checks, and toString lists
 * them in declaration order.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-odu odu connectivity-service-end-point common pac.
 */
public class TapiOduOduCsepCommonPac {

    /**
     * Integer rather than int keeps null possible, meaning the value was absent or never set.
     */
    @JsonProperty("odu-rate")
    private Integer oduRate = null;

    @JsonProperty("number-of-odu-c")
    private Integer numberOfOduC = null;

    public Integer getOduRate() {
        return oduRate;
    }

    public void setOduRate(Integer oduRate) {
        this.oduRate = oduRate;
    }

    public Integer getNumberOfOduC() {
        return numberOfOduC;
    }

    public void setNumberOfOduC(Integer numberOfOduC) {
        this.numberOfOduC = numberOfOduC;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiOduOduCsepCommonPac other = (TapiOduOduCsepCommonPac) o;
        // Both fields must match; null on both sides counts as a match, so two fresh instances are
        // equal.
        return Objects.equals(this.oduRate, other.oduRate) &&
                Objects.equals(this.numberOfOduC, other.numberOfOduC);
    }

    @Override
    public int hashCode() {
        return Objects.hash(oduRate, numberOfOduC);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiOduOduCsepCommonPac {\n");
        sb.append("    oduRate: ").append(toIndentedString(oduRate)).append("\n");
        sb.append("    numberOfOduC: ").append(toIndentedString(numberOfOduC)).append("\n");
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
        // An Integer's text has no line breaks, so a value of 5 renders as "5" unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}
