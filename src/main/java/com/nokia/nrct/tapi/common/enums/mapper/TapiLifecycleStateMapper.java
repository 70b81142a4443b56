package com.nokia.nrct.tapi.common.enums.mapper;

import java.util.Locale;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.common.enums.TapiLifecycleState;

/**
 * Maps a network-manager state (a device's supervision state, a connection's state) to the T-API
 * lifecycle state.
 */
public class TapiLifecycleStateMapper implements EnumValuesMapper<String, TapiLifecycleState> {

    /**
     * A value naming a lifecycle state (any case) maps to it. Otherwise the first match wins:
     * "partially" (partially supervised) POTENTIAL_AVAILABLE, "deactivating" or "delet"
     * PENDING_REMOVAL, "transient" POTENTIAL_BUSY, "supervised" or "in effect" INSTALLED; anything
     * else (declared, activating, not provided, blank) is PLANNED.
     */
    @Override
    public TapiLifecycleState getMappedValue(TapiEntity aInEntity, String aInValue) {
        String lValue = aInValue == null ? "" : aInValue.trim().toLowerCase(Locale.ENGLISH);
        for (TapiLifecycleState lState : TapiLifecycleState.values()) {
            if (lState.name().equalsIgnoreCase(lValue)) {
                return lState;
            }
        }
        if (lValue.contains("partially")) {
            return TapiLifecycleState.POTENTIAL_AVAILABLE;
        }
        if (lValue.contains("deactivating") || lValue.contains("delet")) {
            return TapiLifecycleState.PENDING_REMOVAL;
        }
        if (lValue.contains("transient")) {
            return TapiLifecycleState.POTENTIAL_BUSY;
        }
        if (lValue.contains("supervised") || lValue.contains("effect")) {
            return TapiLifecycleState.INSTALLED;
        }
        return TapiLifecycleState.PLANNED;
    }
}
