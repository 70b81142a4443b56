/*
 * Gathers what an OTSi service interface point can support: lists of central-frequency bands,
 * application identifiers and modulation techniques, each under its hyphenated JSON key. Bands and
 * identifiers are nested objects with their own equals and toString. Modulations are enum
 * constants that Jackson writes as their value strings and reads through fromValue. equals and
 * hashCode span all three lists, so a change to any list changes both results.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media otsi-capability-pac.
 */
public class TapiPhotonicMediaOtsiCapabilityPac {

    @JsonProperty("supportable-central-frequency-spectrum-band")
    private List<TapiPhotonicMediaCentralFrequencyBand> supportableCentralFrequencySpectrumBand = null;

    @JsonProperty("supportable-application-identifier")
    private List<TapiPhotonicMediaApplicationIdentifier> supportableApplicationIdentifier = null;

    /**
     * Each element is written as its enum value, for example SP_QPSK as "SP-QPSK"; fromValue
     * returns null for text it does not know.
     */
    @JsonProperty("supportable-modulation")
    private List<TapiPhotonicMediaModulationTechnique> supportableModulation = null;

    /**
     * The getters hand out the stored lists themselves, so edits a caller makes change this
     * object's equality and hash.
     */
    public List<TapiPhotonicMediaCentralFrequencyBand> getSupportableCentralFrequencySpectrumBand() {
        return supportableCentralFrequencySpectrumBand;
    }

    public void setSupportableCentralFrequencySpectrumBand(List<TapiPhotonicMediaCentralFrequencyBand> supportableCentralFrequencySpectrumBand) {
        this.supportableCentralFrequencySpectrumBand = supportableCentralFrequencySpectrumBand;
    }

    public List<TapiPhotonicMediaApplicationIdentifier> getSupportableApplicationIdentifier() {
        return supportableApplicationIdentifier;
    }

    public void setSupportableApplicationIdentifier(List<TapiPhotonicMediaApplicationIdentifier> supportableApplicationIdentifier) {
        this.supportableApplicationIdentifier = supportableApplicationIdentifier;
    }

    public List<TapiPhotonicMediaModulationTechnique> getSupportableModulation() {
        return supportableModulation;
    }

    public void setSupportableModulation(List<TapiPhotonicMediaModulationTechnique> supportableModulation) {
        this.supportableModulation = supportableModulation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaOtsiCapabilityPac other = (TapiPhotonicMediaOtsiCapabilityPac) o;
        // All three lists must match in order and content; null and empty lists differ, and a
        // difference in any one list makes the whole comparison false.
        return Objects.equals(this.supportableCentralFrequencySpectrumBand, other.supportableCentralFrequencySpectrumBand) &&
                Objects.equals(this.supportableApplicationIdentifier, other.supportableApplicationIdentifier) &&
                Objects.equals(this.supportableModulation, other.supportableModulation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(supportableCentralFrequencySpectrumBand, supportableApplicationIdentifier, supportableModulation);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaOtsiCapabilityPac {\n");
        sb.append("    supportableCentralFrequencySpectrumBand: ").append(toIndentedString(supportableCentralFrequencySpectrumBand)).append("\n");
        sb.append("    supportableApplicationIdentifier: ").append(toIndentedString(supportableApplicationIdentifier)).append("\n");
        sb.append("    supportableModulation: ").append(toIndentedString(supportableModulation)).append("\n");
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
        // Multi-line elements such as frequency bands have their inner lines indented four more
        // spaces, so they nest under the field label.
        return o.toString().replace("\n", "\n    ");
    }

}
