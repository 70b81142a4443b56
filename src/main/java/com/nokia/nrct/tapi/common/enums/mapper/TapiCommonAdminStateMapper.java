package com.nokia.nrct.tapi.common.enums.mapper;

import java.util.Locale;

import com.nokia.nrct.tapi.common.enums.EnumValuesMapper;
import com.nokia.nrct.tapi.common.enums.TapiEntity;
import com.nokia.nrct.tapi.model.model.TapiCommonAdministrativeState;

/**
 * Maps the network manager's administrative or primary state of an object to the T-API
 * administrative state. Implemented raw so callers may hold it both as this class (typed result)
 * and as an EnumValuesMapper.
 */
@SuppressWarnings("rawtypes")
public class TapiCommonAdminStateMapper implements EnumValuesMapper {

    /**
     * AdminState_unlocked gives UNLOCKED and AdminState_locked gives LOCKED. A primary state is
     * LOCKED only when taken out of service by management ("OOS-MA", "OOS-AUMA"), otherwise
     * UNLOCKED, e.g. "IS" or "OOS-AU". The rule is the same for every entity.
     */
    @Override
    public TapiCommonAdministrativeState getMappedValue(TapiEntity aInEntity, Object aInValue) {
        String lValue = aInValue == null ? "" : aInValue.toString().toUpperCase(Locale.ENGLISH);
        if (lValue.contains("UNLOCK")) {
            return TapiCommonAdministrativeState.UNLOCKED;
        }
        if (lValue.contains("LOCK") || (lValue.startsWith("OOS") && lValue.contains("MA"))) {
            return TapiCommonAdministrativeState.LOCKED;
        }
        return TapiCommonAdministrativeState.UNLOCKED;
    }

    /**
     * Administrative state of a device: UNLOCKED while the NE is supervised (any supervision state
     * containing "supervised") and its configuration download is not disabled ("true" or "1");
     * LOCKED otherwise.
     */
    public static String getAdminStateValue(String aInSupervisionState, String aInDownloadDisableState) {
        boolean lSupervised = aInSupervisionState != null
                && aInSupervisionState.toLowerCase(Locale.ENGLISH).contains("supervised");
        boolean lDownloadDisabled = "true".equalsIgnoreCase(aInDownloadDisableState) || "1".equals(aInDownloadDisableState);
        return (lSupervised && !lDownloadDisabled ? TapiCommonAdministrativeState.UNLOCKED
                : TapiCommonAdministrativeState.LOCKED).name();
    }
}
