/*
 * Describes a media-channel pool by two lists of spectrum bands, one for the supportable range and
 * one for what is occupied, under the JSON keys "supportable-spectrum" and "occupied-spectrum".
 * Nothing here relates the two lists to each other; each is stored and compared on its own. A
 * media-channel service-interface-point spec holds this class as its "mc-pool".
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media media-channel-pool-capability-pac.
 */
public class TapiPhotonicMediaMediaChannelPoolCapabilityPac {

    @JsonProperty("supportable-spectrum")
    private List<TapiPhotonicMediaSpectrumBand> supportableSpectrum = null;

    @JsonProperty("occupied-spectrum")
    private List<TapiPhotonicMediaSpectrumBand> occupiedSpectrum = null;

    /**
     * Returns the live list rather than a copy, so edits a caller makes change this pool's
     * equality and hash.
     */
    public List<TapiPhotonicMediaSpectrumBand> getSupportableSpectrum() {
        return supportableSpectrum;
    }

    public void setSupportableSpectrum(List<TapiPhotonicMediaSpectrumBand> supportableSpectrum) {
        this.supportableSpectrum = supportableSpectrum;
    }

    public List<TapiPhotonicMediaSpectrumBand> getOccupiedSpectrum() {
        return occupiedSpectrum;
    }

    public void setOccupiedSpectrum(List<TapiPhotonicMediaSpectrumBand> occupiedSpectrum) {
        this.occupiedSpectrum = occupiedSpectrum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaMediaChannelPoolCapabilityPac other = (TapiPhotonicMediaMediaChannelPoolCapabilityPac) o;
        // Both lists must match element by element and in order; a null list and an empty list are
        // not equal.
        return Objects.equals(this.supportableSpectrum, other.supportableSpectrum) &&
                Objects.equals(this.occupiedSpectrum, other.occupiedSpectrum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(supportableSpectrum, occupiedSpectrum);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaMediaChannelPoolCapabilityPac {\n");
        sb.append("    supportableSpectrum: ").append(toIndentedString(supportableSpectrum)).append("\n");
        sb.append("    occupiedSpectrum: ").append(toIndentedString(occupiedSpectrum)).append("\n");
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
        // For common list types such as ArrayList, a list prints as its elements' toString joined
        // inside brackets, and here each element's line breaks gain four spaces of indent.
        return o.toString().replace("\n", "\n    ");
    }

}
