package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

/**
 * T-API 2.1.3 tapi-equipment common-actual-properties. No property is reported, so it serialises as {}
 * (the class annotation lets Jackson write the empty bean).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TapiEquipmentCommonActualProperties {

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiEquipmentCommonActualProperties {\n");
        sb.append("}");
        return sb.toString();
    }

}
