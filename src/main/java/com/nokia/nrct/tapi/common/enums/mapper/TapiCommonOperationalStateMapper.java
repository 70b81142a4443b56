package com.nokia.nrct.tapi.common.enums.mapper;

import java.util.Locale;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.model.model.TapiCommonOperationalState;

/**
 * Maps the network manager's primary state of an object to the T-API operational state.
 */
public class TapiCommonOperationalStateMapper implements EnumValuesMapper<String, TapiCommonOperationalState> {

    /**
     * Any out-of-service primary state ("OOS", "OOS-AU", "OOS-MA", "OOS-AUMA") gives DISABLED, an
     * in-service one (e.g. "IS", "IS-ANR") ENABLED.
     */
    @Override
    public TapiCommonOperationalState getMappedValue(TapiEntity aInEntity, String aInValue) {
        String lValue = aInValue == null ? "" : aInValue.toUpperCase(Locale.ENGLISH);
        return lValue.startsWith("OOS") || lValue.contains("DISABLED") ? TapiCommonOperationalState.DISABLED
                : TapiCommonOperationalState.ENABLED;
    }
}
