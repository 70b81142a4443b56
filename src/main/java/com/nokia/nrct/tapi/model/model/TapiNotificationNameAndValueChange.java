/*
 * Records one changed attribute as a name with its value before and after, all kept as strings
 * that Jackson maps under hyphenated keys. The class-level inclusion rule makes Jackson skip any
 * of the three that is null when writing, so a change with no old value is written with only the
 * name and new value keys. Equality, hashing and the text form cover all three strings.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-notification name-and-value-change: one changed attribute of a notification.
 * toString() shows every value, so equal lists of changes render alike.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiNotificationNameAndValueChange {

    @JsonProperty("value-name")
    private String valueName = null;

    @JsonProperty("old-value")
    private String oldValue = null;

    @JsonProperty("new-value")
    private String newValue = null;

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNotificationNameAndValueChange other = (TapiNotificationNameAndValueChange) o;
        // A missing old value (null) and an empty one differ here, even though only the empty one
        // is written out.
        return Objects.equals(this.valueName, other.valueName) &&
                Objects.equals(this.oldValue, other.oldValue) &&
                Objects.equals(this.newValue, other.newValue);
    }

    @Override
    public int hashCode() {
        // Position counts: swapping old and new values usually changes the hash, just as it breaks
        // equality.
        return Objects.hash(valueName, oldValue, newValue);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNotificationNameAndValueChange {\n");
        sb.append("    valueName: ").append(toIndentedString(valueName)).append("\n");
        sb.append("    oldValue: ").append(toIndentedString(oldValue)).append("\n");
        // Nulls still print here as null, unlike in the written JSON, where they are left out.
        sb.append("    newValue: ").append(toIndentedString(newValue)).append("\n");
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
