/*
 * Carries one spectrum band as mapped to and from JSON: two nullable integer frequency bounds plus
 * a nested constraint object. Equality, hashing and the text form all cover the same three fields,
 * so two bands match only when both bounds and the constraint match.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media spectrum-band (frequencies in MHz).
 */
public class TapiPhotonicMediaSpectrumBand {

    /**
     * A boxed Integer, so an absent key stays null rather than 0. Nothing ties it to
     * lowerFrequency, so an upper bound below the lower bound is accepted as is.
     */
    @JsonProperty("upper-frequency")
    private Integer upperFrequency = null;

    @JsonProperty("lower-frequency")
    private Integer lowerFrequency = null;

    /**
     * A nested object mapped under its own key; this class's equals and toString call that
     * object's own equals and toString.
     */
    @JsonProperty("frequency-constraint")
    private TapiPhotonicMediaFrequencyConstraint frequencyConstraint = null;

    public Integer getUpperFrequency() {
        return upperFrequency;
    }

    public void setUpperFrequency(Integer upperFrequency) {
        this.upperFrequency = upperFrequency;
    }

    public Integer getLowerFrequency() {
        return lowerFrequency;
    }

    public void setLowerFrequency(Integer lowerFrequency) {
        this.lowerFrequency = lowerFrequency;
    }

    public TapiPhotonicMediaFrequencyConstraint getFrequencyConstraint() {
        return frequencyConstraint;
    }

    public void setFrequencyConstraint(TapiPhotonicMediaFrequencyConstraint frequencyConstraint) {
        this.frequencyConstraint = frequencyConstraint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaSpectrumBand other = (TapiPhotonicMediaSpectrumBand) o;
        // Objects.equals treats two null fields as equal, so two newly built bands with nothing
        // set compare equal.
        return Objects.equals(this.upperFrequency, other.upperFrequency) &&
                Objects.equals(this.lowerFrequency, other.lowerFrequency) &&
                Objects.equals(this.frequencyConstraint, other.frequencyConstraint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(upperFrequency, lowerFrequency, frequencyConstraint);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaSpectrumBand {\n");
        sb.append("    upperFrequency: ").append(toIndentedString(upperFrequency)).append("\n");
        sb.append("    lowerFrequency: ").append(toIndentedString(lowerFrequency)).append("\n");
        // The constraint's multi-line text passes through toIndentedString, so its inner lines sit
        // one level deeper than this block's fields.
        sb.append("    frequencyConstraint: ").append(toIndentedString(frequencyConstraint)).append("\n");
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
