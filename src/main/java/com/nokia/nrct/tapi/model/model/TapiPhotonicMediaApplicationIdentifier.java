/*
 * Pairs an application-identifier type with a free-form application code, mapped by Jackson to
 * "application-identifier-type" and "application-code". Jackson reads the type through the enum's
 * fromValue creator, which returns null for unrecognized text, so unknown input leaves no constant
 * in the type. Value semantics come from equals and hashCode over both fields, and toString prints
 * each field through the indentation helper.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-photonic-media application-identifier.
 */
public class TapiPhotonicMediaApplicationIdentifier {

    @JsonProperty("application-identifier-type")
    private TapiPhotonicMediaApplicationIdentifierType applicationIdentifierType = null;

    /**
     * The code is kept as a raw string, and nothing here checks it against the chosen type.
     */
    @JsonProperty("application-code")
    private String applicationCode = null;

    public TapiPhotonicMediaApplicationIdentifierType getApplicationIdentifierType() {
        return applicationIdentifierType;
    }

    public void setApplicationIdentifierType(TapiPhotonicMediaApplicationIdentifierType applicationIdentifierType) {
        this.applicationIdentifierType = applicationIdentifierType;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiPhotonicMediaApplicationIdentifier other = (TapiPhotonicMediaApplicationIdentifier) o;
        // String comparison is exact and case-sensitive, so codes that differ only in case are
        // unequal.
        return Objects.equals(this.applicationIdentifierType, other.applicationIdentifierType) &&
                Objects.equals(this.applicationCode, other.applicationCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationIdentifierType, applicationCode);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiPhotonicMediaApplicationIdentifier {\n");
        sb.append("    applicationIdentifierType: ").append(toIndentedString(applicationIdentifierType)).append("\n");
        sb.append("    applicationCode: ").append(toIndentedString(applicationCode)).append("\n");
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
        // An enum field prints through its toString, which returns its value string, for example
        // "ITUT_G698_2".
        return o.toString().replace("\n", "\n    ");
    }

}
