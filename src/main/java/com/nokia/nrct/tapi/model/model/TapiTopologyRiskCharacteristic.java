/*
 * Binds a named risk and its list of identifier strings from JSON. Equality and hashing include
 * the list's contents, so two characteristics match only when the name and every identifier match,
 * in order.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-topology risk-characteristic.
 */
public class TapiTopologyRiskCharacteristic {

    @JsonProperty("risk-characteristic-name")
    private String riskCharacteristicName = null;

    /**
     * Null when the key is absent; equals treats null as different from an empty list.
     */
    @JsonProperty("risk-identifier-list")
    private List<String> riskIdentifierList = null;

    public String getRiskCharacteristicName() {
        return riskCharacteristicName;
    }

    public void setRiskCharacteristicName(String riskCharacteristicName) {
        this.riskCharacteristicName = riskCharacteristicName;
    }

    public List<String> getRiskIdentifierList() {
        return riskIdentifierList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here and
     * change the results of equals and hashCode.
     */
    public void setRiskIdentifierList(List<String> riskIdentifierList) {
        this.riskIdentifierList = riskIdentifierList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiTopologyRiskCharacteristic other = (TapiTopologyRiskCharacteristic) o;
        // List equality compares element by element in order, so ["a","b"] and ["b","a"] make
        // unequal characteristics.
        return Objects.equals(this.riskCharacteristicName, other.riskCharacteristicName) &&
                Objects.equals(this.riskIdentifierList, other.riskIdentifierList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(riskCharacteristicName, riskIdentifierList);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiTopologyRiskCharacteristic {\n");
        sb.append("    riskCharacteristicName: ").append(toIndentedString(riskCharacteristicName)).append("\n");
        // A List prints on one line as [x, y], so toIndentedString leaves it as is.
        sb.append("    riskIdentifierList: ").append(toIndentedString(riskIdentifierList)).append("\n");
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
