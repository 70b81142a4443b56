package com.nokia.nrct.tapi.common.enums.mapper;

import java.util.Locale;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiOperationalState;

/**
 * Maps a network-manager state to the operational state: for a DEVICE its communication state, for
 * the other entities their primary state. Implemented raw, since callers hold it as a raw or as a
 * differently typed EnumValuesMapper.
 */
@SuppressWarnings("rawtypes")
public class TapiOperationalStateMapper implements EnumValuesMapper {

    /**
     * DEVICE: "CommunicationState_available" or "..._partially..." give ENABLED, anything else
     * (e.g. "CommunicationState_unavailable") DISABLED. Other entities: an out-of-service primary
     * state ("OOS...") gives DISABLED, any other ENABLED.
     */
    @Override
    public TapiOperationalState getMappedValue(TapiEntity aInEntity, Object aInValue) {
        String lValue = aInValue == null ? "" : aInValue.toString().toLowerCase(Locale.ENGLISH);
        if (TapiEntity.DEVICE.equals(aInEntity)) {
            return lValue.contains("_available") || lValue.contains("_partially") ? TapiOperationalState.ENABLED
                    : TapiOperationalState.DISABLED;
        }
        return lValue.startsWith("oos") ? TapiOperationalState.DISABLED : TapiOperationalState.ENABLED;
    }
}
