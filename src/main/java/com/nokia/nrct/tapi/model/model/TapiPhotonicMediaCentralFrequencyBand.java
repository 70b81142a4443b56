/*
 * Describes a central-frequency band by an upper and a lower integer bound plus an optional
 * frequency constraint, each bound by Jackson to a hyphenated JSON key. The constraint nests
 * granularity and grid type, so equals, hashCode and toString of this class reach into that object
 * too. All three fields start null, and the setters store whatever they receive.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media central-frequency-band (frequencies in MHz).
 */
public class TapiPhotonicMediaCentralFrequencyBand {

    /**
     * If the values are in MHz as the class comment states, 193.1 THz is stored as 193100000, well
     * inside Integer's range of about 2.1 billion.
     */
    @JsonProperty("upper-central-frequency")
    private Integer upperCentralFrequency = null;

    @JsonProperty("lower-central-frequency")
    private Integer lowerCentralFrequency = null;

    /**
     * A nested object; when it is left null, the band carries no granularity or grid information.
     */
    @JsonProperty("frequency-constraint")
    private TapiPhotonicMediaFrequencyConstraint frequencyConstraint = null;

    public Integer getUpperCentralFrequency() {
        return upperCentralFrequency;
    }

    public void setUpperCentralFrequency(Integer upperCentralFrequency) {
        this.upperCentralFrequency = upperCentralFrequency;
    }

    public Integer getLowerCentralFrequency() {
        return lowerCentralFrequency;
    }

    public void setLowerCentralFrequency(Integer lowerCentralFrequency) {
        this.lowerCentralFrequency = lowerCentralFrequency;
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
        TapiPhotonicMediaCentralFrequencyBand other = (TapiPhotonicMediaCentralFrequencyBand) o;
        // Equality is field by field and includes a deep comparison of the nested constraint
        // through its own equals.
        return Objects.equals(this.upperCentralFrequency, other.upperCentralFrequency) &&
                Objects.equals(this.lowerCentralFrequency, other.lowerCentralFrequency) &&
                Objects.equals(this.frequencyConstraint, other.frequencyConstraint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(upperCentralFrequency, lowerCentralFrequency, frequencyConstraint);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaCentralFrequencyBand {\n");
        sb.append("    upperCentralFrequency: ").append(toIndentedString(upperCentralFrequency)).append("\n");
        sb.append("    lowerCentralFrequency: ").append(toIndentedString(lowerCentralFrequency)).append("\n");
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
        // A nested constraint's multi-line toString has its inner lines pushed four more spaces to
        // the right, so "    gridType: FLEX" appears as "        gridType: FLEX".
        return o.toString().replace("\n", "\n    ");
    }

}
