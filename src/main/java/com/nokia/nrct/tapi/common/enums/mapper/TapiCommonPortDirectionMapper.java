package com.nokia.nrct.tapi.common.enums.mapper;

import java.util.Locale;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.model.model.TapiCommonPortDirection;

/**
 * Maps the network manager's port role or direction of a termination point to the T-API port
 * direction, the same for service interface points and node edge points.
 */
public class TapiCommonPortDirectionMapper implements EnumValuesMapper<String, TapiCommonPortDirection> {

    /**
     * "BI..." (bidirectional) gives BIDIRECTIONAL, values naming a sink or input ("SINK", "INPUT",
     * "RX", "IN") INPUT, values naming a source or output ("SOURCE", "OUTPUT", "TX", "OUT") OUTPUT;
     * anything else, null included, UNIDENTIFIED_OR_UNKNOWN.
     */
    @Override
    public TapiCommonPortDirection getMappedValue(TapiEntity aInEntity, String aInValue) {
        String lValue = aInValue == null ? "" : aInValue.trim().toUpperCase(Locale.ENGLISH);
        if (lValue.startsWith("BI") || lValue.contains("BIDIRECTIONAL")) {
            return TapiCommonPortDirection.BIDIRECTIONAL;
        }
        if (lValue.contains("SINK") || lValue.contains("INPUT") || lValue.equals("RX") || lValue.equals("IN")) {
            return TapiCommonPortDirection.INPUT;
        }
        if (lValue.contains("SOURCE") || lValue.contains("OUTPUT") || lValue.equals("TX") || lValue.equals("OUT")) {
            return TapiCommonPortDirection.OUTPUT;
        }
        return TapiCommonPortDirection.UNIDENTIFIED_OR_UNKNOWN;
    }
}
