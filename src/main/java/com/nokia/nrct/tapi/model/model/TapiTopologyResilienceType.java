/*
 * Pairs a restoration policy with a protection type, both enums, as one JSON-bound object. Each
 * enum is converted through its own value string, and equals, hashCode and toString cover the
 * pair.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-topology resilience-type.
 */
public class TapiTopologyResilienceType {

    /**
     * Null when the key is absent, or when the JSON text matches no policy value, because the
     * enum's fromValue returns null in that case.
     */
    @JsonProperty("restoration-policy")
    private TapiTopologyRestorationPolicy restorationPolicy = null;

    /**
     * Independent of restorationPolicy; nothing here checks the combination, so, for example, NA
     * together with ONE_PLUS_ONE_PROTECTION is accepted.
     */
    @JsonProperty("protection-type")
    private TapiTopologyProtectionType protectionType = null;

    public TapiTopologyRestorationPolicy getRestorationPolicy() {
        return restorationPolicy;
    }

    public void setRestorationPolicy(TapiTopologyRestorationPolicy restorationPolicy) {
        this.restorationPolicy = restorationPolicy;
    }

    public TapiTopologyProtectionType getProtectionType() {
        return protectionType;
    }

    public void setProtectionType(TapiTopologyProtectionType protectionType) {
        this.protectionType = protectionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiTopologyResilienceType other = (TapiTopologyResilienceType) o;
        return Objects.equals(this.restorationPolicy, other.restorationPolicy) &&
                Objects.equals(this.protectionType, other.protectionType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(restorationPolicy, protectionType);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiTopologyResilienceType {\n");
        sb.append("    restorationPolicy: ").append(toIndentedString(restorationPolicy)).append("\n");
        // An enum prints through its toString, which gives the value string, for example
        // PER_DOMAIN_RESTORATION, and toIndentedString leaves such single-line text unchanged.
        sb.append("    protectionType: ").append(toIndentedString(protectionType)).append("\n");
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
